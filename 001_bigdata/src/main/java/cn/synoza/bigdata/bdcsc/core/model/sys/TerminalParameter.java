/*
 * Holds one terminal's parameter record as a flat set of string properties, and loads such a
 * record from a key-value store. getObject gets the database and table names from the shared
 * MAPPING. It turns the subscriber number into a byte key: the MD5 of a clear number, or the
 * hex-decoded input otherwise. It then passes that key, as a String, with a province partition to
 * KvTable.getObject. All other methods are plain accessors, and no field is checked, parsed or
 * derived from another.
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

/**
 * 终端参数类
 */
@Table(database = "synoza_bdcsc_sys", table = "terminal_parameter", enableSlice = true, partitions = UGeoProv.class)
public class TerminalParameter {
    private String proId; // 产品ID
    private String brand; // 品牌
    private String manufac; // 生产商
    private String devCode; // 机器代码
    private String onTime; // 上市时间
    private String priceRetail; // 零售价
    private String priceList; // 定价
    private String devType; // 机身类型
    private String netType; // 网络类型
    private String networkBand; // 网络频段
    private String system; // 操作系统
    private String coModel; // 联合研发机型
    private String marketPosition; // 市场定位
    private String chipPlatform; // 芯片平台
    private String basebandChipClocked; // 基带芯片及主频
    private String storageCategory; // 存储器分类
    private String screenNum; // 屏数量
    private String screenSize; // 屏大小
    private String screenTouch; // 屏触控类型
    private String displayResolution; // 显示分辨率
    private String sensor; // 感应器类型
    private String rom; // ROM
    private String ram; // RAM
    private String flashMemory; // 闪存
    private String extendMemory; // 扩展内存
    private String audioFormat; // 音频格式
    private String videoFormat; // 视频格式
    private String camera; // 摄像头
    private String mainCamera; // 主摄像头
    private String widget; // 是否小部件
    private String animaScreens; // 动画屏
    private String standByPhoto; // 待机图片
    private String navigation; // 导航方式
    private String wlan; // WLAN
    private String touch; // 触摸屏类型
    private String orientation; // 屏幕旋转
    private String OTA; // OTA空中下载
    private String PIM; // PIM
    private String longsms; // 长短信
    private String mms; // 彩信
    private String WAP; // WAP
    private String BREW; // BREW
    private String JAVA; // JAVA
    private String streaming; // 流媒体
    private String GPSone; // GPSone
    private String aloneGPS; // 独立GPS
    private String fullBrowsing; // 全屏浏览
    private String WWW; // WWW
    private String browserName; // 浏览器名称
    private String paymentFunctions; // 支付功能
    private String tianYiSpace; // 天翼空间
    private String loveMusic; // 爱音乐
    private String tianYiVideo; // 天翼视讯
    private String tianYiReading; // 天翼阅读
    private String loveGames; // 爱游戏
    private String loveAnimation; // 爱动漫
    private String cooperativeCommunication; // 合作通信
    private String tone; // 彩铃
    private String ct_189Email; // 189邮箱
    private String tianYiNavigation; // 天翼导航
    private String tianYiLIVE; // 天翼LIVE
    private String tianYiBroadbandCW; // 天翼宽带(CW)
    private String tianYiBroadbandPCMODEM; // 天翼宽带（PCMODEM）
    private String NOAssistant; // No助手
    private String PIMBackup; // PIM备份
    private String wingsPayment; // 翼支付
    private String globalEye; // 全球眼
    private String integrateOffice; // 整合办公
    private String tianYiTalkback; // 天翼对讲
    private String VideoCall; // 可视通话
    private String tianYiUC; // 天翼UC
    private String mobileQQ; // 手机QQ
    private String sinaWeibo; // 新浪微博
    private String renRen; // 人人
    private String smsCollection; // 短信收藏
    private String taoBao; // 淘宝
    private String kaiXin; // 开心网
    private String alipay; // 支付宝
    private String usesLanguageNavigation; // 能使用语音导航功能
    private String inkWeather; // 墨迹天气
    private String shandaLiterature; // 盛大文学
    private String jinshanDictionary; // 金山词霸
    private String everydaySounds; // 每日铃声
    private String youku; // 优酷
    private String potato; // 土豆
    private String flightSteward; // 航班管家
    private String flush; // 同花顺
    private String greatWisdom; // 伟大智慧
    private String brewSMS;
    private String wappushCapabilities; // Wappush功能
    private String smsURLExtraction; // 短信中的URL提取

