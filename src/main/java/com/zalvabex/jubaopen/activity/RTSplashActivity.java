/*
 * Runs app startup from a splash screen as a chain of network calls, dialogs and delayed handler
 * messages, and finally opens MainActivity. The first-open report may show a privacy dialog. After
 * it, the SDK setup waits for an OAID and then reports the device. That response fills stored
 * settings and starts the ad SDK. When the ad SDK is ready, startup asks for permissions, offers
 * an update, shows a splash ad (skipped on the very first launch) and logs in with a token. Two
 * handlers bring network results, timers and work from the import thread back to the main thread.
 * In audit mode, leaving the splash also waits for the Chengyu table to be filled from assets.
 */
package com.zalvabex.jubaopen.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenreren.adsdk.listener.InitSDKListener;
import com.zenreren.adsdk.listener.SplashAdListener;
import lib.app.core.callback.RetryListener;
import lib.app.core.dialog.PrivacyDialog;
import com.zalvabex.jubaopen.xstone.android.sdk.UpgradeDialog;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.UpgradeHelper;
import lib.app.core.manager.CoreManager;
import com.zalvabex.jubaopen.utils.AliSecurityManager;
import lib.app.core.util.PermissionHelper;
import common.core.app.util.AdUtil;
import com.zalvabex.jubaopen.utils.ToastUtils;
import common.core.app.util.SpUtil;
import com.zalvabex.jubaopen.utils.DeviceUtils;

import com.android.common.executor.ExecutorManager;
import com.android.common.utils.AES;
import com.android.common.utils.JsonUtil;
import com.android.common.utils.LogUtil;
import com.android.common.utils.StringUtils;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.application.MainApplication;
import com.zalvabex.jubaopen.base.BaseActivity;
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
import com.zalvabex.jubaopen.utils.SppidUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenreren.adsdk.core.XzAdError;
import com.zenreren.adsdk.core.XzAdSdkManager;
import com.zenreren.adsdk.core.baseinfo.XzBaseInfo;
import com.zenreren.adsdk.core.builder.XzAdSlot;
import com.zenreren.adsdk.model.XzAdCallbackModel;
import com.zenreren.adsdk.utils.SignUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.Executor;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pub.devrel.easypermissions.EasyPermissions;

@ContentView(R.layout.activity_rtsplash)
public class RTSplashActivity extends BaseActivity implements RetryListener {

    @ViewInject(R.id.rtsplash_container)
    FrameLayout splashContainer;

    /**
     * Set at the start of reportDeviceInfo, so the device report goes out at most once even though
     * the OAID callback and the 5 s fallback can both reach it. A failed or empty report clears it
     * before offering the retry.
     */
    private boolean  equipmentRequested = false;

    /**
     * Written on the executor thread and read on the main thread, hence volatile. It becomes true
     * once the Chengyu table already has rows or once the asset import ends.
     */
    private volatile boolean chengyuLoaded = false;
    /**
     * Set by enterMain. Together with chengyuLoaded it forms a handshake: each side writes its own
     * flag before reading the other's, so at least one side sees both true and navigation is not
     * lost, though both sides may trigger it.
     */
    private volatile boolean splashReady = false;
    private PrivacyDialog privacyDialog;

    /**
     * Built without a Looper, so it binds to the thread that constructs the activity, the main
     * thread. Codes: 0 is the 5 s device-report fallback, 1 the 3 s OAID retry, 3 runs
     * handleStartup, 4 means the Chengyu data is ready and 5 leaves for MainActivity.
     */
    private Handler timeoutHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case 0:
                    if(!equipmentRequested){
                        reportDeviceInfo();
                    }
                    break;
                case 1:
                    loadOaidCallback();
                    break;
                case 3:
                   handleStartup();

