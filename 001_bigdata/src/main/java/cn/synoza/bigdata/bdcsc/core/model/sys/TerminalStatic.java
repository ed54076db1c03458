/*
 * Holds one terminal model's static specification as a flat bean whose attributes are all Strings,
 * and reads and writes it through a key-value store. init creates the database if it is absent,
 * then creates the table with one partition per UGeoProv constant and slicing turned on. getObject
 * looks up the same database and table through MAPPING. When the caller marks the model identifier
 * as clear text, getObject replaces it with its MD5 hash, then reads the record by brand and
 * model. Prices, capacities and yes/no flags alike stay as text, so nothing here parses, validates
 * or converts a value.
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
import java.util.HashSet;
import java.util.Set;

/**
 * Names the store database and table, and ties partitions to the UGeoProv enum, the same enum init
 * walks to build partition names; enableSlice is false here, while init passes true when it
 * creates the table.
 */
@Table(database = "synoza_bdcsc_sys", table = "static_terminal_model", enableSlice = false, partitions = UGeoProv.class)
public class TerminalStatic implements Serializable {
	/**
	 * A fixed UID keeps serialized instances readable after String fields are added or removed;
	 * Java serialization then leaves absent fields null and ignores fields it no longer knows.
	 */
	private static final long serialVersionUID = 1L;
	// 产品id
	private String productId;
	// 品牌
	private String brand;
	// 厂家
	private String factory;
	// 终端型号
	private String terminalModel;
	// 市场时间
	private String marketTime;
	// 批发价格
	private String wholesalePrice;
	// 上市价格
	private String listedPrice;
	// 终端类型
	private String terminalType;
	// 制式
	private String standard;
	// 频段
	private String band;
	// 操作系统
	private String os;
	// 合作方式
	private String cooperationModel;
	// 产品定位
	private String productPosition;
	// 芯片平台
	private String chipPlatform;
	// 基带频率
	private String basebandFrequency;
	// 内电池类型
	private String indbType;

	// 屏幕个数
	private String screenNumber;
	// 屏幕尺寸
	private String screenSize;
	// 触摸屏
	private String touchScreen;
	// 显示分辨率
	private String displayResolution;

	// 重力传感器
	private String gravitySensor; // 重力传感器

	// ROM容量
	private String rom;
	// RAM容量
	private String ram;
	// Flash容量
	private String flash;
	// 扩展
	private String extendedRam;

	// 音频
	private String audioFormat;
	// 视频
	private String videoformat;
	// 摄像头功能
	private String Camerafunction;
	// 主摄像头类型
	private String mainCamera;

	// widget功能
	private String widget;
	// 动态待机画面
	private String Animatedscreensavers;
	// 动态待机图片
	private String standbypicture;
	// 导航软件
	private String navigation;
	// 内置WLAN
	private String wlan;
	// touch被策略支持
	private String touch;
	// 方向传感器
	private String directionsensor;
	// OTA
	private String ota;
	// Pim
	private String pim;
	// long sms是否支持长短信
	private String longSms;
	// 是否支持MMS
	private String mms;
	// 是否支持WAP
	private String wap;
	// 是否支持BREW
	private String brew;
	// 是否支持JAVA
	private String java;
	// 是否支持流媒体
	private String streamingmedia;
	// 是否支持AGPS
	private String gpsOne;
	// 是否支持GPS
	private String independentGPS;

	// 全浏览器是否支持
	private String fullBrowser;
	// 是否支持WWW功能
	private String www;
	// 系统浏览器是否支持
	private String browserName;

	// 钱包
	private String pay;
	// 天翼空间
	private String tianyiSpace;
	// 天翼音乐
	private String iMusic;
	// 天翼视频
	private String tianyiVideo;
	// 天翼阅读
	private String tianyiread;
	// 天翼游戏

	private String iGame;
	// 天翼动漫
	private String iAnimation;
	// 合作通信
	private String cooperativeCommunication;
	// 运营商--号码管家
	private String numberManager;
	// 天翼邮箱189
	private String mail189;
	// 天翼导航
	private String tianyinavigation;
	// 天翼直播厅
	private String tianyiLive;
	// 天翼宽带 CW模式(无线)
	private String tianyiBroadbandCW;
	// 天翼宽带PC模式(无线)
	private String tianyiBroadbandPCMODE;

