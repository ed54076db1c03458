/*
 * Hive functions over strings of "id:count" entries joined by "|". Null, empty or the text "null"
 * gives "null:0". Otherwise the one- and two-argument forms list entries by count, highest first.
 * The four-argument form orders numeric ids ascending and lays them out in fixed-width id ranges.
 * Each result ends with "|".
 */
package cn.synoza.bigdata.bdse.common.hive.udf;

import org.apache.hadoop.hive.ql.exec.UDF;

public class Apppaixu extends UDF {


	public String evaluate(String qpaixu,int n) {
		if (qpaixu == null||qpaixu.equals("null")||qpaixu.equals("")) {
			return "null:0";
		} else {
			return paixu(qpaixu,n);
		}
	}
	
	public String evaluate(String qpaixu) {
		if (qpaixu == null||qpaixu.equals("null")||qpaixu.equals("")) {
			return "null:0";
		} else {
			return paixu(qpaixu);
		}
	}
	
	public String evaluate(String qpaixu,int fenge,int zuixiao,int zuida) {
		if (qpaixu == null||qpaixu.equals("null")||qpaixu.equals("")) {
			return "null:0";
		} else {
			return paixu(qpaixu,fenge,zuixiao,zuida);
		}
	}

	//进行排序
	public static String paixu(String qpaixu,int n){
		// Every entry needs a colon and an integer count, or parsing throws. The top-n loop reads
		// n slots; slots beyond the real entries are null and print as "null:0". Example:
		// "a:3|b:5" with n=3 gives "b:5|a:3|null:0|".
		String [] app = qpaixu.split("\\|");
		int m;
		if(app.length>n){
			 m=app.length;
		}else{
			 m=n;
		}
		String [] appid = new String[m];
		int [] appcont = new int[m];
		String hpaixu = "";
		for(int i=0;i<app.length;i++){
			appid[i] = app[i].split(":")[0];
			appcont[i] = Integer.parseInt(app[i].split(":")[1]);
		}
		// Each pass j swaps the largest remaining count into slot j, leaving counts in descending
		// order.
		for(int j=0;j<app.length;j++){
			for(int i=j;i<app.length;i++){
				if(appcont[i]>appcont[j]){
					int tmp = appcont[j];
					String tmp2 = appid[j];
					appcont[j] = appcont[i];
					appid[j] = appid[i];
					appcont[i] = tmp;
					appid[i] = tmp2;
				}
			}
		}  	
		for(int i=0;i<n;i++){
			if(appid[i] == null){
				appid[i] = "null";
				appcont[i] = 0;
			}
			if(appid[i].equals("")){
				appid[i]= "null";
			}
			hpaixu += appid[i]+":"+appcont[i] +"|";
		}
		return hpaixu;
	}
	
	public static String paixu(String qpaixu){
		String [] app = qpaixu.split("\\|");
		String [] appid = new String[app.length];
		int [] appcont = new int[app.length];
		String hpaixu = "";
		for(int i=0;i<app.length;i++){
			appid[i] = app[i].split(":")[0];
			appcont[i] = Integer.parseInt(app[i].split(":")[1]);
		}
		for(int j=0;j<app.length;j++){
			for(int i=j;i<app.length;i++){
				if(appcont[i]>appcont[j]){
					int tmp = appcont[j];
					String tmp2 = appid[j];
					appcont[j] = appcont[i];
					appid[j] = appid[i];
					appcont[i] = tmp;
					appid[i] = tmp2;
				}
			}
			// Slot j is final once its pass ends, so it is printed in the same loop.
			if(appid[j].equals("")){
				appid[j]= "null";
			}
			hpaixu += appid[j]+":"+appcont[j] +"|";
		}
		return hpaixu;
	}
	
	//按id排序后按fenge分段输出
	public static String paixu(String qpaixu,int fenge,int zuixiao,int zuida){
		String [] app = qpaixu.split("\\|");
		// Arrays hold zuida/fenge+2 slots, and the input must not have more entries than that.
		// Unfilled slots (id 0, count 0) stay out of the sort and the buckets.
		int [] id = new int[zuida/fenge+2];
		int [] appcont = new int[zuida/fenge+2];
		int [] id2 = new int[zuida/fenge+2];
		int [] appcont2 = new int[zuida/fenge+2];
		String hpaixu = "";
		for(int i=0;i<app.length;i++){
			id[i] = Integer.parseInt(app[i].split(":")[0]);
			appcont[i] = Integer.parseInt(app[i].split(":")[1]);
		}
		for(int j=0;j<app.length;j++){
			for(int i=j;i<app.length;i++){
				if(id[i]<id[j]){
					int tmp = appcont[j];
					int tmp2 = id[j];
					appcont[j] = appcont[i];
					id[j] = id[i];
					appcont[i] = tmp;
					id[i] = tmp2;
				}
			}
		}
		// Each id goes to slot id/fenge; when several ids share one range, the largest comes last
		// and wins. Example: fenge 10, zuixiao 1, zuida 30 and "5:2|12:4|37:1" give
		// "5:2|12:4|20:0|37:1|40:0|". Empty ranges print their lower bound with count 0.
		for(int i=0;i<app.length;i++){
			id2[id[i]/fenge] = id[i];
			appcont2[id[i]/fenge] = appcont[i];
		}
		if(zuixiao == 0){
			hpaixu = "";
		}else{
			hpaixu = id2[0]+":"+appcont2[0]+"|";
		}
		for(int i=zuixiao;i<id.length;i++){
			if(id2[i] == 0){
				id2[i] = i*fenge;
				appcont[i] = 0;
			}
			hpaixu += id2[i]+":"+appcont2[i] +"|";
		}
		return hpaixu;
	}
}
