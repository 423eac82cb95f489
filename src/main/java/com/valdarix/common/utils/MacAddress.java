package com.valdarix.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The device's Wi-Fi MAC address as "aa:bb:cc:dd:ee:ff".
 */
public class MacAddress {
    private static final String WLAN = "wlan0";

    /**
     * Reads the wlan0 interface first (WifiInfo gives a fixed dummy value on Android 6 and later),
     * then WifiInfo; returns "" when neither gives an address.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getMac(Context context) {
        try {
            // A null interface list makes Collections.list throw, which falls through to WifiInfo.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only wlan0 counts; other interfaces are skipped even when they have an address.
                if (!WLAN.equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] bytes = nif.getHardwareAddress();
                if (bytes != null && bytes.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : bytes) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        // Masking with 0xff keeps bytes above 0x7f from printing as negative; each
                        // byte becomes two lowercase hex digits.
                        sb.append(String.format(Locale.ENGLISH, "%02x", b & 0xff));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            // falls through to WifiInfo
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception e) {
            // no permission or no Wi-Fi service
        }
        // An empty string rather than null, so callers need no null check.
        return "";
    }
}
