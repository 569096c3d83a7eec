package com.zalvabex.jubaopen.xstone.android.sdk;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.common.executor.ExecutorManager;
import com.android.common.utils.AES;
import com.android.common.utils.JsonUtil;
import com.android.common.utils.LogUtil;
import com.android.common.utils.StringUtils;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.callback.CommonCallback;
import com.zalvabex.jubaopen.chengyu.Chengyu;
import com.zalvabex.jubaopen.chengyu.DbHelper;
import com.zalvabex.jubaopen.listener.OAIDListener;
import com.zalvabex.jubaopen.manager.InitManager;
import com.zalvabex.jubaopen.manager.SharePManager;
import com.zalvabex.jubaopen.net.AppURL;
import com.zalvabex.jubaopen.net.NetRequestUtil;
import com.zalvabex.jubaopen.net.request.EquipmentRequest;
import com.zalvabex.jubaopen.net.request.PrivacyRequest;
import com.zalvabex.jubaopen.net.request.TokenLoginRequest;
import com.zalvabex.jubaopen.net.response.EquipmentResponse;
import com.zalvabex.jubaopen.net.response.TokenLoginResponse;
import com.zalvabex.jubaopen.utils.ActionMessage;
import com.zalvabex.jubaopen.utils.AliSecurityManager;
import com.zalvabex.jubaopen.utils.DeviceUtils;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.NetErrorUtils;
import com.zalvabex.jubaopen.utils.SppidUtils;
import com.zalvabex.jubaopen.utils.ToastUtils;
import com.zalvabex.jubaopen.xstone.android.sdk.manager.TipPopup;
import com.zalvabex.jubaopen.xstone.android.sdk.manager.TrackingIOHelper;
import com.zalvabex.jubaopen.xstone.android.sdk.permission.Action;
import com.zalvabex.jubaopen.xstone.android.sdk.permission.AndPermission;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.ChannelTools;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.PermissionUtils;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.UnityNative;
import com.zalvabex.jubaopen.xstone.android.sdk.yinsi.DialogFragment;
import com.zalvabex.jubaopen.xstone.android.sdk.yinsi.SimpleDialog;
import com.zalvabex.jubaopen.xstone.android.sdk.yinsi.ViewConverter;
import com.zalvabex.jubaopen.xstone.android.sdk.yinsi.ViewHolder;
import com.zalvabex.jubaopen.xstone.android.xsbusi.ServiceManager;
import com.zalvabex.jubaopen.xstone.android.xsbusi.XSBusi;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.InitConfigCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.database.DataCenter;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.InitConfig;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.InitConfigService;
import com.taoni.android.answer.AppConstant;
import com.taoni.android.answer.model.bean.QuestionBean;
import com.taoni.android.answer.model.local.DBManager;
import common.core.app.util.PageNavigator;
import com.taoni.android.answer.utils.SPUtil;
import common.core.app.util.SpUtil;
import com.umeng.analytics.MobclickAgent;
import com.zenreren.adsdk.core.XzAdError;
import com.zenreren.adsdk.core.XzAdSdkManager;
import com.zenreren.adsdk.core.baseinfo.XzBaseInfo;
import com.zenreren.adsdk.core.builder.XzAdSlot;
import com.zenreren.adsdk.listener.SplashAdListener;
import com.zenreren.adsdk.model.XzAdCallbackModel;
import com.zenreren.adsdk.utils.CommonUtils;
import com.zenreren.adsdk.utils.JkLogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.xutils.http.RequestParams;

// 启屏页
public class SplashActivity extends FragmentActivity {

    /**
     * The splash runs these steps in order: privacy check (checkYinSi), then device IDs (initBox),
     * then device report, then token login, then config mode, then account sync, then attribution
     * check, then permissions, then an optional splash ad, then goToMain. In audit mode the path
     * after the device IDs is replaced by loading the local idiom data and opening MainSHActivity.
     */
    private ViewGroup container;
    private TextView skipView;

    private int tryUserSyncCount;
    private boolean isFirstOpen;
    private boolean isOpenH5;

