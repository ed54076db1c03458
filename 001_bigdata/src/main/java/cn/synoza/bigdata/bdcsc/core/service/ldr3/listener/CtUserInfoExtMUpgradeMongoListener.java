/*
 * Writes each monthly extended user-info record to the Mongo database and collection named by the
 * class constants, under the MD5 of its access number, replacing whatever was stored there. The
 * event is parsed, checked for an access number and written through the dao's buffered insert.
 * Parse, validation and write failures share one exception counter. When the dataload.runmode
 * setting equals "dev", the parse and write times are logged at info level.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.listener;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserInfoExtMUpgrade;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.MongoKvOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.util.ModelJsonUtil;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CtUserInfoExtMUpgradeMongoListener implements DataSourceListener {
    private final static Logger LOG = LoggerFactory.getLogger(CtUserInfoExtMUpgradeMongoListener.class);
    private final static Logger DATA_ERROR = LoggerFactory.getLogger("dataError");
    /**
     * The Mongo options below are built from these two names.
     */
    public static final String database="bdcsc_sys_v1";
    public static final String table="info_ext";

    @Override
    public void dataReceived(DataSourceEvent event, Counters counters,KVDataPersistDao dao) {

        Counters.Counter total = counters.getCounter("CtUserInfoExtMUpgradeMongoListener.total");
        Counters.Counter ok = counters.getCounter("CtUserInfoExtMUpgradeMongoListener.ok");
        Counters.Counter err = counters.getCounter("CtUserInfoExtMUpgradeMongoListener.err.exception");
        CtUserInfoExtMUpgrade ctUserInfoExtM = null;
        String datas = event.getValue().getBody().getData();
        total.incr();
        try {
            long start = System.currentTimeMillis();
            ctUserInfoExtM = ModelJsonUtil.accessObj(CtUserInfoExtMUpgrade.class, datas);
            // equals is called on the literal, so a missing runmode setting just leaves the timing
            // log off.
            if("dev".equals(Config.getString("dataload.runmode"))){
                LOG.info("accessObj:" + (System.currentTimeMillis() - start) + "ms.");
            }
        } catch (Exception e) {
            err.incr();
            DATA_ERROR.error("数据转换为对象时异常。datas = " + datas, e);
            return;
        }
        // Built before validation, so it is created even for records that are then rejected.
        KVOptions options = new MongoKvOptions(database,table);

        if (vaildate(ctUserInfoExtM)) {
            // No province lookup is made, so numbers of every province go to one collection keyed
            // only by the hash.
            String md5Id = new String(DigestUtils.md5(ctUserInfoExtM.getAccsNbr()));
            try {
                long start = System.currentTimeMillis();
                dao.insertEntityOverrideWithBuffer(md5Id, ctUserInfoExtM,options);
                if("dev".equals(Config.getString("dataload.runmode"))){
                    LOG.info("insertEntityOverride:" + (System.currentTimeMillis() - start) + "ms.");
                }
                ok.incr();
                LOG.debug("success data:["+datas+"]");
            } catch (Exception e) {
                err.incr();
                DATA_ERROR.error(datas, e);
            }
        } else {
            err.incr();
            // This logs the object's toString rather than the raw input.
            DATA_ERROR.error("数据校验失败。ctUserInfoExtM= " + ctUserInfoExtM);
        }
    }

    /**
     * True only when the object and its access number are non-null; an empty access number passes
     * and is hashed.
     */
    private boolean vaildate(CtUserInfoExtMUpgrade ctUserInfoExtM) {
        if (ctUserInfoExtM == null) {
            return false;
        }
        if (ctUserInfoExtM.getAccsNbr() == null) {
            return false;
        }
        return true;
    }
}
