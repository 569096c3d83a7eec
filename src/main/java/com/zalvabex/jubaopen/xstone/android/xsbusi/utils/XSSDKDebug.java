package com.zalvabex.jubaopen.xstone.android.xsbusi.utils;

import android.util.Log;

import com.zalvabex.jubaopen.xstone.android.sdk.utils.UnityNative;

/**
 * Error reporter of the business SDK: logs the error and passes its tag on as an event. Never
 * throws.
 */
public class XSSDKDebug {

    private static final String TAG = "XSSDK";

    public static void onError(String tag) {
        onError(tag, null);
    }

    public static void onError(String tag, Throwable e) {
        try {
            Log.e(TAG, tag, e);
            UnityNative.OnEvent(tag);
        } catch (Throwable ignored) {
        }
    }
}
