/*
 * Exposes device, identity and account state as strings and flags through static methods,
 * persisting almost everything in the "xsbusisdk_common" preferences that PermissionUtils also
 * uses. GetDeviceInfo and GetUAParam assemble device fingerprints from DeviceUtils, ChannelTools,
 * IDT, XXXProtector and TrackingIOHelper plus locally stored ids. Small getter/setter pairs keep
 * the registration, account-sync, reset, A/B mode and ad flags. OnGameStart launches
 * SplashActivity unless an update dialog is showing, and checkPermission starts a runtime request
 * whose results PermissionUtils records. Every method assumes XStoneApplication.mApplication is
 * set.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalvabex.jubaopen.xstone.android.sdk.SplashActivity;
import com.zalvabex.jubaopen.xstone.android.sdk.XStoneApplication;
import com.zalvabex.jubaopen.xstone.android.sdk.manager.TrackingIOHelper;
import com.zalvabex.jubaopen.xstone.android.sdk.permission.Action;
import com.zalvabex.jubaopen.xstone.android.sdk.permission.AndPermission;
import com.zalvabex.jubaopen.xstone.android.sdk.scheck.XXXProtector;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class UnityNative {

    /**
     * All of these are keys into the shared preferences file. PMCODE and TDCODE hold the two
     * numbers that getAntiFraund joins.
     */
    public static final String KEY_ABMODE = "ab_mode";
    public static final String KEY_ACCOUNT_RESET = "user_account_reset";
    public static final String KEY_AD_MEET = "ad_meet";
    public static final String KEY_HAS_REGISTER = "hasRegister";
    public static final String KEY_USER_ACCOUNT = "user_account_sync";
    public static final String KEY_USER_AVATAR = "user_avatar";
    public static final String KEY_USER_NAME = "user_name";
    public static final String PMCODE = "pmcode";
    public static final String TDCODE = "tdcode";
    public static final String TDID = "tdid";
    public static final String UDID = "udid";

    public static void OnEvent(String event) {
    }

    public static void OnEvent(String event, String param) {
    }

    public static void OnEventString(String event, String param) {
    }

    public static void OnGameStart() {
        try {
            // Returns early when the upgrade helper reports its dialog is showing, so the splash
            // screen is not started.
            if (UpgradeHelper.getInstance().checkUpdateDialogShow()) {
                return;
            }
            Intent intent = new Intent(XStoneApplication.mApplication, SplashActivity.class);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            XStoneApplication.mApplication.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void checkPermission() {
        // Asks only when at least one of the three permissions is missing. The callbacks then
        // persist 1 or 0 for each permission reported.
        if (PermissionUtils.needPermissionRequest()) {
            AndPermission.with(XStoneApplication.mApplication).runtime().permission(PermissionUtils.PERMISSIONS_NEED).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    PermissionUtils.onPermissionGranted(permissions);
                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    PermissionUtils.onPermissionDenied(permissions);
                }
            }).start();
        }
    }

    /**
     * Formats an event plus a JSON object as "[action=e,k=v,...]", coercing every value with
     * optInt, so non-numeric values become 0. For example, "open" with {"a":3,"b":"x"} gives
     * "[action=open,a=3,b=0]"; key order follows JSONObject iteration. An empty event with params
     * gives "[,a=3]".
     */
    private static String getMvtParam(String event, String params) {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        if (!TextUtils.isEmpty(event)) {
            sb.append("action=" + event);
        }
        if (params != null) {
            // Malformed JSON is swallowed and leaves only the action part, e.g. "[action=open]".
            try {
                JSONObject obj = new JSONObject(params);
                if (obj.length() > 0) {
                    sb.append(",");
                    for (Iterator<String> iterator = obj.keys(); iterator.hasNext(); ) {
                        String key = iterator.next();
                        sb.append(key);
                        sb.append("=");
                        sb.append(obj.optInt(key));
                        sb.append(",");
                    }
                    // Removes the comma left after the last key.
                    sb.deleteCharAt(sb.length() - 1);
                }
            } catch (Exception e) {
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Same format as getMvtParam, but values stay text via optString, so {"b":"x"} gives "b=x" and
     * a nested object prints as its JSON text.
     */
    private static String getMvtParamString(String event, String params) {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        if (!TextUtils.isEmpty(event)) {
            sb.append("action=" + event);
        }
        if (params != null) {
            try {
                JSONObject obj = new JSONObject(params);
                if (obj.length() > 0) {
                    sb.append(",");
                    for (Iterator<String> iterator = obj.keys(); iterator.hasNext(); ) {
                        String key = iterator.next();
                        sb.append(key);
                        sb.append("=");
                        sb.append(obj.optString(key));
                        sb.append(",");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                }
            } catch (Exception e) {
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Builds one JSON object of device, app, permission and stored-id fields. "timer" is
     * System.nanoTime, a monotonic counter rather than wall-clock time, so it differs on every
     * call. "permission" is the digit string from PermissionUtils.
     */
    public static String GetDeviceInfo() {
        try {
            Context context = XStoneApplication.mApplication;
            JSONObject json = new JSONObject();
            json.put("is_root", com.zalvabex.jubaopen.utils.DeviceUtils.isDeviceRooted());
            json.put("imei", com.zalvabex.jubaopen.utils.DeviceUtils.getImei(context));
            json.put("mac", DeviceUtils.getMacAddress(context));
            json.put("is_emulator", com.zalvabex.jubaopen.utils.DeviceUtils.isEmulator(context));
            json.put("channel", ChannelTools.getChannel());
            json.put("carrier", com.zalvabex.jubaopen.utils.DeviceUtils.mobileSimOperator(context));
            json.put("net", com.zalvabex.jubaopen.utils.DeviceUtils.getNetWorkType(context));
            json.put("android_ver", com.zalvabex.jubaopen.utils.DeviceUtils.getSystemVersion());
            json.put("android_sdk", com.zalvabex.jubaopen.utils.DeviceUtils.getSDKInt());
            json.put("brand", com.zalvabex.jubaopen.utils.DeviceUtils.getDeviceBrand());
            json.put("model", com.zalvabex.jubaopen.utils.DeviceUtils.getDeviceModel());
            json.put("version_code", String.valueOf(com.zalvabex.jubaopen.utils.DeviceUtils.getVersionCode(context)));
            json.put("version_name", com.zalvabex.jubaopen.utils.DeviceUtils.getVersionName(context));
            json.put("package_name", context.getPackageName());
            json.put("os", "android");
            json.put("android_id", com.zalvabex.jubaopen.utils.DeviceUtils.getANId(context));
            json.put("permission", PermissionUtils.getPermissionState());
            json.put("oaid", IDT.getDeviceID(context));
            json.put("timer", "" + System.nanoTime());
            json.put("phoneid", "" + getPhoneID());
            json.put("udid", "" + getUdid());
            json.put("tdid", "" + getTdid());
            // Joins the protector report with getAntiFraund, so the value ends in ":-1:-1" when
            // neither code has been saved, or ":5:1" after saveTDCode(5) and savePermission(1).
            json.put("report", XXXProtector.getProtectorReport() + ":" + getAntiFraund());
            json.put("sdk_version", "2");
            return json.toString();
        } catch (Throwable e) {
            return "12345";
        }
    }

    public static String GetImei() {
        return com.zalvabex.jubaopen.utils.DeviceUtils.getImei(XStoneApplication.mApplication);
    }

    public static String GetAndroidId() {
        return com.zalvabex.jubaopen.utils.DeviceUtils.getANId(XStoneApplication.mApplication);
    }

    /**
     * Returns four bracketed groups, each preceded by " | ": app details (package, version code,
     * sv=2, channel, r=random id, t=first-active time), device details (brand, model, SDK level,
     * protector report, anti-fraud codes), identifiers, and promotion info. The first call also
     * persists the random id and the first-active time as side effects.
     */
    public static String GetUAParam() {
        try {
            Context ctx = XStoneApplication.mApplication;
            StringBuffer buffer = new StringBuffer();

            buffer.append(" | ");

            buffer.append("[");
            buffer.append(ctx.getPackageName());
            buffer.append(",");
            buffer.append(com.zalvabex.jubaopen.utils.DeviceUtils.getVersionCode(ctx));
            buffer.append(",sv=2");
            buffer.append(",");
            buffer.append(ChannelTools.getChannel());
            buffer.append(",r=" + GetRandomId());
            buffer.append(",t=" + getActiveTTL());
            buffer.append("]");

            buffer.append(" | ");

            buffer.append("[");
            buffer.append(com.zalvabex.jubaopen.utils.DeviceUtils.getDeviceBrand());
            buffer.append(",");
            buffer.append(com.zalvabex.jubaopen.utils.DeviceUtils.getDeviceModel());
            buffer.append(",");
            buffer.append(com.zalvabex.jubaopen.utils.DeviceUtils.getSDKInt());
            buffer.append(",");
            buffer.append(XXXProtector.getProtectorReport());
            buffer.append(",");
            buffer.append(getAntiFraund());
            buffer.append("]");

            buffer.append(" | ");

            buffer.append("[");
            buffer.append(com.zalvabex.jubaopen.utils.DeviceUtils.getANId(ctx));
            buffer.append(",");
            buffer.append(DeviceUtils.getMacAddress(ctx));
            buffer.append(",");
            buffer.append(com.zalvabex.jubaopen.utils.DeviceUtils.getImei(ctx));
            buffer.append(",");
            buffer.append(IDT.getDeviceID(ctx));
            buffer.append(",");
            buffer.append(getUdid());
            buffer.append(",");
            buffer.append(getTdid());
            buffer.append(",");
            buffer.append(TrackingIOHelper.getDeviceId());
            buffer.append("]");

            buffer.append(" | ");

            buffer.append("[");
            buffer.append(TrackingIOHelper.getMVTPromotionInfo());
            buffer.append("]");

            return buffer.toString();
        } catch (Exception e) {
        }
        // An exception in any group discards the whole string, not just the failing part.
        return "";
    }

    /**
     * Returns the time of the first call, formatted as yy-MM-dd HH:mm:ss in the default time zone.
     * The first call stores the current time, and later calls return that stored text unchanged.
     */
    public static String getActiveTTL() {
        try {
            SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
            String ttl = sp.getString("active_ttl", "");
            // An empty stored string counts as unset, so it gets overwritten as well.
            if (TextUtils.isEmpty(ttl)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
                Date date = new Date();
                ttl = sdf.format(date);
                sp.edit().putString("active_ttl", ttl).commit();
            }
            return ttl;
        } catch (Exception e) {
        }
        return "";
    }

    public static long getActiveTime() {
        try {
            // Parsing the stored text back gives epoch millis with only seconds precision. The
            // two-digit year is resolved relative to the current date, and the current default
            // time zone is used, so a zone change since storage shifts the result. An empty value
            // or a parse failure yields 0.
            return new SimpleDateFormat("yy-MM-dd HH:mm:ss").parse(getActiveTTL()).getTime();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Returns a per-install number from 0 to 999, chosen on the first call and then persisted. -1
     * marks it as unset, a value nextInt(1000) can never produce. A failure returns 0, which looks
     * the same as a stored 0.
     */
    public static int GetRandomId() {
        try {
            SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
            int id = sp.getInt("randomid", -1);
            if (id == -1) {
                Random random = new Random();
                id = random.nextInt(1000);
                sp.edit().putInt("randomid", id).commit();
            }
            return id;
        } catch (Exception e) {
        }
        return 0;
    }

    public static String getPhoneID() {
        SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        String tdid = sp.getString(TDID, "");
        // Prefers the stored TDID and falls back to UDID; if both are empty, the result is an
        // empty string.
        if (TextUtils.isEmpty(tdid)) {
            return sp.getString(UDID, "");
        }
        return tdid;
    }

    public static String getTdid() {
        SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        return sp.getString(TDID, "");
    }

    public static String getUdid() {
        SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        return sp.getString(UDID, "");
    }

    public static boolean hasTDID() {
        SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        // TextUtils.isEmpty treats null and "" alike, so an empty stored TDID counts as absent.
        return !TextUtils.isEmpty(sp.getString(TDID, null));
    }

    /**
     * This value becomes the first half of getAntiFraund.
     */
    public static void saveTDCode(int code) {
        XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE)
                .edit()
                .putInt(TDCODE, code)
                .commit();
    }

    /**
     * SharedPreferences treats putString with null as removal, so saveTDID(null) clears the id and
     * hasTDID turns false.
     */
    public static void saveTDID(String TD) {
        XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE)
                .edit()
                .putString(TDID, TD)
                .commit();
    }

    /**
     * This value becomes the second half of getAntiFraund; it is separate from the per-permission
     * flags that PermissionUtils stores.
     */
    public static void savePermission(int code) {
        XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE)
                .edit()
                .putInt(PMCODE, code)
                .commit();
    }

    public static String getAntiFraund() {
        SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        // Missing codes show as -1, e.g. "-1:-1" on a fresh install, or "3:1" after saveTDCode(3)
        // and savePermission(1).
        return sp.getInt(TDCODE, -1) + ":" + sp.getInt(PMCODE, -1);
    }

    public static boolean hasRegister() {
        SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_HAS_REGISTER, false);
    }

    public static void onRegisterSuccess() {
        SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_HAS_REGISTER, true).commit();
    }

    public static boolean hasSyncUserAccount() {
        SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_USER_ACCOUNT, false);
    }

    public static void onSyncUserAccountSuccess() {
        SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_USER_ACCOUNT, true).commit();
    }

    /**
     * Name and avatar go in two separate commits. A null argument removes that key, so the
     * matching getter then returns "".
     */
    public static void setUserWx(String name, String avatar) {
        SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        sp.edit().putString(KEY_USER_NAME, name).commit();
        sp.edit().putString(KEY_USER_AVATAR, avatar).commit();
    }

    public static String getUserWxName() {
        SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        return sp.getString(KEY_USER_NAME, "");
    }

    public static String getUserWxAvatar() {
        SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        return sp.getString(KEY_USER_AVATAR, "");
    }

    public static void setResetSuccess() {
        SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_ACCOUNT_RESET, true).commit();
    }

    /**
     * Nothing in this class clears this flag; unRegister leaves it in place.
     */
    public static boolean hasResetSuccess() {
        SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_ACCOUNT_RESET, false);
    }

    public static void setABMode(int value) {
        SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        sp.edit().putInt(KEY_ABMODE, value).commit();
    }

    public static int getABMode() {
        SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        return sp.getInt(KEY_ABMODE, 0);
    }

    /**
     * Moves installs that have synced the account but still hold the default mode 0 up to mode 1.
     * Non-zero modes are left alone, so repeated calls change nothing after the first.
     */
    public static void abModeCompatOldVersion() {
        if (hasSyncUserAccount() && getABMode() == 0) {
            setABMode(1);
        }
    }

    public static void setAdMeet(boolean value) {
        SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_AD_MEET, value).commit();
    }

    public static boolean getAdMeet() {
        SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_AD_MEET, false);
    }

    /**
     * Clears the registration flag, name and avatar in a single commit. Account sync, reset, A/B
     * mode, the ad flag and stored ids are kept, so hasRegister turns false while
     * hasSyncUserAccount can stay true.
     */
    public static void unRegister() {
        SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        sp.edit().remove(KEY_HAS_REGISTER)
                .remove(KEY_USER_NAME)
                .remove(KEY_USER_AVATAR)
                .commit();
    }
}
