/*
 * Runs the startup sign-in chain and then launches the main screen. onCreate builds the view and
 * calls loginGuest, which reads progress flags kept by UnityNative and resumes at the first
 * unfinished step. A fresh install passes through tryLogin, handlerTokenResponse, resetAccount,
 * checkABMode, tryUserSync and checkTKIOAttr, each calling the next on success, before
 * goToMainGame starts the next activity and finishes this one. Errors hide the loading overlay and
 * show a toast, and tapping the guest button re-enters loginGuest at the step that failed.
 */
package com.zalvabex.jubaopen.xstone.android.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.common.utils.JsonUtil;
import com.android.common.utils.LogUtil;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.manager.SharePManager;
import com.zalvabex.jubaopen.net.AppURL;
import com.zalvabex.jubaopen.net.NetRequestUtil;
import com.zalvabex.jubaopen.net.request.TokenLoginRequest;
import com.zalvabex.jubaopen.net.response.TokenLoginResponse;
import com.zalvabex.jubaopen.utils.ActionMessage;
import com.zalvabex.jubaopen.utils.DeviceUtils;
import com.zalvabex.jubaopen.utils.SppidUtils;
import com.zalvabex.jubaopen.xstone.android.sdk.loading.AVLoadingIndicatorView;
import com.zalvabex.jubaopen.xstone.android.sdk.manager.TipPopup;
import com.zalvabex.jubaopen.xstone.android.sdk.manager.TrackingIOHelper;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.PermissionUtils;
import com.zalvabex.jubaopen.utils.ToastUtils;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.UnityNative;
import com.zalvabex.jubaopen.xstone.android.xsbusi.ServiceManager;
import com.zalvabex.jubaopen.xstone.android.xsbusi.XSBusi;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.InitConfigCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.InitConfig;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.InitConfigService;
import common.core.app.util.ClickUtil;
import com.taoni.android.answer.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;
import com.zenreren.adsdk.core.XzAdSdkManager;
import com.zenreren.adsdk.core.baseinfo.XzBaseInfo;
import com.zenreren.adsdk.listener.InitSDKListener;

import org.xutils.http.RequestParams;

public class LoginActivity extends Activity {
    private static final int TRY_USERESYNC_MAX_COUNT = 6;