    public static final RedisObjectMapping MAPPING =
            new RedisObjectMapping(TerminalParameter.class);

    /**
     * Looks up one record by subscriber number. In clear mode the province argument is discarded
     * and recomputed from the number. In any other mode the province is used exactly as passed and
     * the number must already be hex. A null mdnType throws NullPointerException before any
     * lookup. A DecoderException from bad hex input propagates to the caller. Exceptions from the
     * store call also propagate.
     */
    public static TerminalParameter getObject(KvStore kv, String mdn, String mdnType, String province)
            throws DecoderException {
        // The database and table are resolved again on every call; nothing is cached here apart
        // from MAPPING itself.
        KvTable table = kv.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
        byte[] mdn_byte;
        // 明文号码：按号码取省份并做MD5；否则按十六进制解码
        if ("clear".equals(mdnType.toLowerCase())) {
            try{
                // The partition comes from the number itself, so a caller's province value never
                // reaches the lookup in this branch.
                province = UMdn.getProvinceCode(mdn);
            }catch (Exception e){
                // Any failure to derive a province, whatever the exception type, is swallowed and
                // the lookup continues with a null partition. A malformed clear number therefore
                // still reaches table.getObject instead of failing here.
                province = null;
            }
            // DigestUtils.md5(String) hashes the UTF-8 bytes of the number and always yields 16
            // bytes, whatever the length of the number.
            mdn_byte = DigestUtils.md5(mdn);
        } else {
            // Hex.decodeHex turns each pair of hex digits into one byte. For example, "0a1b"
            // becomes the two bytes 0x0a and 0x1b, and a 32-character input becomes 16 bytes, the
            // same length the clear branch produces. An odd length or a non-hex character throws
            // DecoderException.
            mdn_byte = Hex.decodeHex(mdn.toCharArray());
        }
        // The raw key bytes are turned into a String with the JVM's default charset before the
        // call, because the table API takes a String key. The class argument tells the table which
        // type to build from the stored data.
        return table.getObject(province, new String(mdn_byte), TerminalParameter.class);
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getManufac() {
        return manufac;
    }

    public void setManufac(String manufac) {
        this.manufac = manufac;
    }

    public String getDevCode() {
        return devCode;
    }

    public void setDevCode(String devCode) {
        this.devCode = devCode;
    }

    /**
     * The launch time is kept as text; no date parsing or format check is done here.
     */
    public String getOnTime() {
        return onTime;
    }

    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }

    public String getPriceRetail() {
        return priceRetail;
    }

    /**
     * The retail price is stored as given; there is no numeric parsing, so any string, including
     * null or non-numeric text, is accepted.
     */
    public void setPriceRetail(String priceRetail) {
        this.priceRetail = priceRetail;
    }

    public String getPriceList() {
        return priceList;
    }

