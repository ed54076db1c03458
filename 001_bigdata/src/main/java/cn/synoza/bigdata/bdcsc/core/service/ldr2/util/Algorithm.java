/*
 * Converts identifier strings between a 15-character form and an 18-character form. convertTo18
 * inserts a two-digit century after the first six characters and appends a check character that
 * caculateCode computes from the weights in w. convertTo15 drops those two inserted characters and
 * the last one, and convertAnother picks the direction by length.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.util;

public class Algorithm {

    private static int[] w = new int[]{7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2};

    /**
     * 18位
     */
    public static String convertTo18(String id){

        if(id==null){
            return id;
        }


        if(id.length()!=15){
            // Strings of any other length are returned unvalidated, with lower-case x made
            // upper-case.
            return id.replace("x","X");
        }
        // Characters 6-7 choose the prefix: a value below 15 gets 20, otherwise 19; for example 07
        // gets 20 and 88 gets 19.
        int age = Integer.parseInt(id.substring(6,8));
        String centry = "";
        if(age<15){
            centry = "20";
        }else{
            centry = "19";
        }
        id = id.substring(0,6)+centry+id.substring(6,15);
        String code = caculateCode(id);
        return id+code;
    }

    /**
     * 校验验证码
     */
    private static String caculateCode(String id){
        String code = "";
        char[] a = id.toCharArray();

        int num = 0;
        for (int i = 0; i<w.length;i++){
            num+=w[i]*Integer.parseInt(String.valueOf(a[i]));
        }
        // The first 17 digits are each multiplied by their weight, summed and reduced to 0-10, and
        // 10 is written as X. Example: a sum of 191 gives 191%11=4, then (12-4)%11=8.
        int r = (12-num%11)%11;
        if(r==10){
            code="X";
        }else{
            code=r+"";
        }
        return code;
    }

    /**
     * 转15位
     */
    public static String convertTo15(String id){
        if(id!=null&&id.length()==18){
            // Removes characters 6-7 and the final character, which reverses convertTo18.
            return id.substring(0,6)+id.substring(8,17);
        }
        return id;
    }

    /**
     * 自动转换15/18位
     */
    public static String convertAnother(String id){

        if(id==null){
            return id;
        }

        if(id.length()==15){
            return convertTo18(id);

        }else if(id.length()==18){
            return convertTo15(id);
        }
        return id;
    }

    public static void main(String[] args) {
        System.out.println(Algorithm.convertTo18("110105880512001"));

    }
}
