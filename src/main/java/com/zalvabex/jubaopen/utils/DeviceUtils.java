/*
 * Gathers device and app facts through independent, stateless static look-ups. Most wrap the
 * platform call in a catch of Throwable, so a missing permission, an absent service or an
 * unsupported API yields a fallback value instead of an exception; the fallback differs by method
 * ("", "-1", 0, -1 or false). Yes/no facts come back as the ints 1 or 0. The private helpers at
 * the end supply the TelephonyManager, the sticky battery broadcast and the app's PackageInfo to
 * several public methods.
 */
package com.zalvabex.jubaopen.utils;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.accessibility.AccessibilityManager;

import com.zalvabex.jubaopen.xstone.android.sdk.utils.ChannelTools;


import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Device and app facts sent to the server (device report, token login, SDK device info). Every
 * look-up that needs a permission or a service the device lacks answers "" / 0 / -1 instead of
 * throwing.
 */
public class DeviceUtils {

    /** The install channel; the SDK's ChannelTools is the one channel source. */
    public static String getChannel(Context ctx) {
        // ctx is not used; the channel comes from ChannelTools alone.
        return ChannelTools.getChannel();
    }

    public static String getDeviceDensity(Context ctx) {
        try {
            // densityDpi is the screen density as a whole number of dots per inch, for example
            // 480, returned as text.
            return String.valueOf(ctx.getResources().getDisplayMetrics().densityDpi);
        } catch (Throwable e) {
            return "";
        }
    }

    /** 1 = screen width, 2 = screen height, in pixels. */
    public static int getDeviceInfo(Context ctx, int type) {
        try {
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            // Any type other than 1 gives the height, so 2 is never checked explicitly.
            return type == 1 ? dm.widthPixels : dm.heightPixels;
        } catch (Throwable e) {
            return 0;
        }
    }

