/*
 * Maps one row pairing an mdn, an imsi and a meid, each with a companion Md5 field, and reads a
 * whole map of such rows stored under a single key. getObject always uses the "default" partition
 * and fetches the stored value as a raw Map. It then round-trips that value through Jackson to get
 * typed DecodeMdnImsiMeid values.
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

@Table(database = "synoza_bdcsc_sys", table = "decode_mdn_imsi_meid", enableSlice=true, partitions = UGeoProv.class)
public class DecodeMdnImsiMeid {
    public static final RedisObjectMapping MAPPING = new RedisObjectMapping(DecodeMdnImsiMeid.class);

    /**
     * Shared by all calls to getObject for the JSON round trip; it is never reconfigured here.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    @JsonProperty("f0")
    private String key;
    @JsonProperty("f1")
    private String mdn;
    @JsonProperty("f2")
    private String mdnMd5;
    @JsonProperty("f3")
    private String imsi;
    @JsonProperty("f4")
    private String imsiMd5;
    @JsonProperty("f5")
    private String meid;
    @JsonProperty("f6")
    private String meidMd5;
    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public String getMdn() {
        return mdn;
    }
    public void setMdn(String mdn) {
        this.mdn = mdn;
    }
    public String getMdnMd5() {
        return mdnMd5;
    }
    public void setMdnMd5(String mdnMd5) {
        this.mdnMd5 = mdnMd5;
    }
    public String getImsi() {
        return imsi;
    }
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }
    public String getImsiMd5() {
        return imsiMd5;
    }
    public void setImsiMd5(String imsiMd5) {
        this.imsiMd5 = imsiMd5;
    }
    public String getMeid() {
        return meid;
    }
    public void setMeid(String meid) {
        this.meid = meid;
    }
    public String getMeidMd5() {
        return meidMd5;
    }
    public void setMeidMd5(String meidMd5) {
        this.meidMd5 = meidMd5;
    }
    
    /**
     * Ignores mdntype and overrides the province argument, so every key is read from one
     * partition. Returns null when the table returns null.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, DecodeMdnImsiMeid> getObject(KvStore store, String key, String mdntype, String province) throws Exception{
        province = "default";
        KvTable table = store.getDataBase(MAPPING.getDatabase())
                .getTable(MAPPING.getTable());
        // Only a raw Map is requested, so its element type is unchecked at this point.
        Map<String, DecodeMdnImsiMeid> result = table.getObject(province, key, Map.class);
        Map<String, DecodeMdnImsiMeid> myObjects = null;
        if (result != null){
            // Writing the map to JSON and reading it back with a TypeReference binds each value
            // through its fN keys. For example, {"a":{"f1":"x"}} gives an entry "a" whose mdn is
            // "x".
            myObjects = mapper.readValue(mapper.writeValueAsString(result), new TypeReference<Map<String, DecodeMdnImsiMeid>>(){});
        }
        return myObjects;
   }
    
}
