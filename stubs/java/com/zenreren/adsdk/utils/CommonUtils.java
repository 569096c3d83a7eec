// Stand-in for the in-house ad SDK (XzAdSdk), which is not served: its common helpers.
package com.zenreren.adsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class CommonUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** A manifest meta-data value of the application as text, or null when there is none. */
    public static String getAppMetaData(Context context, String key) {
        if (context == null || isEmpty(key)) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null || !meta.containsKey(key)) {
                return null;
            }
            Object value = meta.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