	// 运营商-号码助手
	private String numberAssistant;
	// PIM备份
	private String pimBackup;
	// WING
	private String wingPay;
	// 全球眼
	private String globalEye;
	// 复杂办公#是否支持Webdav
	private String complexOffice;
	// 天翼对讲
	private String tianYiTalkback;
	// 视频聊天
	private String videoChat;
	// 天翼uc
	private String tianYiUC;
	// PhoneQQ
	private String phoneQQ;
	// 新浪微博
	private String sinaWeibo;
	// 人人
	private String renRen;
	// 短信圣经
	private String SmsBible;
	// 淘宝
	private String taoBao;
	// 开心网
	private String kaiXin;

	// 支付宝
	private String PayTreasure;
	// 图宇导航
	private String tuYuNavigation;
	// 墨迹天气
	private String inkWeather;
	// 盛大文学
	private String ShandaLiterature;
	// 金山词霸
	private String KingsoftDictionary;
	// 天天动听
	private String ttpod;
	// 优酷
	private String youku;

	// 土豆
	private String potatoes;
	// 航班管家
	private String flightSteward;
	// 同花顺
	private String tongHuaShun;
	// 大智慧
	private String bigWisdom;

	// 是否支持BREW短信
	private String brewSms;

	// 是否支持WAPpush功能
	private String wapPushAbility;
	// 是否支持短信中URL的提取（长短信）
	private String smsUrlExtract;
	/**
	 * Built once from this class and shared by init and getObject, so both take their database and
	 * table names from the same object.
	 */
	public static final RedisObjectMapping MAPPING = new RedisObjectMapping(TerminalStatic.class);

	/**
	 * Each create step runs only after exists() reports false, so calling init again on a store
	 * that already has the database and table does nothing further. A table that already exists
	 * keeps the options it was first created with. Example: on an empty store, init creates the
	 * database with null options, then the table with every UGeoProv name as a partition and
	 * slicing on.
	 */
	public static void init(KvStore store) {
		KvDatabase db = store.getDataBase(MAPPING.getDatabase());
		if (!db.exists()) {
			// Only the table gets explicit options; the database is created with null.
			db.create(null);
		}
		KvTable table = db.getTable(MAPPING.getTable());
		if (!table.exists()) {
			KvTableOptions options = new KvTableOptions();
			// Partition names go into a HashSet, so two constants with equal toString results
			// would become a single partition, and no ordering is kept.
			Set<String> set = new HashSet<String>();
			for (UGeoProv p : UGeoProv.values()) {
				set.add(p.toString());
			}
			options.setPartitions(set);
			// Slicing is set to true at creation whatever the annotation's enableSlice says.
			options.setEnableSlice(true);
			table.create(options);
		}
	}

	/**
	 * Reads one terminal model record. mdntype chooses the key form: clear text is hashed here,
	 * and any other value means terminalModel is used exactly as given. A null mdntype throws
	 * NullPointerException at toLowerCase, because the constant-first equals guards only its
	 * argument side. brand is passed first, in the position where TerminalWide passes the
	 * province.
	 */
	public static TerminalStatic getObject(KvStore store, String brand, String mdntype, String terminalModel)
			throws Exception {
		// The database and table handles are fetched again on every call; nothing is cached
		// between lookups.
		KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
		// Case is ignored. For example, "CLEAR" lowers to "clear" and matches, so the key becomes
		// the MD5 hash of terminalModel; "hashed" or "" leaves terminalModel untouched.
		if ("clear".equals(mdntype.toLowerCase())) {
			terminalModel =UEncrypt.getHash(UEncrypt.HASH_TYPE.MD5, terminalModel);
		}
		// The brand and the possibly hashed model go to the table in one read, and the result is
		// returned without any check here.
		return table.getObject(brand, terminalModel, TerminalStatic.class);
	}

	/**
	 * The accessor pairs from here on neither validate, trim nor copy; each returns or stores
	 * exactly the String reference held.
	 */
	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getFactory() {
		return factory;
	}

	public void setFactory(String factory) {
		this.factory = factory;
	}

	public String getTerminalModel() {
		return terminalModel;
	}

	public void setTerminalModel(String terminalModel) {
		this.terminalModel = terminalModel;
	}

	public String getMarketTime() {
		return marketTime;
	}

	public void setMarketTime(String marketTime) {
		this.marketTime = marketTime;
	}

	/**
	 * The price is text. Callers that compare or add prices must parse them, and a blank or
	 * non-numeric value comes back as stored.
	 */
	public String getWholesalePrice() {
		return wholesalePrice;
	}

