/*
 * Maps an account record of nineteen fields to a KV table and fetches records by mdn. getObject
 * picks the key and partition from mdntype. A clear number is MD5-hashed, and its partition is
 * derived from the number through UMdn. A hex digest is decoded, and the caller's province is used
 * as given. The raw Map from the table is then converted through Jackson into typed CtUserAcctM
 * values, keyed as in the store.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.RedisObjectMapping;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

@Table(database = "synoza_bdcsc_sys", table = "ct_user_acct_m_v2", partitions = UGeoProv.class, enableSlice = true)
public class CtUserAcctM {


    /**
     * getObject asks this mapping for the database and table names before each lookup.
     */
    public static final RedisObjectMapping MAPPING = new RedisObjectMapping(CtUserAcctM.class);

    /**
     * Fields are serialised under positional keys f0 to f18, so renaming a Java field is harmless
     * but changing a key breaks reading of stored records.
     */
    @JsonProperty("f0")
    private String provCode;

    @JsonProperty("f1")
    private String monthId;

    @JsonProperty("f2")
    private String accsNbr;

    @JsonProperty("f3")
    private String prodInstId;

    @JsonProperty("f4")
    private String acctId;

    @JsonProperty("f5")
    private String ownCustId;

    /**
     * From f6 on, every field except f9 is a Long, so a non-numeric stored value under those keys
     * makes readValue throw.
     */
    @JsonProperty("f6")
    private Long payCharge;
    @JsonProperty("f7")
    private Long payTimes;
    @JsonProperty("f8")
    private Long payMethodTypes;
    @JsonProperty("f9")
    private String maxPayMethod;
    @JsonProperty("f10")
    private Long billAmt;
    @JsonProperty("f11")
    private Long lateAmt;
    @JsonProperty("f12")
    private Long balance;
    @JsonProperty("f13")
    private Long storeBalance;
    @JsonProperty("f14")
    private Long giftBalance;
    @JsonProperty("f15")
    private Long oweCharge;
    @JsonProperty("f16")
    private Long badOweCharge;
    @JsonProperty("f17")
    private Long maxOwemonth;
    @JsonProperty("f18")
    private Long oweMonths;

    public String getProvCode() {
        return provCode;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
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

    public String getProdInstId() {
        return prodInstId;
    }

    public void setProdInstId(String prodInstId) {
        this.prodInstId = prodInstId;
    }

    public String getAcctId() {
        return acctId;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    public String getOwnCustId() {
        return ownCustId;
    }

    public void setOwnCustId(String ownCustId) {
        this.ownCustId = ownCustId;
    }

    public Long getPayCharge() {
        return payCharge;
    }

    public void setPayCharge(Long payCharge) {
        this.payCharge = payCharge;
    }

    public Long getPayTimes() {
        return payTimes;
    }

    public void setPayTimes(Long payTimes) {
        this.payTimes = payTimes;
    }

    public Long getPayMethodTypes() {
        return payMethodTypes;
    }

    public void setPayMethodTypes(Long payMethodTypes) {
        this.payMethodTypes = payMethodTypes;
    }

    public String getMaxPayMethod() {
        return maxPayMethod;
    }

    public void setMaxPayMethod(String maxPayMethod) {
        this.maxPayMethod = maxPayMethod;
    }

    public Long getBillAmt() {
        return billAmt;
    }

    public void setBillAmt(Long billAmt) {
        this.billAmt = billAmt;
    }

    public Long getLateAmt() {
        return lateAmt;
    }

    public void setLateAmt(Long lateAmt) {
        this.lateAmt = lateAmt;
    }

    public Long getBalance() {
        return balance;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public Long getStoreBalance() {
        return storeBalance;
    }

    public void setStoreBalance(Long storeBalance) {
        this.storeBalance = storeBalance;
    }

    public Long getGiftBalance() {
        return giftBalance;
    }

    public void setGiftBalance(Long giftBalance) {
        this.giftBalance = giftBalance;
    }

    public Long getOweCharge() {
        return oweCharge;
    }

    public void setOweCharge(Long oweCharge) {
        this.oweCharge = oweCharge;
    }

    public Long getBadOweCharge() {
        return badOweCharge;
    }

    public void setBadOweCharge(Long badOweCharge) {
        this.badOweCharge = badOweCharge;
    }

    public Long getMaxOwemonth() {
        return maxOwemonth;
    }

    public void setMaxOwemonth(Long maxOwemonth) {
        this.maxOwemonth = maxOwemonth;
    }

    public Long getOweMonths() {
        return oweMonths;
    }

    public void setOweMonths(Long oweMonths) {
        this.oweMonths = oweMonths;
    }

    /**
     * Shared Jackson mapper, used only to convert the untyped lookup result; an ObjectMapper can
     * be shared across threads once configured.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    public static Map<String,CtUserAcctM> getObject(KvStore store, String mdn, String mdntype,String province) throws Exception {
        KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
        byte[] mdns;
        // mdntype is matched case-insensitively, so CLEAR works too; a null mdntype throws here.
        if ("clear".equals(mdntype.toLowerCase())) {
            try {
                // For a clear number, the province argument is discarded and replaced by the one
                // UMdn derives from the number.
                province=UMdn.getProvinceCode(mdn);
            } catch (Exception e) {
                // Any failure to derive a province is swallowed, and the lookup still runs with a
                // null partition.
                province = null;
            }
            mdns = DigestUtils.md5(mdn);
        } else {
            // Any other mdntype is taken as a hex digest, and the caller's province is kept. For
            // example, 32 hex characters decode to the 16 bytes md5 would give. Invalid hex makes
            // decodeHex throw.
            mdns = Hex.decodeHex(mdn.toCharArray());
        }
        // The key is the digest bytes turned into a String with the platform default charset, done
        // the same way for both branches.
        Map<String, CtUserAcctM> result = table.getObject(province,new String(mdns),Map.class);

        Map<String, CtUserAcctM> myObjects= null;
        if (result!=null){
            // Round-tripping through JSON with a TypeReference turns each raw value into a
            // CtUserAcctM; when the table returns null, the method returns null, not an empty map.
            myObjects = mapper.readValue(mapper.writeValueAsString(result), new TypeReference<Map<String, CtUserAcctM>>(){});

        }
        return myObjects;
    }

}