    /** 1 = BSSID (MAC of the access point), 2 = SSID; "-1" when unknown. */
    @SuppressLint("MissingPermission")
    public static String getWifiInfo(Context ctx, int type) {
        try {
            WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The Wi-Fi service can be missing and getConnectionInfo can return null; both cases
            // give "-1".
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            if (info == null) return "-1";
            String v = type == 1 ? info.getBSSID() : info.getSSID();
            if (v == null) return "-1";
            // SSIDs arrive wrapped in double quotes, so "home" in quotes becomes home; replace
            // removes all quote characters, including any inside the name.
            return v.replace("\"", "");
        } catch (Throwable e) {
            return "-1";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSim(Context ctx) {
        try {
            TelephonyManager tm = telephony(ctx);
            // Without the phone-state permission the call throws, and the catch returns "".
            String s = tm == null ? null : tm.getSimSerialNumber();
            return s == null ? "" : s;
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber() {
        try {
            // From API 26 on the serial needs Build.getSerial(), which throws without permission;
            // older releases read the static Build.SERIAL field.
            String s = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            // Build.UNKNOWN is treated the same as a missing serial.
            return s == null || Build.UNKNOWN.equals(s) ? "" : s;
        } catch (Throwable e) {
            return "";
        }
    }

    /** "WIFI", "2G", "3G", "4G", "5G", "" when offline. */
    @SuppressLint("MissingPermission")
    public static String getNetWorkType(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
            // No active network, or one not yet connected, counts as offline.
            if (ni == null || !ni.isConnected()) return "";
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) return "WIFI";
            // The mobile subtype picks the generation: the four listed types are 2G, LTE is 4G, NR
            // is 5G, and every other subtype, unknown ones included, is reported as 3G.
            switch (ni.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                default:
                    return "3G";
            }
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getMac(Context ctx) {
        // Delegates to the SDK helper of the same name; a null or empty result becomes "-1".
        String mac = com.zalvabex.jubaopen.xstone.android.sdk.utils.DeviceUtils.getMacAddress(ctx);
        return TextUtils.isEmpty(mac) ? "-1" : mac;
    }

    /** 1 = latitude, 2 = longitude of the last known position; "" when unknown. */
    @SuppressLint("MissingPermission")
    public static String getLocation(Context ctx, int type) {
        try {
            LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) return "";
            // Only enabled providers are asked, in the order the manager lists them, and the first
            // with a cached fix wins, so a latitude call and a longitude call may read different
            // providers.
            for (String p : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(p);
                if (l != null) {
                    return String.valueOf(type == 1 ? l.getLatitude() : l.getLongitude());
                }
            }
        } catch (Throwable e) {
        }
        // Reached when no provider has a cached fix or any call threw.
        return "";
    }

    public static String getLanguage(Context ctx) {
        Locale l = Locale.getDefault();
        // Joins language and country with a dash, for example en-US; a locale without a country
        // gives "en-".
        return l.getLanguage() + "-" + l.getCountry();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context ctx) {
        try {
            TelephonyManager tm = telephony(ctx);
            String s = tm == null ? null : tm.getSubscriberId();
            return s == null ? "" : s;
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context ctx) {
        try {
            TelephonyManager tm = telephony(ctx);
            // From API 26 on the IMEI comes from getImei(); older releases use getDeviceId().
            String s = tm == null ? null : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId());
            return s == null ? "" : s;
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getANId(Context ctx) {
        try {
            // A null ANDROID_ID becomes "".
            String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    /** The SIM operator's name (carrier). */
    public static String mobileSimOperator(Context ctx) {
        try {
            TelephonyManager tm = telephony(ctx);
            String s = tm == null ? null : tm.getSimOperatorName();
            return s == null ? "" : s;
        } catch (Throwable e) {
            return "";
        }
    }

    /** 1 when USB debugging is on. */
    public static int mobileOpenADBDebugger(Context ctx) {
        try {
            // Any positive ADB_ENABLED value counts as on; a missing setting defaults to 0.
            return Settings.Global.getInt(ctx.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0 ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    /** True when the app is debuggable or USB debugging is on. */
    public static boolean isDebugMode(Context ctx) {
        try {
            // The debuggable flag is tested first, so the ADB setting is read only when the app is
            // not debuggable.
            return (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                    || mobileOpenADBDebugger(ctx) == 1;
        } catch (Throwable e) {
            return false;
        }
    }

    /** 1 when a network proxy is set. */
    public static int mobileNetProxyUsed(Context ctx) {
        // Reads only the JVM system properties; host and port must both be non-empty, so a host
        // without a port gives 0.
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) ? 1 : 0;
    }

    /** 1 when a SIM card is present and ready. */
    public static int mobileSimState(Context ctx) {
        try {
            TelephonyManager tm = telephony(ctx);
            // Only SIM_STATE_READY counts; an absent, locked or unknown SIM gives 0.
            return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    /** 1 when a live wallpaper is set. */
    public static int setLiveWallEnable(Context ctx) {
        try {
            android.app.WallpaperManager wm = android.app.WallpaperManager.getInstance(ctx);
            // getWallpaperInfo is non-null only for a live wallpaper; a static image gives null
            // and so 0.
            return wm != null && wm.getWallpaperInfo() != null ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    /** 1 when WeChat is installed. */
    public static int isWXAvailable(Context ctx) {
        try {
            // A successful package lookup is the signal; NameNotFoundException falls into the
            // catch and gives 0.
            ctx.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return 1;
        } catch (Throwable e) {
            return 0;
        }
    }

    /** 1 when a location provider is enabled. */
    public static int isLocation(Context ctx) {
        try {
            LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            // Either the GPS or the network provider being enabled is enough.
            return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    /** 1 while charging. */
    public static int mobileIsCharge(Context ctx) {
        Intent battery = batteryIntent(ctx);
        if (battery == null) return 0;
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A FULL status also counts as charging, since the battery reports it while still plugged
        // in.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL ? 1 : 0;
    }

    /** 1 when an accessibility service is running. */
    public static int isAccessibility(Context ctx) {
        try {
            AccessibilityManager am = (AccessibilityManager) ctx.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (am == null || !am.isEnabled()) return 0;
            // The manager can report itself enabled while the list of enabled services is empty,
            // so the list is checked too.
            List<AccessibilityServiceInfo> list = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
            return list != null && !list.isEmpty() ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    /** Battery level in percent, -1 when unknown. */
    public static int getBatteryLevel(Context ctx) {
        Intent battery = batteryIntent(ctx);
        if (battery == null) return -1;
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales the raw level to percent with integer division: level 45 of scale 50 gives 90. A
        // missing scale defaults to 100; a negative level or a scale of zero or less gives -1.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /** Time of the last boot, in ms since the epoch. */
    public static long getBootTime() {
        // Wall-clock time minus time since boot, so changing the system clock moves the result.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static long getLastUpdateTime(Context ctx) {
        PackageInfo pi = packageInfo(ctx);
        // Like the three methods below, 0 or "" is returned when the package info cannot be read.
        return pi == null ? 0 : pi.lastUpdateTime;
    }

    public static long getInstallTime(Context ctx) {
        PackageInfo pi = packageInfo(ctx);
        return pi == null ? 0 : pi.firstInstallTime;
    }

    public static int getVersionCode(Context ctx) {
        PackageInfo pi = packageInfo(ctx);
        return pi == null ? 0 : pi.versionCode;
    }

    public static String getVersionName(Context ctx) {
        PackageInfo pi = packageInfo(ctx);
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    public static boolean isDeviceRooted() {
        // Common locations of an su binary or Superuser.apk; any one that exists is enough.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su"};
        for (String p : paths) {
            if (new File(p).exists()) return true;
        }
        // Otherwise, a system build signed with test keys also counts.
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    public static boolean isEmulator(Context ctx) {
        // Any one matching build property counts as an emulator; ctx is not used.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion") || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE) || Build.PRODUCT.contains("sdk");
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Shared by the SIM, IMSI, IMEI, operator and SIM-state look-ups; each caller checks for null.
     */
    private static TelephonyManager telephony(Context ctx) {
        return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static Intent batteryIntent(Context ctx) {
        try {
            // Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
            // and leaves no registration behind, so nothing needs unregistering.
            return ctx.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Throwable e) {
            return null;
        }
    }

    private static PackageInfo packageInfo(Context ctx) {
        try {
            // Flag 0 asks for the basic info, which holds the version and the install times; every
            // failure gives null, and each caller turns that into its own default.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (Throwable e) {
            return null;
        }
    }
}
