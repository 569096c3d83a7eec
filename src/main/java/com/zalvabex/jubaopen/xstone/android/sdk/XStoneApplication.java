/*
 * Sets up the SDK once per process for the hosting Application. The static init creates a single
 * instance whose onCreate stores the application, makes sure a persistent udid exists, initialises
 * XSBusi and registers the lifecycle callback. The remaining services start in init() only once
 * SplashActivity reports agreement. The callback counts started activities to detect moves between
 * foreground and background, tells XSBusi about both, and may relaunch SplashActivity when the
 * game's main activity returns from the background. Processes other than the main one get crash
 * reporting, a WebView data suffix, AdID and the protector check.
 */
package com.zalvabex.jubaopen.xstone.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zalvabex.jubaopen.xstone.android.sdk.manager.AdID;
import com.zalvabex.jubaopen.xstone.android.sdk.scheck.XXXProtector;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.CrashReporter;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.IDT;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.WxHandler;
import com.zalvabex.jubaopen.xstone.android.xsbusi.XSBusi;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.UUID;

public class XStoneApplication{
    /**
     * Set only by the static init, which holds the class lock and checks for null, so a second
     * call is ignored.
     */
    public static XStoneApplication mXsBusiApp;
    private String mGameMainCls;
    public static Application mApplication;
    public static final String COMMON_SHARE = "xsbusisdk_common";

    public static synchronized void init(Application application,String gameMainCls, String channel) {
        if (mXsBusiApp == null) {
            mXsBusiApp = new XStoneApplication();
            mXsBusiApp.onCreate(application,gameMainCls, channel);
        }
    }

    public void onCreate(Application application,String gameMainCls, String channelId) {
        mApplication = application;
        mGameMainCls = gameMainCls;
        // initUUID reads mApplication, so it must run after that field is set.
        initUUID();
        XSBusi.init(application.getApplicationContext(), gameMainCls, "com.zalvabex.jubaopen.chengyu.activity.MainSHActivity");
        registerActivityLifecycleCallbacks(application);
        // Without agreement, the services in init() are not started here.
        if(SplashActivity.hasAgreeNew()){
            init();
        }
    }

    /**
     * 只在主进程（或进程名未知时）注册生命周期回调
     * @param application
     */
    private void registerActivityLifecycleCallbacks(Application application){
        String currentProcessName = getProcessName(android.os.Process.myPid());
        if (currentProcessName == null || currentProcessName.equals(application.getPackageName())) {
            application.registerActivityLifecycleCallbacks(callback);
        }
    }


    private Application.ActivityLifecycleCallbacks callback = new Application.ActivityLifecycleCallbacks() {
        // Number of activities started and not yet stopped; 0 means the app is in the background.
        private int activityCount = 0;
        // True until the first onActivityStopped, so the launch at cold start never triggers the
        // splash relaunch.
        private boolean isFirst = true;
        // When the splash screen was last relaunched; it starts at 0, so the first check passes
        // the 30 s rule.
        private long lastAdShowTime;
        // When the last activity stopped; reset to 0 on each start.
        private long appBackgroundTime = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            XSBusi.onActivityCreate(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Going from 0 to 1 started activity means the app has come to the foreground.
            if (activityCount == 0) {
                XSBusi.onGameResume();
            }
            // The empty branch skips the relaunch on first launch, when another activity is
            // already started, or when the starting activity is not the game's main class.
            if(isFirst || activityCount != 0 || !activity.getClass().getName().equals(mGameMainCls)){
            }else if(System.currentTimeMillis()-lastAdShowTime>30_000 && getBackgroundTime()>10_000){
                //防切屏频繁弹窗
                //上两次展示时间间隔超过30s&&退到后台时长大于10s
                Intent intent = new Intent(activity, SplashActivity.class);
                intent.putExtra("isOpenH5", false);
                activity.startActivity(intent);
                lastAdShowTime = System.currentTimeMillis();
            }
            // Incremented after the checks so that they see the count from before this start.
            activityCount++;
            appBackgroundTime=0;
        }


        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        /**
         * activity停止
         */
        @Override
        public void onActivityStopped(Activity activity) {
            // When the count reaches 0 the time is recorded for getBackgroundTime.
            --activityCount;
            if (activityCount == 0) {
                appBackgroundTime = System.currentTimeMillis();
                XSBusi.onGamePause();
            }
            isFirst = false;
        }

        /**
         * 判断程序是否在后台运行
         *  true 是停止状态   false  是运行状态
         */
        public boolean isAppBackground() {
            if (activityCount == 0) {
                return true;
            }
            return false;
        }

        // Milliseconds since the app went to the background, or -1 while any activity is started.
        public long getBackgroundTime(){
            if(isAppBackground()){
                return System.currentTimeMillis()-appBackgroundTime;
            }
            return -1;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * 用户同意时调用
     */
    public void init(){
        // Relies on mApplication having been set by onCreate.
        Application application = mApplication;
        // 崩溃日志收集
        CrashReporter.init(application);

        // The main process, or a process whose name can't be read, gets IDT, statistics and WeChat
        // registration; other processes only get their own WebView directory.
        String currentProcessName = getProcessName(android.os.Process.myPid());
        if (currentProcessName == null || currentProcessName.equals(application.getPackageName())) {
            // IDT
            IDT.init(application);
            // 统计
            StatisticsHelper.init(application);
            // 注册微信
            WxHandler.getInstance().registerWx(mApplication);
        } else {
            try {
                // From API 28 WebView won't share one data directory between processes, so each
                // non-main process uses its process name as the suffix; this must happen before
                // any WebView is used there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WebView.setDataDirectorySuffix(getProcessName(android.os.Process.myPid()));
                }
            } catch (Exception e) {
            }
        }
        // AdID and the protector check run in every process.
        AdID.init();
        // 防破解
        XXXProtector.checkProtectorReport();
    }

    /**
     * Creates the udid once; later launches find it and keep it. The value joins two random UUIDs
     * with "-00-", so 36 + 4 + 36 = 76 characters.
     */
    private void initUUID() {
        SharedPreferences common = mApplication.getSharedPreferences(COMMON_SHARE, Context.MODE_PRIVATE);
        String udid = common.getString("udid", null);
        if (TextUtils.isEmpty(udid)) {
            //混合UUID
            if (TextUtils.isEmpty(udid)) {
                udid = UUID.randomUUID().toString() + "-00-" + UUID.randomUUID().toString();
            }
            // commit writes synchronously, so the id is on disk before startup goes on.
            common.edit().putString("udid", udid).commit();
        }
    }

    /**
     * 从 /proc/pid/cmdline 读取进程名，失败时返回 null
     * @param pid
     * @return
     */
    public static String getProcessName(int pid) {
        // From API 28 the name comes from Application directly; earlier versions read /proc.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // cmdline is padded with NUL characters; trim removes them because NUL is below the
            // space character.
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception exception) {
            }
        }
        return null;
    }
}
