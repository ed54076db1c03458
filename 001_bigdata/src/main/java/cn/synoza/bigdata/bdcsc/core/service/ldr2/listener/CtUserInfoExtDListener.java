/*
 * Stores each daily extension record for a subscriber as one value in the KV table
 * ct_user_info_ext_d, keyed by the province code of the access number and the MD5 digest of that
 * number. dataReceived parses the JSON line, checks it with vaildate, then overwrites whatever is
 * stored under that key. Each line raises total and then either ok or err.exception once. Nothing
 * is merged, so the last record written for a number wins.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserInfoExtD;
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

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * KV Table
 * CT_USER_INFO_EXT_D
 * 用户日增量资料扩展表监听数据变化
 */
@KvUser(database = "synoza_bdcsc_sys", user = "admin", password = "PASSWORD_PLACEHOLDER")
public class CtUserInfoExtDListener implements DataSourceListener {

    private static final Logger LOG = LoggerFactory.getLogger(CtUserInfoExtDListener.class);
    /**
     * Error logger looked up by the literal name "dataError", not through ConfigUtil.
     */
    private static final Logger DATA_ERROR = LoggerFactory.getLogger("dataError");

    public void dataReceived(DataSourceEvent event, Counters counters) {
        Counters.Counter total = counters.getCounter("CtUserInfoExtD.total");
        Counters.Counter ok = counters.getCounter("CtUserInfoExtD.ok");
        Counters.Counter err = counters.getCounter("CtUserInfoExtD.err.exception");
        CtUserInfoExtD ctUserInfoExtD = null;

        String datas = event.getValue();
        total.incr();
        try {
            // A parse failure is counted once and ends the handling of the record.
            ctUserInfoExtD = ModelJsonUtil.accessObj(CtUserInfoExtD.class, datas);
        } catch (JsonParseException e) {
            err.incr();
            DATA_ERROR.error("数据转换为对象时异常。datas = " + datas);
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
        // A null parse result or a record without an access number is counted as an error and not
        // stored, since the number is needed to build both key parts.
        if (vaildate(ctUserInfoExtD)) {
            KvTable userInfoTable = event.getStore().getDataBase("synoza_bdcsc_sys").getTable("ct_user_info_ext_d");
            String key = ctUserInfoExtD.getAccsNbr();
            try {
                UGeoProv province = UMdn.getProvince(key);
                // The province code and the MD5 digest of the number, turned into a String, form
                // the two key parts.
                userInfoTable.setObject(province.getCode(), new String(DigestUtils.md5(key)), ctUserInfoExtD);
                ok.incr();
                LOG.debug("success data:[" + datas + "]");
            } catch (Exception e) {
                err.incr();
                DATA_ERROR.error("获取省份信息时异常。电话号码 = " + key);
            }
        } else {
            DATA_ERROR.error("数据校验失败。ctUserInfoExtD= " + ctUserInfoExtD);
            err.incr();
        }
    }


    /**
     * Returns true only when the record is non-null and has a non-null access number; other fields
     * are not checked.
     */
    private boolean vaildate(CtUserInfoExtD ctUserInfoExtD) {
        if (ctUserInfoExtD == null) return false;
        if (ctUserInfoExtD.getAccsNbr() == null) return false;
        return true;
    }

}
