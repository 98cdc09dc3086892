/*
 * Static readers over WifiManager, ConnectivityManager and Java's interface list; each call asks
 * the system again and keeps no state.
 */
package com.pelnolio.TvButler.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's network: IPv4 address, Wi-Fi name and connection type.
 */
public class NetworkUtils {

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The Wi-Fi IPv4 address, else the first non-loopback IPv4 of any interface, else "". */
    public static String getIpAddress(Context context) {
        WifiManager wm = wifiManager(context);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        // A Wi-Fi address of 0 means there is none, so the code goes on to the interface scan.
        int ip = info == null ? 0 : info.getIpAddress();
        if (ip != 0) {
            return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
        }
        try {
            // The first non-loopback IPv4 address wins, in the order the system lists the
            // interfaces.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** The connected Wi-Fi's SSID without quotes. */
    public static String getWifiSSID(Context context) {
        String ssid = wifiManager(context).getConnectionInfo().getSSID();
        // Android puts UTF-8 SSIDs in double quotes, and the length check stops a lone quote from
        // being cut to an empty name. Example: "Home" in quotes becomes Home.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** 0 no network, 1 Wi-Fi, 2 wired (Ethernet), 3 this device's Wi-Fi hotspot is on. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only a connected active network counts; mobile and other types fall through to the
        // hotspot test.
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return 2;
            }
        }
        try {
            WifiManager wm = wifiManager(context);
            // isWifiApEnabled is not public API, so it is found by reflection; where it is
            // missing, the catch leads to 0.
            if ((Boolean) wm.getClass().getMethod("isWifiApEnabled").invoke(wm)) {
                return 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
