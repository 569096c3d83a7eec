// Stand-in for the in-house ad SDK (XzAdSdk), which is not served: its log, switched by XzAdSdkManager.openLog.
package com.zenreren.adsdk.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "XzAdSdk";
    private static boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void e(String msg) {
        if (enabled) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
