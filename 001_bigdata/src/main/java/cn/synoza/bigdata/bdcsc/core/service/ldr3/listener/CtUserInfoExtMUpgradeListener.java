/*
 * Stores each monthly extended user-info record in Redis under the MD5 of its access number, with
 * a province code as a storage option. When the record carries an IMSI, it also writes an
 * IMSI-to-number index entry. Parsing, validation, province lookup and the two writes run in that
 * order. Each failure increments the single exception counter and ends handling, so an event
 * counts as either ok or err, never both.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserInfoExtMUpgrade;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVDataPersistDao;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.KVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.dao.RedisKVOptions;
import cn.synoza.bigdata.bdcsc.core.service.ldr3.util.ModelJsonUtil;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CtUserInfoExtMUpgradeListener implements DataSourceListener {
    private final static Logger LOG = LoggerFactory.getLogger(CtUserInfoExtMUpgradeListener.class);
    private final static Logger DATA_ERROR = LoggerFactory.getLogger("dataError");

    @Override
    public void dataReceived(DataSourceEvent event, Counters counters,KVDataPersistDao dao) {

        Counters.Counter total = counters.getCounter("CtUserInfoExtMUpgradeListener.total");
        Counters.Counter ok = counters.getCounter("CtUserInfoExtMUpgradeListener.ok");
        Counters.Counter err = counters.getCounter("CtUserInfoExtMUpgradeListener.err.exception");
        CtUserInfoExtMUpgrade ctUserInfoExtM = null;
        String datas = event.getValue().getBody().getData();
        total.incr();
        // On a parse failure the event is counted once and handling stops.
        try {
            ctUserInfoExtM = ModelJsonUtil.accessObj(CtUserInfoExtMUpgrade.class, datas);
        } catch (Exception e) {
            err.incr();
            DATA_ERROR.error("数据转换为对象时异常。datas = " + datas, e);
            return;
        }
        // Rejects only a null object or a null access number; other fields may be empty.
        if (vaildate(ctUserInfoExtM)) {
            String key = ctUserInfoExtM.getAccsNbr();
            try {
                // The province comes from the number itself first; provCode is consulted only when
                // that lookup gives null.
                UGeoProv province = UMdn.getProvince(key);
                if (province == null && !StringUtils.isEmpty(ctUserInfoExtM.getProvCode())) {
                    // A non-numeric provCode throws NumberFormatException, caught below and
                    // counted as an exception; if valueOfId yields null, the getCode call fails
                    // and ends up there too.
                    province = UGeoProv.valueOfId(Integer.parseInt(ctUserInfoExtM.getProvCode()));
                } else if (province == null) {
                    DATA_ERROR.error("data[" + datas + "] 无法识别省份!");
                    err.incr();
                    return;
                }
                String md5Key = new String(DigestUtils.md5(key));
                // The province code is passed as the third option; the IMSI index below passes
                // null there instead.
                KVOptions options = new RedisKVOptions("synoza_bdcsc_sys", "ct_user_info_ext_upgrade_m_v2", province.getCode());
                // The main record is written before the index, so a failed index write leaves the
                // record stored while the event is counted as an error.
                dao.insertEntityOverride(md5Key, ctUserInfoExtM, options);
                // 加入索引IMSI
                String imsi = ctUserInfoExtM.getPhoneImsiNumber();
                // Only null skips the index; an empty IMSI string is still hashed and indexed.
                if (imsi != null) {
                    String md5Imsi = new String(DigestUtils.md5(imsi));
                    Map<String, String> indexObject = new HashMap<>();
                    // The index value holds just the access number, so a reader must hash that
                    // number to reach the main record.
                    indexObject.put("MDN", ctUserInfoExtM.getAccsNbr());
                    KVOptions indexOptions = new RedisKVOptions("synoza_bdcsc_sys", "ct_user_imsi_mdn_index_v2", null);
                    dao.insertEntityOverride(md5Imsi, indexObject, indexOptions);
                }
                ok.incr();
                LOG.debug("success data:[" + datas + "]");
            } catch (Exception e) {
                err.incr();
                DATA_ERROR.error(datas, e);
            }
        } else {
            err.incr();
            DATA_ERROR.error("数据校验失败:[" + datas + "]");
        }
    }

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
