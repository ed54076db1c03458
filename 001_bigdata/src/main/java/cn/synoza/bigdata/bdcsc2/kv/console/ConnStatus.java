package cn.synoza.bigdata.bdcsc2.kv.console;

/**
 *
 * <p>
 * connection has three states: <br>
 * UN_INIT, CONNECTED, NOT_CONNECT.
 * <p/>
 */
enum ConnStatus {
    /**
     * loadKvNode assigns CONNECTED to node lines that have no group field.
     */
    UN_INIT,
    CONNECTED,
    NOT_CONNECT
}