    /**
     * Like the retail price, the list price is a free string, and nothing compares the two or
     * relates one to the other.
     */
    public void setPriceList(String priceList) {
        this.priceList = priceList;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getNetworkBand() {
        return networkBand;
    }

    public void setNetworkBand(String networkBand) {
        this.networkBand = networkBand;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getCoModel() {
        return coModel;
    }

    public void setCoModel(String coModel) {
        this.coModel = coModel;
    }

    public String getMarketPosition() {
        return marketPosition;
    }

    public void setMarketPosition(String marketPosition) {
        this.marketPosition = marketPosition;
    }

    public String getChipPlatform() {
        return chipPlatform;
    }

    public void setChipPlatform(String chipPlatform) {
        this.chipPlatform = chipPlatform;
    }

    public String getBasebandChipClocked() {
        return basebandChipClocked;
    }

    public void setBasebandChipClocked(String basebandChipClocked) {
        this.basebandChipClocked = basebandChipClocked;
    }

    public String getStorageCategory() {
        return storageCategory;
    }

    public void setStorageCategory(String storageCategory) {
        this.storageCategory = storageCategory;
    }

    public String getScreenNum() {
        return screenNum;
    }

    /**
     * The screen count is a string, not a number, so callers must parse it themselves and handle
     * empty or null values.
     */
    public void setScreenNum(String screenNum) {
        this.screenNum = screenNum;
    }

    public String getScreenSize() {
        return screenSize;
    }

    /**
     * Screen size is held as text and may carry any unit or format the source used.
     */
    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public String getScreenTouch() {
        return screenTouch;
    }

    public void setScreenTouch(String screenTouch) {
        this.screenTouch = screenTouch;
    }

    public String getDisplayResolution() {
        return displayResolution;
    }

    public void setDisplayResolution(String displayResolution) {
        this.displayResolution = displayResolution;
    }

    public String getSensor() {
        return sensor;
    }

    public void setSensor(String sensor) {
        this.sensor = sensor;
    }

    public String getRom() {
        return rom;
    }

    /**
     * ROM, RAM, flash and extended memory are four independent strings; nothing here converts
     * units or checks that they agree.
     */
    public void setRom(String rom) {
        this.rom = rom;
    }

    public String getRam() {
        return ram;
    }

    public void setRam(String ram) {
        this.ram = ram;
    }

    public String getFlashMemory() {
        return flashMemory;
    }

    public void setFlashMemory(String flashMemory) {
        this.flashMemory = flashMemory;
    }

    public String getExtendMemory() {
        return extendMemory;
    }

    public void setExtendMemory(String extendMemory) {
        this.extendMemory = extendMemory;
    }

    public String getAudioFormat() {
        return audioFormat;
    }

    public void setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
    }

    public String getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(String videoFormat) {
        this.videoFormat = videoFormat;
    }

    public String getCamera() {
        return camera;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    public String getMainCamera() {
        return mainCamera;
    }

    public void setMainCamera(String mainCamera) {
        this.mainCamera = mainCamera;
    }

    public String getWidget() {
        return widget;
    }

    public void setWidget(String widget) {
        this.widget = widget;
    }

    public String getAnimaScreens() {
        return animaScreens;
    }

    public void setAnimaScreens(String animaScreens) {
        this.animaScreens = animaScreens;
    }

    public String getStandByPhoto() {
        return standByPhoto;
    }

    public void setStandByPhoto(String standByPhoto) {
        this.standByPhoto = standByPhoto;
    }

    public String getNavigation() {
        return navigation;
    }

    public void setNavigation(String navigation) {
        this.navigation = navigation;
    }

    public String getWlan() {
        return wlan;
    }

    public void setWlan(String wlan) {
        this.wlan = wlan;
    }

    public String getTouch() {
        return touch;
    }

    public void setTouch(String touch) {
        this.touch = touch;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getOTA() {
        return OTA;
    }

    /**
     * The field name starts with an upper-case letter, and the parameter differs from it only in
     * case, so the bare assignment targets the field without needing this.
     */
    public void setOTA(String oTA) {
        OTA = oTA;
    }

    public String getPIM() {
        return PIM;
    }

    /**
     * Same naming pattern as setOTA: the parameter pIM differs from the field PIM only in case, so
     * the bare assignment writes the field.
     */
    public void setPIM(String pIM) {
        PIM = pIM;
    }

    public String getLongsms() {
        return longsms;
    }

    public void setLongsms(String longsms) {
        this.longsms = longsms;
    }

    public String getMms() {
        return mms;
    }

    public void setMms(String mms) {
        this.mms = mms;
    }

    public String getWAP() {
        return WAP;
    }

    /**
     * Assigns the upper-case WAP field through a parameter that differs only in case, so no this
     * qualifier is needed.
     */
    public void setWAP(String wAP) {
        WAP = wAP;
    }

    public String getBREW() {
        return BREW;
    }

    /**
     * Writes the BREW field, which is separate from the brewSMS field and its accessors further
     * down.
     */
    public void setBREW(String bREW) {
        BREW = bREW;
    }

    public String getJAVA() {
        return JAVA;
    }

    /**
     * The field JAVA differs from the parameter jAVA only in case, so the unqualified assignment
     * writes the field.
     */
    public void setJAVA(String jAVA) {
        JAVA = jAVA;
    }

    public String getStreaming() {
        return streaming;
    }

    public void setStreaming(String streaming) {
        this.streaming = streaming;
    }

    public String getGPSone() {
        return GPSone;
    }

    /**
     * Writes the GPSone field, which is stored separately from aloneGPS; the two values are not
     * linked in this class.
     */
    public void setGPSone(String gPSone) {
        GPSone = gPSone;
    }

    public String getAloneGPS() {
        return aloneGPS;
    }

    public void setAloneGPS(String aloneGPS) {
        this.aloneGPS = aloneGPS;
    }

    public String getFullBrowsing() {
        return fullBrowsing;
    }

    public void setFullBrowsing(String fullBrowsing) {
        this.fullBrowsing = fullBrowsing;
    }

    public String getWWW() {
        return WWW;
    }

    /**
     * The field WWW and the parameter wWW differ only in case, so this assignment reaches the
     * field.
     */
    public void setWWW(String wWW) {
        WWW = wWW;
    }

    public String getBrowserName() {
        return browserName;
    }

    public void setBrowserName(String browserName) {
        this.browserName = browserName;
    }

    public String getPaymentFunctions() {
        return paymentFunctions;
    }

    public void setPaymentFunctions(String paymentFunctions) {
        this.paymentFunctions = paymentFunctions;
    }

    public String getTianYiSpace() {
        return tianYiSpace;
    }

    public void setTianYiSpace(String tianYiSpace) {
        this.tianYiSpace = tianYiSpace;
    }

    public String getLoveMusic() {
        return loveMusic;
    }

    public void setLoveMusic(String loveMusic) {
        this.loveMusic = loveMusic;
    }

    public String getTianYiVideo() {
        return tianYiVideo;
    }

    public void setTianYiVideo(String tianYiVideo) {
        this.tianYiVideo = tianYiVideo;
    }

    public String getTianYiReading() {
        return tianYiReading;
    }

    public void setTianYiReading(String tianYiReading) {
        this.tianYiReading = tianYiReading;
    }

    public String getLoveGames() {
        return loveGames;
    }

    public void setLoveGames(String loveGames) {
        this.loveGames = loveGames;
    }

    public String getLoveAnimation() {
        return loveAnimation;
    }

    public void setLoveAnimation(String loveAnimation) {
        this.loveAnimation = loveAnimation;
    }

    public String getCooperativeCommunication() {
        return cooperativeCommunication;
    }

    public void setCooperativeCommunication(String cooperativeCommunication) {
        this.cooperativeCommunication = cooperativeCommunication;
    }

    public String getTone() {
        return tone;
    }

    public void setTone(String tone) {
        this.tone = tone;
    }

    /**
     * The accessor keeps the underscore from the field name ct_189Email, so any name-based mapping
     * sees the property as ct_189Email.
     */
    public String getCt_189Email() {
        return ct_189Email;
    }

    public void setCt_189Email(String ct_189Email) {
        this.ct_189Email = ct_189Email;
    }

    public String getTianYiNavigation() {
        return tianYiNavigation;
    }

    public void setTianYiNavigation(String tianYiNavigation) {
        this.tianYiNavigation = tianYiNavigation;
    }

    public String getTianYiLIVE() {
        return tianYiLIVE;
    }

    public void setTianYiLIVE(String tianYiLIVE) {
        this.tianYiLIVE = tianYiLIVE;
    }

    public String getTianYiBroadbandCW() {
        return tianYiBroadbandCW;
    }

    public void setTianYiBroadbandCW(String tianYiBroadbandCW) {
        this.tianYiBroadbandCW = tianYiBroadbandCW;
    }

    public String getTianYiBroadbandPCMODEM() {
        return tianYiBroadbandPCMODEM;
    }

    public void setTianYiBroadbandPCMODEM(String tianYiBroadbandPCMODEM) {
        this.tianYiBroadbandPCMODEM = tianYiBroadbandPCMODEM;
    }

    public String getNOAssistant() {
        return NOAssistant;
    }

    /**
     * The parameter nOAssistant differs from the field NOAssistant only in case, so the bare
     * assignment reaches the field.
     */
    public void setNOAssistant(String nOAssistant) {
        NOAssistant = nOAssistant;
    }

    public String getPIMBackup() {
        return PIMBackup;
    }

    /**
     * Writes the PIMBackup field, which is stored independently of the PIM field above.
     */
    public void setPIMBackup(String pIMBackup) {
        PIMBackup = pIMBackup;
    }

    public String getWingsPayment() {
        return wingsPayment;
    }

    public void setWingsPayment(String wingsPayment) {
        this.wingsPayment = wingsPayment;
    }

    public String getGlobalEye() {
        return globalEye;
    }

    public void setGlobalEye(String globalEye) {
        this.globalEye = globalEye;
    }

    public String getIntegrateOffice() {
        return integrateOffice;
    }

    public void setIntegrateOffice(String integrateOffice) {
        this.integrateOffice = integrateOffice;
    }

    public String getTianYiTalkback() {
        return tianYiTalkback;
    }

    public void setTianYiTalkback(String tianYiTalkback) {
        this.tianYiTalkback = tianYiTalkback;
    }

    /**
     * The getter name getVideoCall matches the capitalised field VideoCall, unlike most fields
     * here, which start in lower case.
     */
    public String getVideoCall() {
        return VideoCall;
    }

    /**
     * The parameter videoCall differs from the field VideoCall only in its first letter, so the
     * bare assignment targets the field.
     */
    public void setVideoCall(String videoCall) {
        VideoCall = videoCall;
    }

    public String getTianYiUC() {
        return tianYiUC;
    }

    public void setTianYiUC(String tianYiUC) {
        this.tianYiUC = tianYiUC;
    }

    public String getMobileQQ() {
        return mobileQQ;
    }

    public void setMobileQQ(String mobileQQ) {
        this.mobileQQ = mobileQQ;
    }

    public String getSinaWeibo() {
        return sinaWeibo;
    }

    public void setSinaWeibo(String sinaWeibo) {
        this.sinaWeibo = sinaWeibo;
    }

    public String getRenRen() {
        return renRen;
    }

    public void setRenRen(String renRen) {
        this.renRen = renRen;
    }

    public String getSmsCollection() {
        return smsCollection;
    }

    public void setSmsCollection(String smsCollection) {
        this.smsCollection = smsCollection;
    }

    public String getTaoBao() {
        return taoBao;
    }

    public void setTaoBao(String taoBao) {
        this.taoBao = taoBao;
    }

    public String getKaiXin() {
        return kaiXin;
    }

    public void setKaiXin(String kaiXin) {
        this.kaiXin = kaiXin;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getUsesLanguageNavigation() {
        return usesLanguageNavigation;
    }

    public void setUsesLanguageNavigation(String usesLanguageNavigation) {
        this.usesLanguageNavigation = usesLanguageNavigation;
    }

    public String getInkWeather() {
        return inkWeather;
    }

    public void setInkWeather(String inkWeather) {
        this.inkWeather = inkWeather;
    }

    public String getShandaLiterature() {
        return shandaLiterature;
    }

    public void setShandaLiterature(String shandaLiterature) {
        this.shandaLiterature = shandaLiterature;
    }

    public String getJinshanDictionary() {
        return jinshanDictionary;
    }

    public void setJinshanDictionary(String jinshanDictionary) {
        this.jinshanDictionary = jinshanDictionary;
    }

    public String getEverydaySounds() {
        return everydaySounds;
    }

    public void setEverydaySounds(String everydaySounds) {
        this.everydaySounds = everydaySounds;
    }

    public String getYouku() {
        return youku;
    }

    public void setYouku(String youku) {
        this.youku = youku;
    }

    public String getPotato() {
        return potato;
    }

    public void setPotato(String potato) {
        this.potato = potato;
    }

    public String getFlightSteward() {
        return flightSteward;
    }

    public void setFlightSteward(String flightSteward) {
        this.flightSteward = flightSteward;
    }

    public String getFlush() {
        return flush;
    }

    public void setFlush(String flush) {
        this.flush = flush;
    }

    public String getGreatWisdom() {
        return greatWisdom;
    }

    public void setGreatWisdom(String greatWisdom) {
        this.greatWisdom = greatWisdom;
    }

    /**
     * Reads the brewSMS field, which is separate from the BREW field; the two are never kept in
     * sync.
     */
    public String getBrewSMS() {
        return brewSMS;
    }

    public void setBrewSMS(String brewSMS) {
        this.brewSMS = brewSMS;
    }

    public String getWappushCapabilities() {
        return wappushCapabilities;
    }

    public void setWappushCapabilities(String wappushCapabilities) {
        this.wappushCapabilities = wappushCapabilities;
    }

    public String getSmsURLExtraction() {
        return smsURLExtraction;
    }

    /**
     * Like every setter in this class, this one stores the value as given, with no trimming,
     * validation or null check.
     */
    public void setSmsURLExtraction(String smsURLExtraction) {
        this.smsURLExtraction = smsURLExtraction;
    }
}
