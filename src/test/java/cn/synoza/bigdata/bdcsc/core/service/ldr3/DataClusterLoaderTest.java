package cn.synoza.bigdata.bdcsc.core.service.ldr3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.synoza.bigdata.bdcsc.core.model.sys.CtUserInfoExtMUpgrade;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;

public class DataClusterLoaderTest {

    /** An HDFS (file:///) folder loaded through the nodes of dataload.jedis.nodes; an IMSI is indexed. */
    @Test
    public void hdfsLoadStoresUserInfoAndIndexesItsImsi() throws Exception {
        File dir = Files.createTempDirectory("ldr3-hdfs").toFile();
        dir.deleteOnExit();
        // Sixteen NUL characters replaced by '^' give sixteen carets, that is, sixteen empty
        // columns after the instance id.
        String emptyColumns = new String(new char[16]).replace('\0', '^');
        File part = new File(dir, "part-00000");
        part.deleteOnExit();
        // The first line carries an IMSI, the second leaves that field empty, and a blank line
        // ends the file.
        Files.write(part.toPath(), ("811^202401^00000000021^^P1" + emptyColumns + "^460030000000021^x\n"
                + "811^202401^00000000022^^P2" + emptyColumns + "^^x\n" + "\n").getBytes("UTF-8"));

        DataClusterLoader.main(LoaderHosts.args("ldr3-kv.properties",
                "dataload.listener.instance=cn.synoza.bigdata.bdcsc.core.service.ldr3.listener.CtUserInfoExtMUpgradeListener",
                "kv.cluster.nodes=127.0.0.1:1", "dataload.source.type=HDFS", "dataload.hdfs.url=file:///",
                "dataload.hdfs.file.name=" + dir.getPath()));

        assertEquals("P1", CtUserInfoExtMUpgrade.getObject(LoaderHosts.kv(), DigestUtils.md5Hex("00000000021"), "md5", "BJ").getProdInstId());
        assertNotNull(CtUserInfoExtMUpgrade.getObject(LoaderHosts.kv(), DigestUtils.md5Hex("00000000022"), "md5", "BJ"));
        // Only the first number had an IMSI; the index maps it back to that clear number.
        assertEquals("00000000021", CtUserInfoExtMUpgrade.getMdnByImsi(LoaderHosts.kv(), "460030000000021", "clear"));
    }
}
