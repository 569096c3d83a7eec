/*
 * Initializes logging, crash reporting, analytics and the device-ID SDK in one pass, and hands out
 * two device identifiers. init sets up SharePManager, which both getters use as their cache.
 * getShumengID and getOAID follow one pattern. With nothing cached, they query, store the result
 * and then call back. With a cached value, they call back at once and still query in the
 * background, overwriting the cache only with a non-empty, different ID.
 */
package com.zalvabex.jubaopen.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import com.android.common.utils.LogUtil;
import com.android.common.utils.StringUtils;
import com.zalvabex.jubaopen.callback.CommonCallback;
import com.zalvabex.jubaopen.listener.OAIDListener;
import com.zalvabex.jubaopen.utils.OAIDHelper;
import com.zalvabex.jubaopen.utils.SensorUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.zenreren.adsdk.core.XzAdSdkManager;
import com.zenreren.adsdk.utils.CommonUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InitManager {
    private static InitManager instance;

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static InitManager getInstance() {
        if (instance == null) {
            synchronized (InitManager.class) {
                if (instance == null) {
                    instance = new InitManager();
                }
            }
        }
        return instance;
    }

    public void init(Application app, boolean isDebug, OAIDListener listener) {
        LogUtil.init(isDebug, "XzAdSdk");
        closeAndroidPDialog();//解决android 9.0 反射弹窗
        initShumengSDK(app);
        // SharePManager is initialized before the crash reporter because the channel and version
        // set on it just below are read from SharePManager.
        SharePManager.getInstance().init(app);
        SensorUtils.getInstance().init(app);
        XzAdSdkManager.get().openLog(isDebug);
        CrashReport.initCrashReport(app, "YOUR_BUGLY_APP_ID", false);//注册bugly
        CrashReport.setAppChannel(app, SharePManager.getInstance().getChannel());
        CrashReport.setAppVersion(app, SharePManager.getInstance().getVn());
        // The channel reported to UMConfigure comes from the manifest meta-data key
        // ANDROID_APPCODE, not from SharePManager.
        String xxzChannel = CommonUtils.getAppMetaData(app, "ANDROID_APPCODE");
        UMConfigure.init(app, "YOUR_UMENG_APP_KEY", xxzChannel, 1, null);
        UMConfigure.setLogEnabled(false);
    }

    /**
     * 解决Android9.0反射问题弹窗
     */
    public void closeAndroidPDialog() {
        // Each reflective step has its own try, so a failure in the first does not skip the
        // second. Failures are only printed, and init carries on.
        try {
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = aClass.getDeclaredConstructor(String.class);
            // This step only makes the constructor accessible; no instance is created.
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Marks the warning flag as already set on the current ActivityThread, so the
            // hidden-API warning is treated as shown.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化数盟
     */
    public void initShumengSDK(Application app) {
        // Catches Throwable, Errors included, so a failing SDK init does not abort the rest of
        // init.
        try {
            Main.init(app, "YOUR_SHUMENG_APP_KEY");
        } catch (Throwable e) {
        }
    }


    /**
     * 获取数盟ID
     */
    public void getShumengID(Application app, CommonCallback callback) {
        String smId = SharePManager.getInstance().getSMID();
        // With no cached ID the callback fires when the query answers; if getQueryID throws, it
        // fires with an empty ID.
        if (StringUtils.isEmpty(smId)) {
            try {
                Main.getQueryID(app, SharePManager.getInstance().getChannel(), "", 1, queriedId -> {
                    SharePManager.getInstance().setSMID(queriedId);
                    if (callback != null) {
                        callback.onCallback(queriedId);
                    }
                });
            } catch (Exception e) {
                if (callback != null) {
                    callback.onCallback("");
                }
            }
        } else {
            if (callback != null) {
                callback.onCallback(smId);
            }
            // The refresh query only updates the cache and never calls back a second time.
            try {
                Main.getQueryID(app, SharePManager.getInstance().getChannel(), "", 1, queriedId -> {
                    // Example: cached "A", and the query returns "A", so nothing is written. If it
                    // returns "B", "B" is stored and the next call gets it. An empty result leaves
                    // "A" in place.
                    if (!TextUtils.isEmpty(queriedId)) {
                        if (!queriedId.equals(smId)) {
                            SharePManager.getInstance().setSMID(queriedId);
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取OAID
     */
    public void getOAID(Context context, OAIDListener listener) {
        String oaId = SharePManager.getInstance().getOAID();   //oaId从缓存获取
        if (StringUtils.isEmpty(oaId)) {
            LogUtil.e("oadId_getOAID==开始");
            // The listener fires only from this callback, after the value is stored. The result is
            // stored without an emptiness check, unlike the refresh branch below.
            new OAIDHelper(context, oaid -> {
                SharePManager.getInstance().setOAID(oaid);
                if (listener != null) {
                    listener.onGetOAIdSuccess(oaid);
                }
            });
        } else {
            // Callers get the cached OAID immediately; the OAIDHelper started below only refreshes
            // the cache.
            if (listener != null) {
                listener.onGetOAIdSuccess(oaId);
            }
            new OAIDHelper(context, oaid -> {    //获取到的oaid，存入缓存
                if (!TextUtils.isEmpty(oaid)) {
                    if (!oaid.equals(oaId)) {
                        SharePManager.getInstance().setOAID(oaid);
                    }
                }
            });
        }
    }


}
