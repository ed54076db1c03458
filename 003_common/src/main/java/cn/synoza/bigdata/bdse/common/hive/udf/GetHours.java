/*
 * Hive function that lists every hour from startTime to endTime as comma-joined yyyyMMddHH
 * strings. Both inputs are yyyyMMddHHmmss text.
 */
package cn.synoza.bigdata.bdse.common.hive.udf;

import cn.synoza.bigdata.bdse.common.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class GetHours extends UDF {
	
	public Text evaluate(Text startTime,Text endTime){
		Date date1 = DateUtil.convertString2Date(startTime.toString(), "yyyyMMddHHmmss");
		Date date2 = DateUtil.convertString2Date(endTime.toString(), "yyyyMMddHHmmss");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date1);
		StringBuilder sb = new StringBuilder();
		sb.append(startTime.toString().substring(0, 10));
		// The loop steps one hour at a time from the start and keeps each step not after the end;
		// the end's hour is then appended if absent. Example: 17:59:59 to 12:00:01 the next day
		// lists hours 17 to 23, then 00 to 11, then 12.
		while(true){
			calendar.add(Calendar.HOUR_OF_DAY, 1);
			if(calendar.getTime().getTime()>date2.getTime()){
				break;
			}
			sb.append(","+DateUtil.convertDate2String(calendar.getTime(), "yyyyMMddHH"));
		}
		if(!sb.toString().contains(endTime.toString().substring(0, 10))){
			sb.append(","+endTime.toString().substring(0, 10));
		}
		
		return new Text(sb.toString());
	}
	
	public static void main(String[] args) {
		GetHours weekendTourTimeJudge=new GetHours();
		Text evaluate = weekendTourTimeJudge.evaluate(new Text("20170331175959"), new Text("20170401120001"));
		System.out.println(evaluate.toString());
	}
}
