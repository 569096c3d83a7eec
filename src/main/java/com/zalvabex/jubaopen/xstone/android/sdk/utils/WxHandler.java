/*
 * A singleton that holds the WeChat bind flow. registerWx registers the app id with WeChat and a
 * receiver for the two bind actions, once for each Application. wxLogin stores the caller's
 * callback in pending, then sends the auth request. The receiver, or a sendReq that fails, hands
 * the result to answer. answer takes pending and clears it, so each stored callback is called at
 * most once. The IWXAPI lives in the static MainApplication.wxApi, which this code and
 * MainApplication share.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.utils;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvabex.jubaopen.application.MainApplication;
import com.zalvabex.jubaopen.xstone.android.sdk.XStoneApplication;
import com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule.WxBindResult;

/**
 * The app's one WeChat API (the same object as MainApplication.wxApi) and the game's WeChat bind:
 * wxLogin sends the auth request with the phone id as state; XSWXEntryActivity broadcasts the
 * outcome, which marks the user as bound (UnityNative.onRegisterSuccess) and answers the caller.
 */
public class WxHandler {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String ACTION_BIND = "action_wx_bind";
    public static final String ACTION_BIND_FAIL = "action_wx_bind_fail";

    /** Result of wxLogin: code 0 = bound, -1 = failed (msg says why). */
    public interface WXLoginResultCallback {
        void onWXLoginResult(WxBindResult result);
    }

    private static WxHandler instance;
    private Context registeredOn;
    /**
     * Holds the callback of the latest wxLogin. A newer wxLogin replaces it, so only the last
     * caller is answered.
     */
    private WXLoginResultCallback pending;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two filtered actions reach this receiver, so anything other than
            // ACTION_BIND is the fail action. Its "msg" extra becomes the result message and may
            // be null.
            if (ACTION_BIND.equals(intent.getAction())) {
                UnityNative.onRegisterSuccess();
                answer(new WxBindResult(0, "绑定成功"));
            } else {
                answer(new WxBindResult(-1, intent.getStringExtra("msg")));
            }
        }
    };

    public static synchronized WxHandler getInstance() {
        if (instance == null) {
            instance = new WxHandler();
        }
        return instance;
    }

    /** Registers the app with WeChat and starts listening for bind results. */
    public synchronized void registerWx(Application application) {
        getIWXAPI().registerApp(WX_APP_ID);
        // The receiver is registered only when the Application differs from the one last used.
        // Repeated registerWx calls therefore add no further registrations.
        if (registeredOn != application) {
            IntentFilter filter = new IntentFilter(ACTION_BIND);
            filter.addAction(ACTION_BIND_FAIL);
            // On API 33 and above the exported flag is passed. RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps out of the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                application.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                application.registerReceiver(receiver, filter);
            }
            registeredOn = application;
        }
    }

    public synchronized IWXAPI getIWXAPI() {
        if (MainApplication.wxApi == null) {
            // Uses XStoneApplication's context when it is set, otherwise MainApplication's. The
            // API is created once and stored in the shared static.
            Context ctx = XStoneApplication.mApplication != null ? XStoneApplication.mApplication : MainApplication.getAppContext();
            MainApplication.wxApi = WXAPIFactory.createWXAPI(ctx, WX_APP_ID, true);
        }
        return MainApplication.wxApi;
    }

    public void wxLogin(WXLoginResultCallback callback) {
        // The result arrives only through the receiver, so registration has to be done before the
        // request is sent.
        registerWx(XStoneApplication.mApplication);
        synchronized (this) {
            // pending is set before sendReq, so a result broadcast that arrives straight after
            // finds the callback.
            pending = callback;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = UnityNative.getPhoneID();
        // When sendReq returns false the request never reached WeChat. The caller gets code -1
        // with a prompt to install WeChat.
        if (!getIWXAPI().sendReq(req)) {
            answer(new WxBindResult(-1, "请先安装微信"));
        }
    }

    private void answer(WxBindResult result) {
        WXLoginResultCallback callback;
        // pending is read and cleared under the lock, so two racing answers deliver at most one
        // result. The callback itself runs outside the lock.
        synchronized (this) {
            callback = pending;
            pending = null;
        }
        if (callback != null) {
            callback.onWXLoginResult(result);
        }
    }
}
