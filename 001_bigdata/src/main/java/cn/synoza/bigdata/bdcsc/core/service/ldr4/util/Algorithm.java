/*
 * Converts identity numbers between 15- and 18-character forms: widening inserts a century and
 * appends a computed check character, narrowing removes both; convertAnother picks the direction
 * by length.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.util;

public class Algorithm {
  /**
   * Multipliers for the first 17 digits in caculateCode; the array length sets how many characters
   * are read.
   */
  private static int[] w = new int[] {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

  /**   * 将15位身份证号码转换为18位   *   * @param id 15位的身份证号码   * @return 18位的身份证号码  */
  public static String convertTo18(String id) {
    if (id == null) {
      return id;
    }
    if (id.length() != 15) {
      // Input that is not 15 characters long is returned with each lowercase x made uppercase.
      return id.replace("x","X");
    }
    // Characters 6–7 are read as a year: below 15 gets "20", otherwise "19", so "80" becomes 1980.
    int age = Integer.parseInt(id.substring(6, 8));
    String century = "";
    if (age < 15) {
      century = "20";
    } else {
      century = "19";
    }
    id = id.substring(0, 6) + century + id.substring(6, 15);
    String code = caculateCode(id);
    return id + code;
  }

  private static String caculateCode(String id) {
    String code = "";
    char[] chars = id.toCharArray();
    int num = 0;
    for (int i = 0; i < w.length; i++) {
      num += w[i] * Integer.parseInt(String.valueOf(chars[i]));
    }
    // Maps the weighted sum to the check value: a remainder of 2 gives 10, written X, and a
    // remainder of 0 gives 1.
    int r = (12 - num % 11) % 11;
    if (r == 10) {
      code = "X";
    } else {
      code = r + "";
    }
    return code;
  }

  /**   * 将18位身份证号码转换为15位的   *   * @param id 18位的身份证号码   * @return 15位的身份证号码  */
  public static String convertTo15(String id) {
    if (id == null || id.length() != 18) {
      return id;
    }
    // Keeps characters 0–5 and 8–16, which drops the century and the trailing check character.
    return id.substring(0, 6) + id.substring(8, 17);
  }

  /**   * 15位的身份证号和18位的转换   *   * @param id   * @return  */
  public static String convertAnother(String id) {
    if (id == null) {
      return id;
    }
    if (id.length() == 15) {
      return convertTo18(id);
    } else if (id.length() == 18) {
      return convertTo15(id);
    }
    return id;
  }

  public static void main(String[] args) {
    System.out.println(Algorithm.convertTo18("110101800101123"));
  }
}
