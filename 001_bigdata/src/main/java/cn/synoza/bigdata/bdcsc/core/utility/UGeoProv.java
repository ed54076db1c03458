/*
 * Maps each province-level region to a numeric id, a two-letter constant name and a Chinese
 * display name, and looks constants up by id, by full name or by a two-character keyword. A static
 * block builds an id-indexed array and a display-name map after the constants exist, because an
 * enum constructor cannot read these non-constant static fields.
 */
package cn.synoza.bigdata.bdcsc.core.utility;

import java.util.HashMap;
import java.util.Map;

/**
 * 全国二位地区码及省份简写
 *
 */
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

  /**
   * 按地区码索引
   */
  private static final UGeoProv[] CODE_MAP;

  private static final Map<String, UGeoProv> DISPLAY_NAME_MAP = new HashMap<String, UGeoProv>();

  static {
    // The array is sized to the largest id plus one (882 + 1 = 883), so every id is a direct index
    // and slots without a region stay null.
    int maxId = 0;
    for (UGeoProv p : values()) {
      if (p.id > maxId) {
        maxId = p.id;
      }
      // If two display names were equal, the map would keep only the later constant.
      DISPLAY_NAME_MAP.put(p.displayName, p);
    }

    maxId += 1;

    CODE_MAP = new UGeoProv[maxId];

    for (UGeoProv p : values()) {
      CODE_MAP[p.id] = p;
    }
  }

  private final int id;

  private final String displayName;

  private final String keyword;

  UGeoProv(int id, String displayName) {
    this.id = id;
    this.displayName = displayName;
    // The keyword is the first two characters of the display name and is used for substring
    // matching.
    this.keyword = displayName.substring(0, 2);
  }

  public final int getId() {
    return this.id;
  }

  public final String getCode() {
    return this.name();
  }

  public final String getDisplayName() {
    return this.displayName;
  }

  public static final UGeoProv valueOfId(int id) {
    // Out-of-range or unused ids, such as 0 or 900, return null instead of throwing.
    return id < CODE_MAP.length && id >= 0 ? CODE_MAP[id] : null;
  }

  public static final UGeoProv valueOfDisplayName(String displayName) throws Exception {
    UFormat.checkEmptyParam("UGeoProv", "valueOfDisplayName", displayName);
    // Only an exact, full display name matches.
    return DISPLAY_NAME_MAP.get(displayName);
  }

  public static final UGeoProv valueOfKeyword(String name) throws Exception {
    UFormat.checkEmptyParam("UGeoProv", "valueOfKeyword", name);
    // Returns the first constant in declaration order whose keyword appears anywhere in the text,
    // e.g. "广东省深圳市" contains "广东" and yields GD.
    for (UGeoProv p : values()) {
      if (name.contains(p.keyword)) {
        return p;
      }
    }
    return null;
  }
}
