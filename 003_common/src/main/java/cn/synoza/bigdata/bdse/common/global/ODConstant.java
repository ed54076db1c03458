/*
 * Database name and user-to-grid location table constants for OD data; not instantiable.
 */
package cn.synoza.bigdata.bdse.common.global;

public class ODConstant {

    public static final String DB_NAME = "synoza_bdse_od";

    //用户码与网格对照表
    public static final String USER_LOCATION = "user_location";

    private ODConstant(){

    }
}
