// Stand-in for the in-house ad SDK (XzAdSdk), which is not served: its second log helper, the same switch as Logger.
package com.zenreren.adsdk.utils;

public class JkLogUtils {
    public static void e(String msg) {
        Logger.e(msg);
    }
}
