/*
 * Maps a KV table row to an mdn and credit-score pair and offers a lookup by mdn. getObject builds
 * the key from either a clear number, which it MD5-hashes, or an already-hex digest. It fetches a
 * raw Map from the table under the fixed partition "default". It then round-trips that Map through
 * Jackson to get typed CtCreditScore values.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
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

@Table(database = "synoza_bdcsc_shijilong", table = "ct_credit_score", partitions = UGeoProv.class, enableSlice = false)
public class CtCreditScore {


    /**
     * getObject takes the database and table names from this shared mapping.
     */
    public static final RedisObjectMapping MAPPING = new RedisObjectMapping(CtCreditScore.class);

    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * Stored under the short JSON key f0, and creditscore under f1, so stored data must use these
     * keys.
     */
    @JsonProperty("f0")
    private String mdn;

    @JsonProperty("f1")
    private String creditscore;

    public String getMdn() {
        return mdn;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public String getCreditscore() {
        return creditscore;
    }

    public void setCreditscore(String creditscore) {
        this.creditscore = creditscore;
    }

    /***
     * kv 数据库的查询方式
     * @param store kv 数据库
     * @param mdn mdn 号码
     * @param mdntype mdn 类型，可选值“ clear ” 或 “ md5 ”
     * @return 返回一个 mdn->Object 的 Map
     * @throws Exception 发生错误时抛出 Exception
     */
    public static Map<String, CtCreditScore> getObject(KvStore store, String mdn, String mdntype) throws Exception {
        String province = "default";//根据情况填好省和计费号码
        KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
        byte[] mdns;
        if ("clear".equals(mdntype.toLowerCase())) {
            mdns = DigestUtils.md5(mdn);
        } else {
            // Any mdntype other than clear, matched case-insensitively, is treated as a hex
            // digest; odd-length or non-hex input makes decodeHex throw, and a null mdntype
            // already fails at toLowerCase.
            mdns = Hex.decodeHex(mdn.toCharArray());
        }
        Map<String, CtCreditScore> result = table.getObject(province, new String(mdns), Map.class);
        Map<String, CtCreditScore> myObjects = null;
        if (result != null) {
            // Writing the raw Map to JSON and reading it back with a TypeReference turns each
            // value into a CtCreditScore; when the table returns null, the method returns null
            // rather than an empty map.
            myObjects = mapper.readValue(mapper.writeValueAsString(result), new TypeReference<Map<String, CtCreditScore>>() {
            });
        }
        return myObjects;
    }


}
