/*
 * Collects one number's IMSIs, location, device change records and consumption statistics, and
 * print dumps them all to standard output. The collections without setters are filled in place
 * through the objects their getters return. The three consume maps start null and are replaced
 * whole through their setters, so print shows null for any consume map that was never set, while
 * the other collections print as [] or {}.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Self-registration profile of one number, stored in terminal_self_register. The list and
 * frequency fields start empty and are filled through their getters; the consume fields map year
 * to month to value.
 */
public class TerminalSelfRegister {

	protected String mdn;
	protected List<String> imsi = new ArrayList<String>();
	protected String province;
	protected String city;
	/**
	 * Each ChangeRecord supplies print with a meid, a devcode and a regtime, and the list keeps
	 * the order in which records were added.
	 */
	protected List<ChangeRecord> dm = new ArrayList<ChangeRecord>();
	protected Map<String, Map<String, String>> consumeAmount;// 消费金额
	protected Map<String, Map<String, String>> consumeRank;// 消费排名
	protected Map<String, Map<String, String>> consumePercentage;// 消费比例
	protected Map<String, String> frequencyAmount = new HashMap<String, String>();// 消费频率
	protected Map<String, String> frequencyRank = new HashMap<String, String>();// 消费频率排名
	protected Map<String, String> frequencyPercentage = new HashMap<String, String>();// 消费频率比例

	/**
	 * Prints the number, the IMSI list and the location first, then one dm line per change record,
	 * and last the six statistics maps in their toString form.
	 */
	public void print() {
		System.out.println("mdn:" + mdn);
		System.out.println("imsi:" + imsi);
		System.out.println("province:" + province + " city:" + city);
		for (ChangeRecord record : dm) {
			System.out.println("dm:" + record.getMeid() + "," + record.getDevcode() + "," + record.getRegtime());
		}
		System.out.println("consumeAmount:" + consumeAmount);
		System.out.println("consumeRank:" + consumeRank);
		System.out.println("consumePercentage:" + consumePercentage);
		System.out.println("frequencyAmount:" + frequencyAmount);
		System.out.println("frequencyRank:" + frequencyRank);
		System.out.println("frequencyPercentage:" + frequencyPercentage);
	}

	public String getMdn() {
		return mdn;
	}

	public void setMdn(String mdn) {
		this.mdn = mdn;
	}

	/**
	 * Returns the field itself, not a copy, so adding to it changes this object; getDm and the
	 * three frequency getters behave the same way.
	 */
	public List<String> getImsi() {
		return imsi;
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

	public List<ChangeRecord> getDm() {
		return dm;
	}

	/**
	 * Returns null until setConsumeAmount is called; the rank and percentage maps behave the same
	 * way.
	 */
	public Map<String, Map<String, String>> getConsumeAmount() {
		return consumeAmount;
	}

	public void setConsumeAmount(Map<String, Map<String, String>> consumeAmount) {
		this.consumeAmount = consumeAmount;
	}

	public Map<String, Map<String, String>> getConsumeRank() {
		return consumeRank;
	}

	public void setConsumeRank(Map<String, Map<String, String>> consumeRank) {
		this.consumeRank = consumeRank;
	}

	public Map<String, Map<String, String>> getConsumePercentage() {
		return consumePercentage;
	}

	public void setConsumePercentage(Map<String, Map<String, String>> consumePercentage) {
		this.consumePercentage = consumePercentage;
	}

	public Map<String, String> getFrequencyAmount() {
		return frequencyAmount;
	}

	public Map<String, String> getFrequencyRank() {
		return frequencyRank;
	}

	public Map<String, String> getFrequencyPercentage() {
		return frequencyPercentage;
	}
}
