// Stand-in for the in-house ad SDK (XzAdSdk), which is not served: where the SDK reports to (host set by XzAdSdkManager.setHostUrl).
package com.zenreren.adsdk.utils;

public class ApiConfig {
    public static String BASE_URL = "";
    public static String EVENT_PATH = "/event/log";
}
