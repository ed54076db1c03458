package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserAcctM;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.KvUser;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.ModelJsonUtil;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@KvUser(database = "synoza_bdcsc_sys", user = "admin", password = "admin")
public class CtUserAcctMListener implements DataSourceListener {

    private static final Logger LOG = LoggerFactory.getLogger(CtUserAcctMListener.class);
    private static final Logger DATA_ERROR = LoggerFactory.getLogger("dataError");//错误日志

    /**
     * Every record adds 1 to total. A parse failure increments err once in the catch and ends
     * handling of that record.
     */
    @Override
    public void dataReceived(DataSourceEvent event, Counters counters) {
        // The stored record is read, merged and written back under one lock for every instance: the
        // loaders run lines and files in parallel, with a new instance for each file.
        synchronized (CtUserAcctMListener.class) {
            merge(event, counters);
        }
    }

    private void merge(DataSourceEvent event, Counters counters) {
        Counters.Counter total = counters.getCounter("CtUserAcctM.total");//总数
        Counters.Counter ok = counters.getCounter("CtUserAcctM.ok");//成功的
        Counters.Counter err = counters.getCounter("CtUserAcctM.err.exception");//异常的

        CtUserAcctM ctUserAcctM = null;
        String datas = event.getValue();

        total.incr();//计数器+1

        try {
            ctUserAcctM = ModelJsonUtil.accessObj(CtUserAcctM.class, datas);
        } catch (JsonParseException e) {
            err.incr();
            DATA_ERROR.error("Json数据解析异常。datas = " + datas);
            return;
        } catch (JsonMappingException e) {
            err.incr();
            DATA_ERROR.error("数据转换为对象时异常。datas = " + datas);
            return;
        } catch (IOException e) {
            err.incr();
            DATA_ERROR.error("数据转换为对象时异常。datas = " + datas);
            return;
        }

        // 数据校验
        if (vaildate(ctUserAcctM)) {
            KvTable userInfoTable = event.getStore().getDataBase("synoza_bdcsc_sys").getTable("ct_user_acct_m");//表

            // Storage row is the province code and the column is the MD5 digest of the number, as
            // a String. The stored value maps month id to record.
            String key = ctUserAcctM.getAccsNbr(); //电话号码
            UGeoProv province;

            try {
                //根据电话号码获取省份
                province = UMdn.getProvince(key);

                //表  省份   电话md5
                Map<String, Object> maps = userInfoTable.getObject(province.getCode(), new String(DigestUtils.md5(key)), Map.class);

                // An empty or missing map is treated as a new number and gets only this month.
                if (maps == null || maps.size() == 0) {//如果 这个手机号的客户不存在，就给他新建一个
                    maps = new HashMap();
                    maps.put(ctUserAcctM.getMonthId(), ctUserAcctM);
                } else {//如果 这个手机号的客户存在
                    List<Map.Entry<String, Object>> mappingList = null;
                    mappingList = new ArrayList<Map.Entry<String, Object>>(maps.entrySet());
                    // Month ids are sorted as strings, so the last entry is the latest. This
                    // matches month order only for same-width ids, e.g. "201805" < "201806".
                    Collections.sort(mappingList, new Comparator<Map.Entry<String, Object>>() {
                        public int compare(Map.Entry<String, Object> mapping1, Map.Entry<String, Object> mapping2) {
                            return mapping1.getKey().compareTo(mapping2.getKey());
                        }

                    });

                    String monIDMax = mappingList.get(mappingList.size() - 1).getKey();//账期
                    Map<String, Object> mapStrS = (Map<String, Object>) mappingList.get(mappingList.size() - 1).getValue();//最大账期对应的数据
                    // For an equal or newer month, a different prodInstId means the number now
                    // belongs to another product instance. All earlier months are dropped and only
                    // this one is kept. The same prodInstId adds or overwrites this month.
                    if (ctUserAcctM.getMonthId().compareTo(monIDMax) >= 0) {//如果输入数据的账期>=kv库中这个手机号的最大账期
                        if(!mapStrS.get("f3").equals(ctUserAcctM.getProdInstId())){ //如果kv库中这个手机号的最大账期对应的数据的产品实例号 不等于 要输入的
                            maps.clear();//清空数据
                            maps.put(ctUserAcctM.getMonthId(), ctUserAcctM);//普通put一下。
                        }else{
                            maps.put(ctUserAcctM.getMonthId(), ctUserAcctM);
                        }

                    }else{//输入数据的账期<kv库中这个手机号的最大账期
                        // For an older month, only records with the latest month's prodInstId are
                        // kept. Others are logged and counted as errors; nothing is written back.
                        if(mapStrS.get("f3").equals(ctUserAcctM.getProdInstId())){ //如果kv库中这个手机号的最大账期对应的数据的产品实例号 等于 要输入的
                            maps.put(ctUserAcctM.getMonthId(), ctUserAcctM);
                        }else{//异常，两条相同手机号，不同产品实例号，账期也不相同
                            DATA_ERROR.error("账期小于最大账期且产品实例不同。datas = " + datas);
                            err.incr();
                            return;
                        }
                    }
                }
                userInfoTable.setObject(province.getCode(), new String(DigestUtils.md5(key)), maps);
                ok.incr();
                LOG.debug("success data:[" + datas + "]");

            } catch (Exception e) {
                // Every failure in this block lands here, including KV reads and writes and a
                // stored entry without prodInstId ("f3"). All are logged as province lookup errors.
                err.incr();
                DATA_ERROR.error("获取省份信息时异常。电话号码 = " + key);
            }

        } else {
            DATA_ERROR.error("数据校验失败。ctUserAcctM= " + ctUserAcctM);
            err.incr();
        }

    }

    /**
     * 数据校验
     *
     * @param ctUserAcctM 需要校验的数据
     * @return 校验结果
     */
    private boolean vaildate(CtUserAcctM ctUserAcctM) {
        // Only a null record, number or month id is rejected; other fields are not checked.
        if (ctUserAcctM == null) {
            return false;
        }
        if (ctUserAcctM.getAccsNbr() == null) {
            return false;
        }
        if (ctUserAcctM.getMonthId() == null) {
            return false;
        }
        return true;
    }

}
