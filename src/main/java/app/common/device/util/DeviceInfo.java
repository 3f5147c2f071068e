/*
 * Supplies device values for reports, each falling back to an empty string so callers never get
 * null. The IP comes from a walk over the machine's network interfaces, and the advertising id
 * from HuoApplication.
 */
package app.common.device.util;

import com.zenrotor.gamesdk.HuoApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Device values sent with reports; never null.
 */
public class DeviceInfo {

    /**
     * Apps cannot read the IMEI, so it is sent empty.
     */
    public static String getImei() {
        return "";
    }

    /**
     * The first non-loopback IPv4 address of this machine, or "".
     */
    public static String getIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Loopback and IPv6 addresses are skipped, so a device whose only other
                    // address is IPv6 falls through to the empty result below.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The advertising id once it has been read, or "".
     */
    public static String getIdfa() {
        String oaid = HuoApplication.getOaid();
        return oaid == null ? "" : oaid;
    }
}
