package com.zalvabex.jubaopen.xstone.android.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalvabex.jubaopen.xstone.android.sdk.UpgradeActivity;

import java.io.Serializable;

/**
 * Starts the in-app update (UpgradeActivity: download, MD5 check, install) for an update
 * the user has chosen, and tells whether that screen is open.
 */
public class UpgradeHelper {

    /** An offered update. updateMd5 is the APK's MD5 (hex); force = the prompt cannot be closed. */
    public static class UpdateInfo implements Serializable {
        public String versionName;
        public String updateSize;
        public String updateTime;
        public String updateDesc;
        public boolean force;
        public String updateUrl;
        public String updateMd5;
    }

    private static UpgradeHelper instance;
    private volatile int upgradeScreens;
    private Application watched;

    public static synchronized UpgradeHelper getInstance() {
        if (instance == null) {
            instance = new UpgradeHelper();
        }
        return instance;
    }

    /** Called once the user has chosen to update, so the download screen does not ask again. */
    public void showUpdate(Context context, UpdateInfo info) {
        watch((Application) context.getApplicationContext());
        Intent intent = new Intent(context, UpgradeActivity.class);
        intent.putExtra(UpgradeActivity.EXTRA_UPDATEINFO, info);
        intent.putExtra(UpgradeActivity.EXTRA_CONFIRMED, true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** True while the update screen (and so its dialog) is open. */
    public boolean checkUpdateDialogShow() {
        return upgradeScreens > 0;
    }

    private synchronized void watch(Application app) {
        if (watched == app) {
            return;
        }
        watched = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof UpgradeActivity) {
                    upgradeScreens++;
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof UpgradeActivity) {
                    upgradeScreens--;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
