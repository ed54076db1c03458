/*
 * Hive function returning "1" when a trip leaves within a weekend window and returns within a
 * later window, else "0". Both windows are built from the departure's Monday-to-Sunday week. Times
 * are yyyyMMddHHmm text, and "00" seconds are appended before parsing.
 */
package cn.synoza.bigdata.bdse.common.hive.udf;

import cn.synoza.bigdata.bdse.common.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class WeekendTourTimeJudge extends UDF {
	
	public Text evaluate(Text departTime,Text returnTime){
		String time=departTime.toString()+"00";
		Date parsedTime = DateUtil.convertString2Date(time, "yyyyMMddHHmmss");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(parsedTime);
		// Calendar numbers Sunday 1 to Saturday 7. Replacing "1" with "8" gives Monday 2 through
		// Sunday 8, so 6-dayNum lands on that week's Friday, 8-dayNum on Sunday and 7-dayNum on
		// Saturday.
		int dayNum=Integer.parseInt((calendar.get(Calendar.DAY_OF_WEEK)+"").replace("1", "8"));
		calendar.add(Calendar.DAY_OF_MONTH, 6-dayNum);
		Date departFrom = DateUtil.convertString2Date(DateUtil.convertDate2String(calendar.getTime(), "yyyyMMdd")+"120000", "yyyyMMddHHmmss");
		// Each add is undone before the next offset, so every offset counts from the departure
		// day, and the last add brings the calendar back to the departure time itself.
		calendar.add(Calendar.DAY_OF_MONTH, dayNum-6);
		calendar.add(Calendar.DAY_OF_MONTH, 8-dayNum);
		Date departTo = DateUtil.convertString2Date(DateUtil.convertDate2String(calendar.getTime(), "yyyyMMdd")+"180000", "yyyyMMddHHmmss");
		calendar.add(Calendar.DAY_OF_MONTH, dayNum-8);
		calendar.add(Calendar.DAY_OF_MONTH, 7-dayNum);
		Date returnFrom = DateUtil.convertString2Date(DateUtil.convertDate2String(calendar.getTime(), "yyyyMMdd")+"120000", "yyyyMMddHHmmss");
		calendar.add(Calendar.DAY_OF_MONTH, 2);
		Date returnTo = DateUtil.convertString2Date(DateUtil.convertDate2String(calendar.getTime(), "yyyyMMdd")+"120000", "yyyyMMddHHmmss");
		calendar.add(Calendar.DAY_OF_MONTH, dayNum-7-2);
		
		boolean chufa=false;
		boolean huilai=false;
		// Departure must fall strictly between Friday 12:00 and Sunday 18:00, and the return
		// strictly between Saturday 12:00 and the following Monday 12:00. Example: leaving Friday
		// 17:59 and returning Saturday 12:01 gives "1".
		if(calendar.getTime().getTime()>departFrom.getTime()&&calendar.getTime().getTime()<departTo.getTime()){
			chufa=true;
		}
		
		String time1=returnTime.toString()+"00";
		Date parsedTime1 = DateUtil.convertString2Date(time1, "yyyyMMddHHmmss");
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(parsedTime1);
		if(calendar1.getTime().getTime()>returnFrom.getTime()&&calendar1.getTime().getTime()<returnTo.getTime()){
			huilai=true;
		}
		
		if(chufa&&huilai){
			return new Text("1");
		}
		return new Text("0");
	}
	
	public static void main(String[] args) {
		WeekendTourTimeJudge weekendTourTimeJudge=new WeekendTourTimeJudge();
		Text evaluate = weekendTourTimeJudge.evaluate(new Text("20170331175959"), new Text("20170401120001"));
		System.out.println(evaluate.toString());
	}
}
