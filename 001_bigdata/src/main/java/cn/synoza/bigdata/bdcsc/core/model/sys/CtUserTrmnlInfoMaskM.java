/*
 * Maps a row of a second province-partitioned table with the same kind of terminal fields as
 * CtUserTrmnlInfoM, plus accsNbrMd5 in place of accsNbr and four extra meid fields at f33 to f36.
 * Fields are stored under positional JSON keys, but f0 to f6 are numbered differently from
 * CtUserTrmnlInfoM: here f0 is monthId and f1 is prov. A row written by one class would therefore
 * land in the wrong fields of the other. getObject builds its key and partition the same way: MD5
 * of a clear number with its own province, or hex-decoded bytes with the caller's province.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.RedisObjectMapping;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Same database, slicing and UGeoProv partitions as CtUserTrmnlInfoM, but reads go to the separate
 * ct_user_trmnl_info_mask_m table.
 */
@Table(database = "synoza_bdcsc_sys", table = "ct_user_trmnl_info_mask_m",enableSlice=true, partitions = UGeoProv.class)
public class CtUserTrmnlInfoMaskM {
    public static final RedisObjectMapping MAPPING = new RedisObjectMapping(CtUserTrmnlInfoMaskM.class);
    /**
     * Written to only when getObject cannot derive a province from a clear mdn.
     */
    private static Logger LOGGER = LoggerFactory.getLogger(CtUserTrmnlInfoMaskM.class);
    /**
     * Each field is bound by its fN key. Renumbering one, or copying numbers over from
     * CtUserTrmnlInfoM, would misread rows already in this table.
     */
    @JsonProperty("f0")
    private String monthId;
    @JsonProperty("f1")
    private String prov;
    @JsonProperty("f2")
    private String provName;
    @JsonProperty("f3")
    private String latnId;
    @JsonProperty("f4")
    private String latnName;
    @JsonProperty("f5")
    private String prodInstId;
    /**
     * CtUserTrmnlInfoM keeps accsNbr at f2, while this class keeps accsNbrMd5 at f6. getObject
     * still computes its own key and never reads this field.
     */
    @JsonProperty("f6")
    private String accsNbrMd5;
    /**
     * From here through f32 the keys match CtUserTrmnlInfoM field for field; only f0 to f6 and the
     * extra f33 to f36 differ.
     */
    @JsonProperty("f7")
    private String trmnlBrand;
    @JsonProperty("f8")
    private String trmnlModel;
    @JsonProperty("f9")
    private String useDate;
    @JsonProperty("f10")
    private String trmnlPrice;
    @JsonProperty("f11")
    private String netType;
    @JsonProperty("f12")
    private String imsiNbr;
    @JsonProperty("f13")
    private String imeiNbr;
    @JsonProperty("f14")
    private String meidNbr;
    @JsonProperty("f15")
    private String iccidNbr;
    /**
     * The three pre groups each hold brand, model, use date and price in that order, f16 to f19
     * for pre1, f20 to f23 for pre2 and f24 to f27 for pre3.
     */
    @JsonProperty("f16")
    private String pre1TrmnlBrand;
    @JsonProperty("f17")
    private String pre1TrmnlModel;
    @JsonProperty("f18")
    private String pre1UseDate;
    @JsonProperty("f19")
    private String pre1TrmnlPrice;
    @JsonProperty("f20")
    private String pre2TrmnlBrand;
    @JsonProperty("f21")
    private String pre2TrmnlModel;
    @JsonProperty("f22")
    private String pre2UseDate;
    @JsonProperty("f23")
    private String pre2TrmnlPrice;
    @JsonProperty("f24")
    private String pre3TrmnlBrand;
    @JsonProperty("f25")
    private String pre3TrmnlModel;
    @JsonProperty("f26")
    private String pre3UseDate;
    @JsonProperty("f27")
    private String pre3TrmnlPrice;
    /**
     * f28 to f32 are plain strings like every other field here; this class only carries them and
     * does no counting or averaging.
     */
    @JsonProperty("f28")
    private String changeTimes;
    @JsonProperty("f29")
    private String changeCycle;
    @JsonProperty("f30")
    private String brandUseTimes;
    @JsonProperty("f31")
    private String modelUseTimes;
    @JsonProperty("f32")
    private String avgPrice;
    /**
     * f33 to f36 exist only in this class: meid, then one per pre1, pre2 and pre3 group. They sit
     * apart from meidNbr, which stays at f14.
     */
    @JsonProperty("f33")
    private String meid;
    @JsonProperty("f34")
    private String pre1Meid;
    @JsonProperty("f35")
    private String pre2Meid;
    @JsonProperty("f36")
    private String pre3Meid;
    public String getMonthId() {
        return monthId;
    }
    public void setMonthId(String monthId) {
        this.monthId = monthId;
    }
    public String getProv() {
        return prov;
    }
    public void setProv(String prov) {
        this.prov = prov;
    }
    public String getProvName() {
        return provName;
    }
    public void setProvName(String provName) {
        this.provName = provName;
    }
    public String getLatnId() {
        return latnId;
    }
    public void setLatnId(String latnId) {
        this.latnId = latnId;
    }
    public String getLatnName() {
        return latnName;
    }
    public void setLatnName(String latnName) {
        this.latnName = latnName;
    }
    public String getProdInstId() {
        return prodInstId;
    }
    public void setProdInstId(String prodInstId) {
        this.prodInstId = prodInstId;
    }
    public String getAccsNbrMd5() {
        return accsNbrMd5;
    }
    public void setAccsNbrMd5(String accsNbrMd5) {
        this.accsNbrMd5 = accsNbrMd5;
    }
    public String getTrmnlBrand() {
        return trmnlBrand;
    }
    public void setTrmnlBrand(String trmnlBrand) {
        this.trmnlBrand = trmnlBrand;
    }
    public String getTrmnlModel() {
        return trmnlModel;
    }
    public void setTrmnlModel(String trmnlModel) {
        this.trmnlModel = trmnlModel;
    }
    public String getUseDate() {
        return useDate;
    }
    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }
    public String getTrmnlPrice() {
        return trmnlPrice;
    }
    public void setTrmnlPrice(String trmnlPrice) {
        this.trmnlPrice = trmnlPrice;
    }
    public String getNetType() {
        return netType;
    }
    public void setNetType(String netType) {
        this.netType = netType;
    }
    public String getImsiNbr() {
        return imsiNbr;
    }
    public void setImsiNbr(String imsiNbr) {
        this.imsiNbr = imsiNbr;
    }
    public String getImeiNbr() {
        return imeiNbr;
    }
    public void setImeiNbr(String imeiNbr) {
        this.imeiNbr = imeiNbr;
    }
    public String getMeidNbr() {
        return meidNbr;
    }
    public void setMeidNbr(String meidNbr) {
        this.meidNbr = meidNbr;
    }
    public String getIccidNbr() {
        return iccidNbr;
    }
    public void setIccidNbr(String iccidNbr) {
        this.iccidNbr = iccidNbr;
    }
    public String getPre1TrmnlBrand() {
        return pre1TrmnlBrand;
    }
    public void setPre1TrmnlBrand(String pre1TrmnlBrand) {
        this.pre1TrmnlBrand = pre1TrmnlBrand;
    }
    public String getPre1TrmnlModel() {
        return pre1TrmnlModel;
    }
    public void setPre1TrmnlModel(String pre1TrmnlModel) {
        this.pre1TrmnlModel = pre1TrmnlModel;
    }
    public String getPre1UseDate() {
        return pre1UseDate;
    }
    public void setPre1UseDate(String pre1UseDate) {
        this.pre1UseDate = pre1UseDate;
    }
    public String getPre1TrmnlPrice() {
        return pre1TrmnlPrice;
    }
    public void setPre1TrmnlPrice(String pre1TrmnlPrice) {
        this.pre1TrmnlPrice = pre1TrmnlPrice;
    }
    public String getPre2TrmnlBrand() {
        return pre2TrmnlBrand;
    }
    public void setPre2TrmnlBrand(String pre2TrmnlBrand) {
        this.pre2TrmnlBrand = pre2TrmnlBrand;
    }
    public String getPre2TrmnlModel() {
        return pre2TrmnlModel;
    }
    public void setPre2TrmnlModel(String pre2TrmnlModel) {
        this.pre2TrmnlModel = pre2TrmnlModel;
    }
    public String getPre2UseDate() {
        return pre2UseDate;
    }
    public void setPre2UseDate(String pre2UseDate) {
        this.pre2UseDate = pre2UseDate;
    }
    public String getPre2TrmnlPrice() {
        return pre2TrmnlPrice;
    }
    public void setPre2TrmnlPrice(String pre2TrmnlPrice) {
        this.pre2TrmnlPrice = pre2TrmnlPrice;
    }
    public String getPre3TrmnlBrand() {
        return pre3TrmnlBrand;
    }
    public void setPre3TrmnlBrand(String pre3TrmnlBrand) {
        this.pre3TrmnlBrand = pre3TrmnlBrand;
    }
    public String getPre3TrmnlModel() {
        return pre3TrmnlModel;
    }
    public void setPre3TrmnlModel(String pre3TrmnlModel) {
        this.pre3TrmnlModel = pre3TrmnlModel;
    }
    public String getPre3UseDate() {
        return pre3UseDate;
    }
    public void setPre3UseDate(String pre3UseDate) {
        this.pre3UseDate = pre3UseDate;
    }
    public String getPre3TrmnlPrice() {
        return pre3TrmnlPrice;
    }
    public void setPre3TrmnlPrice(String pre3TrmnlPrice) {
        this.pre3TrmnlPrice = pre3TrmnlPrice;
    }
    public String getChangeTimes() {
        return changeTimes;
    }
    public void setChangeTimes(String changeTimes) {
        this.changeTimes = changeTimes;
    }
    public String getChangeCycle() {
        return changeCycle;
    }
    public void setChangeCycle(String changeCycle) {
        this.changeCycle = changeCycle;
    }
    public String getBrandUseTimes() {
        return brandUseTimes;
    }
    public void setBrandUseTimes(String brandUseTimes) {
        this.brandUseTimes = brandUseTimes;
    }
    public String getModelUseTimes() {
        return modelUseTimes;
    }
    public void setModelUseTimes(String modelUseTimes) {
        this.modelUseTimes = modelUseTimes;
    }
    public String getAvgPrice() {
        return avgPrice;
    }
    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }
    /**
     * These accessors for f33 to f36 have no counterpart in CtUserTrmnlInfoM.
     */
    public String getMeid() {
        return meid;
    }
    public void setMeid(String meid) {
        this.meid = meid;
    }
    public String getPre1Meid() {
        return pre1Meid;
    }
    public void setPre1Meid(String pre1Meid) {
        this.pre1Meid = pre1Meid;
    }
    public String getPre2Meid() {
        return pre2Meid;
    }
    public void setPre2Meid(String pre2Meid) {
        this.pre2Meid = pre2Meid;
    }
    public String getPre3Meid() {
        return pre3Meid;
    }
    public void setPre3Meid(String pre3Meid) {
        this.pre3Meid = pre3Meid;
    }

    /**
     * A mdntype of "clear" in any case hashes mdn and derives the province from it, ignoring the
     * province argument. Anything else hex-decodes mdn and keeps the given province. mdntype must
     * not be null, because toLowerCase is called on it.
     */
    public static CtUserTrmnlInfoMaskM getObject(KvStore store, final String mdn, String mdntype, String province) throws Exception{

        // The table handle is looked up on each call rather than kept in a static field.
        KvTable table = store.getDataBase(MAPPING.getDatabase())
                .getTable(MAPPING.getTable());

        byte[] mdns;
        // "Clear", "CLEAR" and "clear" all match; any other value, including a typo, is treated as
        // hex input.
        if ("clear".equals(mdntype.toLowerCase())) {
            try {
                // The partition now follows the number itself, whatever the caller passed in.
                province = UMdn.getProvinceCode(mdn);
            } catch (Exception e) {
                LOGGER.error("省份获取失败", e);
                // After the error is logged the read goes ahead with a null partition rather than
                // failing.
                province = null;
            }
            // Only a hyphen after index 0 triggers removal: "12-34" becomes "1234", but "-1234" is
            // hashed as is. The 16-byte digest is taken over the UTF-8 bytes.
            mdns = DigestUtils.md5(mdn.indexOf("-") > 0 ? mdn.replace("-", "") : mdn);
        } else {
            // The input must be even-length hex, so "0a1b" yields two bytes, 0x0a and 0x1b. Any
            // other input throws DecoderException out of getObject.
            mdns = Hex.decodeHex(mdn.toCharArray());
        }

        // The bytes become a String through the platform default charset. That String is the row
        // key, and the result is deserialized into this class.
        return table.getObject(province, new String(mdns), CtUserTrmnlInfoMaskM.class);
    }
}
