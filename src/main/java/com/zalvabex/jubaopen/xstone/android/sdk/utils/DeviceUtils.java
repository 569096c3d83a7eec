/*
 * Reads the Wi-Fi MAC address once and caches it in the "xsbusisdk_common" preferences, under a
 * key name produced by AesUtils.decrypt from a fixed string. Later calls return the cached value.
 * Below Android N the address is read from sysfs, and from N through P it is read from
 * NetworkInterface. On newer releases neither source is tried, so the result stays empty and
 * nothing is stored.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceUtils {
    public static String getMacAddress(Context context) {
        String strMacUp = "";
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
            // The key name is recomputed on each use, so the read here and the write below must
            // pass the same arguments to reach the same entry.
            String storedMac = sharedPreferences.getString(AesUtils.decrypt("7WtGipdZEsf4ocWP/rqW4Q", "key_abu"), "");

            if (TextUtils.isEmpty(storedMac)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    strMacUp = getMacDefault();
                } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)) {
                    strMacUp = getMacFromHardware();
                }
                // An empty result is not cached, so later calls try the hardware again.
                if (!TextUtils.isEmpty(strMacUp)) {
                    sharedPreferences.edit().putString(AesUtils.decrypt("7WtGipdZEsf4ocWP/rqW4Q", "key_abu"), strMacUp).commit();
                }
            } else {
                strMacUp = storedMac;
            }
        } catch (Throwable e) {
        }

        return strMacUp;
    }

    private static String getMacDefault() {
        String result = "";
        try (BufferedReader reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
            // readLine returns null for an empty file. getMacAddress then returns that null and
            // stores nothing.
            result = reader.readLine();
        } catch (Throwable e) {
        }
        return result;
    }

    private static String getMacFromHardware() {
        String strMacUp = "";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 is used. If it is absent, the result is "".
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder mac = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits plus a colon, so bytes 0x0A
                        // and 0x1B give "0A:1B:". The trailing colon is then removed to leave
                        // "0A:1B".
                        mac.append(String.format("%02X:", new Object[] { Byte.valueOf(b) }));
                    }

                    if (mac.length() > 0) {
                        mac.deleteCharAt(mac.length() - 1);
                    }
                    strMacUp = mac.toString();
                    break;
                }
            }
        } catch (Throwable e) {
        }

        return strMacUp;
    }
}
