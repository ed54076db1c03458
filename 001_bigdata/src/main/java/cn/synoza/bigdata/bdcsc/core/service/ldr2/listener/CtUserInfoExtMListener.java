/*
 * Writes each monthly extension record to the KV table ct_user_info_ext_m, one value per access
 * number, under the number's province code and its MD5 digest. dataReceived runs parsing, the
 * access-number check in vaildate and the write in that order. A later record for the same number
 * replaces the earlier one without comparing months. Every line increments total and then ok or
 * err.exception once.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserInfoExtM;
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
 * CT_USER_INFO_EXT_M
 *
 * 用户受理单月度资料表，监听数据变化。
 */
@KvUser(database = "synoza_bdcsc_sys", user = "admin", password = "PASSWORD_PLACEHOLDER")
public class CtUserInfoExtMListener implements DataSourceListener {

  private static final Logger LOG = LoggerFactory.getLogger(CtUserInfoExtMListener.class);
  /**
   * Logger named literally "dataError".
   */
  private static final Logger DATA_ERROR = LoggerFactory.getLogger("dataError");

  public void dataReceived(DataSourceEvent event, Counters counters) {
    Counters.Counter total = counters.getCounter("CtUserInfoExtM.total");
    Counters.Counter ok = counters.getCounter("CtUserInfoExtM.ok");
    Counters.Counter err = counters.getCounter("CtUserInfoExtM.err.exception");
    CtUserInfoExtM ctUserInfoExtM = null;

    String datas = event.getValue();
    total.incr();
    try {
      // When parsing fails, the catch counts it once and returns before any table access.
      ctUserInfoExtM = ModelJsonUtil.accessObj(CtUserInfoExtM.class, datas);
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
    // Invalid records are rejected here before the table is opened, and the error log prints the
    // object through its toString.
    if (vaildate(ctUserInfoExtM)) {
      KvTable userInfoTable = event.getStore().getDataBase("synoza_bdcsc_sys").getTable("ct_user_info_ext_m");
      String key = ctUserInfoExtM.getAccsNbr();
      try {
        // The province lookup and the write share one try, so a failure in either is reported with
        // the province message; only the number is logged, not the exception.
        UGeoProv province = UMdn.getProvince(key);
        userInfoTable.setObject(province.getCode(), new String(DigestUtils.md5(key)), ctUserInfoExtM);
        ok.incr();
        LOG.debug("success data:[" + datas + "]");
      } catch (Exception e) {
        err.incr();
        DATA_ERROR.error("获取省份信息时异常。电话号码 = " + key);
      }
    } else {
      err.incr();
      DATA_ERROR.error("数据校验失败。ctUserInfoExtM= " + ctUserInfoExtM);
    }
  }

  /**
   * Accepts only a non-null record with a non-null access number.
   */
  private boolean vaildate(CtUserInfoExtM ctUserInfoExtM) {
    if (ctUserInfoExtM == null) return false;
    if (ctUserInfoExtM.getAccsNbr() == null) return false;
    return true;
  }

}
