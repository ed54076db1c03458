/*
 * Boots Config.RX_INSTANCE_NUMBER RxServer instances one after another, each built from the same
 * port, path, ZooKeeper string and system name and differing only in its index. Each instance
 * loads the API modules, obtains its ACL and auth data, grants root every module, uploads the
 * result, installs its watchers and only then starts serving.
 */
package cn.synoza.bigdata.bdcsc.core.boot;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.http.restful.RxServer;
import cn.synoza.bigdata.bdcsc.core.utility.SAclRms;
import cn.synoza.bigdata.bdcsc.core.utility.SAuthRss;
import cn.synoza.bigdata.bdcsc.core.utility.UEncrypt;
import cn.synoza.bigdata.bdcsc.core.utility.ULogger;

import java.util.Set;

public final class BootHTTP {


    public static void main(String[] args) throws Exception {
        Config.configSystemLoggers();
        RxServer rxServer = null;
        RxServer.SYNC_DIRECTION syncDirection = null;
        for(int i=0;i<Config.RX_INSTANCE_NUMBER;i++) {
            rxServer = new RxServer(
                    Config.RX_BASE_PORT,
                    Config.RX_BASE_PATH,
                    i,
                    Config.ZK_CONN_STR,
                    Config.SYS_NAME);
            rxServer.addModule(Config.RX_BASE_API_PACKAGE);
            // When isInitedZK is true the stored ACLs and auths are downloaded first, so root's
            // grants below are added on top of them; otherwise the root account is registered
            // locally with an MD5 hash and a seed of type CURRENTDAY.
            if(rxServer.isInitedZK()) {
                syncDirection = RxServer.SYNC_DIRECTION.DOWNLOAD;
                rxServer.syncAclRms(syncDirection);
                rxServer.syncAuthRss(syncDirection);
                ULogger.debug("BootHTTP : System download Acl and Auth");
            } else {
                //register the root account
                rxServer.getAuthRss().addAuth(
                        Config.SYS_ROOT,
                        UEncrypt.HASH_TYPE.MD5,
                        Config.SYS_ROOT_PWD,
                        SAuthRss.SEED_TYPE.CURRENTDAY);
                ULogger.debug("BootHTTP : System init ROOT");
            }
            //grant root access to every module
            Set<String> keys = rxServer.getModuleDescMap().keySet();
            for(String key:keys) {
                // A failed grant for one module is skipped, so the remaining modules still get
                // theirs and the instance still starts.
                try{
                    rxServer.getAclRms().addAcl(
                            Config.SYS_ROOT,
                            key,
                            SAclRms.STATUS.NORMAL);
                }catch(Exception e){
                    continue;
                }
            }
            //upload the current acls and auths
            rxServer.syncAclRms(RxServer.SYNC_DIRECTION.UPLOAD);
            rxServer.syncAuthRss(RxServer.SYNC_DIRECTION.UPLOAD);
            ULogger.debug("BootHTTP : System upload ROOT Acls");
            // Watchers are installed after the upload and just before start, so the data this
            // instance just published is already in place when it begins serving.
            rxServer.initAclRmsWatcher();
            rxServer.initAuthRssWatcher();
            rxServer.start();
        }
    }
}
