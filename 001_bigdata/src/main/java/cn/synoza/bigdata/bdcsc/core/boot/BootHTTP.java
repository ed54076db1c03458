/*
 * Boots the HTTP service. It loads arguments and configuration and sets up the system loggers. It
 * can then run a one-off KV initialisation and exit; otherwise it starts one RxServer per
 * configured instance. Both exit paths, -t and -initKV, run before any server is created.
 */
package cn.synoza.bigdata.bdcsc.core.boot;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxServer;
import cn.synoza.bigdata.bdcsc2.kv.console.KvInitTool;

/**
 * The type Boot http.
 */
public final class BootHTTP {

    public static void main(String[] args) throws Exception {
        loadAppConfig(args);
        Config.configSystemLoggers(Config.getBoolean("sys.logger"));
        initKv();
        // Instances get indexes 0 to rx.instance.number minus one, so a value of 0 or less starts
        // no server.
        for (int i = 0; i < Config.getInt("rx.instance.number"); i++) {
            RxServer.create(i).start();
        }
    }

    /**
     * 启用初始化KV逻辑
     *
     * @throws Exception the exception
     */
    public static void initKv() throws Exception {
        if (!Config.hasArg("-initKV")) {
            return;
        }
        System.out.println("START INIT KV from " + Config.getArg("-initKV") + "\n");
        // 进行初始化
        KvInitTool.initKv(Config.getArg("-initKV"));
        System.out.println("\nFINISHED AND EXIT(0)");
        // Exiting here means a run with -initKV only loads KV data and never reaches the server
        // loop in main.
        System.exit(0);
    }

    /**
     * Arguments are loaded first because the -c and -t checks below read them.
     */
    public static void loadAppConfig(String[] args) throws Exception {
        Config.loadArgs(args);
        Config.loadClasspathConfig("default.properties");
        if (Config.hasArg("-c")) {
            Config.loadConfig(Config.getArg("-c"));
        } else {
            System.out.println("[CONFIG-WARN] No -c specify custom configuration file.");
        }
        Config.dump();
        if (Config.hasArg("-t")) {
            System.out.println("[EXIT] TEST MODE\nWARN: BDCSC NOT START");
            System.exit(0);
        }
    }

}
