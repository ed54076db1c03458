/*
 * Maps one row of a province-partitioned key-value table: 33 string fields covering a current
 * terminal, three earlier ones (pre1 to pre3) and a few totals, and looks such a row up by an mdn.
 * Each field is stored under a short positional JSON key (f0 to f32) rather than its Java name.
 * The static getObject resolves the table through MAPPING and turns the caller's mdn into a row
 * key. It MD5-hashes a clear number or hex-decodes one that is already hashed, picks the province
 * partition, and has the table deserialize the row into this class.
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
 * Rows live in ct_user_trmnl_info_m of synoza_bdcsc_sys, sliced and partitioned by UGeoProv, so a
 * read names a province partition as well as a row key.
 */
@Table(database = "synoza_bdcsc_sys", table = "ct_user_trmnl_info_m",enableSlice=true, partitions = UGeoProv.class)
public class CtUserTrmnlInfoM {
    /**
     * getObject reads the database and table names through this mapping on every lookup, so it
     * decides where reads go.
     */
    public static final RedisObjectMapping MAPPING = new RedisObjectMapping(CtUserTrmnlInfoM.class);
    /**
     * Used only by getObject, to record a failed province lookup before the read continues with a
     * null partition.
     */
    private static Logger LOGGER = LoggerFactory.getLogger(CtUserTrmnlInfoM.class);
    /**
     * Jackson reads and writes each field under its fN key, not its Java name. Renaming a Java
     * field is harmless, but changing a number breaks the match with rows already stored, and two
     * fields given the same number would clash.
     */
    @JsonProperty("f0")
    private String prov;
    @JsonProperty("f1")
    private String monthId;
    @JsonProperty("f2")
    private String accsNbr;
    /**
     * getObject never reads this field; the row key comes from the caller's mdn argument, not from
     * stored data.
     */
    @JsonProperty("f3")
    private String provName;
    @JsonProperty("f4")
    private String latnId;
    @JsonProperty("f5")
    private String latnName;
    @JsonProperty("f6")
    private String prodInstId;
    /**
     * f7 to f10 hold brand, model, use date and price. Each of the pre1, pre2 and pre3 groups (f16
     * to f27) repeats those four in the same order.
     */
    @JsonProperty("f7")
    private String trmnlBrand;
    @JsonProperty("f8")
    private String trmnlModel;
    @JsonProperty("f9")
    private String useDate;
    /**
     * Prices, dates and counts are all kept as strings, so parsing them or doing arithmetic on
     * them is left to callers.
     */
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
     * f28 to f32 close the numbering, so a field added after avgPrice would take f33.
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

    public String getProv() {
        return prov;
    }
    public void setProv(String prov) {
        this.prov = prov;
    }
    public String getMonthId() {
        return monthId;
    }
    public void setMonthId(String monthId) {
        this.monthId = monthId;
    }
    public String getAccsNbr() {
        return accsNbr;
    }
    public void setAccsNbr(String accsNbr) {
        this.accsNbr = accsNbr;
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
     * With mdntype "clear" in any case, mdn is a plain number: its own province replaces the
     * province argument, and the key is its MD5 digest after hyphens are removed. Any other
     * mdntype means mdn is already the hex text of the key bytes, and the caller's province is
     * used as given. A null mdntype throws NullPointerException at toLowerCase.
     */
    public static CtUserTrmnlInfoM getObject(KvStore store, final String mdn, String mdntype, String province) throws Exception{

        // Resolved afresh on every call; nothing is cached between lookups.
        KvTable table = store.getDataBase(MAPPING.getDatabase())
                .getTable(MAPPING.getTable());

        byte[] mdns;
        // For example, "CLEAR" and "Clear" both lowercase to "clear" and take this branch, while
        // "md5" or an empty string falls to the hex branch.
        if ("clear".equals(mdntype.toLowerCase())) {
            try {
                // The province passed in is thrown away here, so for clear numbers the partition
                // depends only on the mdn.
                province = UMdn.getProvinceCode(mdn);
            } catch (Exception e) {
                LOGGER.error("省份获取失败", e);
                // A failed lookup does not stop the read; the query still runs, with a null
                // partition instead of a province code.
                province = null;
            }
            // Hyphens are stripped only when the first one is past index 0: "12-34" is hashed as
            // "1234", but "-1234" is hashed unchanged. DigestUtils.md5 encodes the text as UTF-8
            // and returns 16 raw digest bytes.
            mdns = DigestUtils.md5(mdn.indexOf("-") > 0 ? mdn.replace("-", "") : mdn);
        } else {
            // Every two hex characters become one byte, so "0a1b" gives 0x0a and 0x1b, and a
            // 32-character hex MD5 gives back its 16 digest bytes. An odd length or a non-hex
            // character throws DecoderException, which getObject passes on to its caller.
            mdns = Hex.decodeHex(mdn.toCharArray());
        }

        // The key is the raw bytes made into a String with the platform default charset, so both
        // branches must produce identical bytes to reach the same row.
        return table.getObject(province, new String(mdns), CtUserTrmnlInfoM.class);
    }
}
