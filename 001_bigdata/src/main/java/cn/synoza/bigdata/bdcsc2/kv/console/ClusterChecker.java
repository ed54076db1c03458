/*
 * Command-line checker that reaches every listed node through ClusterTool and writes CSV reports.
 * A report is either a per-node connection and memory status or the raw INFO fields of one or all
 * sections. main picks the report from -rt, opens the output file and hands it to getPoolStatus or
 * getPoolInfo. Both walk ClusterTool's node keys in sorted order and query only nodes whose group
 * starts with KV.
 */
package cn.synoza.bigdata.bdcsc2.kv.console;

import cn.synoza.bigdata.bdcsc.core.Config;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class ClusterChecker {

    /**
     * Lower-cased INFO section names accepted by -rt. The TreeSet makes the infos mode visit them
     * alphabetically, from clients to stats.
     */
    public static final Set<String> set;

    static {
        String[] allSection = {"Server", "Clients", "Memory",
                "Persistence", "Stats", "Replication", "CPU", "Keyspace"};
        set = new TreeSet<>();
        for (String s : allSection) {
            set.add(s.toLowerCase());
        }
    }

    final static String sp = ",";
    /**
     * Captured once at class load, so every file written in one run carries the same stamp. Only
     * the instant is used, and sdf formats it in the JVM default zone, with seconds always written
     * as 00.
     */
    static Calendar time = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm00");

    public static void main(String[] args) throws Exception {

        // Building the tool loads arguments and configuration and opens a pool per node, so the
        // Config lookups below depend on it running first.
        ClusterTool ct = new ClusterTool(args);

        if (!Config.hasArg("-rt")) {
            throw new Exception("Need -rt param to specify content of output.");
        }

        String of = "kv_cluster_check_res";
        if (Config.hasArg("-out")) {
            of = Config.getArg("-out");
        } else {
            System.out.println("[NOTICE] Use default output file: " + of);
        }

        // Lower-casing lets a value such as Memory match the memory entry of the section set.
        String rt = Config.getArg("-rt").toLowerCase();
        if ("active".equals(rt)) {
            System.out.println("[  INFO] Check Kv Cluster: " + rt);
            // With -out the status goes to exactly that path. Without it, the default prefix gets
            // a timestamp and the active suffix.
            Writer writer = Config.hasArg("-out") ? getFileWriter(of) : getFileWriter(of, "active");
            getPoolStatus(ct, writer);
            writer.flush();
            writer.close();
        } else if (set.contains(rt)) {
            Writer writer = getFileWriter(of, rt);
            getPoolInfo(ct, rt, writer);
            writer.flush();
            writer.close();
        } else if ("infos".equalsIgnoreCase(rt)) {
            // Each section gets its own file. A failure in one section is printed and the
            // remaining sections still run.
            for (String sec : set) {
                Writer writer = null;
                try {
                    writer = getFileWriter(of, sec);
                    getPoolInfo(ct, sec, writer);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != writer) {
                        writer.flush();
                        writer.close();
                    }
                }
            }
        } else {
            throw new Exception("No support info section");
        }

    }

    /**
     * Builds prefix.stamp.suffix.csv, for example kv_cluster_check_res.<stamp>.memory.csv. Any
     * existing file is truncated because append is false.
     */
    static Writer getFileWriter(String filePrefix, String suffix) throws IOException {
        String date = sdf.format(new Date(time.getTimeInMillis()));
        File out = new File(filePrefix + "." + date + "." + suffix + ".csv");
        if (!out.exists())
            out.createNewFile();
        return new BufferedWriter(new FileWriter(out, false));
    }

    static Writer getFileWriter(String f) throws IOException {
        File out = new File(f);
        if (!out.exists())
            out.createNewFile();
        return new BufferedWriter(new FileWriter(out, false));
    }

    public static void getPoolInfo(ClusterTool ct, String section, Writer writer) throws IOException {
        System.out.println("[  INFO] BEGIN - Check Kv Instance Info: " + section);
        // The header comes from the first KV node that answers. Later rows line up with it only
        // while every node reports the same fields in the same order.
        boolean header = true;
        Set<String> keys = ct.getKeys();
        for (String key : keys) {
            MyJedisPool mjp = ct.getPool(key);
            KvNodeInfo kni = ct.getInfo(key);
            if (null == mjp.pool) {
                writer.write(key + ",ERROR," + mjp.exception.getMessage() + "\n");
                continue;
            }
            if (kni.group.startsWith("KV")) {
                String infos;
                try (Jedis jd = mjp.pool.getResource()) {
                    infos = jd.info(section);
                }
                if (header) {
                    writer.write(getHeader(section, infos));
                    header = !header;
                }
                writer.write(getValues(key, infos));
            }
            writer.flush();
        }
        System.out.println("[  INFO] END - Check Kv Instance Info: " + section);
    }

    public static void getPoolStatus(ClusterTool ct, Writer writer) throws IOException {

        // The whole report is built in memory and written once. Each node gets a connection row,
        // and a reachable KV node also gets a memory row.
        StringBuffer sb = new StringBuffer();
        sb.append("#host,port,group,status,message").append("\n");

        // These are compared with used_memory from INFO, so they are in bytes.
        long totalMem = Config.getLong("kv.instance.momory.total");
        long warnMem = Config.getLong("kv.instance.memory.warn");
        long fatalMem = Config.getLong("kv.instance.memory.fatal");

        Set<String> keys = ct.getKeys();
        for (String key : keys) {
            MyJedisPool pool = ct.getPool(key);
            KvNodeInfo info = ct.getInfo(key);
            if (null == pool.pool) {
                sb.append(info.host).append(",");
                sb.append(info.port).append(",");
                sb.append(info.group).append(",");
                sb.append("ERROR").append(",");
                sb.append(pool.exception.getMessage()).append("\n");
            } else {
                sb.append(info.host).append(",");
                sb.append(info.port).append(",");
                sb.append(info.group).append(",");
                sb.append("OK").append(",");
                sb.append("Service").append("\n");
            }

            if (null != pool.pool && info.group.startsWith("KV")) {
                String mem = getInfo(pool.pool, "memory", "used_memory");
                if (null == mem) {
                    sb.append(info.host).append(",");
                    sb.append(info.port).append(",");
                    sb.append(info.group).append(",");
                    sb.append("ERROR").append(",");
                    sb.append("used_memory unavailable").append("\n");
                    continue;
                }
                long iMem = Long.valueOf(mem);

                sb.append(info.host).append(",");
                sb.append(info.port).append(",");
                sb.append(info.group).append(",");

                // Below warn is OK, from warn up to fatal is WARN, and fatal or above is CRITICAL.
                // For example, with warn 6 GB and fatal 7 GB, 6.5 GB is WARN.
                if (iMem < warnMem) {
                    sb.append("OK");
                } else if (iMem < fatalMem) {
                    sb.append("WARN");
                } else {
                    sb.append("CRITICAL");
                }

                // A zero total yields Infinity or NaN, which has no dot and is printed unchanged.
                double percent = iMem / (double) totalMem * 100;

                String sPer = String.valueOf(percent);
                int dotIndex = sPer.indexOf(".");
                // Text with more than two decimal digits is cut to one, not rounded. For example,
                // 33.33333333333333 becomes 33.3, while 37.5 or 12.34 stay as they are.
                if (-1 != dotIndex && (dotIndex + 3) < sPer.length()) {
                    sPer = sPer.substring(0, dotIndex + 2);
                }

                sb.append(",");
                sb.append("Mem used ").append(sPer).append("%");
                sb.append(" [").append(iMem).append("|").append(totalMem).append("].");
                sb.append("\n");
            }
        }
        writer.write(sb.toString());
        writer.flush();
    }

    /**
     * Returns the whole INFO section when field is null. Otherwise it returns the trimmed value of
     * the first name:value line whose name equals field. It returns null when the field is absent
     * or on any error.
     */
    private static String getInfo(JedisPool pool, String section, String field) {
        Jedis jd = null;
        try {
            jd = pool.getResource();
            String infoStr = jd.info(section);
            if (null == field) {
                return infoStr;
            }
            String[] infos = infoStr.split("\r\n");
            for (String ifKV : infos) {
                if (null != ifKV && !"".equals(ifKV.trim())) {
                    String[] kv = ifKV.split(":");
                    // Only the text between the first and second colon is returned, so a value
                    // that contains colons comes back cut.
                    if (2 <= kv.length && field.equals(kv[0].trim())) {
                        return kv[1].trim();
                    }
                }
            }
            // Clearing jd keeps finally from returning the same connection twice. The early return
            // above relies on finally instead.
            pool.returnResource(jd);
            jd = null;
        } catch (Exception e) {
            e.printStackTrace();
            if (null != jd) {
                // A connection that failed during the command goes back as broken, so the pool
                // does not reuse it.
                pool.returnBrokenResource(jd);
                jd = null;
            }
            return null;
        } finally {
            if (null != jd) {
                pool.returnResource(jd);
            }
        }
        return null;
    }

    public static String getHeader(String name, String info) {
        return getV(info, "#" + name, 0);
    }

    public static String getValues(String name, String info) {
        return getV(info, name, 1);
    }

    /**
     * Turns INFO text into one CSV line, with prefix as the first column. Index 0 takes the field
     * names for the header, and index 1 takes their values. Blank lines and # heading lines are
     * skipped, and the line ends with a trailing comma.
     */
    public static String getV(String infoStr, String prefix, int index) {
        String[] infos = infoStr.split("\r\n");

        if (0 > index || 1 < index)
            throw new RuntimeException("Index can only be 0 or 1.");

        StringBuffer buf = new StringBuffer();
        buf.append(prefix).append(",");
        for (String info : infos) {
            String[] kv = info.split(":");
            if (null == info || "".equals(info.trim()) || info.trim().startsWith("#"))
                continue;

            if (1 < kv.length) {
                String v = kv[index].trim();
                // A keyspace line such as db0:keys=5,expires=1,avg_ttl=0 becomes the header text
                // keys, expires, avg_ttl and the values 5,1,0.
                if (v.equals("db0")) {
                    buf.append("keys, expires, avg_ttl").append(",");
                } else if (v.startsWith("keys=")) {
                    String[] vs = v.split("\\,");
                    for (String vss : vs) {
                        int idx = vss.indexOf("=");
                        if (-1 < idx) {
                            buf.append(vss.subSequence(idx + 1, vss.length())).append(",");
                        }
                    }
                } else {
                    buf.append(v).append(",");
                }
            } else {
                buf.append(info).append(",");
            }
        }
        buf.append("\n");
        return buf.toString();
    }
}
