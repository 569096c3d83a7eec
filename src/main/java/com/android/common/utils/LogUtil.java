package com.android.common.utils;

import android.util.Log;

/**
 * Logcat under one tag. Debug lines are written only when init turned debug on; errors always.
 */
public class LogUtil {

    private static String tag = "jubaopen";
    private static boolean debug = true;

    public static void init(boolean isDebug, String logTag) {
        debug = isDebug;
        if (logTag != null && logTag.length() > 0) {
            tag = logTag;
        }
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
