/*
 * Holds string constants, one per user table. Each maps a column position, written as a numeric
 * string key, to a camel-case property name. A caller can parse one of them to turn positional
 * fields into named properties. The class has no methods, and its fields are public and static but
 * not final, so any code can reassign them at run time.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

public class ModelJson {

	/**
	 * The text uses single quotes, which strict JSON requires to be double quotes, so it parses
	 * only with a reader that accepts single-quoted strings. Keys '0' to '18' give 19 entries. For
	 * example, '0' maps to provCode and '18' to oweMonths.
	 */
	public static String CtUserAcctM_jsonStr = "{'17':'maxOwemonth','18':'oweMonths','15':'oweCharge','16':'badOweCharge','13':'storeBalance','14':'giftBalance','11':'lateAmt','12':'balance','3':'prodInstId',"
			+ "'2':'accsNbr','1':'monthId','10':'billAmt','0':'provCode','7':'payTimes','6':'payCharge','5':'ownCustId','4':'acctId','9':'maxPayMethod','8':'payMethodTypes'}";
	/**
	 * Keys '0' to '20' give 21 entries, from dayId at '0' to lastPassstopDays at '20'. That is the
	 * same count and order as the fields declared in IntegUserStatechgD. The keys appear out of
	 * numeric order in the text, which does not matter because lookups go by key string.
	 */
	public static String CtUserStatechgD_jsonStr = "{'19':'passstopTimes','17':'lastNPassstop2Date','18':'passstop2Times','15':'passstop1Times','16':'lastPassstop2Date',"
			+ "'13':'lastPassstop1Date','14':'lastNPassstop1Date','11':'lastNInitstopDate','12':'initstopTimes','3':'openDate','20':'lastPassstopDays','2':'pdInstStateCode','1':'accsNbr',"
			+ "'10':'lastInitstopDate','0':'dayId','7':'lastPreuninstallDate','6':'uninstallDate','5':'chgcardTimes','4':'lastChgcardDate','9':'preuninstallTimes','8':'lastNPreuninstallDate'}";
	/**
	 * Keys '0' to '30' give 31 entries. The first five ('0' provCode, '1' monthId, '2' accsNbr,
	 * '3' prodInstId, '4' acctId) match positions '0' to '4' of the account map above. The '5'
	 * ownCustId entry is also shared.
	 */
	public static String CtUserOrderM_jsonStr = "{'19':'tyDataFlux','17':'tyOfferDesc','18':'tyVoiceDur','15':'tyOfferName','16':'tyOfferSpecCode','13':'eVoiceDur','14':'eBrdDur','11':'eOfferDesc',"
			+ "'12':'eMemberDur','21':'tySmsCnt','20':'tyWlanDur','22':'tyMmsCnt','23':'alTypeName','24':'alOfferName','25':'alOfferSpecName','26':'alOfferDesc','27':'alAgrmntInetTime',"
			+ "'28':'alYearFlag','29':'alLimitMonChrg','3':'prodInstId','2':'accsNbr','10':'eOfferSpecName','1':'monthId','0':'provCode','30':'alChrg','7':'lhOfferSpecName',"
			+ "'6':'lhOfferName','5':'ownCustId','4':'acctId','9':'eOfferName','8':'lhOfferDesc'}";
	/**
	 * Keys '0' to '48' give 49 entries. Positions '0' to '5' repeat the leading names of the
	 * account map, and '37' passstopTimes and '38' lastPassstopDays reuse names from the
	 * status-change map.
	 */
	public static String CtUserInfoM_jsonStr="{'19':'custCreateDate','35':'chngPointFlag','17':'prmryCardProdInstId','36':'exchgablPoint','18':'cardType','33':'custPoint',"
			+ "'15':'freeFlag','34':'addPoint','16':'imsi','39':'onlineDur','13':'modifyDate','14':'paymentModeCode','37':'passstopTimes','11':'openDate','38':'lastPassstopDays',"
			+ "'12':'uninstallDate','21':'prntCustId','20':'custCode','43':'mblInnetFlux','42':'mblInnetBillingDur','41':'mblInnetDur','40':'age',"
			+ "'48':'mblInnetTddFlux','45':'mblInnetSendFlux','44':'mblInnetRecvFlux','47':'mblInnet3gFlux','46':'mblInnet1xFlux','22':'certType',"
			+ "'23':'certNbr','24':'industryCode','25':'creditLevel','26':'custServiceLevel','27':'membershipLevel','28':'gender','29':'custStateCode',"
			+ "'3':'prodInstId','2':'accsNbr','10':'finishDate','1':'monthId','0':'provCode','30':'birthDate','7':'areaCode',"
			+ "'6':'latnCode','32':'taxpayerFlag','5':'ownCustId','31':'clubFlag','4':'acctId','9':'pdInstStateCode','8':'installAddrDesc'}";
	/**
	 * This map is the smallest, with three entries: '0' lastBussinessAction, '1' lastStartDate and
	 * '2' lastStopDate.
	 */
	public static String CtUserInfoExtD_jsonStr="{'2':'lastStopDate','1':'lastStartDate','0':'lastBussinessAction'}";
	/**
	 * Keys '0' to '9' give 10 entries. Here '3' is openDate and '4' is uninstallDate, a different
	 * position from the same names in the larger maps.
	 */
	public static String CtUserInfoExtM_jsonStr="{'3':'openDate','2':'scoreUsedTotal','1':'noScoreUsed','0':'guaranteeType','7':'isContract','6':'isBindingLandline','5':'isBindingBroadband','4':'uninstallDate','9':'owncustNumberList','8':'userAge'}";
	/**
	 * The entries run from '0' baseTariffRank upward, listed in no numeric order in the text. Each
	 * numeric key still resolves to exactly one property name.
	 */
	public static String CtUserBizStatM_jsonStr = "{'77':'pTalkDuration','35':'pHolidaysTalkDuration','36':'iUnholidaysTalkDuration','33':'unHolidaysSurfDuration','34':'iHolidaysTalkDuration','39':'iNoTalkMid','37':'pUnholidaysTalkDuration','38':'iNoTalkAm','43':'iTalkPmDuration','42':'iTalkMidDuration','41':'iTalkAmDuration','40':'iNoTalkPm','67':'noNonlocalLandlineCalled','66':'lastCallDuration','69':'flowMid','68':'flowAm','22':'noMessageThirdTen','23':'messageActiveDays','24':'noRoam','25':'offTime','26':'offDays','27':'transferCallList','28':'noHolidaysMessage','29':'noUnholidaysMessagel','3':'iNoLongDistance','2':'iNoLocal','1':'billRank','0':'baseTariffRank','7':'iRoamDuration','30':'holidaysSurfFlow','6':'iLongDistanceDuration','5':'iLocalDuration','32':'unHolidaysSurfFlow','4':'iNoRoam','31':'holidaysSurfDuration','70':'flowPm','71':'flowFirstTen','9':'pNoLongDistance','72':'flowSecondTen','8':'pNoLocal','73':'flowThirdTen','74':'iNoTalk','75':'iTalkDuration','76':'pNoTalk','59':'iTalkSecondTenDuration','58':'iTalkFirstTenDuration','57':'outTariffFlow','56':'outTariffMessage','19':'noMessagePm','55':'outTariffCall','17':'noMessageLateNight','18':'noMessageBeforeDawn','15':'noMessageAm','16':'noMessageNight','13':'pRoamDuration','14':'noMessage','11':'pLocalDuration','12':'pLongDistanceDuration','21':'noMessageSecondTen','20':'noMessageFirstTen','64':'totalStopDay','65':'lastStopDay','62':'pTalkSecondTenDuration','63':'pTalkThirdTenDuration','60':'iTalkThirdTenDuration','61':'pTalkFirstTenDuration','49':'pTalkPmDuration','48':'pTalkMidDuration','45':'pNoTalkMid','44':'pNoTalkAm','47':'pTalkAmDuration','46':'pNoTalkPm','10':'pNoRoam','51':'baseTariffCost','52':'inTariffCall','53':'inTariffMessage','54':'inTariffFlow','50':'baseTariffType'}";
	
}
