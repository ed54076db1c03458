/*
 * Holds, per record type, a mapping from column position to bean property name, written as a JSON
 * object with single quotes. ModelJsonUtil finds a mapping by appending "_jsonStr" to a class's
 * simple name and reading the matching public field by reflection. It then swaps the quotes for
 * double quotes and uses the parsed map to name the columns of a '^'-separated line. Some mappings
 * are assigned from the like-named fields of the ldr3 ModelJson rather than written out here.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.util;

/**
 * Carries no instance state; it is instantiated only so that reflection can list its fields, and
 * getFields sees public fields alone, so every mapping must stay public to be found.
 */
public class ModelJson {
    /**
     * A field's name must be the target class's simple name plus "_jsonStr". Renaming either side
     * makes the lookup return an empty string, which Jackson then cannot parse as a map.
     */
    public static final String CtUserAcctM_jsonStr = cn.synoza.bigdata.bdcsc.core.service.ldr3.util.ModelJson.CtUserAcctM_jsonStr;
    /**
     * Key order inside the string does not matter because keys are looked up by column index. This
     * unordered listing still covers columns 0 through 20, so a line's 22nd column onward is
     * ignored.
     */
    public static final String CtUserStatechgD_jsonStr = "{'19':'passstopTimes','17':'lastNPassstop2Date','18':'passstop2Times','15':'passstop1Times','16':'lastPassstop2Date','13':'lastPassstop1Date','14':'lastNPassstop1Date','11':'lastNInitstopDate','12':'initstopTimes','3':'openDate','20':'lastPassstopDays','2':'pdInstStateCode','1':'accsNbr','10':'lastInitstopDate','0':'dayId','7':'lastPreuninstallDate','6':'uninstallDate','5':'chgcardTimes','4':'lastChgcardDate','9':'preuninstallTimes','8':'lastNPreuninstallDate'}";
    /**
     * CtUserAcctM, CtUserOrderM and CtUserInfoM carry short property names f0, f1, ... in
     * column order, as ldr3's layouts hold them.
     */
    public static final String CtUserOrderM_jsonStr = cn.synoza.bigdata.bdcsc.core.service.ldr3.util.ModelJson.CtUserOrderM_jsonStr;
    public static final String CtUserInfoM_jsonStr = cn.synoza.bigdata.bdcsc.core.service.ldr3.util.ModelJson.CtUserInfoM_jsonStr;
    /**
     * Column 0 is provCode and column 1 is dayId here, unlike CtUserStatechgD where dayId comes
     * first; each line is read by its own type's mapping, so one column index means different
     * properties across types.
     */
    public static final String CtUserInfoExtD_jsonStr = "{'6':'lastStopDate','5':'lastStartDate','4':'lastBussinessAction','0':'provCode','1':'dayId','2':'accsNbr','3':'prodInstId'}";
    /**
     * Keys run 0 through 13 without gaps. For a line "p^m^n^i", only provCode, monthId, accsNbr
     * and prodInstId are set, because split yields four parts and the loop stops there.
     */
    public static final String CtUserInfoExtM_jsonStr = "{'7':'openDate','6':'scoreUsedTotal','5':'noScoreUsed','4':'guaranteeType','11':'isContract','10':'isBindingLandline','9':'isBindingBroadband','8':'uninstallDate','13':'owncustNumberList','12':'userAge','0':'provCode','1':'monthId','2':'accsNbr','3':'prodInstId'}";

