/*
 * Static entry points that the host app calls. init stores the application context and two
 * activity class names and builds the ServiceManager. The other methods forward lifecycle and
 * account events to registered services or to AdVideoHelper. Each one catches exceptions and
 * reports them through XSSDKDebug.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi;

import android.app.Activity;
import android.content.Context;

import com.zalvabex.jubaopen.xstone.android.sdk.manager.AdVideoHelper;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.GameDataService;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.TimeService;
import com.zalvabex.jubaopen.xstone.android.xsbusi.utils.XSSDKDebug;

public class XSBusi {

    private static String GAME_MAIN_CLS = "";
    private static String SHELL_MAIN_CLS = "";

    public static Context context;

    public static final String SDK_VERSION = "2";


    public static void init(Context context, String gameMainCls, String shellMainCls) {
        try {
            // Keeps the application context so no activity is held; Storage reads this field.
            XSBusi.context = context.getApplicationContext();
            GAME_MAIN_CLS = gameMainCls;
            SHELL_MAIN_CLS = shellMainCls;
            // Constructing the manager registers all services, which must happen before getService
            // calls below.
            ServiceManager.getInstance();
        } catch (Exception e) {
            XSSDKDebug.onError("ERROR_XSBusi_init", e);
        }
    }

    /**
     * Decides which activity class counts as the game's main screen: the game class when
     * XSBusiSdk.isBusiOpen is true, otherwise the shell class.
     */
    public static String getGameMainCls() {
        if (XSBusiSdk.isBusiOpen()) {
            return GAME_MAIN_CLS;
        } else {
            return SHELL_MAIN_CLS;
        }
    }

    public static String getShellMainCls() {
        return SHELL_MAIN_CLS;
    }

    public static void checkService() {
        try {
            ServiceManager.getInstance().checkService();
        } catch (Exception e) {
            XSSDKDebug.onError("ERROR_XSBusi_checkService", e);
        }
    }

    public static void onActivityCreate(Activity activity) {
        try {
            // Exact full class-name match, so only the configured game activity triggers
            // onGameStart.
            if (activity.getClass().getName().equals(GAME_MAIN_CLS)) {
                AdVideoHelper.getInstance().onGameStart(activity);
            }
        } catch (Exception e) {
            XSSDKDebug.onError("ERROR_XSBusi_onActivityCreate", e);
        }
    }

    public static void onGamePause() {
        try {
            // Before init, getService returns null; the NullPointerException is caught and
            // reported.
            ServiceManager.getService(TimeService.class).onGameTimePause();
        } catch (Exception e) {
            XSSDKDebug.onError("ERROR_XSBusi_onGamePause", e);
        }
    }

    public static void onGameResume() {
        try {
            ServiceManager.getService(TimeService.class).onGameTimeResume();
        } catch (Exception e) {
            XSSDKDebug.onError("ERROR_XSBusi_onGameResume", e);
        }
    }

    public static void syncUserAccount(String openId) {
        try {
            // GameDataService is registered only in mode A or B. In any other mode this throws and
            // the error is reported.
            ServiceManager.getService(GameDataService.class).init(openId);
        } catch (Exception e) {
            XSSDKDebug.onError("ERROR_XSBusi_syncUserAccount", e);
        }
    }

    public static void onSplashReady(Activity activity) {
        try {
            AdVideoHelper.getInstance().onSplashReady(activity);
        } catch (Exception e) {
            XSSDKDebug.onError("ERROR_XSBusi_onSplashReady", e);
        }
    }

}