                    break;
                case 4:
                    // Only the Chengyu loader sends this, and only after enterMain has already run
                    // once; in audit mode enterMain then ignores the flag and sends code 5.
                    enterMain(true);
                    break;
                case 5:
                    // Absorbs a duplicate: when both the loader and enterMain trigger navigation,
                    // the second code 5 finds the activity finishing and does nothing.
                    if(!isFinishing() && !isDestroyed()){
                        Intent intent = new Intent(RTSplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private EquipmentResponse equipmentResponse;
    /**
     * Network callbacks hand their results here so they are handled on the main looper: 257
     * carries the device-report response, 258 starts the token login and 259 carries the
     * token-login response.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 257:
                    EquipmentResponse response = (EquipmentResponse) msg.obj;
                    handleEquipmentResponse(response);
                    break;
                case 259:
                    TokenLoginResponse tokenLoginResponse = (TokenLoginResponse) msg.obj;
                    handleTokenLoginResponse(tokenLoginResponse);
                    break;
                case 258:
                    requestTokenLogin();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Keeps the response for handleStartup, onRetry and onResume. With ret_code 1 it stores the
     * returned URLs, user id, flags and register time, then starts the ad SDK. The SDK's success
     * callback posts code 3 after 100 ms, so handleStartup runs on the main thread. Any other
     * ret_code goes to handlerLoginAction with the server's action and message.
     */
    private void handleEquipmentResponse(EquipmentResponse response) {
        equipmentResponse = response;

        int ret_code = response.getRet_code();
        String ret_action = response.getRet_action();
        String msg_desc = response.getMsg_desc();
        if(ret_code==1){
            /** * 隐私协议和使用协议url */
            SharePManager.getInstance().getPreferences().edit().putString("SP_URL_PRIVACY", response.getProtocolUrl()).commit();
            SharePManager.getInstance().getPreferences().edit().putString("SP_URL_AGREEMENT", response.getUserAgreement()).commit();
            SharePManager.getInstance().setUserId(response.getEquipmentid());
            SharePManager.getInstance().getPreferences().edit().putString("sp_app_business_domain", response.getAppBusUrl()).commit();
            SharePManager.getInstance().getPreferences().edit().putString("SP_URL_OFFPROTOCOL", response.getUserOffProtocol()).commit();
            // enterMain later reads this flag through getIsAnalyze to decide whether leaving must
            // wait for the Chengyu data.
            SharePManager.getInstance().setIsAnalyze(response.getIsAudit()==1);

            SharePManager.getInstance().setUserPic(response.getUserPic());

            SpUtil.putBoolean(this,"SP_IS_SHOW_CALENDAR",response.getCyAuth()==1);

            XzAdSdkManager.get().openLog(false);
            //初始化 SDK
            XzBaseInfo.Builder builder = new XzBaseInfo.Builder();
            builder.setAppCode(SharePManager.getInstance().getAppCode());
            builder.setAndroidId(SharePManager.getInstance().getANId());
            builder.setOaid(SharePManager.getInstance().getOAID());
            builder.setChannel(SharePManager.getInstance().getChannel());
            builder.setLv("V0");
            long registerTime = response.getRegisterTime();

            SpUtil.putLong(this,"SP_REGISTER_TIME",registerTime);
            builder.setRegisterTime(registerTime);
            builder.setVc(SharePManager.getInstance().getVc());
            builder.setUserId(response.getEquipmentid());
            builder.setVn(SharePManager.getInstance().getVn());

            String acsHost = response.getAcsHost();
            // A non-empty host from the server is set before init; otherwise setHostUrl is not
            // called at all.
            if(!SignUtils.isEmpty(acsHost)){
                XzAdSdkManager.get().setHostUrl(acsHost);
            }
            // The Chengyu load starts here, in parallel with SDK init, so it may finish before or
            // after enterMain runs.
            if(response.getIsAudit()==1){//走成语
              loadChengyuData();
            }

            XzAdSdkManager.get().init(getApplication(), builder.build(), true, new InitSDKListener() {

                @Override
                public void onInitSuccess() {
                    timeoutHandler.sendEmptyMessageDelayed(3, 100);
                }

            });

            XzAdSdkManager.get().initXSDK(response.getPs());
        }else {
            handlerLoginAction(this, ret_action, msg_desc);
        }
    }

    /**
     * Posts SIM and operator info as plain JSON signed by the sppid header; unlike the first-open
     * and device reports, this body is not AES-encrypted. Success posts code 259 to the main
     * thread, and a network failure shows the net-less dialog.
     */
    private void requestTokenLogin() {
        TokenLoginRequest tokenLoginRequest = new TokenLoginRequest();
        tokenLoginRequest.setGps_info("");
        tokenLoginRequest.setSim(SharePManager.getInstance().getSim());
        tokenLoginRequest.setOperator(DeviceUtils.mobileSimOperator(getApplicationContext()));
        String json = JsonUtil.getInstance().toJson(tokenLoginRequest);
        // URL
        String url = AppURL.getHOST() + AppURL.APP_TOKEN_LOGIN;
        RequestParams params = new RequestParams(url);
        String signStr = SppidUtils.getHeaderSppid(tokenLoginRequest, null);

        // 设置header
        params.addHeader("sppid", signStr);
        //上传JSON数据
        params.setBodyContentType("application/json");
        params.setBodyContent(json);
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onFailed(Throwable throwable, boolean isOnCallback) {
                LogUtil.e(throwable.getMessage());
                showNetLessDialogShowMsg("");
            }
            @Override
            public void onSuccess(String result) {
                try{
                    LogUtil.d("RTSplashActivity_APP_TOKEN_LOGIN");
                    TokenLoginResponse response = JsonUtil.getInstance().fromJson(result, TokenLoginResponse.class);
                    // An unreadable body is offered for retry like a failed request.
                    if (response == null) {
                        showNetLessDialogShowMsg("");
                        return;
                    }
                    Message message = ActionMessage.obtainMessage(259, response);
                    mainHandler.sendMessage(message);
                }catch (Throwable e){
                    e.printStackTrace();
                }

            }
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * With ret_code 1 it stores the token, user code and new-user data, then leaves the splash. A
     * non-empty novice location code preloads that ad location and has enterMain show the reward
     * video. Otherwise the reward video location is only preloaded and no ad is shown. Other codes
     * go to handlerLoginAction.
     */
    private void handleTokenLoginResponse(TokenLoginResponse response) {

        if(response.getRet_code()==1){

            SharePManager.getInstance().saveToken(response.getToken());
            SharePManager.getInstance().saveUserCode(response.getUsercode());
            SpUtil.putBoolean(this,"SP_IS_SHOW_NEW_USER",response.getIs_novice()==1);
            SpUtil.putString(this,"SP_NEW_USER_RESULT_ID",response.getNovice_resultid());
            SpUtil.putString(this,"SP_NEW_USER_LOCATION_CODE",response.getNovice_location_code());
            SpUtil.putString(this,"SP_NEW_USER_AMOUNT",response.getNovice_amount());
            XzAdSdkManager.get().initOutRedBaoInfo(response.getUserid(),response.getToken());
            if (!TextUtils.isEmpty(response.getNovice_location_code())) {
                AdUtil.preloadAd(this, response.getNovice_location_code(), null);
                enterMain(true);
            } else {
                AdUtil.preloadAd(this, "reward_rewardvideo_tp", null);
                enterMain(false);
            }

        }else {
            handlerLoginAction(this, response.getRet_action(), response.getMsg_desc());
        }

    }


    /**
     * Entered from the first-open report, from the privacy agree button and from
     * checkUpdateThenProceed(null); each entry schedules the OAID timers again.
     */
    private void initSdks(){
        SharePManager.getInstance().init(getApplicationContext());
        initOaid();// OAID获取
        registerWechat();// 注册微信
    }
    /**
     * Returns whether CoreManager init finished; any Exception is printed and yields false.
     */
    private boolean initSdkSafely() {
        try {
            CoreManager.getInstance().init();
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Two timers bound the wait for an OAID: at 3 s code 1 asks for it again, and at 5 s code 0
     * reports the device even without one. Example: if the init callback arrives at 1 s, it
     * cancels the 3 s retry and fetches the OAID; when that fetch returns, it cancels the 5 s
     * fallback and reports.
     */
    private void initOaid() {
        timeoutHandler.sendEmptyMessageDelayed(0, 5000);
        timeoutHandler.sendEmptyMessageDelayed(1, 3000);

        LogUtil.e("initBox");
        InitManager.getInstance().init(getApplication(), false, new OAIDListener() {
            @Override
            public void onGetOAIdSuccess(String oaid) {
                LogUtil.e("oadId_getOAID=="+oaid);
                timeoutHandler.removeMessages(1);
                loadOaidCallback();
            }
        });
    }
    /**
     * Can run twice when the init callback arrives after the 3 s timer has already fired; the
     * equipmentRequested check keeps the report to one request.
     */
    private void loadOaidCallback() {
        InitManager.getInstance().getOAID(getApplication(), new OAIDListener() {
            @Override
            public void onGetOAIdSuccess(String oaid) {
                LogUtil.e("oadId_onCallback --> "+oaid);
                timeoutHandler.removeMessages(0);
                if(!equipmentRequested){
                    reportDeviceInfo();
                }
            }
        });
    }

    /**
     * Creates the WXAPIFactory instance kept on MainApplication and registers this app with it.
     */
    private void registerWechat() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        MainApplication.wxApi = WXAPIFactory.createWXAPI(RTSplashActivity.this, "YOUR_WX_APP_ID", true);
        // 将该app注册到微信
        MainApplication.wxApi.registerApp("YOUR_WX_APP_ID");
    }
    /**
     * 上报渠道入口信息
     */
    private void requestFirstOpenInfo() {
        // Sends fixed channel values and the stored first-open value as AES-encrypted JSON. Only
        // ret_code 1 with showProtocol 1 shows the privacy dialog. A failure, an empty or
        // unparsable body, or any other code goes straight to initSdks, so startup continues
        // without the dialog.
        PrivacyRequest privacyRequest = new PrivacyRequest();
        privacyRequest.setChannel("baidu");
        privacyRequest.setAcs_channel("baidu");
        privacyRequest.setFirstopen(SharePManager.getInstance().getFirstopen());

        String json = JsonUtil.getInstance().toJson(privacyRequest);
        // URL
        String url = AppURL.getHOST() + AppURL.APP_INFO_FIRST;
        RequestParams params = new RequestParams(url);
        String signStr = SppidUtils.getHeaderSppid(privacyRequest, null);
        // 加密
        String encrypt = AES.encodeData(json, "YOUR_ENCRYPT_KEY");
        // 设置header
        params.addHeader("sppid", signStr);
        //上传JSON数据
        params.setBodyContentType("application/json");
        params.setBodyContent(encrypt);
        NetRequestUtil.getInstance().post(RTSplashActivity.this,params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onFailed(Throwable throwable, boolean isOnCallback) {
                LogUtil.e("APP_INFO_FIRST="+throwable.toString());
                initSdks();
            }

            @Override
            public void onSuccess(String result) {
                Log.e("xz", "RTSplashActivity_APP_INFO_FIRST="+result);
                if(!StringUtils.isEmpty(result)){
                    EquipmentResponse response = JsonUtil.getInstance().fromJson(result, EquipmentResponse.class);
                    if(response!=null&&response.getRet_code()==1){
                        if(response.getShowProtocol()==1){
                            showPrivacyDialog();
                        }else {
                            initSdks();
                        }
                    }else {
                        initSdks();
                    }

                }else {
                    initSdks();
                }
            }
            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Runs on the shared executor so the database query and the import stay off the main thread.
     * An empty or missing table starts the asset import; existing rows mark the data as loaded at
     * once.
     */
    private void loadChengyuData() {
        //初始化成语数据库
        final Executor executor = ExecutorManager.getInstance().getExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Chengyu> all = DbHelper.getInstance().getDbManager().findAll(Chengyu.class);
                    if(all==null||all.isEmpty()){
                        loadChengyuFromAssets("chengyu.txt");
                    }else {
                        chengyuLoaded = true;
                        // As after an import: navigation is triggered here only if enterMain has
                        // already run. Otherwise enterMain sees chengyuLoaded itself.
                        if(splashReady){
                            timeoutHandler.sendEmptyMessage(4);
                        }
                    }
                }catch (Throwable e){
                }
            }
        });


    }
    /**
     * Runs on the main thread after ad SDK init. With showPermissions 1, the first pass asks for
     * permissions and later passes skip to the update check. The security and core SDK inits then
     * follow in the same call, each gated by its own server flag, whichever path was taken.
     */
    private void handleStartup(){
        if (equipmentResponse.getShowPermissions() == 1) {
            if (!permissionsRequested) {
                requestPermissions();
            } else {
                checkUpdateThenProceed(equipmentResponse);
            }
        } else {
            checkUpdateThenProceed(equipmentResponse);
        }


        if (equipmentResponse.getAlisaf() == 1) {
            try {
                AliSecurityManager.getInstance().init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (equipmentResponse.getAnsky() == 1) {
            initSdkSafely();
        }
    }
    /**
     * Runs on the executor thread. Any error, including a missing asset, is swallowed; the data
     * counts as loaded once the file ends or fails, so a shorter file does not hold the splash.
     */
    public void loadChengyuFromAssets(String fileName) {
        // try-with-resources closes the reader and the stream on every exit, including the early
        // return.
        try (InputStream input = getAssets().open(fileName);
             BufferedReader br = new BufferedReader(new InputStreamReader(input, "UTF-8"))) {
            String line = null;
            int lineCount = 0;
            while ((line = br.readLine()) != null) {
                if (!StringUtils.isEmpty(line)) {
                    // Counts every non-empty line, including lines that fail to parse and are
                    // skipped.
                    lineCount++;
                    int pinyinIndex = 0;
                    int shiyiIndex = 0;
                    try {
                        // A line holds the Chengyu, a marker with the pinyin, then a second marker
                        // with the rest; +3 skips a two-character marker and the character after
                        // it. Example: with the markers at index 5 and 20, setChengyu gets chars 0
                        // to 4, setPinyin chars 8 to 19 and setShiyi everything from 23 on, each
                        // trimmed. A missing marker gives -1, so substring throws and the line is
                        // skipped.
                        pinyinIndex = line.indexOf("拼音");
                        shiyiIndex = line.indexOf("释义");
                        Chengyu entity = new Chengyu();
                        entity.setChengyu(line.substring(0, pinyinIndex).trim());
                        entity.setPinyin(line.substring(pinyinIndex + 3, shiyiIndex).trim());
                        entity.setShiyi(line.substring(shiyiIndex + 3, line.length()).trim());
                        DbHelper.getInstance().getDbManager().save(entity);
                        // Once 4000 non-empty lines have been counted, the next successful save
                        // ends the import early and marks the data loaded.
                        if(lineCount>=4000){
                            chengyuLoaded = true;
                            if(splashReady){
                                timeoutHandler.sendEmptyMessage(4);
                            }
                            return;
                        }


                    }catch (Exception e){
                    }
                }
            }
        } catch (Throwable t) {
        }
        chengyuLoaded = true;
        // Posting code 4 makes enterMain run on the main thread rather than on this executor
        // thread.
        if(splashReady){
            timeoutHandler.sendEmptyMessage(4);
        }
    }
    /**
     * Resumes from the saved device response. Example: after a failed device report
     * equipmentResponse is still null, so checkUpdateThenProceed goes to initSdks and restarts the
     * OAID and report chain. After a failed token login the response exists, so the update check
     * and the splash ad run again.
     */
    @Override
    public void onRetry() {
        // 继续走启动流程
        checkUpdateThenProceed(equipmentResponse);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this launch only brings an existing task to the front, the startup chain is not
        // started again and the splash closes, uncovering the task's screen.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        Log.e("xz","splash onCreate");
        // Everything after this report is driven by callbacks and handler messages.
        requestFirstOpenInfo();


    }

    /**
     * Replaces any earlier dialog so only one is shown. Disagree closes the splash; agree stores
     * the consent and continues through checkUpdateThenProceed(null), which leads to initSdks.
     */
    private void showPrivacyDialog() {
        if(isFinishing()){
            return;
        }
// 显示隐私协议
        if (privacyDialog != null) {
            if (privacyDialog.isShowing()) {
                privacyDialog.dismiss();
            }
            privacyDialog = null;
        }
        privacyDialog = new PrivacyDialog(this, "http://api.example/agreement/serviceAgreement?sysname=jubaopen", new PrivacyDialog.Listener() {
            @Override
            public void onDisagree() {
                privacyDialog.dismiss();
                finish();
            }

            @Override
            public void onAgree() {
                privacyDialog.dismiss();
                SharePManager.getInstance().setAgreePrivacy(true);
                // 仅关闭弹窗，继续下面的流程
                checkUpdateThenProceed(null);
            }
        });

        privacyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes back key events with a repeat count of 0, which covers each press and
                // its release, so back does not cancel the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
        privacyDialog.show();
    }
    /**
     * 统一更新检查入口：先检查版本更新，再继续启动流程
     */
    private void checkUpdateThenProceed(@Nullable EquipmentResponse response) {
        // A null response means the device report has not been handled yet, as on the privacy
        // agree path, so SDK setup and the report run first. With isupdate 1, the splash ad waits
        // until the upgrade dialog is dismissed. Any throw, such as from a missing update section,
        // still ends in the splash ad.
        try {
            if(RTSplashActivity.this.isFinishing()){
                return;
            }
            if (response == null) {
                initSdks();
                return;
            }
            if (response.getAppUp().getIsupdate() == 1) {
                final UpgradeHelper.UpdateInfo updateInfo = response.getAppUp().toUpdateInfo();
                UpgradeDialog dialog = new UpgradeDialog(RTSplashActivity.this, updateInfo);
                // Updating hands over to the download screen and closes the splash, so the chain
                // that the dismiss below resumes stops at its isFinishing checks.
                dialog.setOnUpdateClickListener(new UpgradeDialog.OnUpdateClickListener() {
                    @Override
                    public void onClick() {
                        UpgradeHelper.getInstance().showUpdate(RTSplashActivity.this, updateInfo);
                        finish();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        loadSplashAd(response);
                    }
                });
                if(isFinishing()){
                    return;
                }
                dialog.show();
            } else {
                loadSplashAd(response);
            }
        }catch (Throwable e){
            loadSplashAd(response);
        }

    }
    /**
     * Makes handleStartup ask for permissions at most once; later passes go straight to the update
     * check.
     */
    private boolean permissionsRequested = false;
    /**
     * Set by onRequestPermissionsResult and consumed by onResume, which continues startup once per
     * granted request.
     */
    private boolean permissionsGranted  = false;
    /**
     * Request code 2000. When a request is needed, startup continues only through
     * onRequestPermissionsResult and onResume.
     */
    private void requestPermissions() {
        permissionsRequested = true;
        if (!EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            PermissionHelper.requestPermissions(this, 2000, PERMISSIONS, getClass().getSimpleName(), this);
        } else {
            // 权限已通过
            checkUpdateThenProceed(equipmentResponse);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

        // Startup continues in onResume only when every permission was granted.
        permissionsGranted = true;
        // An empty grantResults leaves the flag true, so onResume still continues startup.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                permissionsGranted = false;
                break;
            }
        }
    }
    /**
     * Reached from the OAID callback or from the 5 s fallback. The EquipmentRequest is sent as
     * AES-encrypted JSON with an sppid signature header, and a non-empty reply is parsed and
     * posted as code 257 to the main thread.
     */
    private void reportDeviceInfo() {
        equipmentRequested = true;

        EquipmentRequest request = new EquipmentRequest();
        String json = JsonUtil.getInstance().toJson(request);
        LogUtil.e("oadId_getEquipmentInfo=="+json);
        // URL
        String url = AppURL.getHOST() + AppURL.APP_REPORT_DEVICE_INFO;
        RequestParams params = new RequestParams(url);
        String signStr = SppidUtils.getHeaderSppid(request, null);
        // 加密
        String encrypt = AES.encodeData(json, "YOUR_ENCRYPT_KEY");
        // 设置header
        params.addHeader("sppid", signStr);
        //上传JSON数据
        params.setBodyContentType("application/json");
        params.setBodyContent(encrypt);
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onFailed(Throwable throwable, boolean isOnCallback) {
                LogUtil.d(throwable.toString());
                ToastUtils.showShortToast("请求失败，请重试");
                // Retrying reports again.
                equipmentRequested = false;
                showNetLessDialogShowMsg("");
            }

            @Override
            public void onSuccess(String result) {
                    LogUtil.d("RTSplashActivity_APP_REPORT_DEVICE_INFO="+result);
                if (!StringUtils.isEmpty(result)) {
                    EquipmentResponse response = JsonUtil.getInstance().fromJson(result, EquipmentResponse.class);
                    Message message = ActionMessage.obtainMessage(257, response);
                    mainHandler.sendMessage(message);
                } else {
                    equipmentRequested = false;
                    showNetLessDialogShowMsg("");
                }
            }
            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Marks the splash ready, then leaves through code 5 after 200 ms. In audit mode leaving waits
     * for the Chengyu data and showRewardAd is ignored; if the data is not ready yet, the loader
     * later posts code 4, which calls this again. Otherwise the reward video is shown first when
     * asked.
     */
    private void enterMain(boolean showRewardAd) {
       splashReady = true;

       if (SharePManager.getInstance().getIsAnalyze()) {
            if (chengyuLoaded) {
                timeoutHandler.sendEmptyMessageDelayed(5, 200);
            }
        } else {
            if(showRewardAd){
                AdUtil.showAd(this, "reward_rewardvideo_tp",true);
            }
            timeoutHandler.sendEmptyMessageDelayed(5, 200);
        }
    }
    /**
     * On the very first launch the stored flag is set and the splash ad is skipped, going straight
     * to token login. Later launches load a splash ad into splashContainer. Success, skip and
     * failure continue to token login through code 258; the other callbacks do nothing here.
     */
    private void loadSplashAd(EquipmentResponse response) {
        if (!SharePManager.getInstance().getPreferences().getBoolean("first_launch", false)) {//第一次
            SharePManager.getInstance().getPreferences().edit().putBoolean("first_launch", true).commit();
            mainHandler.sendEmptyMessage(258);
            return;
        }

        XzAdSlot adSlot = new XzAdSlot.Builder()
                .setAdLocation("splash")
                .setJudge(true)
                .build();
        XzAdSdkManager.get().loadSplashAd(this, adSlot, splashContainer, new SplashAdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdPresent() {

            }

            @Override
            public void onAdSuccess(XzAdCallbackModel data) {
                mainHandler.sendEmptyMessage(258);
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdSkip() {
                //跳过
                mainHandler.sendEmptyMessage(258);
            }

            @Override
            public void onAdTimeout() {
            }

            @Override
            public void onAdFailed(XzAdError errorMsg) {
                //失败
                mainHandler.sendEmptyMessage(258);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs once the system permission dialog has closed; clearing the flag first keeps a
            // later resume from repeating the step.
            if (permissionsGranted) {
                permissionsGranted = false;
                // 权限已通过
                checkUpdateThenProceed(equipmentResponse);
            }
        } catch (Exception e) {

        }
    }
}
