package cn.synoza.bigdata.bdcsc2.kv.console;

/**
 * One node of the node list file, a line "host:port[:group]".
 */
class KvNodeInfo {
    String host;
    int port;
    String group;
    ConnStatus connStatus = ConnStatus.UN_INIT;

    KvNodeInfo(String host, int port) {
        this(host, port, "");
    }

    KvNodeInfo(String host, int port, String group) {
        this.host = host;
        this.port = port;
        this.group = group;
    }
}
