/*
 * Holds the relative API paths that callers append to a base host, and chooses that host each time
 * it is asked for. getHOST delegates to getDomain. getDomain returns a domain saved under
 * "sp_app_interface_domain" in shared preferences when one is stored. Otherwise it falls back to
 * getStaticFinalDomain, which picks one of three decoded constants by an integer environment flag
 * that is also kept in preferences. The host constants are decoded through AES.decodeData once,
 * when the class is first loaded.
 */
package com.zalvabex.jubaopen.net;

import com.android.common.utils.AES;
import com.zalvabex.jubaopen.manager.SharePManager;

public class AppURL {

    /**
     * Environment index used when no "sp_app_static_final_domain" value is stored; 0 matches no
     * case, so it reaches the default branch and yields the release domain.
     */
    public static final int defaultEnvironment = 0;

    /**
     * Decoded at class load, but getHOST returns getDomain's result rather than this field.
     */
    public static final String HOST = AES.decodeData("26f451c2adb705f39aff0c343c3d8d5da43eb5ee33910924a6877fb45dbcd330e5005753eb6703080923ccf6e4eccee3", "AES_KEY_PLACEHOLDER");

    /**
     * Decoded from the same input and key argument as STATIC_FINAL_DOMIN_RELEASE, so environment 1
     * and the default branch return equal strings.
     */
    public final static String STATIC_FINAL_DOMIN_TEST = AES.decodeData("611e8e0eeb2ee07b1f611c81b4d4b51a847104099bc18a8337db1fd21bd4d88a", "AES_KEY_PLACEHOLDER");

    public final static String STATIC_FINAL_DOMIN_RELEASE = AES.decodeData("611e8e0eeb2ee07b1f611c81b4d4b51a847104099bc18a8337db1fd21bd4d88a", "AES_KEY_PLACEHOLDER");

    public final static String STATIC_FINAL_DOMIN_ONLY = AES.decodeData("863ce22b9ce8c36b686336c1e854960c7820adb69c0a0c3944c3fef687bd9e63c9cf05172f4457152d6f4678b6bb14ed", "AES_KEY_PLACEHOLDER");


    /**
     * Paths declared without final can be reassigned at runtime. URLs are built as getHOST() plus
     * a path, and every path here starts with a slash for that reason.
     */
    public static String APP_REPORT_DEVICE_INFO = "/userinfo/equipment";
    public static String APP_TOKEN_LOGIN = "/login/token";
    public static String APP_INFO_FIRST = "/app/info";
    public static String TASK_INFO = "/task/info";
    public static String TASK_REWARD = "/task/reward";
    public static String USERINFO_INFO = "/userinfo/info";
    public static String ACHIEVEMENT_SH_EXCHANGE = "/medal/aExchangeMedal";
    public static String GET_TASK_SIGN_INFO = "/task/signInfo";
    /**
     * Holds the same path as TASK_REWARD.
     */
    public static String REWARD_TASK_ACTION = "/task/reward";
    public static String ARTICLE_TIMER = "/article/timer";
    public static String APP_BIND_USERWX = "/userinfo/bindWx";
    public static String APP_BIND_WX = "/login/wx";
    public static final String APIURL_REEQUIPMENT_COLLECT = "/equipment/collect";



    public static String getHOST(){
        return getDomain();
    }

    public static String getStaticFinalDomain(){
        // Example: a stored 2 returns STATIC_FINAL_DOMIN_ONLY, 1 returns the test constant, and 0
        // or any other value returns the release constant.
        int env = SharePManager.getInstance().getPreferences().getInt("sp_app_static_final_domain", defaultEnvironment);
        switch (env){
            case 1:
                return STATIC_FINAL_DOMIN_TEST;
            case 2:
                return STATIC_FINAL_DOMIN_ONLY;
             default:
                 return STATIC_FINAL_DOMIN_RELEASE;
        }
    }

    public static String getDomain() {
        // A stored interface domain overrides the environment choice. Java evaluates the default
        // argument first, so getStaticFinalDomain and its preference read run on every call even
        // when the stored value exists.
        return SharePManager.getInstance().getPreferences().getString("sp_app_interface_domain", getStaticFinalDomain());
    }


    /**
     * user
     */
    public static final String AMEDAL_LIST = "/medal/aMedalList";
    public static final String APPURL_USER_ANSKY = "/userinfo/ansky";
    public static final String APPURL_USER_SAF = "/userinfo/saf";
    public static final String WITHDRAW_WX = "/withdraw/wx";
    public static final String QUESTION_ANSWER_LIST = "/answer/list";
    public static final String QUESTION_ANSWER_QUESTION = "/answer/question";
    public static final String QUESTION_ANSWER_INFO = "/answer/info";
    public static final String QUESTION_ANSWER_PROFIT = "/answer/profit";
    public static final String QUESTION_ANSWER_REDBAO_INFO = "/answer/redbao/info";
    public static final String QUESTION_ANSWER_REDBAO_PROFIT = "/answer/redbao/profit";
    public static final String WITHDRAW_INFO = "/withdraw/info";
    public static final String WITHDRAW_LIST = "/withdraw/list";
    public static final String WITHDRAW_CHANCE_DRAW = "/answer/chance/draw";
    public static final String WITHDRAW_CHANGE_TODAY = "/answer/chance/today";
    public static final String WITHDRAW_RULES = "/withdraw/rules";
    public static final String ARTICLE_PROFIT = "/article/profit";
    public static final String PERMISSION_CONTROL = "/userinfo/mbpri";
    public static final String PERMISSION_DENIED_REPORT = "/ux/mbprilog";
    public static final String ANSWER_GUIDE_INFO = "/answer/guide/info";
    public static final String ANSWER_GUIDE_PROFIT = "/answer/guide/profit";

    /**
     * questionTask
     */
    public static final String QUESTION_TASK_LIST = "/answer/task/list";
    public static final String QUESTION_TASK_INFO = "/answer/task/info";
    public static final String QUESTION_TASK_PROFIT = "/answer/task/profit";

    /**
     * Appended to getHOST() by NetRequestUtil.postEventLog.
     */
    public static String EVENT_LOG = "/event/log";
}
