package com.taoni.android.answer.utils;

import android.content.Context;

import com.zalvabex.jubaopen.application.MainApplication;

import common.core.app.util.SpUtil;

/**
 * Named settings of the SDK layer (ad-SDK user, risk flag, ad counters, WeChat token), kept in the
 * app's one preferences file through SpUtil.
 */
public class SPUtil {

    private static Context ctx() {
        return MainApplication.getAppContext();
    }

    public static void putAcsRegisterTimer(long time) {
        SpUtil.putString(ctx(), "acs_register_timer", String.valueOf(time));
    }

    public static String getAcsRegisterTimer() {
        return SpUtil.getString(ctx(), "acs_register_timer", "0");
    }

    public static void putAcsRequestUserID(String userId) {
        SpUtil.putString(ctx(), "acs_request_user_id", userId);
    }

    public static String getAcsRequestUserID() {
        return SpUtil.getString(ctx(), "acs_request_user_id", "");
    }

    public static String getAcsSecret() {
        return SpUtil.getString(ctx(), "acs_secret", "");
    }

    /** True once the server has flagged this user as a risk: the splash then stops. */
    public static boolean getLocalUserState() {
        return SpUtil.getBoolean(ctx(), "local_user_state", false);
    }

    public static void putLocalUserState(boolean risky) {
        SpUtil.putBoolean(ctx(), "local_user_state", risky);
    }

    /** An ad started (true: one more ad not yet watched to its end) or completed (false: reset). */
    public static void putAdCompletionTimes(boolean started) {
        SpUtil.putInt(ctx(), "ad_completion_times", started ? SpUtil.getInt(ctx(), "ad_completion_times", 0) + 1 : 0);
    }

    public static void putAdCompletionTimesZero() {
        SpUtil.putInt(ctx(), "ad_completion_times", 0);
    }

    /** Full-screen videos shown for red packets (true: one more, false: reset). */
    public static void putAdFullPresrtainNumerOfTimes(boolean add) {
        SpUtil.putInt(ctx(), "ad_full_times", add ? getAdFullPresrtainNumerOfTimes() + 1 : 0);
    }

    public static int getAdFullPresrtainNumerOfTimes() {
        return SpUtil.getInt(ctx(), "ad_full_times", 0);
    }

    public static String getWxTokenData() {
        return SpUtil.getString(ctx(), "wx_access_token", "");
    }

    public static String getWxOpenID() {
        return SpUtil.getString(ctx(), "wx_open_id", "");
    }
}
