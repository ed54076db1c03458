/*
 * Loads terminal self-registration records. dataReceived parses each event value as one JSON
 * object and checks that it has a non-blank mdn whose province UMdn can resolve. It then stores
 * the TerminalSelfRegister made by build in table terminal_self_register of synoza_bdcsc_sys,
 * partitioned by province code and keyed by mdn. The terminalSelfRegister.* counters record each
 * outcome, and failures are logged to the terminalSelfRegister logger or to the class logger.
 * build maps the JSON members onto the model and echoes the consumption and frequency sections to
 * standard output. main runs the same build-and-store path on a sample file and then prints
 * monthly user increments.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.listener;

import cn.synoza.bigdata.bdcsc.core.model.sys.ChangeRecord;
import cn.synoza.bigdata.bdcsc.core.model.sys.TerminalSelfRegister;
import cn.synoza.bigdata.bdcsc.core.model.sys.UserIncr;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.Counters;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceEvent;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.DataSourceListener;
import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc.core.utility.UMdn;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.redis.RedisStoreFactory;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TerminalSelfRegisterListener implements DataSourceListener {
	private static final Logger LOG = LoggerFactory.getLogger(TerminalSelfRegisterListener.class);
	private static final Logger TERMINAL_DAILY_LOG = LoggerFactory.getLogger("terminalSelfRegister");

	@Override
	public void dataReceived(DataSourceEvent event, Counters counters) {
		// Each outcome has its own counter from the passed Counters, and exactly one of them is
		// incremented after total for each event.
		Counters.Counter total = counters.getCounter("terminalSelfRegister.total");
		Counters.Counter ok = counters.getCounter("terminalSelfRegister.ok");
		Counters.Counter err_nomdn = counters.getCounter("terminalSelfRegister.err.nomdn");
		Counters.Counter err_format = counters.getCounter("terminalSelfRegister.err.format");
		Counters.Counter err_exception = counters.getCounter("terminalSelfRegister.err.exception");
		Counters.Counter err_noprovince = counters.getCounter("terminalSelfRegister.err.noprovince");
		String line = event.getValue();

		// One JSON object a line, the sample's members inside braces; stored under the number's
		// province, keyed by mdn.
		total.incr();
		JSONObject jsonObject;
		try {
			// Text that is not a JSON object is counted as err_format and returns before any other
			// check.
			jsonObject = new JSONObject(line);
		} catch (JSONException e) {
			TERMINAL_DAILY_LOG.error("FORMAT ERROR:not a JSON object,line[" + event.getKey() + "] [" + line + "]");
			err_format.incr();
			return;
		}
		try {
			// optString gives an empty string for a missing key, so a missing mdn and a blank mdn
			// both end here as err_nomdn instead of throwing.
			String mdn = jsonObject.optString("mdn");
			if (StringUtils.isBlank(mdn)) {
				TERMINAL_DAILY_LOG.error("FORMAT ERROR:mdn is blank,line[" + event.getKey() + "] [" + line + "]");
				err_nomdn.incr();
				return;
			}
			UGeoProv province = UMdn.getProvince(mdn);
			if (province == null) {
				TERMINAL_DAILY_LOG.error("FORMAT ERROR:can not transfer mdn to a province,line[" + event.getKey() + "] [" + line + "]");
				err_noprovince.incr();
				return;
			}
			// build throws when a required member is missing, and the outer catch turns that into
			// err_exception with nothing stored; ok is counted only after setObject returns.
			event.getStore().getDataBase("synoza_bdcsc_sys").getTable("terminal_self_register")
					.setObject(province.getCode(), mdn, build(jsonObject));
			ok.incr();
		} catch (Exception e) {
			err_exception.incr();
			LOG.error("error process line[" + event.getKey() + "]: [" + line + "]", e);
		}
	}

	
	/**
	 * Reads a sample file and builds one TerminalSelfRegister from it. It writes that object to
	 * the KV store under partition "BJ" keyed by mdn, then prints one UserIncr per year and month
	 * in "user". Arguments: [sample file [kv host kv port [kv user kv password]]].
	 */
	public static void main(String[] args) throws IOException 
	{
		BufferedReader reader  = null;
		
		try {
			// The first line is read and discarded, and the remaining lines are joined with no
			// separator between a leading "{" and a trailing "}". A file whose lines after the
			// first are "\"mdn\":\"1\"," and "\"city\":\"a\"" becomes {"mdn":"1","city":"a"}.
			reader = new BufferedReader(new FileReader(args.length > 0 ? args[0] : "E:\\sample\\json样例.txt"));
			reader.readLine();
			String json = "{";
			String line = ""; 
			while ((line = reader.readLine())!=null)
			{
				json =json+line;
			}
			json = json +"}";
			System.out.println(json);
			JSONObject jsonObject =new  JSONObject(json);
			TerminalSelfRegister terminalSelfRegister = build(jsonObject);
			
			
			terminalSelfRegister.print();	
			
			// Host and port come from args 1 and 2 only when there are at least three arguments,
			// and user and password from args 3 and 4 only when there are five.
			RedisStoreFactory factory = args.length > 2 ? new RedisStoreFactory(args[1], Integer.parseInt(args[2])) : new RedisStoreFactory("127.0.0.1", RedisStoreFactory.DEFAULT_PORT);
			KvStore kvStore = args.length > 4 ? factory.getKvStore(args[3], args[4]) : factory.getKvStore("admin", "admin");
			
			KvTable table  = kvStore.getDataBase("synoza_bdcsc_sys").getTable("terminal_self_register");			
			// The partition is fixed as "BJ" here, while dataReceived takes it from the province
			// of the mdn.
			table.setObject("BJ", terminalSelfRegister.getMdn(), terminalSelfRegister);
			
			
			// "user" maps year to an object of month to count, and "consumeuser" is an array of
			// objects with the same year and month shape.
			JSONObject user =jsonObject.getJSONObject("user");
			JSONArray consumeuser  = jsonObject.getJSONArray("consumeuser");
			
			
			// getNames returns null for an empty object, so an empty "user" makes the loop throw
			// and ends in the catch below.
			String []years = JSONObject.getNames(user);
			for (int i=0;i<years.length;i++)
			{
				JSONObject months = user.getJSONObject(years[i]);
				String []monthsArray = JSONObject.getNames(user.getJSONObject(years[i]));
				for (int j =0;j<monthsArray.length;j++)
				{
					UserIncr userIncr = new UserIncr();
					int userNum=user.getJSONObject(years[i]).getInt(monthsArray[j]);		
					// The first consumeuser element that holds this year and this month supplies
					// consumeUserIncr. Elements missing either key throw inside the try and are
					// skipped, so if none match, the setter is never called.
					for (int m=0;m<consumeuser.length();m++)
					{
						JSONObject object =null;
						
						try {
						object =consumeuser.getJSONObject(m).getJSONObject(years[i]);					
						int consumeUserNum = object.getInt(monthsArray[j]);
						userIncr.setConsumeUserIncr(consumeUserNum);
						
						break;
						}
						catch (Exception e)
						{
							continue;
						}
					}
					userIncr.setYear(years[i]);
					userIncr.setMonth(monthsArray[j]);
					userIncr.setUserIncr(userNum);
					
					System.out.println(userIncr);	
			
				}
			}
				
		} catch (Exception e) {
			// Every failure, including the store write, is only printed, and the reader is still
			// closed in finally.
			e.printStackTrace();
		}
		finally
		{
			if (reader != null) {
				reader.close();
			}
		}
		
	}

	/**
	 * Builds a TerminalSelfRegister from one JSON object of the sample's members; a missing key or
	 * a value of another type throws.
	 */
	public static TerminalSelfRegister build(JSONObject jsonObject) {
		//设置mdn
		TerminalSelfRegister terminalSelfRegister = new TerminalSelfRegister();
		terminalSelfRegister.setMdn(jsonObject.getString("mdn"));
		//设置imsi
		JSONArray imsi = jsonObject.getJSONArray("imsi");
		for (int i = 0;i<imsi.length();i++)
		{
			// Values are appended in array order to the list held by the model.
			terminalSelfRegister.getImsi().add(imsi.getString(i));			
		}
		//设置省份与城市			
		terminalSelfRegister.setProvince(jsonObject.getString("province"));
		terminalSelfRegister.setCity(jsonObject.getString("city"));
		
		//设置上网卡变动信息
		JSONArray dm  = jsonObject.getJSONArray("dm");
		for (int i =0; i < dm.length();i++)
		{
			ChangeRecord changeRecord = new ChangeRecord();				
			dm.getJSONObject(i);
			// Each dm element is an object whose first key is the meid and whose value is an array
			// [devcode, regtime]; {"m1":["d1","t1"]} gives meid "m1", devcode "d1" and regtime
			// "t1". Only the first name that getNames returns is read.
			changeRecord.setMeid(JSONObject.getNames(dm.getJSONObject(i))[0]);
			changeRecord.setDevcode(dm.getJSONObject(i).getJSONArray(JSONObject.getNames(dm.getJSONObject(i))[0]).getString(0));		
			changeRecord.setRegtime(dm.getJSONObject(i).getJSONArray(JSONObject.getNames(dm.getJSONObject(i))[0]).getString(1));
			terminalSelfRegister.getDm().add(changeRecord);				
		}
		
		System.out.println("------------------consumeAmount--------------------");
		
		// consumeAmount is an array of single-key objects, each mapping year to an object of month
		// to string. [{"y1":{"m1":"5"}}] becomes the map y1 → {m1 → "5"}, and a later element with
		// the same year replaces the earlier one.
		JSONArray consumeAmount  = jsonObject.getJSONArray("consumeAmount");
		Map<String,Map<String,String>> ca = new HashMap<String,Map<String,String>>();
		for (int  i = 0 ; i <consumeAmount.length();i++)
		{
			JSONObject set =consumeAmount.getJSONObject(i);
			String year = JSONObject.getNames(consumeAmount.getJSONObject(i))[0];
			JSONObject mapSet = consumeAmount.getJSONObject(i).getJSONObject(year);
			String []names = JSONObject.getNames(consumeAmount.getJSONObject(i).getJSONObject(year));
			Map<String,String> data = new HashMap<String, String>();
			System.out.println(year);
			for (int j =0;j<names.length;j++)
			{
				String month = names[j];
				String amount = consumeAmount.getJSONObject(i).getJSONObject(year).getString(month);
				data.put(month, amount);
				System.out.println(month+":"+amount);
			}
			ca.put(year, data);
		}
		
		terminalSelfRegister.setConsumeAmount(ca);
		
		System.out.println("------------------consumeRank--------------------");
		// consumeRank has the same shape as consumeAmount and is built the same way.
		JSONArray consumeRank = jsonObject.getJSONArray("consumeRank");
		Map<String,Map<String,String>> cr = new HashMap<String,Map<String,String>>();
		for (int  i = 0 ; i <consumeRank.length();i++)
		{
			JSONObject set =consumeRank.getJSONObject(i);
			String year = JSONObject.getNames(consumeRank.getJSONObject(i))[0];
			JSONObject mapSet = consumeRank.getJSONObject(i).getJSONObject(year);
			String []names = JSONObject.getNames(consumeRank.getJSONObject(i).getJSONObject(year));
			Map<String,String> data = new HashMap<String, String>();
			System.out.println(year);
			for (int j =0;j<names.length;j++)
			{
				String month = names[j];
				String rank = consumeRank.getJSONObject(i).getJSONObject(year).getString(month);
				data.put(month, rank);
				System.out.println(month+":"+rank);
			}
			cr.put(year, data);
		}
		terminalSelfRegister.setConsumeRank(cr);
		
		
		System.out.println("------------------consumePercentage--------------------");
		// consumePercentage follows the same year to month to string shape.
		JSONArray consumePercentage = jsonObject.getJSONArray("consumePercentage");
		Map<String,Map<String,String>> cp = new HashMap<String,Map<String,String>>();
		for (int  i = 0 ; i <consumePercentage.length();i++)
		{
			JSONObject set =consumePercentage.getJSONObject(i);
			String year = JSONObject.getNames(consumePercentage.getJSONObject(i))[0];
			JSONObject mapSet = consumePercentage.getJSONObject(i).getJSONObject(year);
			String []names = JSONObject.getNames(consumePercentage.getJSONObject(i).getJSONObject(year));
			Map<String,String> data = new HashMap<String, String>();
			System.out.println(year);
			for (int j =0;j<names.length;j++)
			{
				String month = names[j];
				String percentage = consumePercentage.getJSONObject(i).getJSONObject(year).getString(month);
				data.put(month, percentage);
				System.out.println(month+":"+percentage);
			}
			cp.put(year, data);
		}
		terminalSelfRegister.setConsumePercentage(cp);
		
		System.out.println("------------------frequencyAmount--------------------");
		JSONArray frequencyAmount  =jsonObject.getJSONArray("frequencyAmount");
		// Only element 0 is read: its keys are years with string values copied into the model's
		// map, and any further elements are ignored. An empty array makes getJSONObject(0) throw.
		JSONObject freSet = frequencyAmount.getJSONObject(0);
		String []years = JSONObject.getNames(frequencyAmount.getJSONObject(0));
		for (int i =0;i<years.length;i++)
		{
			System.out.println(years[i]+":"+frequencyAmount.getJSONObject(0).getString(years[i]));
			terminalSelfRegister.getFrequencyAmount().put(years[i],frequencyAmount.getJSONObject(0).getString(years[i]));
		}
		
		System.out.println("------------------frequencyRank--------------------");
		JSONArray frequencyRank  =jsonObject.getJSONArray("frequencyRank");
		// frequencyRank is read from element 0 only, in the same way as frequencyAmount.
		JSONObject freRank = frequencyRank.getJSONObject(0);
		years = JSONObject.getNames(frequencyRank.getJSONObject(0));
		for (int i =0;i<years.length;i++)
		{
			System.out.println(years[i]+":"+frequencyRank.getJSONObject(0).getString(years[i]));
			terminalSelfRegister.getFrequencyRank().put(years[i], frequencyRank.getJSONObject(0).getString(years[i]));
		}
	
		System.out.println("------------------frequencyPercentage--------------------");
		JSONArray frequencyPercentage =jsonObject.getJSONArray("frequencyPercentage");
		// frequencyPercentage is read from element 0 only, in the same way.
		JSONObject frePercentage  = frequencyPercentage.getJSONObject(0);
		years = JSONObject.getNames(frequencyPercentage.getJSONObject(0));
		for (int i =0;i<years.length;i++)
		{
			System.out.println(years[i]+":"+frequencyPercentage.getJSONObject(0).getString(years[i]));
			terminalSelfRegister.getFrequencyPercentage().put(years[i], frequencyPercentage.getJSONObject(0).getString(years[i]));
		}
		return terminalSelfRegister;
	}
}
