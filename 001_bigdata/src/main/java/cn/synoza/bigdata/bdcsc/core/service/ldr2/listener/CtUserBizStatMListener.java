/*
 * Merges monthly per-subscriber business-statistics records, given as JSON, into the KV table
 * CT_USER_BIZ_STAT_M. Each entry is keyed by province code and the MD5 of the phone number, and
 * its value maps month id to record. dataReceived runs merge under a class-wide lock. merge parses
 * the record, finds the province, reads the stored map, applies the month and product-instance
 * rules, writes the map back and updates the total, ok and exception counters.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserBizStatM;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.ConfigUtil;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.ModelJsonUtil;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CtUserBizStatMListener implements DataSourceListener {

    private static final Logger LOG = LoggerFactory.getLogger(CtUserBizStatMListener.class);
    private static final Logger LOG_DATAERROR = LoggerFactory.getLogger(ConfigUtil.LOGGER_DATA_ERROR);

    @Override
    public void dataReceived(DataSourceEvent event, Counters counters) {
        // The stored record is read, merged and written back under one lock for every instance: the
        // loaders run lines and files in parallel, with a new instance for each file.
        synchronized (CtUserBizStatMListener.class) {
            merge(event, counters);
        }
    }

    private void merge(DataSourceEvent event, Counters counters) {
        String data = event.getValue();//获取运营数据

        // Counters are prefixed "CtUserBizStatMListener.", and each call adds 1 to total before
        // any parsing.
        Counters.Counter total = counters.getCounter("CtUserBizStatMListener.total");//总数
        Counters.Counter ok = counters.getCounter("CtUserBizStatMListener.ok");//成功的
        Counters.Counter errException = counters.getCounter("CtUserBizStatMListener.err.exception");//异常的
        total.incr();//计数器+1

        try {
            //将json的运营数据 数据导入到java对象
            CtUserBizStatM userBiz = ModelJsonUtil.accessObj(CtUserBizStatM.class, data);

            //根据电话号码 获取 省份
            UGeoProv province = UMdn.getProvince(userBiz.getAccsNbr());
            //获取kv库中 的表
            KvTable table = event.getStore().getDataBase("synoza_bdcsc_sys").getTable("CT_USER_BIZ_STAT_M");

            //根据电话号码 判断 是否存在该客户
            Map<String, Object> maps = table.getObject(province.getCode(), new String(DigestUtils.md5(userBiz.getAccsNbr())), Map.class);
            // A missing or empty stored map starts fresh with just this month.
            if (maps == null || maps.size() == 0) {//如果不存在该客户
                maps = new HashMap<String, Object>();
                maps.put(userBiz.getMonthId(), userBiz);//新建一个客户 key = 账期 value = 运营数据
                // The key is the 16-byte MD5 digest decoded as a String with the platform charset,
                // and the same expression is used for reads and writes.
                table.setObject(province.getCode(), new String(DigestUtils.md5(userBiz.getAccsNbr())), maps);
                ok.incr();
                LOG.debug("success data:[" + data + "]");
            } else {//存在该客户
                List<Map.Entry<String, Object>> mappingList = null;
                mappingList = new ArrayList<Map.Entry<String, Object>>(maps.entrySet());
                // Month ids are sorted as strings, so the last entry is the lexically greatest.
                // "201712" and "201801" give a maximum of "201801", which matches numeric order
                // only for ids of equal length.
                Collections.sort(mappingList, new Comparator<Map.Entry<String, Object>>() {
                    public int compare(Map.Entry<String, Object> mapping1, Map.Entry<String, Object> mapping2) {
                        return mapping1.getKey().compareTo(mapping2.getKey());
                    }

                });

                String monIDMax = mappingList.get(mappingList.size() - 1).getKey();//账期
                // Stored records come back as plain maps because they are read with Map.class, so
                // the product instance is looked up by the key "prodInstId". If that key is
                // missing, equals throws and the record is counted as an exception.
                Map<String, Object> mapStrS = (Map<String, Object>) mappingList.get(mappingList.size() - 1).getValue();//最大账期对应的数据
                // For an equal or newer month with a different product instance, history is
                // dropped. Stored {"201801": A} plus input 201802 B gives {"201802": B}. With the
                // same instance, the month is added or replaced.
                if (userBiz.getMonthId().compareTo(monIDMax) >= 0) {//输入数据的账期>=最大账期时，覆盖旧运营数据
                    if (!mapStrS.get("prodInstId").equals(userBiz.getProdInstId())) {
                        maps.clear();
                        maps.put(userBiz.getMonthId(), userBiz);
                    } else {
                        maps.put(userBiz.getMonthId(), userBiz);
                    }

                } else {//输入的数据的账期<kv的账期时，可能是刷历史数据
                    // For an older month, a mismatched product instance is only logged. The
                    // unchanged map is still written back and ok is still incremented.
                    if (mapStrS.get("prodInstId").equals(userBiz.getProdInstId())) {//与最大账期的产品实例号相同的就覆盖一下。
                        maps.put(userBiz.getMonthId(), userBiz);
                    } else {//异常，两条相同手机号，不同产品实例号，账期也不相同
                        LOG_DATAERROR.error("data:[" + data + "] 账期小于最大账期并且产品实例不一致");
                    }
                }


                table.setObject(province.getCode(), new String(DigestUtils.md5(userBiz.getAccsNbr())), maps);
                ok.incr();
                LOG.debug("success data:[" + data + "]");

            }
        } catch (Exception e) {
            // Every failure in the block is counted here exactly once: parsing, a null month or
            // phone, province lookup, and KV access. Only the exception message is logged with the
            // data.
            errException.incr();
            LOG_DATAERROR.error("data:[" + data + "] " + e.getMessage());
        }
    }


}
