/*
 * Enumerates provinces and regions, each with a numeric id and a Chinese display name whose first
 * two characters are kept as a short keyword. UMdn resolves phone-number prefixes to these
 * constants by constant name through valueOf.
 */
package cn.synoza.bigdata.bdse.common.global;

public enum UGeoProv {
    BJ(811, "北京市"),
    TJ(812, "天津市"),
    HE(813, "河北省"),
    SX(814, "山西省"),
    NM(815, "内蒙古自治区"),
    LN(821, "辽宁省"),
    JL(822, "吉林省"),
    HL(823, "黑龙江"),
    SH(831, "上海市"),
    JS(832, "江苏省"),
    ZJ(833, "浙江省"),
    AH(834, "安徽省"),
    FJ(835, "福建省"),
    JX(836, "江西省"),
    SD(837, "山东省"),
    HA(841, "河南省"),
    HB(842, "湖北省"),
    HN(843, "湖南省"),
    GD(844, "广东省"),
    GX(845, "广西壮族自治区"),
    HI(846, "海南省"),
    CQ(850, "重庆市"),
    SC(851, "四川省"),
    GZ(852, "贵州省"),
    YN(853, "云南省"),
    XZ(854, "西藏自治区"),
    SN(861, "陕西省"),
    GS(862, "甘肃省"),
    QH(863, "青海省"),
    NX(864, "宁夏回族自治区"),
    XJ(865, "新疆维吾尔自治区"),
    TW(871, "台湾省"),
    HK(881, "香港特别行政区"),
    MO(882, "澳门特别行政区");

    private final int id;
    private final String displayName;
    private final String keyword;

    UGeoProv(int id, String displayName) {
        this.id = id;
        this.displayName = displayName;
        // Keyword example: 黑龙江 gives 黑龙, and 内蒙古自治区 gives 内蒙.
        this.keyword = displayName.substring(0, 2);
    }

    public final int getId() {
        return this.id;
    }

    /**
     * The constant name, such as BJ, which is also what toString returns, since it is not
     * overridden.
     */
    public final String getCode() {
        return this.name();
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public String getKeyword() {
        return this.keyword;
    }
}
