/*
 * Receives the WeChat authorization result and turns it into an account bind on the server. The
 * WeChat API calls onResp, and a successful response whose state matches the phone ID has its auth
 * code posted, together with device details, to login/Wxlogin. The result is broadcast within the
 * app package as action_wx_bind, or as action_wx_bind_fail with a msg extra, and the activity
 * finishes. The exception is a server code of -1, which marks the local user state and shows a
 * blocking popup whose button ends the process. Entry, code, failure and success each report a
 * named event through UnityNative.
 */
package com.zalvabex.jubaopen.xstone.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.manager.SharePManager;
import com.zalvabex.jubaopen.net.request.WeixinBindRequest;
import com.zalvabex.jubaopen.utils.DeviceUtils;
import com.zalvabex.jubaopen.xstone.android.sdk.manager.TipPopup;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.UnityNative;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.WxHandler;
import com.zalvabex.jubaopen.xstone.android.xsbusi.network.HttpRequestHelper;
import com.zalvabex.jubaopen.application.MainApplication;
import com.taoni.android.answer.utils.SPUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

/**
 * 微信绑定界面，用作微信授权结果接收
 */
public class XSWXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Passes the launching intent to the WeChat API, which calls onReq or onResp on this activity.
     * A failure is reported as a bind failure, and the entry event is reported either way.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Getting the API or handling the intent can throw; the catch turns that into a bind
        // failure instead of a crash.
        try {
            // 全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            IWXAPI api = WxHandler.getInstance().getIWXAPI();
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            onBindFail("微信绑定失败");
        }
        UnityNative.OnEvent("WXBIND_ENTRY_CREATE");
    }

    /**
     * Requests from WeChat are ignored; only responses lead to a bind.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * Any non-zero errCode is reported as a failure and closes the activity. Otherwise the
     * response is cast to SendAuth.Resp and bound only when its state equals
     * UnityNative.getPhoneID(); if it does not match, it is reported as a failure.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            onBindFail("微信绑定失败");
            finish();
            return;
        }
        String state = UnityNative.getPhoneID();
        String curState = ((SendAuth.Resp) resp).state;
        if(state.equals(curState)){
            // The activity stays open while the request runs; each outcome in bindWx ends in
            // finish or in the high-risk popup.
            bindWx(((SendAuth.Resp) resp).code);
        } else {
            onBindFail("微信绑定失败");
        }
    }

    /**
     * Builds the request from the auth code plus the Android ID, stored IMEI, SIM operator and
     * network type, with the GPS and SIM fields left empty. It is serialised with Gson and posted.
     * Any exception while building or sending becomes a bind failure.
     */
    private void bindWx(String code) {
        try {
            UnityNative.OnEvent("WXBIND_ENTRY_CODE");
            WeixinBindRequest request = new WeixinBindRequest();
            request.setWxcode(code);
            request.setAndroidid(DeviceUtils.getANId(MainApplication.getAppContext()));
            request.setGps_info("");
            request.setImei(SharePManager.getInstance().getImei());
            request.setOperator(DeviceUtils.mobileSimOperator(MainApplication.getAppContext()));
            request.setNetworktype(DeviceUtils.getNetWorkType(MainApplication.getAppContext()));
            request.setSim("");
            String param = new Gson().toJson(request);
            HttpRequestHelper.post("login/Wxlogin", param, new HttpRequestHelper.RequestCallback() {
                @Override
                public void onRequestOk(String data) {
                    try {
                        JSONObject json = new JSONObject(data);
                        // A missing code counts as 1, so only an explicit -1 takes the high-risk
                        // path; any other code is treated as success.
                        if(json.optInt("code",1)==-1){
                            SPUtil.putLocalUserState(true);
                            onHighRisk();
                            return;
                        }
                        // optString gives an empty string when username or userpic is absent, so
                        // success does not depend on them.
                        UnityNative.setUserWx(json.optString("username"), json.optString("userpic"));
                        onBindSuccess();
                    } catch (Exception e) {
                        // Data that is not valid JSON counts as a failure.
                        onBindFail("微信绑定失败，请重试");
                    }
                }
                @Override
                public void onRequestError() {
                    onBindFail("微信绑定失败，请检查网络状态");
                }
            });
        } catch (Exception e) {
            onBindFail("微信绑定失败");
        }
    }

    /**
     * setPackage limits the broadcast to receivers in this app; finish then closes the entry
     * screen.
     */
    private void onBindFail(String msg) {
        UnityNative.OnEvent("WXBIND_ENTRY_FAIL");
        Intent fail = new Intent("action_wx_bind_fail");
        fail.putExtra("msg", msg);
        fail.setPackage(getPackageName());
        sendBroadcast(fail);
        finish();
    }

    private void onBindSuccess() {
        UnityNative.OnEvent("WXBIND_ENTRY_SUCCESS");
        Intent success = new Intent("action_wx_bind");
        success.setPackage(getPackageName());
        sendBroadcast(success);
        finish();
    }

    /**
     * runOnUiThread makes adding the popup work from whatever thread the HTTP callback uses.
     */
    private void onHighRisk() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity is not finished here; the popup covers the whole content area, and
                // its only button ends the process.
                final FrameLayout parent = findViewById(android.R.id.content);
                TipPopup popup = new TipPopup(XSWXEntryActivity.this,parent,"出现错误，请重试");
                popup.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.exit(0);
                    }
                });
                parent.addView(popup,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
            }
        });
    }
}