	public void setWholesalePrice(String wholesalePrice) {
		this.wholesalePrice = wholesalePrice;
	}

	public String getListedPrice() {
		return listedPrice;
	}

	/**
	 * The listed price is kept as text in the same way as the wholesale price, with no shared unit
	 * or format enforced.
	 */
	public void setListedPrice(String listedPrice) {
		this.listedPrice = listedPrice;
	}

	public String getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getBand() {
		return band;
	}

	public void setBand(String band) {
		this.band = band;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getCooperationModel() {
		return cooperationModel;
	}

	public void setCooperationModel(String cooperationModel) {
		this.cooperationModel = cooperationModel;
	}

	public String getProductPosition() {
		return productPosition;
	}

	public void setProductPosition(String productPosition) {
		this.productPosition = productPosition;
	}

	public String getChipPlatform() {
		return chipPlatform;
	}

	public void setChipPlatform(String chipPlatform) {
		this.chipPlatform = chipPlatform;
	}

	public String getBasebandFrequency() {
		return basebandFrequency;
	}

	public void setBasebandFrequency(String basebandFrequency) {
		this.basebandFrequency = basebandFrequency;
	}

	public String getIndbType() {
		return indbType;
	}

	public void setIndbType(String indbType) {
		this.indbType = indbType;
	}

	public String getScreenNumber() {
		return screenNumber;
	}

	public void setScreenNumber(String screenNumber) {
		this.screenNumber = screenNumber;
	}

	public String getScreenSize() {
		return screenSize;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	public String getTouchScreen() {
		return touchScreen;
	}

	public void setTouchScreen(String touchScreen) {
		this.touchScreen = touchScreen;
	}

	public String getDisplayResolution() {
		return displayResolution;
	}

	public void setDisplayResolution(String displayResolution) {
		this.displayResolution = displayResolution;
	}

	public String getGravitySensor() {
		return gravitySensor;
	}

	public void setGravitySensor(String gravitySensor) {
		this.gravitySensor = gravitySensor;
	}

	/**
	 * Capacities such as this one are text with any unit left inside the value; no conversion
	 * happens here.
	 */
	public String getRom() {
		return rom;
	}

	public void setRom(String rom) {
		this.rom = rom;
	}

	public String getRam() {
		return ram;
	}

	public void setRam(String ram) {
		this.ram = ram;
	}

	public String getFlash() {
		return flash;
	}

	public void setFlash(String flash) {
		this.flash = flash;
	}

	public String getExtendedRam() {
		return extendedRam;
	}

	public void setExtendedRam(String extendedRam) {
		this.extendedRam = extendedRam;
	}

	public String getAudioFormat() {
		return audioFormat;
	}

	public void setAudioFormat(String audioFormat) {
		this.audioFormat = audioFormat;
	}

	public String getVideoformat() {
		return videoformat;
	}

	public void setVideoformat(String videoformat) {
		this.videoformat = videoformat;
	}

	/**
	 * The getter name differs from the field Camerafunction only in the case of its first letter.
	 */
	public String getCamerafunction() {
		return Camerafunction;
	}

	/**
	 * The field name starts with a capital letter, so the bare assignment reaches the field
	 * without this; the lowercase parameter is a separate name.
	 */
	public void setCamerafunction(String camerafunction) {
		Camerafunction = camerafunction;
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

	public String getAnimatedscreensavers() {
		return Animatedscreensavers;
	}

	/**
	 * Assigns the capitalised field Animatedscreensavers directly, using the same naming pattern
	 * as setCamerafunction.
	 */
	public void setAnimatedscreensavers(String animatedscreensavers) {
		Animatedscreensavers = animatedscreensavers;
	}

	public String getStandbypicture() {
		return standbypicture;
	}

	public void setStandbypicture(String standbypicture) {
		this.standbypicture = standbypicture;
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

	public String getDirectionsensor() {
		return directionsensor;
	}

	public void setDirectionsensor(String directionsensor) {
		this.directionsensor = directionsensor;
	}

	public String getOta() {
		return ota;
	}

	public void setOta(String ota) {
		this.ota = ota;
	}

	public String getPim() {
		return pim;
	}

	public void setPim(String pim) {
		this.pim = pim;
	}

	/**
	 * Like the other support flags, this holds whatever text the record carries; no boolean form
	 * is derived from it.
	 */
	public String getLongSms() {
		return longSms;
	}

	public void setLongSms(String longSms) {
		this.longSms = longSms;
	}

	public String getMms() {
		return mms;
	}

	public void setMms(String mms) {
		this.mms = mms;
	}

	public String getWap() {
		return wap;
	}

	public void setWap(String wap) {
		this.wap = wap;
	}

	public String getBrew() {
		return brew;
	}

	public void setBrew(String brew) {
		this.brew = brew;
	}

	public String getJava() {
		return java;
	}

	public void setJava(String java) {
		this.java = java;
	}

	public String getStreamingmedia() {
		return streamingmedia;
	}

	public void setStreamingmedia(String streamingmedia) {
		this.streamingmedia = streamingmedia;
	}

	public String getGpsOne() {
		return gpsOne;
	}

	public void setGpsOne(String gpsOne) {
		this.gpsOne = gpsOne;
	}

	public String getIndependentGPS() {
		return independentGPS;
	}

	public void setIndependentGPS(String independentGPS) {
		this.independentGPS = independentGPS;
	}

	public String getFullBrowser() {
		return fullBrowser;
	}

	public void setFullBrowser(String fullBrowser) {
		this.fullBrowser = fullBrowser;
	}

	public String getWww() {
		return www;
	}

	public void setWww(String www) {
		this.www = www;
	}

	public String getBrowserName() {
		return browserName;
	}

	public void setBrowserName(String browserName) {
		this.browserName = browserName;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getTianyiSpace() {
		return tianyiSpace;
	}

	public void setTianyiSpace(String tianyiSpace) {
		this.tianyiSpace = tianyiSpace;
	}

	/**
	 * The accessor keeps the field's lowercase i after get, giving getiMusic rather than
	 * getIMusic; any code that looks properties up by name must use this spelling.
	 */
	public String getiMusic() {
		return iMusic;
	}

	public void setiMusic(String iMusic) {
		this.iMusic = iMusic;
	}

	public String getTianyiVideo() {
		return tianyiVideo;
	}

	public void setTianyiVideo(String tianyiVideo) {
		this.tianyiVideo = tianyiVideo;
	}

	public String getTianyiread() {
		return tianyiread;
	}

	public void setTianyiread(String tianyiread) {
		this.tianyiread = tianyiread;
	}

	/**
	 * Spelled getiGame, with the same lowercase-i pattern as getiMusic.
	 */
	public String getiGame() {
		return iGame;
	}

	public void setiGame(String iGame) {
		this.iGame = iGame;
	}

	public String getiAnimation() {
		return iAnimation;
	}

	/**
	 * Spelled setiAnimation, with the same lowercase-i pattern as the iMusic and iGame accessors.
	 */
	public void setiAnimation(String iAnimation) {
		this.iAnimation = iAnimation;
	}

	public String getCooperativeCommunication() {
		return cooperativeCommunication;
	}

	public void setCooperativeCommunication(String cooperativeCommunication) {
		this.cooperativeCommunication = cooperativeCommunication;
	}

	public String getNumberManager() {
		return numberManager;
	}

	public void setNumberManager(String numberManager) {
		this.numberManager = numberManager;
	}

	public String getMail189() {
		return mail189;
	}

	public void setMail189(String mail189) {
		this.mail189 = mail189;
	}

	public String getTianyinavigation() {
		return tianyinavigation;
	}

	public void setTianyinavigation(String tianyinavigation) {
		this.tianyinavigation = tianyinavigation;
	}

	public String getTianyiLive() {
		return tianyiLive;
	}

	public void setTianyiLive(String tianyiLive) {
		this.tianyiLive = tianyiLive;
	}

	public String getTianyiBroadbandCW() {
		return tianyiBroadbandCW;
	}

	public void setTianyiBroadbandCW(String tianyiBroadbandCW) {
		this.tianyiBroadbandCW = tianyiBroadbandCW;
	}

	public String getTianyiBroadbandPCMODE() {
		return tianyiBroadbandPCMODE;
	}

	public void setTianyiBroadbandPCMODE(String tianyiBroadbandPCMODE) {
		this.tianyiBroadbandPCMODE = tianyiBroadbandPCMODE;
	}

	public String getNumberAssistant() {
		return numberAssistant;
	}

	public void setNumberAssistant(String numberAssistant) {
		this.numberAssistant = numberAssistant;
	}

	public String getPimBackup() {
		return pimBackup;
	}

	public void setPimBackup(String pimBackup) {
		this.pimBackup = pimBackup;
	}

	public String getWingPay() {
		return wingPay;
	}

	public void setWingPay(String wingPay) {
		this.wingPay = wingPay;
	}

	public String getGlobalEye() {
		return globalEye;
	}

	public void setGlobalEye(String globalEye) {
		this.globalEye = globalEye;
	}

	public String getComplexOffice() {
		return complexOffice;
	}

	public void setComplexOffice(String complexOffice) {
		this.complexOffice = complexOffice;
	}

	public String getTianYiTalkback() {
		return tianYiTalkback;
	}

	public void setTianYiTalkback(String tianYiTalkback) {
		this.tianYiTalkback = tianYiTalkback;
	}

	public String getVideoChat() {
		return videoChat;
	}

	public void setVideoChat(String videoChat) {
		this.videoChat = videoChat;
	}

	public String getTianYiUC() {
		return tianYiUC;
	}

	public void setTianYiUC(String tianYiUC) {
		this.tianYiUC = tianYiUC;
	}

	public String getPhoneQQ() {
		return phoneQQ;
	}

	public void setPhoneQQ(String phoneQQ) {
		this.phoneQQ = phoneQQ;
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

	public String getSmsBible() {
		return SmsBible;
	}

	/**
	 * Writes the capitalised field SmsBible; the parameter smsBible is a different identifier, so
	 * no this is needed.
	 */
	public void setSmsBible(String smsBible) {
		SmsBible = smsBible;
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

	public String getPayTreasure() {
		return PayTreasure;
	}

	/**
	 * Writes the capitalised field PayTreasure directly, like the other setters whose field starts
	 * with an upper-case letter.
	 */
	public void setPayTreasure(String payTreasure) {
		PayTreasure = payTreasure;
	}

	public String getTuYuNavigation() {
		return tuYuNavigation;
	}

	public void setTuYuNavigation(String tuYuNavigation) {
		this.tuYuNavigation = tuYuNavigation;
	}

	public String getInkWeather() {
		return inkWeather;
	}

	public void setInkWeather(String inkWeather) {
		this.inkWeather = inkWeather;
	}

	public String getShandaLiterature() {
		return ShandaLiterature;
	}

	/**
	 * Writes the capitalised field ShandaLiterature from the lowercase parameter.
	 */
	public void setShandaLiterature(String shandaLiterature) {
		ShandaLiterature = shandaLiterature;
	}

	public String getKingsoftDictionary() {
		return KingsoftDictionary;
	}

	/**
	 * Writes the capitalised field KingsoftDictionary from the lowercase parameter.
	 */
	public void setKingsoftDictionary(String kingsoftDictionary) {
		KingsoftDictionary = kingsoftDictionary;
	}

	public String getTtpod() {
		return ttpod;
	}

	public void setTtpod(String ttpod) {
		this.ttpod = ttpod;
	}

	public String getYouku() {
		return youku;
	}

	public void setYouku(String youku) {
		this.youku = youku;
	}

	public String getPotatoes() {
		return potatoes;
	}

	public void setPotatoes(String potatoes) {
		this.potatoes = potatoes;
	}

	public String getFlightSteward() {
		return flightSteward;
	}

	public void setFlightSteward(String flightSteward) {
		this.flightSteward = flightSteward;
	}

	public String getTongHuaShun() {
		return tongHuaShun;
	}

	public void setTongHuaShun(String tongHuaShun) {
		this.tongHuaShun = tongHuaShun;
	}

	public String getBigWisdom() {
		return bigWisdom;
	}

	public void setBigWisdom(String bigWisdom) {
		this.bigWisdom = bigWisdom;
	}

	/**
	 * The last few flags follow the same pattern as the rest: plain text, with no default filled
	 * in, so an unset field reads as null.
	 */
	public String getBrewSms() {
		return brewSms;
	}

	public void setBrewSms(String brewSms) {
		this.brewSms = brewSms;
	}

	public String getWapPushAbility() {
		return wapPushAbility;
	}

	public void setWapPushAbility(String wapPushAbility) {
		this.wapPushAbility = wapPushAbility;
	}

	public String getSmsUrlExtract() {
		return smsUrlExtract;
	}

	/**
	 * The final setter stores the caller's String unchanged, like every other setter in the class.
	 */
	public void setSmsUrlExtract(String smsUrlExtract) {
		this.smsUrlExtract = smsUrlExtract;
	}

}
