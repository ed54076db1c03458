/*
 * Loads vsop files from the work path one after another on the calling thread, without using the
 * pool. When dataload.vsop.start or dataload.vsop.end is empty, only the file named by
 * CommonUtil.getSysDay() is loaded. Otherwise one file is loaded for each integer from start to
 * end, both included.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.boot;

import cn.synoza.bigdata.bdcsc.core.Config;
import cn.synoza.bigdata.bdcsc.core.service.ldr2.util.CommonUtil;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VsopFileDataLoadTaskBooter extends FileDataLoadTaskBooter {
    private static final Logger LOG = LoggerFactory.getLogger(VsopFileDataLoadTaskBooter.class);
    
    
    public void startTask() {
            LOG.info("VsopFileDataLoadTaskBooter:startTask");
            if (StringUtils.isEmpty(Config.getString("dataload.vsop.start")) || StringUtils.isEmpty(Config.getString("dataload.vsop.end"))) {
                String vsopFile = Config.getString("dataload.work.path") + "/vsop/" + CommonUtil.getSysDay();
                process(vsopFile);
            } else {
                int vsopStartInt = Integer.parseInt(Config.getString("dataload.vsop.start"));
                int vsopEndInt = Integer.parseInt(Config.getString("dataload.vsop.end"));
                // E.g. start 20240301 and end 20240302 load vsop/20240301 and then vsop/20240302
                // under the work path. process logs failures and the loop continues.
                for (int i = vsopStartInt; i <= vsopEndInt; i++) {
                    String vsopFile = Config.getString("dataload.work.path") + "/vsop/" + i;
                    process(vsopFile);
                }
            }
    }
}
