/*
 * Holds one number's daily account-state-change record, keyed by the number's MD5, and fetches it
 * from a province-partitioned key-value table. It carries the same state fields as CtUserStatechgD
 * plus a double-stop interval, a province pinyin abbreviation and five extra strings, each bound
 * to a short JSON key from f0 to f27. The static getObject builds the lookup key by hashing a
 * plain number or hex-decoding a hashed one, chooses the partition, and returns the record typed
 * as this class.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.RedisObjectMapping;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

@Table(database = "synoza_bdcsc_sys", table = "ct_user_statechg_mask_d", enableSlice = true, partitions = UGeoProv.class)
public class CtUserStatechgMaskD {

    // 缓存配置
    public final static RedisObjectMapping MAPPING = new RedisObjectMapping(CtUserStatechgMaskD.class);

    /**
     * Under Jackson the stored keys are the f-numbers, not the field names. A field can be renamed
     * without effect, but changing or reusing a number stops it matching data keyed under the old
     * number.
     */
    @JsonProperty("f0")
    private String dayId; // 日期标识
    /**
     * f1 is the number field, named accsNbrMd5 here where CtUserStatechgD uses accsNbr.
     */
    @JsonProperty("f1")
    private String accsNbrMd5; // 号码
    @JsonProperty("f2")
    private String pdInstStateCode; // 用户状态代码
    @JsonProperty("f3")
    private String openDate; // 开户日期
    @JsonProperty("f4")
    private String lastChgcardDate; // 最近换卡日期
    /**
     * Counts are nullable Integer, so an absent count stays null, and unboxing a getter result
     * into int then throws NullPointerException.
     */
    @JsonProperty("f5")
    private Integer chgcardTimes; // 换卡次数
    @JsonProperty("f6")
    private String uninstallDate; // 销户日期
    @JsonProperty("f7")
    private String lastPreuninstallDate; // 最近预约销户日期
    @JsonProperty("f8")
    private String  lastNPreuninstallDate; // 最近取消预约销户日期
    @JsonProperty("f9")
    private Integer preuninstallTimes; // 预约销户次数
    @JsonProperty("f10")
    private String lastInitstopDate; // 最近即时停机日期
    @JsonProperty("f11")
    private String lastNInitstopDate; // 最近取消即时停机日期
    @JsonProperty("f12")
    private Integer initstopTimes; // 即时停机次数
    @JsonProperty("f13")
    private String lastPassstop1Date; // 最近被动停机（一级）日期
    @JsonProperty("f14")
    private String lastNPassstop1Date; // 最近取消被动停机（一级）日期
    @JsonProperty("f15")
    private Integer passstop1Times; // 被动停机（一级）次数
    @JsonProperty("f16")
    private String lastPassstop2Date; // 最近被动停机（二级）日期
    @JsonProperty("f17")
    private String lastNPassstop2Date; // 最近取消被动停机（二级）日期
    @JsonProperty("f18")
    private Integer passstop2Times; // 被动停机（二级）次数
    /**
     * f19 is stored on its own; nothing here sums f15 and f18 into it.
     */
    @JsonProperty("f19")
    private Integer passstopTimes; // 被动停机次数
    @JsonProperty("f20")
    private Integer lastPassstopDays; // 上次被动停机间隔天数
    /**
     * f21 and f22 have no counterpart in CtUserStatechgD, so records of that class carry no value
     * for them.
     */
    @JsonProperty("f21")
    private Integer lastPassstopDoubleDays; // 上次双停间隔天数
    @JsonProperty("f22")
    private String provPinYin;   // 省份拼音缩写
    /**
     * Only the accessors touch f23 to f27 in this class; getObject returns whatever the stored
     * record holds for them.
     */
    @JsonProperty("f23")
    private String strOther1;   // 保留字段1
    @JsonProperty("f24")
    private String strOther2;   // 保留字段2
    @JsonProperty("f25")
    private String strOther3;   // 保留字段3
    @JsonProperty("f26")
    private String strOther4;   // 保留字段4
    @JsonProperty("f27")
    private String strOther5;   // 保留字段5

    public String getDayId() {
        return dayId;
    }

    public void setDayId(String dayId) {
        this.dayId = dayId;
    }

    public String getAccsNbrMd5() {
        return accsNbrMd5;
    }

    public void setAccsNbrMd5(String accsNbrMd5) {
        this.accsNbrMd5 = accsNbrMd5;
    }

    public String getPdInstStateCode() {
        return pdInstStateCode;
    }

    public void setPdInstStateCode(String pdInstStateCode) {
        this.pdInstStateCode = pdInstStateCode;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public String getLastChgcardDate() {
        return lastChgcardDate;
    }

    public void setLastChgcardDate(String lastChgcardDate) {
        this.lastChgcardDate = lastChgcardDate;
    }

    public Integer getChgcardTimes() {
        return chgcardTimes;
    }

    public void setChgcardTimes(Integer chgcardTimes) {
        this.chgcardTimes = chgcardTimes;
    }

    public String getUninstallDate() {
        return uninstallDate;
    }

    public void setUninstallDate(String uninstallDate) {
        this.uninstallDate = uninstallDate;
    }

    public String getLastPreuninstallDate() {
        return lastPreuninstallDate;
    }

    public void setLastPreuninstallDate(String lastPreuninstallDate) {
        this.lastPreuninstallDate = lastPreuninstallDate;
    }

    public String getLastNPreuninstallDate() {
        return lastNPreuninstallDate;
    }

    public void setLastNPreuninstallDate(String lastNPreuninstallDate) {
        this.lastNPreuninstallDate = lastNPreuninstallDate;
    }

    public Integer getPreuninstallTimes() {
        return preuninstallTimes;
    }

    public void setPreuninstallTimes(Integer preuninstallTimes) {
        this.preuninstallTimes = preuninstallTimes;
    }

    public String getLastInitstopDate() {
        return lastInitstopDate;
    }

    public void setLastInitstopDate(String lastInitstopDate) {
        this.lastInitstopDate = lastInitstopDate;
    }

    public String getLastNInitstopDate() {
        return lastNInitstopDate;
    }

    public void setLastNInitstopDate(String lastNInitstopDate) {
        this.lastNInitstopDate = lastNInitstopDate;
    }

    public Integer getInitstopTimes() {
        return initstopTimes;
    }

    public void setInitstopTimes(Integer initstopTimes) {
        this.initstopTimes = initstopTimes;
    }

    public String getLastPassstop1Date() {
        return lastPassstop1Date;
    }

    public void setLastPassstop1Date(String lastPassstop1Date) {
        this.lastPassstop1Date = lastPassstop1Date;
    }

    public String getLastNPassstop1Date() {
        return lastNPassstop1Date;
    }

    public void setLastNPassstop1Date(String lastNPassstop1Date) {
        this.lastNPassstop1Date = lastNPassstop1Date;
    }

    public Integer getPassstop1Times() {
        return passstop1Times;
    }

    public void setPassstop1Times(Integer passstop1Times) {
        this.passstop1Times = passstop1Times;
    }

    public String getLastPassstop2Date() {
        return lastPassstop2Date;
    }

    public void setLastPassstop2Date(String lastPassstop2Date) {
        this.lastPassstop2Date = lastPassstop2Date;
    }

    public String getLastNPassstop2Date() {
        return lastNPassstop2Date;
    }

    public void setLastNPassstop2Date(String lastNPassstop2Date) {
        this.lastNPassstop2Date = lastNPassstop2Date;
    }

    public Integer getPassstop2Times() {
        return passstop2Times;
    }

    public void setPassstop2Times(Integer passstop2Times) {
        this.passstop2Times = passstop2Times;
    }

    public Integer getPassstopTimes() {
        return passstopTimes;
    }

    public void setPassstopTimes(Integer passstopTimes) {
        this.passstopTimes = passstopTimes;
    }

    public Integer getLastPassstopDays() {
        return lastPassstopDays;
    }

    public void setLastPassstopDays(Integer lastPassstopDays) {
        this.lastPassstopDays = lastPassstopDays;
    }

    public Integer getLastPassstopDoubleDays() {
        return lastPassstopDoubleDays;
    }

    public void setLastPassstopDoubleDays(Integer lastPassstopDoubleDays) {
        this.lastPassstopDoubleDays = lastPassstopDoubleDays;
    }

    public String getProvPinYin() {
        return provPinYin;
    }

    public void setProvPinYin(String provPinYin) {
        this.provPinYin = provPinYin;
    }

    public String getStrOther1() {
        return strOther1;
    }

    public void setStrOther1(String strOther1) {
        this.strOther1 = strOther1;
    }

    public String getStrOther2() {
        return strOther2;
    }

    public void setStrOther2(String strOther2) {
        this.strOther2 = strOther2;
    }

    public String getStrOther3() {
        return strOther3;
    }

    public void setStrOther3(String strOther3) {
        this.strOther3 = strOther3;
    }

    public String getStrOther4() {
        return strOther4;
    }

    public void setStrOther4(String strOther4) {
        this.strOther4 = strOther4;
    }

    public String getStrOther5() {
        return strOther5;
    }

    public void setStrOther5(String strOther5) {
        this.strOther5 = strOther5;
    }

    /**
     * mdntype must not be null. "clear" in any letter case treats mdn as a plain number, and
     * anything else treats it as a hex string, in which case province is used exactly as passed.
     */
    public static CtUserStatechgMaskD getObject(KvStore store, String mdn, String mdntype,
                                             String province) throws DecoderException {
        // Each call looks the table up again through the store; nothing is cached in this class.
        KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
        byte[] mdns;
        if ("clear".equals(mdntype.toLowerCase())) {
            try {
                // For a plain number the province is recomputed from the number, overriding the
                // argument; any exception there sets it to null.
                province = UMdn.getProvinceCode(mdn);
            } catch (Exception e) {
                province = null;
            }
            // The key bytes are the 16-byte MD5 of the number's UTF-8 encoding.
            mdns = DigestUtils.md5(mdn);
        } else {
            // A hex mdn such as "0a1b" decodes to bytes 0x0a, 0x1b. A 32-character MD5 hex string
            // gives the same 16 bytes as the clear branch. An odd length or a non-hex character
            // throws DecoderException.
            mdns = Hex.decodeHex(mdn.toCharArray());
        }
        // The bytes are converted to the key string with the platform default charset, and the
        // record comes back typed as this class, or whatever the table returns when no record
        // matches.
        return table.getObject(province, new String(mdns), CtUserStatechgMaskD.class);
    }
}
