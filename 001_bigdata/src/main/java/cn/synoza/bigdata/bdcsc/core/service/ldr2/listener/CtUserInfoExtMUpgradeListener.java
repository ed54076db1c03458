/*
 * Stores each upgrade monthly extension record in the KV table ct_user_info_ext_upgrade_m,
 * replacing any value held under the number's province code and MD5 digest. dataReceived parses
 * the line, checks the access number with vaildate and writes, raising total and then ok or
 * err.exception once per line. Unlike the daily and monthly listeners, it catches any exception
 * during parsing and logs stack traces for parse and write failures.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserInfoExtMUpgrade;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.ModelJsonUtil;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * KV Table
 * CT_USER_INFO_EXT_UPGRADE_M
 *
 * 用户受理单月度资料表，监听数据变化。
 */
public class CtUserInfoExtMUpgradeListener implements DataSourceListener {

  private static final Logger LOG = LoggerFactory.getLogger(CtUserInfoExtMUpgradeListener.class);
  private static final Logger DATA_ERROR = LoggerFactory.getLogger("dataError");

  public void dataReceived(DataSourceEvent event, Counters counters) {
    Counters.Counter total = counters.getCounter("CtUserInfoExtMUpgradeListener.total");
    Counters.Counter ok = counters.getCounter("CtUserInfoExtMUpgradeListener.ok");
    Counters.Counter err = counters.getCounter("CtUserInfoExtMUpgradeListener.err.exception");
    CtUserInfoExtMUpgrade ctUserInfoExtM = null;

    String datas = event.getValue();
    total.incr();
    try {
      // A parse exception is counted once, logged with its stack trace, and ends handling.
      ctUserInfoExtM = ModelJsonUtil.accessObj(CtUserInfoExtMUpgrade.class, datas);
    } catch (Exception e) {
      err.incr();
      DATA_ERROR.error("数据转换为对象时异常。datas = " + datas, e);
      return;
    }
    // A record passes only when it parsed to a non-null object with an access number; otherwise it
    // is counted and logged without a stack trace.
    if (vaildate(ctUserInfoExtM)) {
      KvTable userInfoTable = event.getStore().getDataBase("synoza_bdcsc_sys").getTable("ct_user_info_ext_upgrade_m");
      String key = ctUserInfoExtM.getAccsNbr();
      try {
        UGeoProv province = UMdn.getProvince(key);
        // Key parts: the province code first, then the MD5 digest of the number as a String; the
        // value overwrites any earlier record.
        userInfoTable.setObject(province.getCode(), new String(DigestUtils.md5(key)), ctUserInfoExtM);
        ok.incr();
        LOG.debug("success data:[" + datas + "]");
      } catch (Exception e) {
        err.incr();
        DATA_ERROR.error("获取省份信息时异常。电话号码 = " + key, e);
      }
    } else {
      err.incr();
      DATA_ERROR.error("数据校验失败。ctUserInfoExtM= " + ctUserInfoExtM);
    }
  }

  /**
   * Checks only the access number, the one field the key is built from.
   */
  private boolean vaildate(CtUserInfoExtMUpgrade ctUserInfoExtM) {
    if (ctUserInfoExtM == null) return false;
    if (ctUserInfoExtM.getAccsNbr() == null) return false;
    return true;
  }

}
