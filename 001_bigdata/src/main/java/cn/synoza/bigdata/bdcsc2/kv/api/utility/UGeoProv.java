/*
 * Maps each province-level division to a numeric id, a two-letter constant name and a display
 * name. Lookups work by id, by exact display name or by a name fragment. The static block builds
 * an id-indexed array and a display-name map once, after all constants exist. The lookups then
 * read only those tables or the constant list.
 */
package cn.synoza.bigdata.bdcsc2.kv.api.utility;

import java.util.HashMap;
import java.util.Map;

/**
 * Province-level divisions with their numeric codes and display names.
 */
public enum UGeoProv {
    BJ(11, "北京市"),
    TJ(12, "天津市"),
    HE(13, "河北省"),
    SX(14, "山西省"),
    NM(15, "内蒙古自治区"),
    LN(21, "辽宁省"),
    JL(22, "吉林省"),
    HL(23, "黑龙江"),
    SH(31, "上海市"),
    JS(32, "江苏省"),
    ZJ(33, "浙江省"),
    AH(34, "安徽省"),
    FJ(35, "福建省"),
    JX(36, "江西省"),
    SD(37, "山东省"),
    HA(41, "河南省"),
    HB(42, "湖北省"),
    HN(43, "湖南省"),
    GD(44, "广东省"),
    GX(45, "广西壮族自治区"),
    HI(46, "海南省"),
    CQ(50, "重庆市"),
    SC(51, "四川省"),
    GZ(52, "贵州省"),
    YN(53, "云南省"),
    XZ(54, "西藏自治区"),
    SN(61, "陕西省"),
    GS(62, "甘肃省"),
    QH(63, "青海省"),
    NX(64, "宁夏回族自治区"),
    XJ(65, "新疆维吾尔自治区"),
    TW(71, "台湾省"),
    HK(81, "香港特别行政区"),
    MO(82, "澳门特别行政区");

    /**
     * Indexed directly by id. The highest id is 82, so the array has 83 slots, and ids with no
     * constant, such as 16 or 70, stay null.
     */
    private static final UGeoProv CODE_MAP[];
    private static final Map<String,UGeoProv> DISPLAY_NAME_MAP = new HashMap<String,UGeoProv>();

    private final int id;
    private final String displayName;
    private final String keyword;

    static {
        int maxId = 0;
        for (UGeoProv p : values()) {
            if (p.id > maxId) {
                maxId = p.id;
            }
            DISPLAY_NAME_MAP.put(p.displayName, p);
        }
        CODE_MAP = new UGeoProv[maxId + 1];
        for (UGeoProv p : values()) {
            CODE_MAP[p.id] = p;
        }
    }

    UGeoProv(int id, String displayName) {
        this.id = id;
        this.displayName = displayName;
        // The keyword is the first two characters of the display name, and valueOfKeyword matches
        // it as a substring.
        this.keyword = displayName.substring(0, 2);
    }

    public final int getId() {
        return id;
    }

    public final String getCode() {
        return name();
    }

    public final String getDisplayName() {
        return displayName;
    }

    public static final UGeoProv valueOfId(int id) {
        // Out-of-range ids and gaps in the table both give null rather than an exception.
        if (id >= CODE_MAP.length || id < 0) {
            return null;
        }
        return CODE_MAP[id];
    }

    public static final UGeoProv valueOfDisplayName(String displayName) throws Exception {
        UFormat.checkEmptyParam("UGeoProv", "valueOfDisplayName", displayName);
        return DISPLAY_NAME_MAP.get(displayName);
    }

    public static final UGeoProv valueOfKeyword(String name) throws Exception {
        UFormat.checkEmptyParam("UGeoProv", "valueOfKeyword", name);
        // Constants are tried in declaration order, and the first whose keyword occurs anywhere in
        // the name wins. A text naming several divisions therefore resolves to the earliest
        // declared one.
        for (UGeoProv p : values()) {
            if (name.contains(p.keyword)) {
                return p;
            }
        }
        return null;
    }
}