    private View loadingView;
    private AVLoadingIndicatorView loadingIndicator;
    /**
     * This handler posts the delayed user-sync and attribution-retry steps. It is built when the
     * activity is constructed, so those runnables run on the main thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        UnityNative.OnEvent("LOGIN_CREATE");
        // The guest button calls the same method, so a tap after an error resumes where the chain
        // stopped.
        loginGuest();
    }

    /**
     * Sends the token-login request with an empty GPS field, the stored SIM info and the operator,
     * signed with an sppid over the request fields. The parsed reply goes through mHandler, so
     * handlerTokenResponse runs on the main thread. Parse, network and setup failures each end in
     * onLoginError with a toast.
     */
    private void tryLogin() {
        try {
            MobclickAgent.onEvent(this, "user_register" );
            TokenLoginRequest request = new TokenLoginRequest();
            request.setGps_info("");
            request.setSim(SharePManager.getInstance().getSim());
            request.setOperator(DeviceUtils.mobileSimOperator(getApplicationContext()));
            String json = JsonUtil.getInstance().toJson(request);

            RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.APP_TOKEN_LOGIN);
            params.addHeader("sppid", SppidUtils.getHeaderSppid(request, null));
            params.setBodyContentType("application/json");
            params.setBodyContent(json);

            NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        LogUtil.d("RTSplashActivity_APP_TOKEN_LOGIN=" + result);
                        TokenLoginResponse response = JsonUtil.getInstance().fromJson(result, TokenLoginResponse.class);
                        mHandler.sendMessage(ActionMessage.obtainMessage(MSG_TOKEN_LOGIN, response));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        onLoginError("注册失败，请退出App重试");
                    }
                }

                @Override
                public void onFailed(Throwable ex, boolean isOnCallback) {
                    LogUtil.e(ex.getMessage());
                    onLoginError("网络异常，请稍后重试");
                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            onLoginError("注册失败，请退出App重试");
        }
    }

    // token network
    private static final int MSG_TOKEN_LOGIN = 1;

    /**
     * Created without an explicit looper, so it binds to the thread that constructs the activity,
     * which is the main thread. Unknown message codes are ignored.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOKEN_LOGIN:
                    TokenLoginResponse response = (TokenLoginResponse) msg.obj;
                    handlerTokenResponse(response);
                    break;
            }
            return false;
        }
    });

    /**
     * Success needs a non-null response with ret_code 1 and a user id already held by
     * SharePManager. The id is read before the token is saved and is not taken from the response.
     * When both hold, the id goes to UnityNative and SPUtil, the chain continues through
     * onLoginSuccess, and the ad SDK is set up from stored values. A missing user id shows a
     * server-data error toast, and any other reply shows the retry popup.
     */
    private void handlerTokenResponse(TokenLoginResponse response) {
        if (response != null && response.getRet_code() == 1) {
            String userId = SharePManager.getInstance().getUserId();
            SharePManager.getInstance().saveToken(response.getToken());
            SharePManager.getInstance().saveUserCode(response.getUsercode());

            if (!TextUtils.isEmpty(userId)) {
                // save tdid
                UnityNative.saveTDID(userId);
                SPUtil.putAcsRequestUserID(userId);
                UnityNative.savePermission(PermissionUtils.getPermissionInt());
                // This runs ahead of the ad SDK setup below, so the reset and config steps have
                // already started when that init is called.
                onLoginSuccess();
                XzBaseInfo.Builder builder=new XzBaseInfo.Builder();
                //设置自定义应用ID（必填）
                builder.setAppCode(SharePManager.getInstance().getAppCode());
                //设置ANDROID_ID
                builder.setAndroidId(SharePManager.getInstance().getANId());
                //设置是否允许读取对应OAID（如需获取OAID，调用SDK前提供）
                builder.setOaid(SharePManager.getInstance().getOAID());
                //设置应用渠道（调用SDK前提供）
                builder.setChannel(SharePManager.getInstance().getChannel());
                //设置用户等级（调用SDK前提供）
                builder.setLv("V0");
                //设置用户注册时间（如需获取用户注册时间，调用SDK前提供）
                builder.setRegisterTime(SPUtil.getAcsRegisterTimer());
                //设置应用版本号（调用SDK前提供）
                builder.setVc(SharePManager.getInstance().getVc());
                //设置TD id（如需获取TD id，调用SDK前提供，由给定是游戏uid替换）
                builder.setUserId(SPUtil.getAcsRequestUserID());
                //设置应用版本名称（调用SDK前提供）
                builder.setVn(SharePManager.getInstance().getVn());
                // The chain does not wait for this result, and the empty success callback has no
                // effect on it.
                XzAdSdkManager.get().init(getApplication(), builder.build(), new InitSDKListener() {
                    @Override
                    public void onInitSuccess() {

                    }
                });

            } else {
                onLoginError("服务器数据异常");
            }
        } else {
            onHighRisk();
        }
    }

    /**
     * Hides the overlay and lays a full-screen TipPopup over the content frame. Its confirm button
     * finishes the activity, and since onKeyDown swallows the back key, back cannot close the
     * popup.
     */
    private void onHighRisk() {
        hideLoading();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout fl = findViewById(android.R.id.content);
                TipPopup popup = new TipPopup(LoginActivity.this, fl, "出现错误，请重试");
                popup.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                fl.addView(popup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        });
    }

    private void initView() {
        setContentView(R.layout.activity_layout_login_fcct);
        loadingView = findViewById(R.id.loading);
        // A clickable overlay consumes taps, so the guest button underneath cannot fire while a
        // step is running.
        loadingView.setClickable(true);
        loadingIndicator = findViewById(R.id.avi);

        findViewById(R.id.loginGuest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters rapid repeat taps, so one burst of taps does not start the
                // chain twice.
                if (!ClickUtil.isFastClick()) {
                    loginGuest();
                }
            }
        });

        ImageView imgLogo = findViewById(R.id.img_login);

        // The same flag also makes goToMainGame open the shell main class instead of the game.
        if (SharePManager.getInstance().getIsAnalyze()) {
            imgLogo.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Tests the persisted flags in chain order and enters at the first one not yet set. For
     * example, if a tdid exists and the reset is done but getABMode is still 0, only checkABMode
     * runs, and it then leads on to user sync. When every flag is set, no loading overlay shows
     * and the game opens directly.
     */
    private void loginGuest() {
        if (TextUtils.isEmpty(UnityNative.getTdid())) {
            showLoading();
            tryLogin();
        } else {
            if (!UnityNative.hasResetSuccess()) {
                showLoading();
                resetAccount();
            } else if (UnityNative.getABMode() == 0) {
                showLoading();
                checkABMode();
            } else if (!UnityNative.hasSyncUserAccount()) {
                // Only this branch makes ServiceManager check its services first. The AB-mode path
                // instead calls XSBusi.checkService after loading the mode.
                ServiceManager.getInstance().checkService();
                showLoading();
                tryUserSync();
            } else {
                goToMainGame();
            }
        }
    }

    private void onLoginSuccess() {
        UnityNative.OnEvent("LOGIN_SUCCESS");
        resetAccount();
    }

    private void onResetSuccess() {
        UnityNative.OnEvent("RESET_SUCCESS");
        // Persisting the reset flag lets loginGuest skip this step on later launches.
        UnityNative.setResetSuccess();
        checkABMode();
    }

    private void checkABMode() {
        // The result is handled inside runOnUiThread because it touches views and drives the rest
        // of the chain.
        InitConfigService initConfigService = ServiceManager.getService(InitConfigService.class);
        initConfigService.checkConfigUpdate(new InitConfigCallback() {
            @Override
            public void onInitConfigResult(final InitConfig initConfig) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null config or an abMode of 0 counts as failure and leaves the
                            // stored mode at 0, so a later tap retries this step. An exception
                            // thrown in the success branch gets the same handling.
                            if (initConfig != null && initConfig.abMode != 0) {
                                UnityNative.setABMode(initConfig.abMode);
                                ServiceManager.getInstance().loadAsMode(initConfig.abMode);
                                XSBusi.checkService();
                                tryUserSync();
                                TrackingIOHelper.checkPromotionReport();
                                UnityNative.OnEvent("INIT_ABMODE_SUCCESS");
                            } else {
                                hideLoading();
                                showToast("初始化配置失败，点击重试");
                                UnityNative.OnEvent("INIT_ABMODE_ERROR");
                            }
                        } catch (Exception e) {
                            hideLoading();
                            showToast("初始化配置失败，点击重试");
                            UnityNative.OnEvent("INIT_ABMODE_ERROR");
                        }
                    }
                });
            }
        });
    }

    private void onResetError(final String toast) {
        hideLoading();
        showToast(toast);
    }

    /**
     * Makes no request and goes straight to onResetSuccess.
     */
    private void resetAccount() {
        onResetSuccess();
    }

    private void onUserSyncSuccess() {
        UnityNative.OnEvent("USERSYNC_SUCCESS");
        // Persisting the sync flag lets loginGuest skip user sync on later launches. Attribution
        // is then checked only when TrackingIOHelper does not already report it.
        UnityNative.onSyncUserAccountSuccess();
        if (!TrackingIOHelper.hasTKIOAttr()) {
            checkTKIOAttr();
        } else {
            goToMainGame();
        }
    }

    private void onLoginError(final String toast) {
        hideLoading();
        showToast(toast);
    }

    private void onAccountSyncError() {
        hideLoading();
        showToast("同步账户信息失败，点击进入");
        // Resetting the counter lets the next tryUserSync call show the loading overlay again.
        tryUserSyncCount = 0;
    }


    private void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(msg);
            }
        });
    }

    private int tryUserSyncCount;

    /**
     * The counter only decides whether the overlay is shown: on the first call, and on the first
     * call after an error. No request is made; after a 500 ms delay the step reports success. An
     * exception in the steps that follow is logged as USERSYNC_EXCEPTION and handled by
     * onAccountSyncError.
     */
    public void tryUserSync() {
        if (tryUserSyncCount == 0) {
            showLoading();
        }

        tryUserSyncCount++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    onUserSyncSuccess();
                } catch (Exception e) {
                    UnityNative.OnEvent("USERSYNC_EXCEPTION");
                    onAccountSyncError();
                }
            }
        }, 500);
    }

    private void checkTKIOAttr() {
        UnityNative.OnEvent("CHECK_TKIO_ATTR_START");
        // Allows 7 retries. With no attribution, checks run with counts 7, 6, down to 0, spaced 2
        // seconds apart. After eight failed checks, about 14 seconds, the reason is logged and the
        // game opens anyway.
        checkTKIOAttr(7);
    }

    private void checkTKIOAttr(final int retryCount) {
        TrackingIOHelper.checkTKIOAttr(new TrackingIOHelper.CheckTKIOAttrCallback() {
            @Override
            public void onCheckSuccess(boolean hasAttr) {
                if (hasAttr)
                    onCheckTKIOAttrSuccess();
                else
                    onCheckTKIOAttrFail(retryCount, "CHECKATTR_RESULT_NOATTR");
            }

            @Override
            public void onCheckFail(String reason) {
                onCheckTKIOAttrFail(retryCount, reason);
            }
        });
    }

    public void onCheckTKIOAttrSuccess() {
        UnityNative.OnEvent("CHECK_TKIO_ATTR_SUCCESS");
        goToMainGame();
    }

    public void onCheckTKIOAttrFail(final int retryCount, String reason) {
        if (retryCount > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The cached attribution is checked before calling checkTKIOAttr again, so if
                    // it arrived during the wait, the retry is skipped.
                    if (!TrackingIOHelper.hasTKIOAttr())
                        checkTKIOAttr(retryCount - 1);
                    else
                        onCheckTKIOAttrSuccess();
                }
            }, 2000);
        } else {
            UnityNative.OnEvent(reason);
            goToMainGame();
        }
    }

    /**
     * Picks the target from getIsAnalyze: the shell main class when it is set, the game main class
     * otherwise. Finishing afterwards removes this screen, so back from the next activity does not
     * return here.
     */
    public void goToMainGame() {
        Intent intent = new Intent();
        if (SharePManager.getInstance().getIsAnalyze()) {
            intent.setComponent(new ComponentName(this, XSBusi.getShellMainCls()));
        } else {
            intent.setComponent(new ComponentName(this, XSBusi.getGameMainCls()));
        }
        startActivity(intent);
        finish();
    }

    /**
     * Always opens the shell main class, whatever the analyze flag says.
     */
    public void goToShellMainGame() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, XSBusi.getShellMainCls()));
        startActivity(intent);
        finish();
    }

    /**
     * Reports whether the WeChat package is installed. getPackageInfo throws when it is not, which
     * ends in false.
     */
    private static boolean isWxInstalled() {
        try {
            PackageInfo wechat;
            wechat = XStoneApplication.mApplication.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return wechat != null;
        } catch (Exception ignored) {
        }
        return false;
    }


    private static final int NETWORK_GETSHUMENG = 100;
    private static final int NETWORK_GETALITOKEN = 101;

    /**
     * Visibility is read on the calling thread but changed on the UI thread. An overlay that is
     * already visible is left alone, so repeated calls during the chain do nothing.
     */
    public void showLoading() {
        if (loadingView.getVisibility() == View.GONE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingIndicator.smoothToShow();
                }
            });
        }
    }

    public void hideLoading() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingIndicator.smoothToHide();
                    // The 100 ms delay lets the hide animation run before the view leaves the
                    // layout. The finishing check skips this when the screen is closing.
                    loadingIndicator.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing())
                                loadingView.setVisibility(View.GONE);
                        }
                    }, 100);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user cannot leave the screen that way while
        // the chain runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
