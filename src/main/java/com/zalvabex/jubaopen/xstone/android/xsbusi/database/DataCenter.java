package com.zalvabex.jubaopen.xstone.android.xsbusi.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvabex.jubaopen.xstone.android.sdk.XStoneApplication;
import com.zalvabex.jubaopen.xstone.android.xsbusi.XSBusi;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.Constant;

/**
 * The business SDK's persistent key-value store (config caches, wallet, counters, red task), kept
 * in the preferences file Constant.COMMON_SHARE. Called from the main thread, the service check
 * thread and network callbacks, so every access is synchronized.
 */
public class DataCenter {

    private static SharedPreferences prefs() {
        Context ctx = XSBusi.context != null ? XSBusi.context : XStoneApplication.mApplication;
        return ctx.getSharedPreferences(Constant.COMMON_SHARE, Context.MODE_PRIVATE);
    }

    public static synchronized String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static synchronized void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static synchronized int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static synchronized void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public static synchronized long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static synchronized void putLong(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }

    public static synchronized void remove(String key) {
        prefs().edit().remove(key).commit();
    }
}
