/*
 * Holds one monthly user-extension row and fetches it by phone number. getObject builds the key
 * the same way as the account lookup: a clear number is MD5-hashed and supplies its own province,
 * and any other type is decoded from hex and uses the caller's province. Unlike that lookup, the
 * table call receives CtUserInfoExtM.class and returns a single typed record directly, with no
 * JSON round trip.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.RedisObjectMapping;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

@Table(
        database = "synoza_bdcsc_sys",
        table = "ct_user_info_ext_m",
        enableSlice = true,
        partitions = UGeoProv.class
)
public class CtUserInfoExtM {
    public static final RedisObjectMapping MAPPING = new RedisObjectMapping(CtUserInfoExtM.class);
    private String provCode;
    private String monthId;
    private String accsNbr;
    private String prodInstId;
    /**
     * From here on the fields are public as well as having getters and setters, so code can change
     * them without going through the setters.
     */
    public Integer guaranteeType;
    public Integer noScoreUsed;
    public Integer scoreUsedTotal;
    public String openDate;
    public String uninstallDate;
    public Integer isBindingBroadband;
    public Integer isBindingLandline;
    public Integer isContract;
    public Integer userAge;
    public String owncustNumberList;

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

    public Integer getGuaranteeType() {
        return guaranteeType;
    }

    public void setGuaranteeType(Integer guaranteeType) {
        this.guaranteeType = guaranteeType;
    }

    public Integer getNoScoreUsed() {
        return noScoreUsed;
    }

    public void setNoScoreUsed(Integer noScoreUsed) {
        this.noScoreUsed = noScoreUsed;
    }

    public Integer getScoreUsedTotal() {
        return scoreUsedTotal;
    }

    public void setScoreUsedTotal(Integer scoreUsedTotal) {
        this.scoreUsedTotal = scoreUsedTotal;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public String getUninstallDate() {
        return uninstallDate;
    }

    public void setUninstallDate(String uninstallDate) {
        this.uninstallDate = uninstallDate;
    }

    public Integer getIsBindingBroadband() {
        return isBindingBroadband;
    }

    public void setIsBindingBroadband(Integer isBindingBroadband) {
        this.isBindingBroadband = isBindingBroadband;
    }

    public Integer getIsBindingLandline() {
        return isBindingLandline;
    }

    public void setIsBindingLandline(Integer isBindingLandline) {
        this.isBindingLandline = isBindingLandline;
    }

    public Integer getIsContract() {
        return isContract;
    }

    public void setIsContract(Integer isContract) {
        this.isContract = isContract;
    }

    public Integer getUserAge() {
        return userAge;
    }

    public void setUserAge(Integer userAge) {
        this.userAge = userAge;
    }

    public String getOwncustNumberList() {
        return owncustNumberList;
    }

    public void setOwncustNumberList(String owncustNumberList) {
        this.owncustNumberList = owncustNumberList;
    }
    /**
     * Returns the one record under the derived key, or whatever the table gives when none exists.
     * mdntype must be non-null because it is lowercased, and any letter case of clear picks
     * hashing.
     */
    public static CtUserInfoExtM getObject(KvStore store, String mdn, String mdntype, String province) throws Exception {
        KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
        byte[] mdns;
        if("clear".equals(mdntype.toLowerCase())) {
            try{
                // The province argument is replaced by the one derived from the number, and falls
                // back to null if that derivation throws.
                province = UMdn.getProvinceCode(mdn);
            }catch (Exception e){
                province = null;
            }
            // 16-byte MD5 of the number's UTF-8 bytes.
            mdns = DigestUtils.md5(mdn);
        } else {
            // mdn must be even-length hex text or decodeHex throws; 32 hex digits give 16 bytes,
            // matching the length of the clear branch's digest.
            mdns = Hex.decodeHex(mdn.toCharArray());
        }

        // The bytes become the key string through the platform default charset, and the table maps
        // the stored value to CtUserInfoExtM itself.
        return table.getObject(province, new String(mdns), CtUserInfoExtM.class);
    }
}
