/*
 * Maps one record of the mdn_idcard_status table, in a sliced KV database partitioned by UGeoProv,
 * onto a RedisObject with thirteen numbered fields. The static MAPPING reads that layout from the
 * annotations, and getObject takes the database and table names from it. The byte[] constructor
 * hands raw stored bytes to RedisObject. getObject builds the lookup key and partition from the
 * caller's number, reads one value and wraps it in a new instance.
 */
package cn.synoza.bigdata.bdcsc.core.model.wide;

import cn.synoza.bigdata.bdcsc.core.storage.kv.KvStore;
import cn.synoza.bigdata.bdcsc.core.storage.kv.KvTable;
import cn.synoza.bigdata.bdcsc.core.storage.kv.redis.pojo.Field;
import cn.synoza.bigdata.bdcsc.core.storage.kv.redis.pojo.RedisObject;
import cn.synoza.bigdata.bdcsc.core.storage.kv.redis.pojo.RedisObjectMapping;
import cn.synoza.bigdata.bdcsc.core.storage.kv.redis.pojo.Table;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

@Table(
        database="synoza_bigdata_hs",
        table="mdn_idcard_status",
        enableSlice=true,
        partitions = UGeoProv.class)
public class MdnIdcardStatus extends RedisObject {

    //field mapping of this class
    public final static RedisObjectMapping MAPPING = new RedisObjectMapping(MdnIdcardStatus.class);

    /**
     * Field numbers run from 1 to 13 with no gaps; id_nohash and id_name are kept as raw bytes
     * rather than text.
     */
    @Field(value=1,type=String.class)
    protected String mdn;

    @Field(value=2,type=String.class)
    protected String transtype;

    @Field(value=3,type=Byte.class)
    protected Byte is_real;

    @Field(value=4,type=Integer.class)
    protected Integer mdn_state;

    @Field(value=5,type=Long.class)
    protected Long last_enable_date;

    @Field(value=6,type=Long.class)
    protected Long last_disable_date;

    @Field(value=7,type=Long.class)
    protected Long modify_date;

    @Field(value=8,type=String.class)
    protected String mdn_addr;

    @Field(value=9,type=byte[].class)
    protected byte[] id_nohash;

    @Field(value=10,type=Byte.class)
    protected Byte id_type;

    @Field(value=11,type=byte[].class)
    protected byte[] id_name;

    @Field(value=12,type=String.class)
    protected String idcard_addr;

    @Field(value=13,type=Integer.class)
    protected Integer vsop_state;

    /**
     * set of public
     */
    public MdnIdcardStatus() {}

    /**
     * Used by getObject to turn the bytes read from the table into an instance.
     */
    public MdnIdcardStatus(
            byte[] data) {
        super(data);
    }

    /**
     * mdn_type chooses the key. If it is "clear" in any case, mdn is a plain number: the key is
     * its MD5 digest and the province comes from the number, replacing the prov argument. Any
     * other type treats mdn as hex text holding the key bytes and uses prov as given. mdn_type
     * must not be null. Returns null when nothing is stored.
     */
    public static MdnIdcardStatus getObject(
            KvStore store,
            String mdn,
            String mdn_type,
            String prov) throws DecoderException{
        KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
        byte[] key;
        if("clear".equals(mdn_type.toLowerCase())) {
            try {
                // If the province cannot be derived, the lookup goes on with a null partition
                // rather than falling back to the caller's prov.
                prov = UMdn.getProvinceCode(mdn);
            } catch (Exception e) {
                prov = null;
            }
            // DigestUtils.md5 hashes the UTF-8 bytes of the number into a 16-byte key.
            key = DigestUtils.md5(mdn);
        } else {
            // Two hex characters make one byte, so "0a1B" gives the bytes 0x0A and 0x1B; odd
            // length or non-hex characters throw DecoderException.
            key = Hex.decodeHex(mdn.toCharArray());
        }
        // Reads the key from the partition named by prov.
        byte[] value = table.get(prov,key);
        if(value == null)
            return null;
        return new MdnIdcardStatus(value);
    }

    public String getMdn() {
        return mdn;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public String getTranstype() {
        return transtype;
    }

    public void setTranstype(String transtype) {
        this.transtype = transtype;
    }

    public Byte getIs_real() {
        return is_real;
    }

    public void setIs_real(Byte is_real) {
        this.is_real = is_real;
    }

    public Integer getMdn_state() {
        return mdn_state;
    }

    public void setMdn_state(Integer mdn_state) {
        this.mdn_state = mdn_state;
    }

    public Long getLast_enable_date() {
        return last_enable_date;
    }

    public void setLast_enable_date(Long last_enable_date) {
        this.last_enable_date = last_enable_date;
    }

    public Long getLast_disable_date() {
        return last_disable_date;
    }

    public void setLast_disable_date(Long last_disable_date) {
        this.last_disable_date = last_disable_date;
    }

    public Long getModify_date() {
        return modify_date;
    }

    public void setModify_date(Long modify_date) {
        this.modify_date = modify_date;
    }

    public String getMdn_addr() {
        return mdn_addr;
    }

    public void setMdn_addr(String mdn_addr) {
        this.mdn_addr = mdn_addr;
    }

    public byte[] getId_nohash() {
        return id_nohash;
    }

    public void setId_nohash(byte[] id_nohash) {
        this.id_nohash = id_nohash;
    }

    public Byte getId_type() {
        return id_type;
    }

    public void setId_type(Byte id_type) {
        this.id_type = id_type;
    }

    public byte[] getId_name() {
        return id_name;
    }

    public void setId_name(byte[] id_name) {
        this.id_name = id_name;
    }

    public String getIdcard_addr() {
        return idcard_addr;
    }

    public void setIdcard_addr(String idcard_addr) {
        this.idcard_addr = idcard_addr;
    }

    public Integer getVsop_state() {
        return vsop_state;
    }

    public void setVsop_state(Integer vsop_state) {
        this.vsop_state = vsop_state;
    }
}
