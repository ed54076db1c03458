/*
 * Holds one number's daily account-state-change record and fetches it from a province-partitioned
 * key-value table. The record covers opening, card changes, account closing, and stop and resume
 * dates with their counts. The static getObject builds the lookup key by hashing a plain number
 * with MD5 or hex-decoding an already hashed one, picks the partition, and asks the table for the
 * record typed directly as this class. Dates are kept as strings and counts as nullable Integer,
 * so an absent value stays null rather than zero.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.RedisObjectMapping;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

@Table(database = "synoza_bdcsc_sys", table = "ct_user_statechg_d", enableSlice = true, partitions = UGeoProv.class)
public class CtUserStatechgD {

    // 缓存配置
    public final static RedisObjectMapping MAPPING = new RedisObjectMapping(CtUserStatechgD.class);

    private String dayId; // 日期标识
    private String accsNbr; // 号码
    private String pdInstStateCode; // 用户状态代码
    private String openDate; // 开户日期
    private String lastChgcardDate; // 最近换卡日期
    /**
     * Counts are Integer, not int, so a record without a count leaves null here, and unboxing such
     * a getter result into an int throws NullPointerException.
     */
    private Integer chgcardTimes; // 换卡次数
    private String uninstallDate; // 销户日期
    private String lastPreuninstallDate; // 最近预约销户日期
    private String  lastNPreuninstallDate; // 最近取消预约销户日期
    private Integer preuninstallTimes; // 预约销户次数
    private String lastInitstopDate; // 最近即时停机日期
    private String lastNInitstopDate; // 最近取消即时停机日期
    private Integer initstopTimes; // 即时停机次数
    private String lastPassstop1Date; // 最近被动停机（一级）日期
    private String lastNPassstop1Date; // 最近取消被动停机（一级）日期
    private Integer passstop1Times; // 被动停机（一级）次数
    private String lastPassstop2Date; // 最近被动停机（二级）日期
    private String lastNPassstop2Date; // 最近取消被动停机（二级）日期
    private Integer passstop2Times; // 被动停机（二级）次数
    /**
     * This is a separate stored value; nothing in this class derives it from passstop1Times and
     * passstop2Times.
     */
    private Integer passstopTimes; // 被动停机次数
    private Integer lastPassstopDays; // 上次被动停机间隔天数

    public String getDayId() {
        return dayId;
    }

    public void setDayId(String dayId) {
        this.dayId = dayId;
    }

    public String getAccsNbr() {
        return accsNbr;
    }

    public void setAccsNbr(String accsNbr) {
        this.accsNbr = accsNbr;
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

    /**
     * mdntype must not be null. "clear" in any letter case marks mdn as a plain number, and any
     * other value marks it as a hex string. For a hex mdn the caller's province is used as given.
     */
    public static CtUserStatechgD getObject(KvStore store, String mdn, String mdntype,
                                             String province) throws DecoderException {
        KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
        byte[] mdns;
        if ("clear".equals(mdntype.toLowerCase())) {
            try {
                // A plain number's province is derived from the number and replaces the argument;
                // if that lookup throws, province becomes null instead of the exception escaping.
                province = UMdn.getProvinceCode(mdn);
            } catch (Exception e) {
                province = null;
            }
            // The key is the 16-byte MD5 digest of the number's UTF-8 bytes.
            mdns = DigestUtils.md5(mdn);
        } else {
            // Throws DecoderException on an odd length or a non-hex character. A 32-character hex
            // digest decodes to 16 bytes, matching the clear branch.
            mdns = Hex.decodeHex(mdn.toCharArray());
        }
        // The digest bytes become the key string through the platform default charset. The record
        // is returned typed as this class with no further conversion, unlike the map round-trip in
        // CtUserStatBizExdM.
        return table.getObject(province, new String(mdns), CtUserStatechgD.class);
    }
}
