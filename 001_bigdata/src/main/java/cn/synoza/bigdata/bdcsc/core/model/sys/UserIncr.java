/*
 * Holds one month's user growth figures: year and month as strings, the increase in users and in
 * consuming users as nullable Integers, with getters, setters and a toString that prints all four
 * values.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

/**
 * 用户数增量Model:
 * <p>User incrment Model</p>
 */
public class UserIncr {
	private String year;

	private String month;

	private Integer userIncr;

	private Integer consumeUserIncr;

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public Integer getUserIncr() {
		return userIncr;
	}

	public void setUserIncr(Integer userIncr) {
		this.userIncr = userIncr;
	}

	public Integer getConsumeUserIncr() {
		return consumeUserIncr;
	}

	public void setConsumeUserIncr(Integer consumeUserIncr) {
		this.consumeUserIncr = consumeUserIncr;
	}

	@Override
	public String toString(){
		return "UserIncr [year=" + year
				+ ", month=" + month
				+ ", userIncr=" + userIncr
				+ ", consumeUserIncr=" + consumeUserIncr
				+ "]";
	}
}
