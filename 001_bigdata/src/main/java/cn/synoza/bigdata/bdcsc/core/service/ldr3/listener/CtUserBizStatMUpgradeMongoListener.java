/*
 * Loads monthly business-statistics records into a per-number history in Mongo, keyed by the MD5
 * of the access number and holding one entry per month id. For each event the record is parsed and
 * the stored month map is read. The map is pruned if a month limit is configured, then merged with
 * the new record using the newest stored month and its product instance id, and the whole map is
 * written back. The read, merge and write are separate dao calls, so dataReceived routes every
 * call through a class-level lock shared by all instances. Counters track totals, successes,
 * exceptions, rejected out-of-order records and product-instance changes.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.listener;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserBizStatMUpgrade;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.MongoKvOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.util.CommonUtil;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.util.ConfigUtil;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.util.ModelJsonUtil;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CtUserBizStatMUpgradeMongoListener implements DataSourceListener {
    public static final String database="bdcsc_sys_v1";
    public static final String table="biz_stat";

    private final static Logger LOG = LoggerFactory.getLogger(CtUserBizStatMUpgradeMongoListener.class);
    private static final Logger LOG_DATAERROR = LoggerFactory.getLogger(ConfigUtil.LOGGER_DATA_ERROR);
    /**
     * Shared by all instances; used only to turn a stored month entry, which comes back as a
     * generic map, into the model by writing it to JSON and reading it back.
     */
    private static ObjectMapper MAPPER = new ObjectMapper();

    @Override
    public void dataReceived(DataSourceEvent event, Counters counters,KVDataPersistDao dao) {
        // The stored record is read, merged and written back under one lock for every instance: the
        // loaders run lines and files in parallel, with a new instance for each file.
        synchronized (CtUserBizStatMUpgradeMongoListener.class) {
            merge(event, counters, dao);
        }
    }

    private void merge(DataSourceEvent event, Counters counters,KVDataPersistDao dao) {
        String data = event.getValue().getBody().getData();
        Counters.Counter total = counters.getCounter("CtUserBizStatMUpgradeListener.total");
        Counters.Counter ok = counters.getCounter("CtUserBizStatMUpgradeListener.ok");
        Counters.Counter errException = counters.getCounter("CtUserBizStatMUpgradeListener.err.exception");
        Counters.Counter invalid = counters.getCounter("CtUserBizStatMUpgradeListener.invalid.data");
        Counters.Counter newProdinstidCounter = counters.getCounter("CtUserBizStatMUpgradeListener.newProdinstid.data");
        total.incr();
        try {
            CtUserBizStatMUpgrade userBiz = ModelJsonUtil.accessObj(CtUserBizStatMUpgrade.class, data);

            KVOptions options = new MongoKvOptions("synoza_bdcsc_sys","CT_USER_BIZ_STAT_UPGRADE_M");

            // The 16 raw MD5 bytes of the access number become a String through the platform
            // default charset, so equal numbers give equal document ids.
            String md5Key = new String(DigestUtils.md5(userBiz.getAccsNbr()));

            Map<String,Object> maps =  dao.queryEntityById(md5Key, Map.class,options);
            // A value of zero or below skips pruning entirely.
            int maxSize = Config.getInt("dataload.max.month");
            if(maxSize > 0){
                //清理超过配置月数之前的数据
                CommonUtil.removeMapElements(maps,maxSize);
            }

            // No history, or all of it pruned, starts a fresh map holding only this month, which
            // is written straight away.
            if(maps == null || maps.size() == 0){
                maps = new HashMap<>();
                maps.put(userBiz.getMonthId(),userBiz);
                dao.insertEntityOverrideWithBuffer(md5Key, maps,options);
                ok.incr();
                LOG.debug("success data:["+data+"]");
                return ;
            }
            //根据key排序取出最大key,判断key的值作为筛选条件
            List<Map.Entry<String,Object>> mappingList = null;
            mappingList = new ArrayList<>(maps.entrySet());
            // Keys are compared as strings, so the order matches calendar order only when month
            // ids share one fixed-width form; with 201712 and 201801 the last element is 201801.
            Collections.sort(mappingList, new Comparator<Map.Entry<String,Object>>(){
                public int compare(Map.Entry<String,Object> mapping1, Map.Entry<String,Object> mapping2){
                    return mapping1.getKey().compareTo(mapping2.getKey());
                }
            });


            String monIDMax = mappingList.get(mappingList.size()-1).getKey();
            // The stored value is cast to a map; any other type throws ClassCastException and the
            // event is counted as an exception.
            Map<String, String> mapStrS = (Map<String, String>)mappingList.get(mappingList.size()-1).getValue();
            CtUserBizStatMUpgrade maxBizStat = MAPPER.readValue(MAPPER.writeValueAsString(mapStrS), CtUserBizStatMUpgrade.class);

            // Example: history {201801: P1, 201802: P1}. Incoming 201803 with P1 is added, and
            // 201802 with P1 replaces that month. Incoming 201803 with P2 drops the history and
            // keeps only 201803. Incoming 201801 with P2 is rejected below without any write.
            if(userBiz.getMonthId().compareTo(monIDMax) >= 0){
                // A null product instance id on the newest stored record throws here and is
                // counted as an exception.
                if(!maxBizStat.getProdInstId().equals(userBiz.getProdInstId())){
                    LOG_DATAERROR.warn("号码的prodinstid发生变更:kv[prodinstid:"+maxBizStat.getProdInstId()+",monthid:"+maxBizStat.getMonthId()+"]" +
                            ",current[prodinstid:"+userBiz.getProdInstId()+",monthid:"+userBiz.getMonthId()+"]");
                    newProdinstidCounter.incr();
                    // A changed product instance on a month at or after the newest discards all
                    // older months; the event still counts as ok and is written below.
                    maps.clear();
                    maps.put(userBiz.getMonthId(),userBiz);
                }else{
                    maps.put(userBiz.getMonthId(),userBiz);
                }

            }else{
                if(!maxBizStat.getProdInstId().equals(userBiz.getProdInstId())){
                    LOG_DATAERROR.warn("data:["+data+"] 账期小于最大账期并且产品实例不一致:kv[prodinstid:"+maxBizStat.getProdInstId()+",monthid:"+maxBizStat.getMonthId()+"]" +
                            ",current[prodinstid:"+userBiz.getProdInstId()+",monthid:"+userBiz.getMonthId()+"]");
                    // Returns before the write, so the stored map stays as it was.
                    invalid.incr();
                    return;
                }
                maps.put(userBiz.getMonthId(),userBiz);
            }
            dao.insertEntityOverrideWithBuffer(md5Key, maps,options);
            ok.incr();
            LOG.debug("success data:["+data+"]");
        } catch (Exception e) {
            errException.incr();
            LOG_DATAERROR.error("data:["+data+"] ",e);
        }
    }

}
