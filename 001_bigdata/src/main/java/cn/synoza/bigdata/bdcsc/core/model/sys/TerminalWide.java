/*
 * Holds one record keyed by mdn that groups identity fields with nested tag and consumption
 * structures, and reads it from a key-value table partitioned by province. init creates the
 * database and a table with one partition per UGeoProv constant. getObject reads a record by
 * province and mdn, hashing mdn with MD5 first when the caller marks it as clear text. The nested
 * fields are lists of maps whose values are Strings or further lists of String maps. The accessors
 * hand out the very references they hold, so a caller that changes a returned list changes this
 * object too.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UEncrypt;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabase;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTableOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.RedisObjectMapping;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Names the database and table and ties partitions to UGeoProv; enableSlice is false here, while
 * init creates the table with slicing on.
 */
@Table(database = "synoza", table = "terminal_wide", enableSlice = false, partitions = UGeoProv.class)
public class TerminalWide implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by init and getObject so both resolve the same database and table names.
	 */
	public static final RedisObjectMapping MAPPING = new RedisObjectMapping(
			TerminalWide.class);

	protected String mdn;
	protected List<String> imsi;
	protected String province;
	protected String city;
	/**
	 * Each list element maps a key to a list of Strings; nothing here restricts which keys appear.
	 */
	protected List<HashMap<String, List<String>>> dm;
	/**
	 * Three levels deep: a list of maps, each from a key to a list of String maps. The three
	 * consume fields below use the same shape.
	 */
	protected List<HashMap<String, List<HashMap<String, String>>>>user;// 用户 标签
	protected List<HashMap<String, List<HashMap<String, String>>>> consumeAmount;// 消费金额[sum:300,ave:300]
	protected List<HashMap<String, List<HashMap<String, String>>>> consumeRank;// 消费排名[amountcha:500,rank:2]
	protected List<HashMap<String, List<HashMap<String, String>>>> consumePercentage;// 消费比例[masterPer:20%,otherPer:80%]
	/**
	 * One level shallower than the consume fields: a list of flat String maps, with counts and
	 * intervals kept as text.
	 */
	protected List<HashMap<String, String>> frequencyAmount;// 消费频率[count:300,interval:2]
	protected List<HashMap<String, String>> frequencyRank;// 消费频率排名
	protected List<HashMap<String, String>> frequencyPercentage;// 消费频率比例
	protected List<HashMap<String, String>> annualConsumptionAmount;// 年消费[sum：8000,ave:200]
	protected List<HashMap<String, String>> annualConsumptionRank;// 年消费排名[amountcha:1000,rank:2]
	protected List<HashMap<String, String>> annualConsumptionPercentage;//[masterPer:20%,otherPer:80%]

	public void setUser(List<HashMap<String, List<HashMap<String, String>>>> user) {
		this.user = user;
	}

	public List<HashMap<String, List<HashMap<String, String>>>>  getUser() {
		return user;
	}

	/**
	 * Runs the same create-if-absent steps as TerminalStatic.init. The database is created with
	 * null options, then the table with every UGeoProv name as a partition and slicing on. When
	 * both already exist, a second call only checks exists() and changes nothing.
	 */
	public static void init(KvStore store) {
		KvDatabase db = store.getDataBase(MAPPING.getDatabase());
		if (!db.exists()) {
			db.create(null);
		}
		KvTable table = db.getTable(MAPPING.getTable());
		if (!table.exists()) {
			KvTableOptions options = new KvTableOptions();
			Set<String> set = new HashSet<String>();
			for (UGeoProv p : UGeoProv.values()) {
				set.add(p.toString());
			}
			options.setPartitions(set);
			options.setEnableSlice(true);
			table.create(options);
		}
	}

	/**
	 * Reads one record by province and mdn. When mdntype equals "clear" in any case, for example
	 * "Clear", mdn is first replaced by its MD5 hash; any other value uses mdn as given. A null
	 * mdntype throws NullPointerException at toLowerCase.
	 */
	public static TerminalWide getObject(KvStore store, String mdn, String mdntype, String province) throws Exception {
		KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
		if ("clear".equals(mdntype.toLowerCase())) {
			mdn = UEncrypt.getHash(UEncrypt.HASH_TYPE.MD5, mdn);
		}
		// province goes in the first position, where TerminalStatic passes the brand; the result
		// is returned without any check.
		return table.getObject(province, mdn, TerminalWide.class);
	}

	public String getMdn() {
		return mdn;
	}

	public void setMdn(String mdn) {
		this.mdn = mdn;
	}

	/**
	 * Returns the held list itself, not a copy.
	 */
	public List<String> getImsi() {
		return imsi;
	}

	public void setImsi(List<String> imsi) {
		this.imsi = imsi;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}


	public List<HashMap<String, List<String>>> getDm() {
		return dm;
	}

	public void setDm(List<HashMap<String, List<String>>> dm) {
		this.dm = dm;
	}

	/**
	 * Returns the nested structure by reference; edits to the inner maps show through this object.
	 */
	public List<HashMap<String, List<HashMap<String, String>>>> getConsumeAmount() {
		return consumeAmount;
	}

	public void setConsumeAmount(List<HashMap<String, List<HashMap<String, String>>>> consumeAmount) {
		this.consumeAmount = consumeAmount;
	}

	public List<HashMap<String, List<HashMap<String, String>>>> getConsumeRank() {
		return consumeRank;
	}

	public void setConsumeRank(List<HashMap<String, List<HashMap<String, String>>>> consumeRank) {
		this.consumeRank = consumeRank;
	}

	public List<HashMap<String, List<HashMap<String, String>>>> getConsumePercentage() {
		return consumePercentage;
	}

	public void setConsumePercentage(List<HashMap<String, List<HashMap<String, String>>>> consumePercentage) {
		this.consumePercentage = consumePercentage;
	}

	public  List<HashMap<String, String>> getFrequencyAmount() {
		return frequencyAmount;
	}

	public void setFrequencyAmount( List<HashMap<String, String>> frequencyAmount) {
		this.frequencyAmount = frequencyAmount;
	}

	public List<HashMap<String, String>> getFrequencyRank() {
		return frequencyRank;
	}

	public void setFrequencyRank(List<HashMap<String, String>> frequencyRank) {
		this.frequencyRank = frequencyRank;
	}

	public List<HashMap<String, String>> getFrequencyPercentage() {
		return frequencyPercentage;
	}

	public void setFrequencyPercentage(List<HashMap<String, String>> frequencyPercentage) {
		this.frequencyPercentage = frequencyPercentage;
	}

	public List<HashMap<String, String>> getAnnualConsumptionAmount() {
		return annualConsumptionAmount;
	}

	public void setAnnualConsumptionAmount(List<HashMap<String, String>> annualConsumptionAmount) {
		this.annualConsumptionAmount = annualConsumptionAmount;
	}

	public List<HashMap<String, String>> getAnnualConsumptionRank() {
		return annualConsumptionRank;
	}

	public void setAnnualConsumptionRank( List<HashMap<String, String>> annualConsumptionRank) {
		this.annualConsumptionRank = annualConsumptionRank;
	}

	public List<HashMap<String, String>> getAnnualConsumptionPercentage() {
		return annualConsumptionPercentage;
	}

	/**
	 * Stores the caller's list by reference, so later changes the caller makes to it are visible
	 * here.
	 */
	public void setAnnualConsumptionPercentage(List<HashMap<String, String>> annualConsumptionPercentage) {
		this.annualConsumptionPercentage = annualConsumptionPercentage;
	}
}
