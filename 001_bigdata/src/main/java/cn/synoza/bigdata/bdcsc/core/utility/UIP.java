package cn.synoza.bigdata.bdcsc.core.utility;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class UIP {

    /**
     * The first IPv4 address of an interface that is up and not the loopback, else 127.0.0.1.
     */
    public static final String LOCAL_HOST_IP = findLocalHostIp();

    private static String findLocalHostIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    /**
     * "a.b.c.d" as the number a*2^24 + b*2^16 + c*2^8 + d, so addresses compare in order.
     */
    public static final Long format(final String _ip) throws Exception {
        UFormat.checkEmptyParam("UIP", "format", _ip);
        long target = 0;
        for (String part : _ip.trim().split("\\.")) {
            target = (target << 8) + Integer.parseInt(part);
        }
        return target;
    }
}
