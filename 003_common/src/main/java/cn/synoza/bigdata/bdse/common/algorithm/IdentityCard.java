/*
 * Converts identity numbers between the 15- and 18-character forms and reads age and gender from
 * them.
 */
package cn.synoza.bigdata.bdse.common.algorithm;

import cn.synoza.bigdata.bdse.common.util.DateUtil;

import java.util.Date;

public class IdentityCard {

    private IdentityCard() {
    }

    // w因子
    private static int[] w = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9,
            10, 5, 8, 4, 2};

    /**
     * 把15位身份证号码转换到18位
     *
     * @param id
     * @return
     */
    public static String convertTo18(String id) {
        if (id == null || id.contains("*")) {
            return null;
        }
        // A 15-digit number gets "19" inserted after its first six digits. A check character
        // computed over the resulting 17 digits is then appended.
        if (id.length() == 15) {
            String century = "19";
            String nid = id.substring(0, 6) + century + id.substring(6, 15);
            String code = caculateCode(nid);
            return nid + code;
        } else if (id.length() == 18) {
            return id.replace("x", "X");
        } else {
            return null;
        }
    }

    /**
     * 计算校验码
     *
     * @param id
     * @return
     */
    private static String caculateCode(String id) {
        String code = "";
        char[] a = id.toCharArray();
        int num = 0;
        for (int i = 0; i < w.length; i++) {
            num += w[i] * Integer.parseInt(String.valueOf(a[i]));
        }
        // Maps the weighted digit sum mod 11 to the check character: a remainder of 1 gives
        // (12-1)%11 = 0, and a remainder of 2 gives 10, written as "X". A non-digit among the
        // first 17 characters makes parseInt throw.
        int r = (12 - (num % 11)) % 11;
        if (r == 10) {
            code = "X";
        } else {
            code = r + "";
        }
        return code;
    }

    /**
     * 把18位身份证号码转换到15位
     *
     * @param id
     * @return
     */
    public static String convertTo15(String id) {
        if (id == null || id.length() != 18) {
            return id;
        }
        // Drops the two century digits at index 6-7 and the final check character.
        return id.substring(0, 6) + id.substring(8, 17);
    }

    /**
     * 转换身份证
     *
     * @param id
     * @return
     */
    public static String convertAnother(String id) {
        if (id == null) {
            return id;
        }
        if (id.length() == 15) {
            return convertTo18(id);
        } else if (id.length() == 18) {
            return convertTo15(id);
        } else {
            return id;
        }
    }

    /**
     * 根据身份证号获取年龄
     *
     * @param id
     * @return
     */
    public static int getAge(String id) {
        int currentYear = Integer.parseInt(DateUtil.convertDate2String(new Date(), "yyyy"));
        // Reads the year from characters 6-9, so an 18-character number is expected. Month and day
        // are ignored, so the result is a difference of calendar years.
        int birthYear = Integer.parseInt(id.substring(6, 10));
        return currentYear - birthYear;
    }

    /**
     * 根据身份证号获取性别
     *
     * @param cert_nbr
     * @return "0" 男 "1" 女
     */
    public static String getGender(String cert_nbr) {
        // Character 16 is the one just before the check character: an even digit gives "1" and an
        // odd digit gives "0".
        if (Integer.parseInt(cert_nbr.substring(16, 17)) % 2 == 0) {
            return "1";
        }
        return "0";
    }
}
