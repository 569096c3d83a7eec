package com.zalvabex.jubaopen.xstone.android.sdk.manager;

import com.zalvabex.jubaopen.xstone.android.sdk.utils.UnityNative;
import com.zalvabex.jubaopen.xstone.android.xsbusi.ServiceManager;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.InitConfigService;

/**
 * Install attribution (TrackingIO). No attribution service is part of this app, so: a channel that
 * the config does not list for attribution checks counts as attributed; a listed channel gets the
 * "no attribution" answer, and key events are not reported anywhere.
 */
public class TrackingIOHelper {

    public interface CheckTKIOAttrCallback {
        void onCheckSuccess(boolean hasTKIOAttr);

        void onCheckFail(String failReason);
    }

    private static volatile boolean inited;

    public static void init() {
        inited = true;
    }

    public static boolean hasTKIOAttr() {
        InitConfigService config = ServiceManager.getService(InitConfigService.class);
        return config == null || !config.needCheckTKIOAttr();
    }

    public static void checkTKIOAttr(CheckTKIOAttrCallback callback) {
        if (callback != null) {
            callback.onCheckSuccess(hasTKIOAttr());
        }
    }

    /** Promotion (ad campaign) info is only known to the attribution service: nothing to report. */
    public static void checkPromotionReport() {
    }

    /** Whether deep-conversion key events go to the attribution service: never here. */
    public static boolean needReport() {
        return false;
    }

    public static void reportKeyEvent(int level) {
        UnityNative.OnEvent("TKIO_KEY_EVENT_" + level);
    }

    public static String getDeviceId() {
        return "";
    }

    public static String getMVTPromotionInfo() {
        return "";
    }
}
