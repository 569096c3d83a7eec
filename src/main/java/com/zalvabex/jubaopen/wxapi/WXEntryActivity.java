/*
 * Receives WeChat auth responses, trades the returned code with the app's server and reports the
 * outcome before closing. onResp hands responses with other states to the superclass. For its own
 * two states it posts the code in a JSON WeixinBindRequest signed with an sppid header, then
 * parses the reply by state. Every path in those two states ends in done, which posts a sticky
 * BindWxEvent and finishes the activity.
 */
package com.zalvabex.jubaopen.wxapi;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalvabex.jubaopen.manager.SharePManager;
import com.zalvabex.jubaopen.net.AppURL;
import com.zalvabex.jubaopen.net.NetRequestUtil;
import com.zalvabex.jubaopen.net.request.WeixinBindRequest;
import com.zalvabex.jubaopen.net.response.BindWXResponse;
import com.zalvabex.jubaopen.net.response.WeixinLoginResponse;
import com.zalvabex.jubaopen.utils.SppidUtils;
import com.zalvabex.jubaopen.xstone.android.sdk.XSWXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

import common.core.app.event.BindWxEvent;
import common.core.app.util.SpUtil;

/**
 * Declares the entry class under this app's wxapi package. The app's own auth requests are handled
 * here: state "bind_tx_wx" (withdraw bind, mine tab) goes to /userinfo/bindWx and state
 * "carjob_wx_login" (settings login) to /login/wx; either ends in a sticky BindWxEvent. Every
 * other state (the game's bind) is handled by XSWXEntryActivity.
 */
public class WXEntryActivity extends XSWXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        // A response that is not an auth response yields a null state and so goes to the
        // superclass.
        String state = resp instanceof SendAuth.Resp ? ((SendAuth.Resp) resp).state : null;
        if (!"bind_tx_wx".equals(state) && !"carjob_wx_login".equals(state)) {
            super.onResp(resp);
            return;
        }
        // A cancelled or denied auth carries a non-OK errCode and ends here without any network
        // call.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            done(false, "微信绑定失败");
            return;
        }
        WeixinBindRequest request = new WeixinBindRequest();
        request.setWxcode(((SendAuth.Resp) resp).code);
        // The state picks both the endpoint and how onSuccess parses the reply.
        boolean login = "carjob_wx_login".equals(state);
        RequestParams params = new RequestParams(AppURL.getHOST() + (login ? AppURL.APP_BIND_WX : AppURL.APP_BIND_USERWX));
        // The signature is built from the request object's fields, with no map passed.
        params.addHeader("sppid", SppidUtils.getHeaderSppid(request, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(new Gson().toJson(request));
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Only a ret_code of 1 counts as success. On login the token is saved only
                    // when it is non-empty, while the name, picture and bind flag are always
                    // written to preferences.
                    if (login) {
                        WeixinLoginResponse response = new Gson().fromJson(result, WeixinLoginResponse.class);
                        if (response.getRet_code() == 1) {
                            if (!TextUtils.isEmpty(response.getToken())) {
                                SharePManager.getInstance().saveToken(response.getToken());
                            }
                            SpUtil.putString(WXEntryActivity.this, "SP_USER_NAME", response.getUsername());
                            SpUtil.putString(WXEntryActivity.this, "SP_USER_PIC", response.getUserpic());
                            SpUtil.putInt(WXEntryActivity.this, "SP_USER_BIND_WX", 1);
                        }
                        done(response.getRet_code() == 1, response.getMsg_desc());
                    } else {
                        BindWXResponse response = new Gson().fromJson(result, BindWXResponse.class);
                        done(response.getRet_code() == 1, response.getMsg_desc());
                    }
                } catch (RuntimeException e) {
                    done(false, "微信绑定失败，请重试");
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                done(false, "微信绑定失败，请检查网络状态");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** Tells the waiting screen (sticky, so it arrives even if it registers later) and closes. */
    private void done(boolean success, String message) {
        // On failure an empty server message is replaced with a default text. On success the
        // server message is passed as is, even when empty.
        EventBus.getDefault().postSticky(new BindWxEvent(success,
                success || !TextUtils.isEmpty(message) ? message : "微信绑定失败"));
        finish();
    }
}
