package com.zalvabex.jubaopen.application;

import android.app.Application;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zalvabex.jubaopen.activity.MainActivity;
import com.zalvabex.jubaopen.manager.SharePManager;
import com.zalvabex.jubaopen.xstone.android.sdk.XStoneApplication;

import org.xutils.x;

/**
 * The app's Application: gives the preferences their context before anything reads them, starts
 * xUtils and the embedded SDK layer (with MainActivity as the game main screen).
 */
public class MainApplication extends Application {

    public static IWXAPI wxApi;

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        SharePManager.getInstance().initContext(this);
        x.Ext.init(this);
        XStoneApplication.init(this, MainActivity.class.getName(), "");
    }
}
