/*
 * Holds one monthly account row of the key-value table and fetches the rows stored for a phone
 * number. getObject builds the row key from the number. A clear number is MD5-hashed and also
 * supplies the province slice, while any other type is taken as hex text and decoded, keeping the
 * caller's province. The table returns an untyped map, which the shared ObjectMapper writes to
 * JSON and reads back as CtUserAcctMaskM values using the short f0 to f25 property names.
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

/**
 * Monthly account record in synoza_bdcsc_sys.ct_user_acct_mask_m. MAPPING below reads this
 * annotation, and getObject uses it to find the database and table.
 */
@Table(
        database = "synoza_bdcsc_sys",
        table = "ct_user_acct_mask_m",
        enableSlice = true,
        partitions = UGeoProv.class
)
public class CtUserAcctMaskM {
    public static final RedisObjectMapping MAPPING = new RedisObjectMapping(CtUserAcctMaskM.class);

    /**
     * Jackson uses f0 through f25 as the JSON keys for these fields, both when getObject writes
     * the fetched map and when it reads it back. A stored entry only fills a field whose key
     * matches, so renumbering one stops it from loading existing data, while renaming the Java
     * field alone does not change the key.
     */
    @JsonProperty("f0")
    private String provCode;
    @JsonProperty("f1")
    private String monthId;
    @JsonProperty("f2")
    private String accsNbrMd5;
    @JsonProperty("f3")
    private String latnId;
    @JsonProperty("f4")
    private String prodInstId;
    @JsonProperty("f5")
    private String acctId;
    @JsonProperty("f6")
    private String ownCustId;
    /**
     * Amounts are boxed Long and counts boxed Integer, so a key missing from the JSON leaves the
     * field null instead of 0.
     */
    @JsonProperty("f7")
    private Long payCharge;
    @JsonProperty("f8")
    private Integer payTimes;
    @JsonProperty("f9")
    private Integer payMethodTypes;
    @JsonProperty("f10")
    private String maxPayMethod;
    @JsonProperty("f11")
    private Long billAmt;
    @JsonProperty("f12")
    private Long lateAmt;
    @JsonProperty("f13")
    private Long balance;
    @JsonProperty("f14")
    private Long storeBalance;
    @JsonProperty("f15")
    private Long giftBalance;
    @JsonProperty("f16")
    private Long oweCharge;
    @JsonProperty("f17")
    private Long badOweCharge;
    @JsonProperty("f18")
    private Integer minOwemonth;
    @JsonProperty("f19")
    private Integer oweMonths;
    @JsonProperty("f20")
    private String provPinYin;
    @JsonProperty("f21")
    private String strOther1;
    @JsonProperty("f22")
    private String strOther2;
    @JsonProperty("f23")
    private String strOther3;
    @JsonProperty("f24")
    private String strOther4;
    @JsonProperty("f25")
    private String strOther5;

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

    public String getAccsNbrMd5() {
        return accsNbrMd5;
    }

    public void setAccsNbrMd5(String accsNbrMd5) {
        this.accsNbrMd5 = accsNbrMd5;
    }

    public String getLatnId() {
        return latnId;
    }

    public void setLatnId(String latnId) {
        this.latnId = latnId;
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

    public Integer getPayTimes() {
        return payTimes;
    }

    public void setPayTimes(Integer payTimes) {
        this.payTimes = payTimes;
    }

    public Integer getPayMethodTypes() {
        return payMethodTypes;
    }

    public void setPayMethodTypes(Integer payMethodTypes) {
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

    public Integer getMinOwemonth() {
        return minOwemonth;
    }

    public void setMinOwemonth(Integer minOwemonth) {
        this.minOwemonth = minOwemonth;
    }

    public Integer getOweMonths() {
        return oweMonths;
    }

    public void setOweMonths(Integer oweMonths) {
        this.oweMonths = oweMonths;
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
     * Shared by every getObject call with Jackson's default settings, so an entry carrying a key
     * that no field declares makes readValue throw.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * Looks up every record stored under one number and returns them keyed as the table returns
     * them. mdntype must not be null, since it is lowercased before the comparison, and any letter
     * case of clear selects the hashing branch. Failures from the store, the hex decoding or
     * Jackson propagate as the declared Exception.
     */
    public static Map<String,CtUserAcctMaskM> getObject(KvStore store, String mdn, String mdntype, String province) throws Exception {
        KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
        byte[] mdns;
        if("clear".equals(mdntype.toLowerCase())) {
            try{
                // A clear number decides its own province slice, so the province argument is
                // overwritten. If that derivation throws, province becomes null and the read still
                // goes ahead.
                province = UMdn.getProvinceCode(mdn);
            }catch (Exception e){
                province = null;
            }
            // DigestUtils.md5 hashes the number's UTF-8 bytes to a 16-byte digest.
            mdns = DigestUtils.md5(mdn);
        } else {
            // Any other type requires mdn to be hex text with an even number of digits, or
            // decodeHex throws. A 32-digit value gives 16 bytes, the same length the clear branch
            // produces, and the caller's province is used as given.
            mdns = Hex.decodeHex(mdn.toCharArray());
        }
        // Both branches meet here: the raw bytes become the key string through the platform
        // default charset. The table is asked for a plain Map because the typed values are built
        // below.
        Map<String, CtUserAcctMaskM> result = table.getObject(province, new String(mdns), Map.class);
        Map<String, CtUserAcctMaskM> myObjects = null;
        if(result != null) {
            // Writing the map to JSON and reading it back with a TypeReference turns each untyped
            // value into a CtUserAcctMaskM through its f-keys.
            myObjects = mapper.readValue(mapper.writeValueAsString(result ), new TypeReference<Map<String,CtUserAcctMaskM>>() {});
        }
        // A lookup that finds nothing yields null, not an empty map, so callers must check for it.
        return myObjects;
    }
}