    /**
     * Set only by handlerResponse. It stays null when initBox takes the stored-audit shortcut
     * (message 5), so init() then skips SDK setup.
     */
    private EquipmentResponse response;
    /**
     * This is created during field initialisation on the main thread, so messages run on the main
     * looper. Message 1 is the fallback trigger for fetching the device ID. Message 5 starts the
     * audit-mode path. Message 0 has no case and is only used as a pending marker that
     * initShumengID removes.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    initShumengID();
                    break;
                case 4:
                    if (!isFinishing() || !isDestroyed()) {
                        boolean isAnalyze = SharePManager.getInstance().getIsAnalyze();
                        finish();
                    }
                    break;
                // Audit mode: no device report, login or ads. Only the local idiom data is loaded,
                // and readChengYU then calls goToMain.
                case 5:
                    isCanFinish = true;
                    init();
                    readChengYU();
                    AppConstant.isLocalBusiOpen = true;
                    UnityNative.OnEvent("splash_open_" + (isOpenH5 ? 1 : 0));
                    break;
            }
            return false;
        }
    });
    /**
     * Network callbacks post parsed responses here so that handlerResponse and
     * handlerTokenResponse always run on the main thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 257://获取设备信息接口
                    EquipmentResponse response = (EquipmentResponse) message.obj;
                    handlerResponse(response);
                    break;
                case 259://获取TOKEN信息接口
                    TokenLoginResponse responseLogin = (TokenLoginResponse) message.obj;
                    handlerTokenResponse(responseLogin);
                    break;
            }
            return false;
        }
    });

    /**
     * One-shot guard for goToMain. readChengYU and readFile reset it to false on purpose so that a
     * jump attempted before the idiom data was ready can run again.
     */
    private boolean isJump = false;
    /**
     * goToMain and goToLogin neither start nor finish anything until this is true. The non-audit
     * path sets it directly because it does not need the idiom data.
     */
    private boolean isReadCYComplete = false;
    private boolean isCanFinish = true;
    /**
     * Set before the request is sent. The device ID callback can fire twice (once from the OAID
     * path and once from the delayed message 1), and this stops a second device report.
     */
    private boolean isRequestEquipment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBottomMenu();
        setContentView(R.layout.splash_layout_fcct);
        this.container = this.findViewById(R.id.splash_ad_container);
        this.skipView = this.findViewById(R.id.splash_ad_skip);
        LinearLayout llSplashClick = this.findViewById(R.id.ll_splash_click);
        this.isOpenH5 = (this.getIntent()).getBooleanExtra("isOpenH5", true);
        // Tapping the splash skips whatever is pending (the ad fallback or delayed messages) and
        // jumps at once.
        llSplashClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacksAndMessages(null);
                goToMain();
            }
        });
        skipView.setVisibility(View.GONE);
        SharedPreferences sp = this.getSharedPreferences("xsbusisdk_common", MODE_PRIVATE);
        // Defaults to true on the very first launch. It is cleared straight away with a
        // synchronous commit, so only that first launch sees true. It decides later whether the
        // splash ad may be shown.
        isFirstOpen = sp.getBoolean("isFirstOpen", true);
        if (isFirstOpen) {
            sp.edit().putBoolean("isFirstOpen", false).commit();
        }
        // 设置开屏广告尺寸
        ViewGroup.LayoutParams params = container.getLayoutParams();
        // Resizes the ad area in place before the first layout pass. Height is 6/7 of the screen,
        // multiplied before dividing to keep precision: a 2340 px screen gives 2340 * 6 / 7 = 2005
        // px.
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = getResources().getDisplayMetrics().heightPixels * 6 / 7;
        checkYinSi();
    }

    /*
     * 启动函数
     * */
    private void initBox() {
        // The audit flag was just refreshed from the privacy response in checkYinSi, so this
        // branch follows the server's current answer.
        boolean isAnalyze = SharePManager.getInstance().getIsAnalyze();
        if (isAnalyze) {
            handler.sendEmptyMessage(5);
        } else {
            // Message 1 at 4 s is the fallback: if no OAID arrives by then, the device ID is
            // fetched anyway. A successful OAID callback removes it and fetches immediately.
            handler.sendEmptyMessageDelayed(0, 5000);
            handler.sendEmptyMessageDelayed(1, 4000);
            InitManager.getInstance().initShumengSDK(getApplication());
            InitManager.getInstance().getOAID(getApplicationContext(), new OAIDListener() {
                @Override
                public void onGetOAIdSuccess(String oaid) {
                    LogUtil.e("oadId_getOAID==" + oaid);
                    handler.removeMessages(1);
                    initShumengID();

                }
            });
        }
    }

    /**
     * Fetching the device ID is what triggers the device report. Removing message 0 clears the
     * pending marker posted by initBox.
     */
    private void initShumengID() {
        InitManager.getInstance().getShumengID(getApplication(), new CommonCallback() {
            @Override
            public void onCallback(String shumengId) {
                JkLogUtils.e("shumengID_onCallback --> " + shumengId);
                handler.removeMessages(0);
                if (!isRequestEquipment) {
                    getEquipmentInfo();
                }
            }
        });
    }

    private void getEquipmentInfo() {
        //获取设备信息
        isRequestEquipment = true;
        EquipmentRequest request = new EquipmentRequest();
        JkLogUtils.e("用户ID " + request.getEquipmentid());
        String jsonString = JsonUtil.getInstance().toJson(request);
        RequestParams entity = new RequestParams(AppURL.getHOST() + AppURL.APP_REPORT_DEVICE_INFO);
        final String sppid = SppidUtils.getHeaderSppid(request, null);
        jsonString = AES.encodeData(jsonString, "AES_KEY_16_BYTES");
        entity.addHeader("sppid", sppid);
        entity.setBodyContentType("application/json");
        entity.setBodyContent(jsonString);
        NetRequestUtil.getInstance().post(entity, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("RTSplashActivity_APP_REPORT_DEVICE_INFO=" + result);
                // An empty body shows the no-network dialog. A failed request only shows a toast
                // and is not retried here.
                if (!StringUtils.isEmpty(result)) {
                    EquipmentResponse response = JsonUtil.getInstance().fromJson(result, EquipmentResponse.class);
                    mHandler.sendMessage(ActionMessage.obtainMessage(257, response));
                } else {
                    NetErrorUtils.showNetLessDialogShowMsg(SplashActivity.this, "");
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                LogUtil.d(e.toString());
                ToastUtils.showShortToast("请求失败，请重试");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Only ret_code 1 continues the flow. Every other code is passed to handlerLoginAction along
     * with the server's action and message.
     */
    private void handlerResponse(EquipmentResponse response) {
        this.response = response;
        int ret_code = response.getRet_code();
        String ret_action = response.getRet_action();
        String msg_desc = response.getMsg_desc();
        if (ret_code == 1) {
            SharePManager.getInstance().getPreferences().edit().putString("SP_URL_PRIVACY", response.getProtocolUrl()).commit();
            SharePManager.getInstance().getPreferences().edit().putString("SP_URL_AGREEMENT", response.getUserAgreement()).commit();
            SharePManager.getInstance().setUserId(response.getEquipmentid());
            SharePManager.getInstance().getPreferences().edit().putString("sp_app_business_domain", response.getAppBusUrl()).commit();
            SharePManager.getInstance().getPreferences().edit().putString("SP_URL_OFFPROTOCOL", response.getUserOffProtocol()).commit();
            // The audit flag must be stored before init() runs below, because init() reads it to
            // decide whether to initialise the ad SDK.
            SharePManager.getInstance().setIsAnalyze(response.getIsAudit() == 1);
            SharePManager.getInstance().setUserPic(response.getUserPic());
            SPUtil.putAcsRegisterTimer(response.getRegisterTime());
            if (response.getIsAudit() == 1) {//审核中跳转到接审核代码的界面
                init();
                readChengYU();
                AppConstant.isLocalBusiOpen = true;
                UnityNative.OnEvent("splash_open_" + (isOpenH5 ? 1 : 0));
            } else {
                InitManager.getInstance().init(getApplication(), false, null);
                init();
                XStoneApplication.mXsBusiApp.init();
                isReadCYComplete = true;
                AppConstant.isLocalBusiOpen = false;
                tryLogin();
                UnityNative.OnEvent("splash_open_" + (isOpenH5 ? 1 : 0));
            }
        } else {
            NetErrorUtils.handlerLoginAction(SplashActivity.this, ret_action, msg_desc);
        }
    }

    /**
     * 读取成语
     */
    private void readChengYU() {
        ExecutorManager.getInstance().getExecutor()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs on a background thread, so goToMain may be called off the main
                            // thread from here. When the table is empty it is filled from the
                            // bundled asset, and goToMain is then called from inside readFile.
                            List<Chengyu> list = DbHelper.getInstance().getDbManager().findAll(Chengyu.class);
                            if (list == null || list.isEmpty()) {
                                readFile("chengyu.txt");
                            } else {
                                isReadCYComplete = true;
                                isJump = false;
                                goToMain();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Stops here and shows the error popup when the local user state flag is set. Also returns
     * early when there is no device report response (the stored-audit path).
     */
    private void init() {
        if (SPUtil.getLocalUserState()) {
            onHighRisk();
            return;
        }
        if (response == null) return;
        //sdk初始化  风控上报
        if (response.getAlisaf() == 1) { //获取阿里安全初始化状态
            try {
                // A failure in this init is caught so that it cannot stop the ad SDK setup below.
                AliSecurityManager.getInstance().init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The ad SDK is only initialised outside audit mode. The custom host is applied only when
        // the server sent a non-empty one.
        if (!SharePManager.getInstance().getIsAnalyze()) {
            //关闭日志输出，按需打开
            XzAdSdkManager.get().openLog(false);
            long registerTime = response.getRegisterTime();
            XzBaseInfo.Builder builder = new XzBaseInfo.Builder();
            builder.setAppCode(SharePManager.getInstance().getAppCode());
            builder.setAndroidId(SharePManager.getInstance().getANId());
            builder.setOaid(SharePManager.getInstance().getOAID());
            builder.setChannel(SharePManager.getInstance().getChannel());
            builder.setLv("V0");
            builder.setRegisterTime(registerTime);
            builder.setVc(SharePManager.getInstance().getVc());
            builder.setUserId(response.getEquipmentid());
            builder.setVn(SharePManager.getInstance().getVn());
            builder.setAnalyze(false);
            if (!CommonUtils.isEmpty(response.getAcsHost())) {
                XzAdSdkManager.get().setHostUrl(response.getAcsHost());
            }
            XzAdSdkManager.get().init(XStoneApplication.mApplication, builder.build(), null);
        }
    }

    //登陆接口
    private void tryLogin() {
        try {
            MobclickAgent.onEvent(this, "user_register");
            TokenLoginRequest request = new TokenLoginRequest();
            request.setGps_info("");
            request.setSim(SharePManager.getInstance().getSim());
            request.setOperator(DeviceUtils.mobileSimOperator(getApplicationContext()));
            request.setInitFlag(SharePManager.getInstance().getInitFlag());
            String jsonString = JsonUtil.getInstance().toJson(request);
            RequestParams entity = new RequestParams(AppURL.getHOST() + AppURL.APP_TOKEN_LOGIN);
            final String sppid = SppidUtils.getHeaderSppid(request, null);
            entity.addHeader("sppid", sppid);
            entity.setBodyContentType("application/json");
            entity.setBodyContent(jsonString);
            NetRequestUtil.getInstance().post(entity, new NetRequestUtil.NetResponseListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        LogUtil.d("RTSplashActivity_APP_TOKEN_LOGIN=" + result);
                        TokenLoginResponse response = JsonUtil.getInstance().fromJson(result, TokenLoginResponse.class);
                        mHandler.sendMessage(ActionMessage.obtainMessage(259, response));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(Throwable e, boolean isOnCallback) {
                    LogUtil.e(e.getMessage());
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

    /**
     * A null response or any code other than 1 shows the error popup instead of a toast. The user
     * ID compared below is the one stored from the device report, not from this response.
     */
    private void handlerTokenResponse(TokenLoginResponse response) {
        if (response == null || response.getRet_code() != 1) {
            onHighRisk();
            return;
        }
        String userId = SharePManager.getInstance().getUserId();
        SharePManager.getInstance().saveToken(response.getToken());
        SharePManager.getInstance().saveUserCode(response.getUsercode());
        // Clears the init flag after a successful login, so later login requests send 0.
        SharePManager.getInstance().setInitFlag(0);
        if (!TextUtils.isEmpty(userId)) {
            UnityNative.saveTDID(userId);
            SPUtil.putAcsRequestUserID(userId);
            UnityNative.savePermission(PermissionUtils.getPermissionInt());
            onLoginSuccess();
        } else {
            onLoginError("服务器数据异常");
        }
    }

    /**
     * Both granting and denying continue the flow, so a denial never blocks the splash. The
     * request is skipped entirely when isOpenH5 is false or nothing needs asking.
     */
    private void checkPermission(boolean isFirstOpen, ViewGroup container, TextView skipView) {
        if (!isOpenH5 || !PermissionUtils.needPermissionRequest()) {
            onPermissionCheckComplete(isFirstOpen, container, skipView);
            return;
        }
        AndPermission.with(XStoneApplication.mApplication).runtime()
                .permission(PermissionUtils.PERMISSIONS_NEED)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        onPermissionCheckComplete(isFirstOpen, container, skipView);
                        PermissionUtils.onPermissionGranted(data);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        onPermissionCheckComplete(isFirstOpen, container, skipView);
                        PermissionUtils.onPermissionDenied(data);
                    }
                })
                .start();
    }

    /**
     * Without a synced account the flow goes to login. The first launch never shows an ad. Later
     * launches show one only when attribution is known, the splash ad is enabled in config, and
     * the app is not in audit mode.
     */
    private void onPermissionCheckComplete(boolean isFirstOpen, ViewGroup container, TextView skipView) {
        TrackingIOHelper.init();
        if (!UnityNative.hasSyncUserAccount()) {  //未同步用户信息
            goToLogin();
        } else {
            if (isFirstOpen) {
                goToMain();
            } else {
                XSBusi.checkService();
                TrackingIOHelper.checkPromotionReport();
                if (TrackingIOHelper.hasTKIOAttr()) {
                    boolean isAnalyze = SharePManager.getInstance().getIsAnalyze();
                    if (ServiceManager.getService(InitConfigService.class).isSplashAdOpen() && !isAnalyze) {
                        loadAd(container, skipView);
                    } else {
                        goToMain();
                    }
                } else {  //还没归因结果
                    UnityNative.OnEvent("SPLASH_CHECK_TKIO_ATTR_START");
                    TrackingIOHelper.checkTKIOAttr(new TrackingIOHelper.CheckTKIOAttrCallback() {
                        @Override
                        public void onCheckSuccess(boolean hasTKIOAttr) {
                            if (hasTKIOAttr) {
                                UnityNative.OnEvent("SPLASH_CHECK_TKIO_ATTR_SUCCESS");
                            } else {
                                UnityNative.OnEvent("SPLASH_CHECKATTR_RESULT_NOATTR");
                            }
                            goToMain();
                        }

                        @Override
                        public void onCheckFail(String failReason) {
                            UnityNative.OnEvent("SPLASH_" + failReason);
                            goToMain();
                        }
                    });

                }
            }
        }
    }

    /**
     * Entry point after onCreate. The dialog appears only when ret_code is 1, showProtocol is 1
     * and the new agreement has not been recorded. An empty body and every other outcome go
     * straight to initBox.
     */
    private void checkYinSi() {
        PrivacyRequest request = new PrivacyRequest();
        request.setChannel("vivo");
        request.setAcs_channel("vivo");
        request.setFirstopen(SharePManager.getInstance().getFirstopen());
        String jsonString = JsonUtil.getInstance().toJson(request);
        RequestParams entity = new RequestParams(AppURL.getHOST() + AppURL.APP_INFO_FIRST);
        final String sppid = SppidUtils.getHeaderSppid(request, null);
        jsonString = AES.encodeData(jsonString, "AES_KEY_16_BYTES");
        entity.addHeader("sppid", sppid);
        entity.setBodyContentType("application/json");
        entity.setBodyContent(jsonString);
        NetRequestUtil.getInstance().post(this, entity, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.e("xz", "RTSplashActivity_APP_INFO_FIRST=" + result);
                if (!StringUtils.isEmpty(result)) {
                    EquipmentResponse response = JsonUtil.getInstance().fromJson(result, EquipmentResponse.class);
                    if (response == null) {
                        initBox();
                        return;
                    }
                    // The device has left audit mode since the last run. When local questions
                    // exist, the local quiz, lucky-draw and daily-task records are cleared.
                    if (SharePManager.getInstance().getIsAnalyze() && response.getIsAudit() == 0) {
                        try {
                            DBManager dbManager = DBManager.getInstance();
                            List<QuestionBean> questionBeans = dbManager.getQuestionList();
                            if (questionBeans != null && questionBeans.size() > 0) {
                                dbManager.delQuizRecord();
                                dbManager.delLuckDrawAll();
                                dbManager.delDailyTaskRecord();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    boolean analyze = response.getIsAudit() == 1;
                    SharePManager.getInstance().setIsAnalyze(analyze);
                    SpUtil.putString(SplashActivity.this, "SP_PRIVACY_URL", response.getProtocolUrl());
                    SpUtil.putString(SplashActivity.this, "SP_USER_AGREEMENT_URL", response.getUserAgreement());
                    if (response.getRet_code() == 1 && response.getShowProtocol() == 1) {
                        if (!hasAgreeNew()) {
                            showYinsiDialog();
                        } else {
                            initBox();
                        }

                    } else {
                        initBox();
                    }
                } else {
                    initBox();
                }
            }

            @Override
            public void onFailed(Throwable e, boolean isOnCallback) {
                initBox();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * A 3 s fallback is posted after loading starts. onAdLoaded and onAdPresent clear it, so once
     * an ad is showing, only close, skip or failure moves on.
     */
    private void loadAd(ViewGroup container, TextView skipView) {
        XzAdSlot adSlot = new XzAdSlot.Builder().setAdLocation("splash").build();
        XzAdSdkManager.get().loadSplashAd(this, adSlot, container, new SplashAdListener() {
            @Override
            public void onAdLoaded() {
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onAdCached() {

            }

            @Override
            public void onAdPresent(XzAdCallbackModel adCallbackModel) {
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClose(XzAdCallbackModel adCallbackModel) {
                handler.removeCallbacksAndMessages(null);
                goToMain();
            }

            @Override
            public void onAdSkip() {
                handler.removeCallbacksAndMessages(null);
                goToMain();
            }

            @Override
            public void onAdFailed(XzAdError xzAdError) {
                handler.removeCallbacksAndMessages(null);
                goToMain();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isJump) {
                    goToMain();
                }
            }
        }, 3000);
    }

    /**
     * Runs at most once per isJump reset. When isOpenH5 is false no activity is started, but the
     * splash still finishes once the idiom data is ready. The target is MainSHActivity in audit
     * mode and the game main class otherwise.
     */
    public synchronized void goToMain() {
        isCanFinish = true;
        if (!isJump) {
            isJump = true;
            handler.removeCallbacksAndMessages(null);

            if (isOpenH5) {
                if (isReadCYComplete) {
                    boolean localBusi = SharePManager.getInstance().getIsAnalyze();
                    Intent intent = new Intent();
                    if (localBusi) {
                        intent.setComponent(new ComponentName(this, XSBusi.getShellMainCls()));
                    } else {
                        intent.setComponent(new ComponentName(this, XSBusi.getGameMainCls()));
                    }
                    startActivity(intent);
                }
            }
            if (isReadCYComplete) {
                finish();
            }
        }
    }

    /**
     * Does nothing until the idiom data is ready. Because isCanFinish is set here, a later
     * readFile completion will call goToMain rather than this method.
     */
    private void goToLogin() {
        isCanFinish = true;
        if (isReadCYComplete) {
            handler.removeCallbacksAndMessages(null);
            Intent mIntent = new Intent(SplashActivity.this, LoginActivity.class);
            this.startActivity(mIntent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed so that the splash cannot be left halfway through the flow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 拦截返回键,使开屏页面不响应返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏主流机型虚拟键栏
     */
    protected void hideBottomMenu() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Sticky immersive mode: system bars reappear briefly after an edge swipe and then
                // hide again.
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            }
        } catch (Exception e) {
        }
    }

    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setColor(Color.parseColor("#4399FC"));//设置文字颜色
            tp.setUnderlineText(false);
        }
    }

    private void showYinsiDialog() {
        SimpleDialog.init().
                setLayoutId(R.layout.dialog_info_protect_fcct).
                setViewConverter(new ViewConverter() {
                    @Override
                    protected void convertView(ViewHolder holder, final DialogFragment dialog) {
                        TextView content = (TextView) holder.getView(R.id.tv_protect_content);
                        content.setText(getClickableSpan(getString(R.string.dialog_info_protect_content)));
                        content.setMovementMethod(LinkMovementMethod.getInstance());

                        holder.getView(R.id.tv_info_protect_confirm).setOnClickListener(
                                v -> {
                                    dialog.dismissAllowingStateLoss();
                                    setAgree(true);
                                    setAgreeNew(true);
                                    initBox();
                                }
                        );
                        TextView refuse = (TextView) holder.getView(R.id.tv_info_protect_refuse);
                        refuse.setText("退出");
                        refuse.setOnClickListener(v -> {
                            dialog.dismissAllowingStateLoss();
                            finish();
                        });
                    }
                })
                .setWidth(305)
                .setShowBottom(false)
                .setAnimStyle(R.style.AntiAddiction_Dialog)
                .setDimAmount(0.3f)
                .setOutCancel(false)
                .show(getFragmentManager());
    }

    /**
     * The string resource must contain both 《隐私政策》 and 《用户协议》. A missing one gives index -1, and
     * setSpan then throws. Each span is 6 characters long, brackets included.
     */
    private SpannableString getClickableSpan(String name) {
        Clickable policyClick = new Clickable(v -> {
            PageNavigator.openWebView(SplashActivity.this, SpUtil.getString(SplashActivity.this, "SP_PRIVACY_URL", ""));
        });
        Clickable agreementClick = new Clickable(v -> {
            PageNavigator.openWebView(SplashActivity.this, SpUtil.getString(SplashActivity.this, "SP_USER_AGREEMENT_URL", ""));
        });
        SpannableString spanableInfo = new SpannableString(name);
        int policyIndex = name.indexOf("《隐私政策》");
        int agreementIndex = name.indexOf("《用户协议》");
        spanableInfo.setSpan(policyClick, policyIndex, policyIndex + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(agreementClick, agreementIndex, agreementIndex + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    public static boolean hasAgree() {
        // Channels whose name does not contain "MARKET" count as already agreed.
        if (!ChannelTools.getChannel().contains("MARKET")) {
            return true;
        }
        return DataCenter.getInt("yinsi", 0) == 1;
    }

    private static void setAgree(boolean agree) {
        DataCenter.putInt("yinsi", 1);
    }

    public static boolean hasAgreeNew() {
        return DataCenter.getInt("yinsi_new", 0) == 1;
    }

    private static void setAgreeNew(boolean agree) {
        DataCenter.putInt("yinsi_new", 1);
    }

    //风控弹窗
    private void onHighRisk() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The popup covers the whole ad container, and its confirm button closes the
                // splash.
                FrameLayout container = findViewById(R.id.splash_ad_container);
                TipPopup popup = new TipPopup(SplashActivity.this, container, "出现错误，请重试");
                popup.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(popup, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    /**
     * Each line is expected as the idiom, then "拼音" plus one separator character, then the pinyin,
     * then "释义" plus one separator character, then the meaning. The +3 skips the two marker
     * characters and the separator. A line missing either marker makes substring throw, and that
     * line is skipped while still being counted.
     */
    public void readFile(String fileName) {
        try (BufferedReader read = new BufferedReader(new InputStreamReader(getAssets().open(fileName), "UTF-8"))) {
            String lineTxt = null;
            int line = 0;
            while ((lineTxt = read.readLine()) != null) {
                if (!StringUtils.isEmpty(lineTxt)) {
                    line++;
                    try {
                        int startIndex = lineTxt.indexOf("拼音");
                        int endIndex = lineTxt.indexOf("释义");
                        Chengyu chengyu = new Chengyu();
                        chengyu.setChengyu(lineTxt.substring(0, startIndex).trim());
                        chengyu.setPinyin(lineTxt.substring(startIndex + 3, endIndex).trim());
                        chengyu.setShiyi(lineTxt.substring(endIndex + 3, lineTxt.length()).trim());
                        DbHelper.getInstance().getDbManager().save(chengyu);
                        // Only the first 4000 non-empty lines are stored. Reaching that count
                        // marks the data ready and jumps if allowed.
                        if (line >= 4000) {
                            isReadCYComplete = true;
                            if (isCanFinish) {
                                isJump = false;
                                goToMain();
                            }
                            break;
                        }
                    } catch (Exception e) {

                    }
                }
            }
        } catch (Throwable e) {
        }
        // A shorter file, or one that cannot be read, marks the data ready once it has been read.
        if (!isReadCYComplete) {
            isReadCYComplete = true;
            if (isCanFinish) {
                isJump = false;
                goToMain();
            }
        }
    }

    /*
     * 登陆失败
     * */
    private void onLoginError(String msg) {
        showToast(msg);
    }

    /**
     * 调用安全接口
     */
    private void showToast(final String msg) {
        // Callers include network and executor threads, so the toast is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(msg);
            }
        });
    }

    /*
     * 登陆成功
     * */
    private void onLoginSuccess() {
        UnityNative.OnEvent("LOGIN_SUCCESS");
        checkABMode();
    }

    /**
     * A null config or an abMode of 0 counts as failure. Exceptions also fall through to the
     * failure toast and event.
     */
    private void checkABMode() {
        ServiceManager.getService(InitConfigService.class).checkConfigUpdate(new InitConfigCallback() {
            @Override
            public void onInitConfigResult(InitConfig initConfig) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (initConfig != null && initConfig.abMode != 0) {
                                UnityNative.setABMode(initConfig.abMode);
                                ServiceManager.getInstance().loadAsMode(initConfig.abMode);
                                XSBusi.checkService();

                                tryUserSync();
                                TrackingIOHelper.checkPromotionReport();
                                UnityNative.OnEvent("INIT_ABMODE_SUCCESS");
                                return;
                            }
                        } catch (Exception e) {

                        }
                        showToast("初始化配置失败，点击重试");
                        UnityNative.OnEvent("INIT_ABMODE_ERROR");
                    }
                });
            }
        });
    }

    /**
     * The sync runs after a 500 ms delay. The attempt count is reset by onAccountSyncError.
     */
    public void tryUserSync() {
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

    private void onAccountSyncError() {
        showToast("同步账户信息失败，点击进入");
        tryUserSyncCount = 0;
    }

    private void onUserSyncSuccess() {
        UnityNative.OnEvent("USERSYNC_SUCCESS");
        UnityNative.onSyncUserAccountSuccess();

        if (!TrackingIOHelper.hasTKIOAttr()) {
            checkTKIOAttr();
        } else {
            checkPermission(isFirstOpen, container, skipView);
        }
    }

    private void checkTKIOAttr() {
        UnityNative.OnEvent("CHECK_TKIO_ATTR_START");
        // Allows 7 retries after the first check, 2 s apart. That is 8 checks with about 14 s of
        // waiting before giving up.
        checkTKIOAttr(7);
    }

    private void checkTKIOAttr(final int retryCount) {
        TrackingIOHelper.checkTKIOAttr(new TrackingIOHelper.CheckTKIOAttrCallback() {
            @Override
            public void onCheckSuccess(boolean hasTKIOAttr) {
                if (hasTKIOAttr) {
                    onCheckTKIOAttrSuccess();
                } else {
                    onCheckTKIOAttrFail(retryCount, "CHECKATTR_RESULT_NOATTR");
                }
            }

            @Override
            public void onCheckFail(String failReason) {
                onCheckTKIOAttrFail(retryCount, failReason);
            }
        });
    }

    public void onCheckTKIOAttrSuccess() {
        UnityNative.OnEvent("CHECK_TKIO_ATTR_SUCCESS");
        checkPermission(isFirstOpen, container, skipView);
    }

    /**
     * Attribution is re-checked before each retry because it may have arrived in the meantime.
     * After the last failure the reason is reported and the flow continues without attribution.
     */
    public void onCheckTKIOAttrFail(final int retryCount, String failReason) {
        if (retryCount > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TrackingIOHelper.hasTKIOAttr()) {
                        checkTKIOAttr(retryCount - 1);
                    } else {
                        onCheckTKIOAttrSuccess();
                    }
                }
            }, 2000);
        } else {
            UnityNative.OnEvent(failReason);
            checkPermission(isFirstOpen, container, skipView);
        }
    }

}