    /**
     * Ninety-three columns, 0 through 92, with accsNbr at 88, monthId at 89 and prodInstId at 92,
     * so the identifiers come last in this layout rather than first.
     */
    public static final String CtUserBizStatM_jsonStr="{'0':'baseTariffRank','1':'billRank','2':'iNoLocal','3':'iNoLongDistance','4':'iNoRoam','5':'iLocalDuration','6':'iLongDistanceDuration','7':'iRoamDuration','8':'pNoLocal','9':'pNoLongDistance','10':'pNoRoam','11':'pLocalDuration','12':'pLongDistanceDuration','13':'pRoamDuration','14':'noMessage','15':'noMessageAm','16':'noMessagePm','17':'noMessageNight','18':'noMessageLateNight','19':'noMessageBeforeDawn','20':'noMessageFirstTen','21':'noMessageSecondTen','22':'noMessageThirdTen','23':'messageActiveDays','24':'noRoam','25':'offTime','26':'offDays','27':'transferCallList','28':'noHolidaysMessage','29':'noUnholidaysMessagel','30':'holidaysSurfFlow','31':'holidaysSurfDuration','32':'unHolidaysSurfFlow','33':'unHolidaysSurfDuration','34':'iHolidaysTalkDuration','35':'pHolidaysTalkDuration','36':'iUnholidaysTalkDuration','37':'pUnholidaysTalkDuration','38':'iNoTalkAm','39':'iNoTalkPm','40':'iNoTalkNight','41':'iNoTalkLateNight','42':'iNoTalkBeforeDawn','43':'iTalkAmDuration','44':'iTalkPmDuration','45':'iTalkNightDuration','46':'iTalkLateNightDuration','47':'iTalkBeforeDawnDuration','48':'pNoTalkAm','49':'pNoTalkPm','50':'pNoTalkNigth','51':'pNoTalkLateNight','52':'pNoTalkBeforeDawn','53':'pTalkAmDuration','54':'pTalkPmDuration','55':'pTalkNightDuration','56':'pTalkLateNightDuration','57':'pTalkBeforeDawnDuration','58':'baseTariffType','59':'baseTariffCost','60':'inTariffCall','61':'inTariffMessage','62':'inTariffFlow','63':'outTariffCall','64':'outTariffMessage','65':'outTariffFlow','66':'iTalkFirstTenDuration','67':'iTalkSecondTenDuration','68':'iTalkThirdTenDuration','69':'pTalkFirstTenDuration','70':'pTalkSecondTenDuration','71':'pTalkThirdTenDuration','72':'totalStopDay','73':'lastStopDay','74':'lastCallDuration','75':'noNonlocalLandlineCalled','76':'flowAm','77':'flowPm','78':'flowNight','79':'flowLateNight','80':'flowBeforeDawn','81':'flowFirstTen','82':'flowSecondTen','83':'flowThirdTen','84':'iNoTalk','85':'iTalkDuration','86':'pNoTalk','87':'pTalkDuration','88':'accsNbr','89':'monthId','90':'iInterNoRoam','91':'iInterRoamDuration','92':'prodInstId'}";
    /**
     * Seven columns keyed 0 to 6, with the identifying accsNbr and monthId first.
     */
    public static final String CtUserStatBizExdM_jsonStr="{'0':'accsNbr','1':'monthId','2':'zoneSizeScore','3':'onlineDuration','4':'commonApn','5':'cccessTimesDaily','6':'callingCustomerServiceFrequency'}";
    /**
     * The Upgrade layouts use the short names f0 to f179 for columns 0 to 179, so the target
     * bean's properties must carry exactly those names for Jackson to bind them.
     */
    public static final String CtUserBizStatMUpgrade_jsonStr="{'0':'f0','1':'f1','2':'f2','3':'f3','4':'f4','5':'f5','6':'f6','7':'f7','8':'f8','9':'f9','10':'f10','11':'f11','12':'f12','13':'f13','14':'f14','15':'f15','16':'f16','17':'f17','18':'f18','19':'f19','20':'f20','21':'f21','22':'f22','23':'f23','24':'f24','25':'f25','26':'f26','27':'f27','28':'f28','29':'f29','30':'f30','31':'f31','32':'f32','33':'f33','34':'f34','35':'f35','36':'f36','37':'f37','38':'f38','39':'f39','40':'f40','41':'f41','42':'f42','43':'f43','44':'f44','45':'f45','46':'f46','47':'f47','48':'f48','49':'f49','50':'f50','51':'f51','52':'f52','53':'f53','54':'f54','55':'f55','56':'f56','57':'f57','58':'f58','59':'f59','60':'f60','61':'f61','62':'f62','63':'f63','64':'f64','65':'f65','66':'f66','67':'f67','68':'f68','69':'f69','70':'f70','71':'f71','72':'f72','73':'f73','74':'f74','75':'f75','76':'f76','77':'f77','78':'f78','79':'f79','80':'f80','81':'f81','82':'f82','83':'f83','84':'f84','85':'f85','86':'f86','87':'f87','88':'f88','89':'f89','90':'f90','91':'f91','92':'f92','93':'f93','94':'f94','95':'f95','96':'f96','97':'f97','98':'f98','99':'f99','100':'f100','101':'f101','102':'f102','103':'f103','104':'f104','105':'f105','106':'f106','107':'f107','108':'f108','109':'f109','110':'f110','111':'f111','112':'f112','113':'f113','114':'f114','115':'f115','116':'f116','117':'f117','118':'f118','119':'f119','120':'f120','121':'f121','122':'f122','123':'f123','124':'f124','125':'f125','126':'f126','127':'f127','128':'f128','129':'f129','130':'f130','131':'f131','132':'f132','133':'f133','134':'f134','135':'f135','136':'f136','137':'f137','138':'f138','139':'f139','140':'f140','141':'f141','142':'f142','143':'f143','144':'f144','145':'f145','146':'f146','147':'f147','148':'f148','149':'f149','150':'f150','151':'f151','152':'f152','153':'f153','154':'f154','155':'f155','156':'f156','157':'f157','158':'f158','159':'f159','160':'f160','161':'f161','162':'f162','163':'f163','164':'f164','165':'f165','166':'f166','167':'f167','168':'f168','169':'f169','170':'f170','171':'f171','172':'f172','173':'f173','174':'f174','175':'f175','176':'f176','177':'f177','178':'f178','179':'f179'}";
    /**
     * Same f-prefixed scheme for columns 0 to 75. A line with more columns has the extras dropped,
     * and a missing trailing column leaves its property unset.
     */
    public static final String CtUserInfoExtMUpgrade_jsonStr="{'0':'f0','1':'f1','2':'f2','3':'f3','4':'f4','5':'f5','6':'f6','7':'f7','8':'f8','9':'f9','10':'f10','11':'f11','12':'f12','13':'f13','14':'f14','15':'f15','16':'f16','17':'f17','18':'f18','19':'f19','20':'f20','21':'f21','22':'f22','23':'f23','24':'f24','25':'f25','26':'f26','27':'f27','28':'f28','29':'f29','30':'f30','31':'f31','32':'f32','33':'f33','34':'f34','35':'f35','36':'f36','37':'f37','38':'f38','39':'f39','40':'f40','41':'f41','42':'f42','43':'f43','44':'f44','45':'f45','46':'f46','47':'f47','48':'f48','49':'f49','50':'f50','51':'f51','52':'f52','53':'f53','54':'f54','55':'f55','56':'f56','57':'f57','58':'f58','59':'f59','60':'f60','61':'f61','62':'f62','63':'f63','64':'f64','65':'f65','66':'f66','67':'f67','68':'f68','69':'f69','70':'f70','71':'f71','72':'f72','73':'f73','74':'f74','75':'f75'}";

}
