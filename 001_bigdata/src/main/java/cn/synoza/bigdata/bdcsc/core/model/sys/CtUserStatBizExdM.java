/*
 * Reads one mobile number's record set from a province-partitioned key-value table and returns it
 * as a map of typed CtUserStatBizExdM entries. The static getObject builds the lookup key by
 * hashing a plain number or hex-decoding an already hashed one. It then fetches a raw map and
 * converts it through a JSON round-trip with the shared ObjectMapper, which fills the plain bean
 * properties below.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.RedisObjectMapping;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

@Table(database = "synoza_bdcsc_sys", table = "ct_user_stat_biz_exd_m", enableSlice = true, partitions = UGeoProv.class)
public class CtUserStatBizExdM {

    // 缓存配置
    public static final RedisObjectMapping MAPPING = new RedisObjectMapping(CtUserStatBizExdM.class);
    private String accsNbr; // 号码
    private String monthId; // 月标识
    private Long zoneSizeScore; // 区域大小指数
    private Long onlineDuration; // 登录时长
    private String commonApn; // 常用APN
    private Long cccessTimesDaily; // 平均登录次数
    private Long callingCustomerServiceFrequency; // 拨打客服频次

    public String getAccsNbr() {
        return accsNbr;
    }

    public void setAccsNbr(String accsNbr) {
        this.accsNbr = accsNbr;
    }

    public String getMonthId() {
        return monthId;
    }

    public void setMonthId(String monthId) {
        this.monthId = monthId;
    }

    public Long getZoneSizeScore() {
        return zoneSizeScore;
    }

    public void setZoneSizeScore(Long zoneSizeScore) {
        this.zoneSizeScore = zoneSizeScore;
    }

    public Long getOnlineDuration() {
        return onlineDuration;
    }

    public void setOnlineDuration(Long onlineDuration) {
        this.onlineDuration = onlineDuration;
    }

    public String getCommonApn() {
        return commonApn;
    }

    public void setCommonApn(String commonApn) {
        this.commonApn = commonApn;
    }

    public Long getCccessTimesDaily() {
        return cccessTimesDaily;
    }

    public void setCccessTimesDaily(Long cccessTimesDaily) {
        this.cccessTimesDaily = cccessTimesDaily;
    }

    public Long getCallingCustomerServiceFrequency() {
        return callingCustomerServiceFrequency;
    }

    public void setCallingCustomerServiceFrequency(Long callingCustomerServiceFrequency) {
        this.callingCustomerServiceFrequency = callingCustomerServiceFrequency;
    }

    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * mdntype must not be null, since toLowerCase is called on it. "clear" in any letter case
     * means mdn is a plain number, and anything else means a hex string. Throws DecoderException
     * for bad hex and IOException if the JSON conversion fails.
     */
    public static Map<String, CtUserStatBizExdM> getObject(KvStore store, String mdn, String mdntype, String province) throws IOException, DecoderException {
        KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
        byte[] mdns;
        if ("clear".equals(mdntype.toLowerCase())) {
            try {
                // For a plain number the province is derived from the number and the caller's
                // argument is ignored; any failure leaves it null.
                province = UMdn.getProvinceCode(mdn);
            } catch (Exception e) {
                province = null;
            }
            mdns = DigestUtils.md5(mdn);
        } else {
            // A 32-character MD5 hex string decodes to the same 16 bytes the clear branch
            // computes. For example, "0a1b" gives 0x0a, 0x1b.
            mdns = Hex.decodeHex(mdn.toCharArray());
        }

        // The raw bytes become the key string through the platform default charset; values come
        // back untyped because Map.class is passed.
        Map<String, CtUserStatBizExdM> result = table.getObject(province, new String(mdns), Map.class);

        Map<String, CtUserStatBizExdM> myObjects = null;
        if(result!=null) {
            // Writing to JSON and reading back with a TypeReference turns each untyped value into
            // a CtUserStatBizExdM. With the default mapper, an entry whose key has no matching
            // property makes this throw.
            myObjects = mapper.readValue(mapper.writeValueAsString(result), new TypeReference<Map<String, CtUserStatBizExdM>>(){});
        } else {
            // A missing record yields an empty map, so callers never receive null.
            myObjects = new HashMap<String,CtUserStatBizExdM>();
        }
        return myObjects;
    }
}
