/*
 * Models one row linking a phone number to identity-card and line-state data, held in a
 * partitioned key-value table. Its static getObject follows the same key rule as
 * IntegUserStatechgD. A plain-text number is MD5-hashed and its partition looked up from the
 * number. Otherwise the hex text is decoded to bytes and the caller's partition is used. The row
 * is then read from the table named by the @Table annotation. The other methods only get and set
 * fields.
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

@Table(database = "synoza_bdcsc_sys", table = "mdn_idcard_status", enableSlice = true, partitions = UGeoProv.class)
public class MdnIdcardStatus {
	/**
	 * Built once per class load and read by each getObject call to find the database and table.
	 */
	public static final RedisObjectMapping MAPPING = new RedisObjectMapping(MdnIdcardStatus.class);

	/**
	 * The fields are protected, so subclasses and classes in this package can read them directly,
	 * not only through the accessors.
	 */
	protected String mdn;
	protected String transtype;
	/**
	 * Both is_real and id_type use boxed Byte, so each can be null.
	 */
	protected Byte is_real;
	protected Integer mdn_state;
	protected Long last_enable_date;
	protected Long last_disable_date;
	protected Long modify_date;
	protected String mdn_addr;
	protected String id_nohash;
	protected Byte id_type;
	protected String id_name;
	protected String idcard_addr;
	protected Integer vsop_state;
	
	/**
	 * A null mdnType fails at toLowerCase. Malformed hex raises DecoderException to the caller.
	 */
	public static MdnIdcardStatus getObject(KvStore store,String mdn,String mdnType,String prv) throws DecoderException{
		KvTable table=store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
		byte[] mdns=null;
		// Any casing of "clear" selects hashing. Every other value, including an empty string, is
		// treated as hex.
		if("clear".equals(mdnType.toLowerCase())){
			try{
				prv=UMdn.getProvinceCode(mdn);
			}
			catch(Exception e){
				// Failing to derive the partition is not fatal: the lookup proceeds with prv null.
				prv=null;
			}
			mdns=DigestUtils.md5(mdn);
		}
		else{
			mdns=Hex.decodeHex(mdn.toCharArray());
		}
		// The 16-byte digest, or the decoded hex bytes, are turned into the String key with the
		// platform default charset.
		return table.getObject(prv,new String(mdns),MdnIdcardStatus.class);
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

	public String getId_nohash() {
		return id_nohash;
	}

	public void setId_nohash(String id_nohash) {
		this.id_nohash = id_nohash;
	}

	public Byte getId_type() {
		return id_type;
	}

	public void setId_type(Byte id_type) {
		this.id_type = id_type;
	}

	public String getId_name() {
		return id_name;
	}

	public void setId_name(String id_name) {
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
