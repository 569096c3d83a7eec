/*
 * Connects the TopOn ad SDK to the XzSdkCore contract. It initialises the SDK once per process,
 * then loads and shows splash, native feed, rewarded video and interstitial ads, and turns each
 * SDK listener event into calls on the request callback (requestSuccess or requestFailed) and on
 * the typed listener carried in the AdBrige. The splash, native, video and interstitial load entry
 * points all pass first through isUnionSDKInit, which fails the request while the static init flag
 * is false. Preload paths only fetch an ad for a code id. The showPreload methods later build a
 * new SDK object for that same code id and call show, so they depend on the SDK keeping loaded ads
 * per code id. Show, click, completion and reward reports go through XzAdReport at most once per
 * listener, after the network details are written into the source bean's target map. Show handlers
 * also store daily show counts and the last eCPM in shared preferences, and loadVideoAdx and
 * showPreloadVideoAdx read that eCPM back.
 */
package com.zenreren.adsdk.factory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.zenreren.adsdk.callback.IXzAdRequestCallback;
import com.zenreren.adsdk.core.AdBrige;
import com.zenreren.adsdk.core.XzAdError;
import com.zenreren.adsdk.core.XzAdSdkManager;
import com.zenreren.adsdk.core.XzSdkCore;
import com.zenreren.adsdk.listener.InterstitialAdListener;
import com.zenreren.adsdk.listener.NativeAdListener;
import com.zenreren.adsdk.listener.PreloadListener;
import com.zenreren.adsdk.listener.SplashAdListener;
import com.zenreren.adsdk.listener.VideoAdListener;
import com.zenreren.adsdk.model.XzAdCallbackModel;
import com.zenreren.adsdk.net.response.AdSourceBean;
import com.zenreren.adsdk.utils.CommonUtils;
import com.zenreren.adsdk.utils.JkLogUtils;
import com.zenreren.adsdk.utils.PxUtils;
import com.zenreren.adsdk.utils.XzAdReport;
import com.zenreren.adsdk.utils.XzSharedPreUtils;
import com.zenreren.adsdk.widget.TopOnNativeRender;

import java.util.HashMap;
import java.util.Map;

/**
 * TopOn广告实现
 */
public class TopOnFactory implements XzSdkCore {

    /**
     * Static, so every caller shares it. It becomes true only after every call in initUnionSDK's
     * try block has returned, and nothing in this class sets it back to false once it is true.
     * isUnionSDKInit reads it to gate each load.
     */
    private static boolean isTopOnSDKInit;
    /**
     * Created lazily by get() and then returned to every caller.
     */
    private static TopOnFactory instance;
    /**
     * The loaded listener in loadSplashAd reads this field rather than a captured local, so it
     * always shows whichever splash ad was assigned here most recently.
     */
    private ATSplashAd splashAd;
    /**
     * Replaced on each loadNativeAdx call. The load listener clears it, attaches it to the
     * container, renders into it and registers clicks on it.
     */
    private ATNativeAdView anyThinkNativeAdView;
    /**
     * The native loader for the latest loadNativeAdx call. Its listener pulls the loaded ad from
     * this field, and if no ad is available it issues the request again.
     */
    private ATNative atNative;
    /**
     * Holds the ad taken from atNative after a load. It is kept here after rendering, and the next
     * successful native load overwrites it.
     */
    private NativeAd nativeAd;

    /**
     * Double-checked creation: the outer null test skips the lock once an instance exists, and the
     * second test under the class lock stops two threads that both saw null from each building an
     * instance.
     */
    public static TopOnFactory get() {
        if (null == instance) {
            synchronized (TopOnFactory.class) {
                if (null == instance) {
                    instance = new TopOnFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Initialises only when mediaId and pid are both non-empty and no earlier call has succeeded;
     * sdkId appears only in log text. The method returns the static flag. A repeat call after
     * success therefore returns true without initialising again, and empty ids return the current
     * flag unchanged, which is false if init never ran.
     */
    @Override
    public boolean initUnionSDK(Application app, String mediaId, String sdkId, String pid) {
        // A second call after success fails the flag test and falls straight to the return, so
        // channel values set here cannot be changed by a later call.
        if (!CommonUtils.isEmpty(mediaId) && !isTopOnSDKInit && !CommonUtils.isEmpty(pid)) {
            try {
                // Channel and sub-channel come from XzAdSdkManager and are set before ATSDK.init
                // in the same try block.
                ATSDK.setChannel(XzAdSdkManager.get().getAppCode());
                ATSDK.setSubChannel(XzAdSdkManager.get().getChannel());
                ATSDK.init(app, mediaId, pid);
                //关闭log
                ATSDK.setNetworkLogDebug(false);
                ATSDK.integrationChecking(app);
                JkLogUtils.e("TopOnSDK初始化成功 " + mediaId + " --> " + sdkId);
                // This is set only after init, the log switch and the integration check have all
                // returned, so a throw from any of them leaves it false.
                isTopOnSDKInit = true;
            } catch (Throwable e) {
                // Catching Throwable also covers errors such as a missing SDK class. The flag
                // stays false, so later requests fail cleanly through isUnionSDKInit instead of
                // throwing.
                JkLogUtils.e("TopOnSDK初始化失败 " + mediaId + " --> " + sdkId + " --> " + e.getMessage());
                isTopOnSDKInit = false;
            }
        }
        return isTopOnSDKInit;
    }

    /**
     * Called at the start of each load entry point. When the SDK is not initialised, it stores
     * error 600000 in adBrige.adError, calls requestFailed if a callback was given, and returns
     * false so the caller stops at once. adBrige must not be null even when callback is null,
     * because the error is assigned before the null check.
     */
    @Override
    public boolean isUnionSDKInit(final AdBrige adBrige, final IXzAdRequestCallback callback) {
        if (!isTopOnSDKInit) {
            adBrige.adError = new XzAdError(600000, "TopOn未初始化成功");
            if (null != callback) {
                callback.requestFailed(adBrige);
            }
            return false;
        }
        return true;
    }

    /**
     * Returns true when either a rewarded video or an interstitial is ready for the current
     * source's code id. It checks this by building new SDK objects for that id. The rewarded check
     * runs first and short-circuits the interstitial check when it is true.
     */
    @Override
    public boolean isAdCached(AdBrige adBrige) {
        try {
            //激励视频广告缓存
            return new ATRewardVideoAd(adBrige.context, adBrige.currentSourceInfoListBean.getCodeId()).isAdReady() ||
                    //全屏视频广告
                    new ATInterstitial(adBrige.context, adBrige.currentSourceInfoListBean.getCodeId()).isAdReady();
        } catch (Throwable e) {
            // Reached only if building or querying the rewarded object threw; the interstitial
            // check is repeated on its own. An exception here is not caught and reaches the
            // caller.
            return new ATInterstitial(adBrige.context, adBrige.currentSourceInfoListBean.getCodeId()).isAdReady();
        }
    }

    /**
     * 初始化广点通的配置信息
     */
    private void initGDTConfig(ATAdInfo adInfo) {
        // Reads request_id from the ad's ext-info map. When that value is non-empty, it passes it
        // to the GDT GlobalSetting as media extra data, together with the user id and the app id
        // entry. String.valueOf turns a missing key into the text "null" before the emptiness
        // check. Any Throwable, including one from a null adInfo or a null ext map, is swallowed,
        // so playback handling continues after it.
        try {
            String requestId = String.valueOf(adInfo.getExtInfoMap().get("request_id"));
            // A new map is built on every call, so the extra data passed holds only this ad's
            // request id and the current user id.
            final Map<String, String> mediaParams = new HashMap<>();
            if (!CommonUtils.isEmpty(requestId)) {
                mediaParams.put("ylh_trace_id", requestId);
                mediaParams.put("user_id", XzAdSdkManager.get().getUserId());
                mediaParams.put("ylh_appid", "YOUR_YLH_APP_ID");
                GlobalSetting.setMediaExtData(mediaParams, false);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Topon ------- loadSplashAd
     **/
    @Override
    public void loadSplashAd(final AdBrige adBrige, final IXzAdRequestCallback callback) {
        // Requires an Activity context, a SplashAdListener or null as the listener, and a non-null
        // adContainer. The listener is created first; the container-size extras are attached to
        // splashAd next; loadAd runs last, so the extras are in place before the request leaves.
        // On a successful load, the ad is shown straight into the container.
        if (!isUnionSDKInit(adBrige, callback)) {
            return;
        }
        final Activity activity = (Activity) adBrige.context;
        final SplashAdListener listener = (SplashAdListener) adBrige.listener;
        //从这里获取广告基本信息
        final AdSourceBean.SourceInfoListBean adBean = adBrige.currentSourceInfoListBean;
        // The container is used twice: in onAdLoaded to host the ad, and below for its measured
        // size. A null container throws at the size read, before any load starts.
        final ViewGroup container = adBrige.adContainer;
        splashAd = new ATSplashAd(activity, adBean.getCodeId(), new ATSplashAdListener() {
            // Per-listener flags. The report and the target-map writes happen only on the first
            // show or click, while onAdPresent and onAdClicked on the listener fire on every
            // event.
            boolean hasAdShow = false;
            boolean hasAdClick = false;

            // A load that ends after the timeout was already reported as failed by
            // onAdLoadTimeout, so it is neither reported nor shown.
            @Override
            public void onAdLoaded(boolean isTimeout) {
                if (isTimeout) {
                    return;
                }
                //广告加载成功
                if (null != callback) {
                    callback.requestSuccess(adBrige);
                }
                if (null != listener) {
                    listener.onAdLoaded();
                }
                // The container is made visible before show attaches the ad, then laid out again
                // and given focus once the ad view is inside it.
                container.setVisibility(View.VISIBLE);
                splashAd.show(activity, container);
                container.requestLayout();
                container.requestFocus();
                JkLogUtils.d("请求TopOn开屏广告 onAdLoaded: " + container.getWidth() + " --> " + container.getHeight());
            }

            // A timeout produces its own failure. A later onAdLoaded carrying isTimeout true is
            // then ignored, so the caller gets only this failure.
            @Override
            public void onAdLoadTimeout() {
                //广告加载超时
                JkLogUtils.d("请求TopOn开屏广告 onAdLoadTimeout: ");
                final XzAdError adError = new XzAdError(600000, "请求失败: [请求TopOn开屏广告>广告请求失败codeId:" + adBean.getCodeId() + ",sdkError:请求开屏超时]");
                if (null != callback) {
                    // adError is written only when a callback exists. Without a callback, the
                    // timeout leaves adBrige unchanged, and the SplashAdListener is not called on
                    // any failure path.
                    adBrige.adError = adError;
                    callback.requestFailed(adBrige);
                }
            }

            @Override
            public void onNoAdError(AdError adError) {
                //广告加载失败
                JkLogUtils.d("请求TopOn开屏广告 onNoAdError: " + adError.getCode() + " desc=" + adError.getDesc());
                // Wraps the SDK's code, description and full error text, plus the code id, into
                // one message under code 600000 for the callback.
                final XzAdError adError1 = new XzAdError(600000, "请求失败: [请求TopOn开屏广告>广告请求失败codeId:" + adBean.getCodeId() + ",sdkError:code=" + adError.getCode() + ",msg=" + adError.getDesc() + ",fullmsg=" + adError.getFullErrorInfo() + "]");
                if (null != callback) {
                    adBrige.adError = adError1;
                    callback.requestFailed(adBrige);
                }
            }

            @Override
            public void onAdShow(ATAdInfo adInfo) {
                //广告显示
                JkLogUtils.d("请求TopOn开屏广告 onAdShow: ");
                if (!hasAdShow) {
                    hasAdShow = true;
                    if (adInfo != null) {
                        // The shared source bean's target map gets the code id, the network
                        // placement id and the eCPM before reporting, so the XzAdReport call below
                        // sends the values of the ad actually shown. Other handlers in this class
                        // overwrite the same keys.
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                        adBean.getTarget().put("groMoreRid", adInfo.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", adInfo.getEcpm());
                    }
                    XzAdReport.reportEvent(activity, "sdk_splash", adBean, 0L, "ad_show", "广告展示: ");
                }
                // Built on every show. The request id is the target map's requestId entry passed
                // through String.valueOf, so a missing entry arrives as the text "null".
                if (null != listener) {
                    XzAdCallbackModel adCallbackModel = new XzAdCallbackModel();
                    adCallbackModel.setAdPosId(adInfo.getNetworkPlacementId());
                    adCallbackModel.setmEcpm(String.valueOf(adInfo.getEcpm()));
                    adCallbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                    listener.onAdPresent(adCallbackModel);
                }
            }

            @Override
            public void onAdClick(ATAdInfo adInfo) {
                //广告点击
                JkLogUtils.d("请求TopOn插屏广告 onAdClick: ");
                // The first click alone writes the target map and reports ad_click under
                // sdk_splash; every click is forwarded to the listener.
                if (!hasAdClick) {
                    hasAdClick = true;
                    if (adInfo != null) {
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                        adBean.getTarget().put("groMoreRid", adInfo.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", adInfo.getEcpm());
                    }
                    XzAdReport.reportEvent(activity, "sdk_splash", adBean, 0L, "ad_click", "广告点击: ");
                }
                if (null != listener) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdDismiss(ATAdInfo adInfo, IATSplashEyeAd iatSplashEyeAd) {
                //广告关闭
                JkLogUtils.d("请求TopOn插屏广告 onAdDismiss: ");
                // The close model carries the placement id, the request id and the eCPM. The
                // splash-eye argument is not used.
                if (null != listener) {
                    XzAdCallbackModel adCallbackModel = new XzAdCallbackModel();
                    adCallbackModel.setAdPosId(adInfo.getNetworkPlacementId());
                    adCallbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                    adCallbackModel.setmEcpm(String.valueOf(adInfo.getEcpm()));
                    listener.onAdClose(adCallbackModel);
                }
            }
        });
        // Local extras tell the SDK the size to request. For example, a container measured at 1080
        // by 2160 pixels sends key_width 1080 and key_height 2160.
        Map<String, Object> map = new HashMap<>();
        // Measured sizes are read when loadSplashAd runs. A container that has not been measured
        // yet reports 0 for both, and those zeros are what the SDK receives.
        final int width = container.getMeasuredWidth();
        final int height = container.getMeasuredHeight();
        Log.e("infos", "width=" + width + ",height=" + height);
        map.put("key_width", width);
        map.put("key_height", height);
        map.put("ad_click_confirm_status", true);
        splashAd.setLocalExtra(map);
        //请求广告
        splashAd.loadAd();
    }

    /**
     * TopOn信息流广告
     **/
    @Override
    public void loadNativeAdx(final AdBrige adBrige, final IXzAdRequestCallback callback) {
        // Loads one native feed ad and renders it into adContainer with TopOnNativeRender, which
        // builds a custom layout. The load listener attaches the ad view, takes the ad from the
        // loader, wires its event and close listeners, renders it and registers its clicks.
        // Requires NativeAdListener or null as the listener and a non-null container.
        if (!isUnionSDKInit(adBrige, callback)) {
            return;
        }
        //从这里获取广告基本信息
        final AdSourceBean.SourceInfoListBean adBean = adBrige.currentSourceInfoListBean;
        final Context context = adBrige.context;
        //dp转像素
        int margin = PxUtils.dpToPx(context, 10);
        final int height = PxUtils.dpToPx(context, 340);
        final int width = context.getResources().getDisplayMetrics().widthPixels;
        // The requested size is the screen width minus two margins, by the 340 dp height minus two
        // margins. For example, if dpToPx returns 30 for 10 dp and 1020 for 340 dp, a
        // 1080-pixel-wide screen requests 1020 by 960.
        final Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", width - (margin * 2));
        localExtra.put("key_height", height - (margin * 2));
        final ViewGroup container = adBrige.adContainer;
        final NativeAdListener listener = (NativeAdListener) adBrige.listener;
        //自定义渲染
        final TopOnNativeRender topOnNativeRender = new TopOnNativeRender(context);
        // These fields are overwritten on every call. An earlier call's listener reads them when
        // it fires and so sees the newer view and loader.
        anyThinkNativeAdView = new ATNativeAdView(context);
        atNative = new ATNative(context, adBean.getCodeId(), new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                //广告加载成功
                JkLogUtils.d("请求TopOn信息流广告 onNativeAdLoaded: ");
                // Success goes to the callback and the listener before the code checks whether an
                // ad object is available, so the re-request path below can follow a success
                // report.
                if (null != callback) {
                    callback.requestSuccess(adBrige);
                }
                if (null != listener) {
                    listener.onAdLoaded();
                }
                // Old children are cleared. The view joins the container only when it has no
                // parent, at full screen width and the unreduced 340 dp height, so a view already
                // placed by an earlier load stays where it is.
                if (anyThinkNativeAdView != null) {
                    anyThinkNativeAdView.removeAllViews();
                    ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels, height);
                    if (anyThinkNativeAdView.getParent() == null) {
                        container.addView(anyThinkNativeAdView, layoutParams);
                    }
                }
                //获取广告对象，如果没有才请求广告
                nativeAd = atNative.getNativeAd();
                // A non-null ad is wired and rendered. A null one sends the same extras on a new
                // request, and that request reports back through this same listener.
                if (nativeAd != null) {
                    try {
                        // Impressions and clicks follow the same first-only reporting as the other
                        // paths, under event type sdk_feed_native.
                        nativeAd.setNativeEventListener(new ATNativeEventExListener() {
                            boolean hasAdShow = false;
                            boolean hasAdClick = false;

                            @Override
                            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                                //广告展示
                                JkLogUtils.d("请求TopOn信息流广告 onAdImpressed: ");
                                if (!hasAdShow) {
                                    hasAdShow = true;
                                    if (atAdInfo != null) {
                                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                                        adBean.getTarget().put("groMoreRid", atAdInfo.getNetworkPlacementId());
                                        adBean.getTarget().put("groMoreEcpm", atAdInfo.getEcpm());
                                    }
                                    XzAdReport.reportEvent(context, "sdk_feed_native", adBean, 0L, "ad_show", "广告展示: ");
                                }
                                // onAdPresent fires on every impression, carrying the placement
                                // id, the request id from the target map and the eCPM.
                                if (null != listener) {
                                    XzAdCallbackModel adCallbackModel = new XzAdCallbackModel();
                                    adCallbackModel.setAdPosId(atAdInfo.getNetworkPlacementId());
                                    adCallbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                                    adCallbackModel.setmEcpm(String.valueOf(atAdInfo.getEcpm()));
                                    listener.onAdPresent(adCallbackModel);
                                }
                            }

                            @Override
                            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                                //广告点击
                                JkLogUtils.d("请求TopOn信息流广告 onAdClicked: ");
                                if (!hasAdClick) {
                                    hasAdClick = true;
                                    if (atAdInfo != null) {
                                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                                        adBean.getTarget().put("groMoreRid", atAdInfo.getNetworkPlacementId());
                                        adBean.getTarget().put("groMoreEcpm", atAdInfo.getEcpm());
                                    }
                                    XzAdReport.reportEvent(context, "sdk_feed_native", adBean, 0L, "ad_click", "广告点击: ");
                                }
                                if (null != listener) {
                                    listener.onAdClicked();
                                }
                            }

                            // Video progress callbacks for native ads are not handled.
                            @Override
                            public void onAdVideoStart(ATNativeAdView atNativeAdView) {

                            }

                            @Override
                            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

                            }

                            @Override
                            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {

                            }

                            // Only logged; deeplink success or failure reaches neither the
                            // listener nor the report.
                            @Override
                            public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo, boolean isSuccess) {
                                JkLogUtils.d("请求TopOn信息流广告 onDeeplinkCallback: ");
                            }
                        });
                        // The close button removes the SDK's ad view from whatever parent holds it
                        // and clears its children. The atNative and nativeAd fields keep their
                        // references.
                        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                            @Override
                            public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                                //移除广告视图
                                if (atNativeAdView.getParent() != null) {
                                    ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
                                    atNativeAdView.removeAllViews();
                                }
                            }
                        });
                        // The renderer's setting is applied before renderAdView, so it is in
                        // effect while the layout is built.
                        topOnNativeRender.setWhetherSettingDownloadConfirmListener(false);
                        // Render exceptions are swallowed so the view is still made visible and
                        // prepared. Any Throwable in the wider setup falls into the outer empty
                        // catch, and the caller gets no failure after the success already sent.
                        try {
                            nativeAd.renderAdView(anyThinkNativeAdView, topOnNativeRender);
                        } catch (Exception e) {
                        }
                        anyThinkNativeAdView.setVisibility(View.VISIBLE);
                        // Registers the renderer's click view for clicks on the ad view; the last
                        // argument is passed as null.
                        nativeAd.prepare(anyThinkNativeAdView, topOnNativeRender.getClickView(), null);
                    } catch (Throwable e) {
                    }
                } else {
                    // Re-requests with the same size extras because the loader returned no ad.
                    atNative.setLocalExtra(localExtra);
                    atNative.makeAdRequest();
                }
            }

            @Override
            public void onNativeAdLoadFail(final AdError adError) {
                // A load failure reaches only the request callback; the NativeAdListener is not
                // told.
                JkLogUtils.d("请求TopOn信息流广告 onNativeAdLoadFail: " + adError.getCode() + " " + adError.getDesc());
                final XzAdError adError1 = new XzAdError(600000, "请求失败: [请求TopOn信息流>广告请求失败codeId:" + adBean.getCodeId() + ",sdkError:code=" + adError.getCode() + ",msg=" + adError.getDesc() + ",fullmsg=" + adError.getFullErrorInfo() + "]");
                if (null != callback) {
                    adBrige.adError = adError1;
                    callback.requestFailed(adBrige);
                }
            }
        });
        // Extras are set before the first request, so the SDK sees the reduced size from the
        // start.
        atNative.setLocalExtra(localExtra);
        atNative.makeAdRequest();
    }

    /**
     * Does nothing. Neither callback method is called, so a caller waiting on this source type
     * gets no result.
     */
    @Override
    public void loadCPUAdx(AdBrige brige, IXzAdRequestCallback callback) {

    }

    /**
     * 请求TopOn播放广告
     */
    @Override
    public void loadVideoAdx(AdBrige adBrige, IXzAdRequestCallback callback) {
        // Applies the optional eCPM-group setting, then routes on adBrige.sourceType.
        // REWARDED_VIDEO goes to preloadRewardVideo or loadRewardVideo and FULL_SCREEN_VIDEO to
        // preloadInterstitial or loadATInterstitial, chosen by adSlot.isPreload(). Any other value
        // returns without calling the callback, and a null sourceType throws from equals.
        if (!isUnionSDKInit(adBrige, callback)) {
            return;
        }
        //根据上一次广告的ecpm拉取top流
        try {
            // Only abTest 1 turns the bucket step on; the default 0 skips it entirely.
            int abTest = XzSharedPreUtils.getPreferenceInteger("abTest", 0);
            //abTest = 0 是默认的广告变现策略,abTest = 1是针对topon的拉取流策略
            JkLogUtils.e("loadVideoAdx abTest = " + abTest + " -------------------------------> ");
            if (abTest == 1) {
                Map<String, String> params = new HashMap<>();
                //获取上次广告的ecpm
                float lastEcpm = XzSharedPreUtils.getPreferenceFloat("last_ecpm", 0);
                // A stored 0, the default before any show has saved an eCPM, sets no map. Buckets
                // are: above 0 up to 50 gives "50"; above 50 up to 120 gives "120"; anything else,
                // including negatives and values over 120, gives "10000". For example, 85.5 gives
                // "120" and 50.0 gives "50".
                if (lastEcpm != 0) {
                    if (0 < lastEcpm && lastEcpm <= 50) {
                        params.put("ecpmgroup", "50");
                    } else if (50 < lastEcpm && lastEcpm <= 120) {
                        params.put("ecpmgroup", "120");
                    } else {
                        params.put("ecpmgroup", "10000");
                    }
                    JkLogUtils.e("lastEcpm = " + lastEcpm + " ----------------------------> " + params.get("ecpmgroup"));
                    //根据上一次广告的ecpm拉取top流
                    ATSDK.initPlacementCustomMap(adBrige.currentSourceInfoListBean.getCodeId(), params);
                }
            }
        } catch (Throwable e) {

        }
        // The try around the bucket step swallows every Throwable, so a failure there never stops
        // the load below. The custom map is applied before the load starts.
        String sourceType = adBrige.sourceType;
        if (sourceType.equals("REWARDED_VIDEO")) {
            //播放广告
            if (adBrige.adSlot.isPreload()) {
                preloadRewardVideo(adBrige, callback);
            } else {
                loadRewardVideo(adBrige, callback);
            }
        } else if (sourceType.equals("FULL_SCREEN_VIDEO")) {
            //全屏广告
            if (adBrige.adSlot.isPreload()) {
                preloadInterstitial(adBrige, callback);
            } else {
                loadATInterstitial(adBrige, callback);
            }
        }
    }

    /**
     * 加载TopOn ----> 全屏视频广告(插屏)
     */
    private void loadATInterstitial(final AdBrige adBrige, final IXzAdRequestCallback callback) {
        // Loads a full-screen-video placement as an interstitial and shows it as soon as it loads.
        // Requires an Activity context and VideoAdListener or null as the listener, and reports
        // under sdk_rewarded_video. It keeps no daily show counter.
        final Activity activity = (Activity) adBrige.context;
        //从这里获取广告基本信息
        final AdSourceBean.SourceInfoListBean adBean = adBrige.currentSourceInfoListBean;
        final VideoAdListener videoAdListener = (VideoAdListener) adBrige.listener;
        // A new SDK object for each call, held only by this method's local and its listener.
        final ATInterstitial atInterstitial = new ATInterstitial(activity, adBean.getCodeId());
        atInterstitial.setAdListener(new ATInterstitialListener() {
            boolean hasAdShow = false;
            boolean hasAdClick = false;

            @Override
            public void onInterstitialAdLoaded() {
                JkLogUtils.d("请求TopOn插屏广告 onInterstitialAdLoaded: ");
                // show runs before requestSuccess and onAdLoaded, so the caller learns of the load
                // after display has begun.
                atInterstitial.show(activity);
                if (null != callback) {
                    callback.requestSuccess(adBrige);
                }
                if (null != videoAdListener) {
                    videoAdListener.onAdLoaded();
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                JkLogUtils.d("请求TopOn插屏广告 onInterstitialAdLoadFail: ");
                final XzAdError adError1 = new XzAdError(600000, "请求失败: [请求TopOn插屏广告>广告请求失败codeId:" + adBean.getCodeId() + ",sdkError:code=" + adError.getCode() + ",msg=" + adError.getDesc() + ",fullmsg=" + adError.getFullErrorInfo() + "]");
                if (null != callback) {
                    adBrige.adError = adError1;
                    callback.requestFailed(adBrige);
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                JkLogUtils.d("请求TopOn插屏广告 onInterstitialAdClicked: ");
                // The first click alone writes the target map and reports; every click is
                // forwarded to onAdClicked.
                if (!hasAdClick) {
                    hasAdClick = true;
                    if (atAdInfo != null) {
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                        adBean.getTarget().put("groMoreRid", atAdInfo.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", atAdInfo.getEcpm());
                    }
                    XzAdReport.reportEvent(activity, "sdk_rewarded_video", adBean, 0L, "ad_click", "广告点击: ");
                }
                if (null != videoAdListener) {
                    videoAdListener.onAdClicked();
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                // onVideoComplete fires on every video end, with no report and no first-only flag.
                if (null != videoAdListener) {
                    videoAdListener.onVideoComplete();
                }
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                // A video error after a successful load goes to requestFailed on the same callback
                // that already received requestSuccess.
                JkLogUtils.d("请求TopOn插屏广告 onInterstitialAdVideoError: " + adError.getCode() + " " + adError.getDesc());
                final XzAdError adError1 = new XzAdError(600000, "请求失败: [请求TopOn插屏广告>广告请求失败codeId:" + adBean.getCodeId() + ",sdkError:code=" + adError.getCode() + ",msg=" + adError.getDesc() + ",fullmsg=" + adError.getFullErrorInfo() + "]");
                if (null != callback) {
                    adBrige.adError = adError1;
                    callback.requestFailed(adBrige);
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                // Close passes the placement id, the request id and the eCPM to onAdClose.
                if (null != videoAdListener) {
                    XzAdCallbackModel adCallbackModel = new XzAdCallbackModel();
                    adCallbackModel.setAdPosId(atAdInfo.getNetworkPlacementId());
                    adCallbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                    adCallbackModel.setmEcpm(String.valueOf(atAdInfo.getEcpm()));
                    videoAdListener.onAdClose(adCallbackModel);
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                JkLogUtils.d("请求TopOn插屏广告 onInterstitialAdShow: ");
                // The first show writes the segment id alongside the usual target keys, reports
                // ad_show and stores this ad's eCPM as last_ecpm for the next bucket choice.
                if (!hasAdShow) {
                    hasAdShow = true;
                    if (atAdInfo != null) {
                        adBean.getTarget().put("topOnSegmentId", atAdInfo.getSegmentId());
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                        adBean.getTarget().put("groMoreRid", atAdInfo.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", atAdInfo.getEcpm());
                    }
                    XzAdReport.reportEvent(activity, "sdk_rewarded_video", adBean, 0L, "ad_show", "广告展示: ");
                    try {
                        // The eCPM is cast to float and written in its own try, so a failure here
                        // does not skip the listener notification below.
                        XzSharedPreUtils.setPreferenceFloat("last_ecpm", (float) atAdInfo.getEcpm());
                    } catch (Throwable e) {

                    }
                }
                if (null != videoAdListener) {
                    XzAdCallbackModel adCallbackModel = new XzAdCallbackModel();
                    adCallbackModel.setAdPosId(atAdInfo.getNetworkPlacementId());
                    adCallbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                    adCallbackModel.setmEcpm(String.valueOf(atAdInfo.getEcpm()));
                    videoAdListener.onAdPresent(adCallbackModel);
                }
            }
        });
        atInterstitial.load();
    }

    /**
     * Loads a rewarded video and shows it as soon as it loads. Requires an Activity context and
     * VideoAdListener or null as the listener. It also publishes the bean as the current ad bean
     * before show, and keeps the daily rewarded show counter.
     */
    private void loadRewardVideo(final AdBrige adBrige, final IXzAdRequestCallback callback) {
        final AdSourceBean.SourceInfoListBean adBean = adBrige.currentSourceInfoListBean;
        final Activity activity = (Activity) adBrige.context;
        final VideoAdListener videoAdListener = (VideoAdListener) adBrige.listener;
        // A new rewarded object for this code id. Its listener carries all display, reward and
        // error handling for this request.
        final ATRewardVideoAd atRewardVideoAd = new ATRewardVideoAd(activity, adBean.getCodeId());
        atRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            // Four first-only flags: show, click, reward and completion each report at most once
            // per load.
            boolean hasAdShow = false;
            boolean hasAdClick = false;
            boolean hasReward = false;
            boolean hasComplete = false;

            @Override
            public void onRewardedVideoAdLoaded() {
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdLoaded: ");
                // The top ad info is copied into the target map, and the bean is published through
                // setCurrentAdBean before show, so both are in place when display starts. Any
                // Throwable here is swallowed and show still runs.
                try {
                    ATAdInfo adInfo = atRewardVideoAd.checkAdStatus().getATTopAdInfo();
                    if (adInfo != null) {
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                        adBean.getTarget().put("groMoreRid", adInfo.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", adInfo.getEcpm());
                    }
                    XzAdSdkManager.get().setCurrentAdBean(adBean);
                } catch (Throwable e) {

                }
                // show comes before requestSuccess and onAdLoaded, as in the interstitial path.
                atRewardVideoAd.show(activity);
                if (null != callback) {
                    callback.requestSuccess(adBrige);
                }
                if (null != videoAdListener) {
                    videoAdListener.onAdLoaded();
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // The log uses the platform message, while the error sent to the callback uses the
                // code, description and full error text.
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdFailed: " + adError.getPlatformMSG());
                final XzAdError adError1 = new XzAdError(600000, "请求失败: [请求TopOn激励视频广告>广告请求失败codeId:" + adBean.getCodeId() + ",sdkError:code=" + adError.getCode() + ",msg=" + adError.getDesc() + ",fullmsg=" + adError.getFullErrorInfo() + "]");
                if (null != callback) {
                    adBrige.adError = adError1;
                    callback.requestFailed(adBrige);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdPlayStart: ");
                // Daily counter: reward_count holds a day value from CommonUtils.getToday() and
                // reward_show_count the count for that day. If the stored day equals today, the
                // count goes up by one; otherwise the day is replaced and the count reset to 1.
                // For example, a stored count of 3 for today becomes 4.
                if (!hasAdShow) {
                    long rewardCount = XzSharedPreUtils.getPreferenceLong("reward_count", 0L);
                    int rewardShowCount = XzSharedPreUtils.getPreferenceInteger("reward_show_count", 1);
                    if (rewardCount == CommonUtils.getToday()) {
                        XzSharedPreUtils.setPreferenceInteger("reward_show_count", rewardShowCount + 1);
                    } else {
                        XzSharedPreUtils.setPreferenceLong("reward_count", CommonUtils.getToday());
                        XzSharedPreUtils.setPreferenceInteger("reward_show_count", 1);
                    }
                    // The bean receives the count as read before this show's update, so in the
                    // same-day example it gets 3 while the stored value becomes 4.
                    adBean.setShowCount(rewardShowCount);
                    hasAdShow = true;
                    if (atAdInfo != null) {
                        adBean.getTarget().put("topOnSegmentId", atAdInfo.getSegmentId());
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                        adBean.getTarget().put("groMoreRid", atAdInfo.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", atAdInfo.getEcpm());
                    }
                    XzAdReport.reportEvent(activity, "sdk_rewarded_video", adBean, 0L, "ad_show", "广告展示: ");
                    try {
                        // Stored only on the first play start of this listener. loadVideoAdx and
                        // showPreloadVideoAdx read it to pick the eCPM group.
                        XzSharedPreUtils.setPreferenceFloat("last_ecpm", (float) atAdInfo.getEcpm());
                    } catch (Throwable e) {

                    }
                }
                // onAdPresent fires on every play start, not only the first.
                if (null != videoAdListener) {
                    XzAdCallbackModel adCallbackModel = new XzAdCallbackModel();
                    adCallbackModel.setAdPosId(atAdInfo.getNetworkPlacementId());
                    adCallbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                    adCallbackModel.setmEcpm(String.valueOf(atAdInfo.getEcpm()));
                    videoAdListener.onAdPresent(adCallbackModel);
                }
                //当TopOn拉取到广点通的广告时初始化广点通配置信息（用以上报数据）
                TopOnFactory.this.initGDTConfig(atAdInfo);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdPlayEnd: ");
                // onVideoComplete is forwarded on every end; the ad_video_complete report is sent
                // once.
                if (null != videoAdListener) {
                    videoAdListener.onVideoComplete();
                }
                if (!hasComplete) {
                    hasComplete = true;
                    if (atAdInfo != null) {
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                        adBean.getTarget().put("groMoreRid", atAdInfo.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", atAdInfo.getEcpm());
                    }
                    XzAdReport.reportEvent(activity, "sdk_rewarded_video", adBean, 0L, "ad_video_complete", "播放完成: ");
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdPlayFailed: " + adError.getCode() + " " + adError.getDesc());
                // A playback failure is reported as a request failure on the callback that already
                // got requestSuccess when the ad loaded.
                final XzAdError adError1 = new XzAdError(600000, "请求失败: [请求TopOn激励视频广告>广告播放失败codeId:" + adBean.getCodeId() + ",sdkError:code=" + adError.getCode() + ",msg=" + adError.getDesc() + ",fullmsg=" + adError.getFullErrorInfo() + "]");
                if (null != callback) {
                    adBrige.adError = adError1;
                    callback.requestFailed(adBrige);
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdClosed: ");
                // Close passes the placement id, the request id and the eCPM to onAdClose.
                if (null != videoAdListener) {
                    XzAdCallbackModel adCallbackModel = new XzAdCallbackModel();
                    adCallbackModel.setAdPosId(atAdInfo.getNetworkPlacementId());
                    adCallbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                    adCallbackModel.setmEcpm(String.valueOf(atAdInfo.getEcpm()));
                    videoAdListener.onAdClose(adCallbackModel);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdPlayClicked: ");
                // The first click writes the target map and reports; every click reaches
                // onAdClicked.
                if (!hasAdClick) {
                    hasAdClick = true;
                    if (atAdInfo != null) {
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                        adBean.getTarget().put("groMoreRid", atAdInfo.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", atAdInfo.getEcpm());
                    }
                    XzAdReport.reportEvent(activity, "sdk_rewarded_video", adBean, 0L, "ad_click", "广告点击: ");
                }
                if (null != videoAdListener) {
                    videoAdListener.onAdClicked();
                }
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                JkLogUtils.d("请求TopOn激励视频广告 onReward: " + "ecpm = " + atAdInfo.getEcpm());
                // onRewardVerify fires on every reward callback; the ad_video_reward report is
                // sent only once.
                if (null != videoAdListener) {
                    XzAdCallbackModel adCallbackModel = new XzAdCallbackModel();
                    adCallbackModel.setAdPosId(atAdInfo.getNetworkPlacementId());
                    adCallbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                    adCallbackModel.setmEcpm(String.valueOf(atAdInfo.getEcpm()));
                    videoAdListener.onRewardVerify(adCallbackModel);
                }
                if (!hasReward) {
                    hasReward = true;
                    if (atAdInfo != null) {
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                        adBean.getTarget().put("groMoreRid", atAdInfo.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", atAdInfo.getEcpm());
                    }
                    XzAdReport.reportEvent(activity, "sdk_rewarded_video", adBean, 0L, "ad_video_reward", "奖励完成: ");
                }
            }
        });
        // The listener is set before load, so no load event can arrive without it.
        atRewardVideoAd.load();
    }

    /**
     * 预加载 TopOn 激励视频广告
     */
    private void preloadRewardVideo(final AdBrige adBrige, final IXzAdRequestCallback callback) {
        // Preloads a rewarded video without showing it. SP_AB_TOPON_LOADING set to 1 turns on an
        // in-progress check: if the SDK is already loading this code id, the request fails at
        // once. With the flag off, the check is for a ready ad instead: if one exists, success is
        // reported from its info and no new load starts. Only one of the two checks runs for a
        // given flag value.
        final PreloadListener preloadListener = (PreloadListener) adBrige.listener;
        final AdSourceBean.SourceInfoListBean adBean = adBrige.currentSourceInfoListBean;
        final Context context = adBrige.context;
        //声明视频广告
        final ATRewardVideoAd atRewardVideoAd = new ATRewardVideoAd(context, adBean.getCodeId());
        // Any stored value other than 1, including the default 0, selects the ready-ad check.
        boolean isLoading = XzSharedPreUtils.getPreferenceInteger("SP_AB_TOPON_LOADING", 0) == 1;
        if (isLoading) {
            //利用接口判断广告当前是否加载中, 返回true说明广告正在加载中
            if (atRewardVideoAd.checkAdStatus().isLoading()) {
                //广告正在加载,等待当前请求获取结果
                final XzAdError adError1 = new XzAdError(600000, "请求失败: [请求TopOn激励视频广告>广告请求失败codeId:" + adBean.getCodeId() + ",sdkError:code=600000,msg=Ad is Loading ]");
                JkLogUtils.e(adError1.toString());
                if (null != callback) {
                    adBrige.adError = adError1;
                    callback.requestFailed(adBrige);
                }
                return;
            }
        } else {
            //返回true说明广告已经加载成功,可以播放
            if (atRewardVideoAd.isAdReady()) {
                // A cached ready ad ends the call here, reporting its placement id and eCPM to
                // preloadSuccess without calling load.
                if (null != callback) {
                    callback.requestSuccess(adBrige);
                }
                if (null != preloadListener) {
                    ATAdInfo adInfo = atRewardVideoAd.checkAdStatus().getATTopAdInfo();
                    XzAdCallbackModel adCallbackModel = new XzAdCallbackModel();
                    adCallbackModel.setAdPosId(adInfo.getNetworkPlacementId());
                    adCallbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                    adCallbackModel.setmEcpm(String.valueOf(adInfo.getEcpm()));
                    preloadListener.preloadSuccess(adCallbackModel);
                }
                return;
            }
        }
        // This listener hands over no displayed ad. Loads go to the callback and to
        // preloadSuccess, and display events only update counters and reports.
        atRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            boolean hasAdShow = false;
            boolean hasAdClick = false;
            boolean hasReward = false;
            boolean hasComplete = false;

            @Override
            public void onRewardedVideoAdLoaded() {
                // requestSuccess always fires. preloadSuccess fires only when the SDK returns top
                // ad info, so a load without it gives the callback success but no preload notice.
                if (null != callback) {
                    callback.requestSuccess(adBrige);
                }
                if (atRewardVideoAd.checkAdStatus().getATTopAdInfo() != null) {
                    JkLogUtils.e("请求TopOn激励视频广告 onRewardedVideoAdLoaded: " + atRewardVideoAd.checkAdStatus().isReady());
                    JkLogUtils.e("请求TopOn激励视频广告 onRewardedVideoAdLoaded: " + atRewardVideoAd.checkAdStatus().getATTopAdInfo().getEcpm());
                    JkLogUtils.e("请求TopOn激励视频广告 onRewardedVideoAdLoaded: " + atRewardVideoAd.checkAdStatus().getATTopAdInfo().getNetworkPlacementId());
                    if (null != preloadListener) {
                        ATAdInfo adInfo = atRewardVideoAd.checkAdStatus().getATTopAdInfo();
                        XzAdCallbackModel adCallbackModel = new XzAdCallbackModel();
                        adCallbackModel.setAdPosId(adInfo.getNetworkPlacementId());
                        adCallbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                        adCallbackModel.setmEcpm(String.valueOf(adInfo.getEcpm()));
                        preloadListener.preloadSuccess(adCallbackModel);
                    }
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // Failure reaches only the request callback; the PreloadListener is not told.
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdFailed: " + adError.getPlatformMSG());
                final XzAdError adError1 = new XzAdError(600000, "请求失败: [请求TopOn激励视频广告>广告请求失败codeId:" + adBean.getCodeId() + ",sdkError:code=" + adError.getCode() + ",msg=" + adError.getDesc() + ",fullmsg=" + adError.getFullErrorInfo() + "]");
                if (null != callback) {
                    adBrige.adError = adError1;
                    callback.requestFailed(adBrige);
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdPlayStart: ");
                // The same daily rewarded counter as loadRewardVideo, under the same keys, so
                // shows from either path add to one count.
                if (!hasAdShow) {
                    long rewardCount = XzSharedPreUtils.getPreferenceLong("reward_count", 0L);
                    int rewardShowCount = XzSharedPreUtils.getPreferenceInteger("reward_show_count", 1);
                    if (rewardCount == CommonUtils.getToday()) {
                        XzSharedPreUtils.setPreferenceInteger("reward_show_count", rewardShowCount + 1);
                    } else {
                        XzSharedPreUtils.setPreferenceLong("reward_count", CommonUtils.getToday());
                        XzSharedPreUtils.setPreferenceInteger("reward_show_count", 1);
                    }
                    adBean.setShowCount(rewardShowCount);
                    hasAdShow = true;
                    if (atAdInfo != null) {
                        adBean.getTarget().put("topOnSegmentId", atAdInfo.getSegmentId());
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                        adBean.getTarget().put("groMoreRid", atAdInfo.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", atAdInfo.getEcpm());
                    }
                    // Reports through the context from adBrige, which this method never casts to
                    // Activity.
                    XzAdReport.reportEvent(context, "sdk_rewarded_video", adBean, 0L, "ad_show", "广告展示: ");
                    try {
                        XzSharedPreUtils.setPreferenceFloat("last_ecpm", (float) atAdInfo.getEcpm());
                    } catch (Throwable e) {

                    }
                }
                //当TopOn拉取到广点通的广告时初始化广点通配置信息（用以上报数据）
                TopOnFactory.this.initGDTConfig(atAdInfo);
            }

            // End, close and reward callbacks here only log; this listener notifies no listener
            // for them.
            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdPlayEnd: ");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdPlayFailed: " + adError.getCode() + " " + adError.getDesc());
                // A playback failure after preload goes to requestFailed on the preload callback.
                final XzAdError adError1 = new XzAdError(600000, "请求失败: [请求TopOn激励视频广告>广告播放失败codeId:" + adBean.getCodeId() + ",sdkError:code=" + adError.getCode() + ",msg=" + adError.getDesc() + ",fullmsg=" + adError.getFullErrorInfo() + "]");
                if (null != callback) {
                    adBrige.adError = adError1;
                    callback.requestFailed(adBrige);
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdClosed: ");
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                JkLogUtils.d("请求TopOn激励视频广告 onRewardedVideoAdPlayClicked: ");
                // The first click writes the target map, including the segment id, and reports;
                // clicks are not forwarded to any listener.
                if (!hasAdClick) {
                    hasAdClick = true;
                    if (atAdInfo != null) {
                        adBean.getTarget().put("topOnSegmentId", atAdInfo.getSegmentId());
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                        adBean.getTarget().put("groMoreRid", atAdInfo.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", atAdInfo.getEcpm());
                    }
                    XzAdReport.reportEvent(context, "sdk_rewarded_video", adBean, 0L, "ad_click", "广告点击: ");
                }
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                JkLogUtils.d("请求TopOn激励视频广告 onReward: " + "ecpm = " + atAdInfo.getEcpm());
            }
        });
        // Load starts only when neither early return above was taken.
        atRewardVideoAd.load();
    }

    /**
     * Handles only INTERSTITIAL and NEW_INTERSTITIAL; any other sourceType returns without calling
     * the callback. Preload slots go to preloadInterstitial and others to loadReallyInterstitial.
     */
    @Override
    public void loadInterstitial(AdBrige adBrige, IXzAdRequestCallback callback) {
        if (!isUnionSDKInit(adBrige, callback)) {
            return;
        }
        String sourceType = adBrige.sourceType;
        if (sourceType.equals("INTERSTITIAL") || sourceType.equals("NEW_INTERSTITIAL")) {
            if (adBrige.adSlot.isPreload()) {//预加载逻辑
                preloadInterstitial(adBrige, callback);
            } else {//非预加载逻辑
                loadReallyInterstitial(adBrige, callback);
            }
        }
    }

    /**
     * 预加载 TopOn 插屏广告
     */
    private void preloadInterstitial(final AdBrige adBrige, final IXzAdRequestCallback callback) {
        // Preloads an interstitial without showing it. Both loadInterstitial and loadVideoAdx's
        // FULL_SCREEN_VIDEO path use it. The context is not cast here, so any Context works. A
        // ready cached ad short-circuits with success; otherwise a load is started.
        final Context activity = adBrige.context;
        final AdSourceBean.SourceInfoListBean adBean = adBrige.currentSourceInfoListBean;
        final PreloadListener preloadListener = (PreloadListener) adBrige.listener;
        final ATInterstitial atInterstitial = new ATInterstitial(activity, adBean.getCodeId());
        //返回true说明广告已经加载成功,可以播放
        if (atInterstitial.isAdReady()) {
            // The ready path reports the cached ad's top info to preloadSuccess and returns
            // without loading.
            if (null != callback) {
                callback.requestSuccess(adBrige);
            }
            if (null != preloadListener) {
                ATAdInfo adInfo = atInterstitial.checkAdStatus().getATTopAdInfo();
                XzAdCallbackModel adCallbackModel = new XzAdCallbackModel();
                adCallbackModel.setAdPosId(adInfo.getNetworkPlacementId());
                adCallbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                adCallbackModel.setmEcpm(String.valueOf(adInfo.getEcpm()));
                preloadListener.preloadSuccess(adCallbackModel);
            }
            return;
        }
        // Display callbacks in this listener do nothing. Only load success, load failure and video
        // error are passed on.
        atInterstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                JkLogUtils.d("请求TopOn插屏广告 onInterstitialAdLoaded: ");
                if (null != callback) {
                    callback.requestSuccess(adBrige);
                }
                if (null != preloadListener) {
                    // A null top ad info skips preloadSuccess, although requestSuccess has already
                    // fired.
                    ATAdInfo adInfo = atInterstitial.checkAdStatus().getATTopAdInfo();
                    if (adInfo != null) {
                        XzAdCallbackModel adCallbackModel = new XzAdCallbackModel();
                        adCallbackModel.setAdPosId(adInfo.getNetworkPlacementId());
                        adCallbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                        adCallbackModel.setmEcpm(String.valueOf(adInfo.getEcpm()));
                        preloadListener.preloadSuccess(adCallbackModel);
                    }
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                JkLogUtils.d("请求TopOn插屏广告 onInterstitialAdLoadFail: " + adError.getPlatformMSG());
                final XzAdError adError1 = new XzAdError(600000, "请求失败: [请求TopOn插屏广告>广告请求失败codeId:" + adBean.getCodeId() + ",sdkError:code=" + adError.getCode() + ",msg=" + adError.getDesc() + ",fullmsg=" + adError.getFullErrorInfo() + "]");
                if (null != callback) {
                    adBrige.adError = adError1;
                    callback.requestFailed(adBrige);
                }
            }

            // Click, show, close and video start and end are left empty for preloaded
            // interstitials; showPreloadInterstitial and showPreloadVideoAdx attach their own
            // listeners when showing.
            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                JkLogUtils.d("请求TopOn插屏广告 onInterstitialAdVideoError: " + adError.getPlatformMSG());
                // The message labels the failure as onInterstitialAdVideoError rather than
                // sdkError, which tells the two error sources apart in the text.
                final XzAdError adError1 = new XzAdError(600000, "请求失败: [请求TopOn插屏广告>广告请求失败codeId:" + adBean.getCodeId() + ",onInterstitialAdVideoError:code=" + adError.getCode() + ",msg=" + adError.getDesc() + ",fullmsg=" + adError.getFullErrorInfo() + "]");
                if (null != callback) {
                    adBrige.adError = adError1;
                    callback.requestFailed(adBrige);
                }
            }
        });
        atInterstitial.load();
    }

    /**
     * 加载TopOn ----> 插屏广告
     * < p >
     * 注意：只处理插屏类型的广告
     */
    private void loadReallyInterstitial(final AdBrige adBrige, final IXzAdRequestCallback callback) {
        // Loads an interstitial and shows it as soon as it loads. Requires an Activity context and
        // InterstitialAdListener or null as the listener. Reports go under sdk_interstitial, and
        // the daily interstitial show counter is kept.
        final Activity activity = (Activity) adBrige.context;
        final AdSourceBean.SourceInfoListBean adBean = adBrige.currentSourceInfoListBean;
        final InterstitialAdListener interstitialAdListener = (InterstitialAdListener) adBrige.listener;
        final ATInterstitial atInterstitial = new ATInterstitial(activity, adBean.getCodeId());
        atInterstitial.setAdListener(new ATInterstitialListener() {
            boolean hasAdShow = false;
            boolean hasAdClick = false;

            @Override
            public void onInterstitialAdLoaded() {
                JkLogUtils.d("请求TopOn插屏广告 onInterstitialAdLoaded: ");
                // show runs before requestSuccess and onAdLoaded reach the caller.
                atInterstitial.show(activity);
                if (null != callback) {
                    callback.requestSuccess(adBrige);
                }
                if (null != interstitialAdListener) {
                    interstitialAdListener.onAdLoaded();
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                JkLogUtils.d("请求TopOn插屏广告 onInterstitialAdLoadFail: ");
                final XzAdError adError1 = new XzAdError(600000, "请求失败: [请求TopOn插屏广告>广告请求失败codeId:" + adBean.getCodeId() + ",sdkError:code=" + adError.getCode() + ",msg=" + adError.getDesc() + ",fullmsg=" + adError.getFullErrorInfo() + "]");
                if (null != callback) {
                    adBrige.adError = adError1;
                    callback.requestFailed(adBrige);
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                JkLogUtils.d("请求TopOn插屏广告 onInterstitialAdClicked: ");
                // The first click writes the target map, including the segment id, and reports;
                // every click reaches onAdClicked.
                if (!hasAdClick) {
                    hasAdClick = true;
                    if (atAdInfo != null) {
                        adBean.getTarget().put("topOnSegmentId", atAdInfo.getSegmentId());
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                        adBean.getTarget().put("groMoreRid", atAdInfo.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", atAdInfo.getEcpm());
                    }
                    XzAdReport.reportEvent(activity, "sdk_interstitial", adBean, 0L, "ad_click", "广告点击: ");
                }
                if (null != interstitialAdListener) {
                    interstitialAdListener.onAdClicked();
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                JkLogUtils.d("请求TopOn插屏广告 onInterstitialAdShow: ");
                if (!hasAdShow) {
                    // Daily interstitial counter, using the same rule as the rewarded one under
                    // full_count and full_show_count. showPreloadVideoAdx's interstitial branch
                    // and showPreloadInterstitial share these keys. For example, a stored count of
                    // 5 for today becomes 6 and the bean gets 5.
                    long fullCount = XzSharedPreUtils.getPreferenceLong("full_count", 0L);
                    int fullShowCount = XzSharedPreUtils.getPreferenceInteger("full_show_count", 1);
                    if (fullCount == CommonUtils.getToday()) {
                        XzSharedPreUtils.setPreferenceInteger("full_show_count", fullShowCount + 1);
                    } else {
                        XzSharedPreUtils.setPreferenceLong("full_count", CommonUtils.getToday());
                        XzSharedPreUtils.setPreferenceInteger("full_show_count", 1);
                    }
                    adBean.setShowCount(fullShowCount);
                    hasAdShow = true;
                    if (atAdInfo != null) {
                        adBean.getTarget().put("topOnSegmentId", atAdInfo.getSegmentId());
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                        adBean.getTarget().put("groMoreRid", atAdInfo.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", atAdInfo.getEcpm());
                    }
                    XzAdReport.reportEvent(activity, "sdk_interstitial", adBean, 0L, "ad_show", "广告展示: ");
                    try {
                        XzSharedPreUtils.setPreferenceFloat("last_ecpm", (float) atAdInfo.getEcpm());
                    } catch (Throwable e) {

                    }
                }
                // onAdPresent fires on every show with the placement id, the request id and the
                // eCPM.
                if (null != interstitialAdListener) {
                    XzAdCallbackModel adCallbackModel = new XzAdCallbackModel();
                    adCallbackModel.setAdPosId(atAdInfo.getNetworkPlacementId());
                    adCallbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                    adCallbackModel.setmEcpm(String.valueOf(atAdInfo.getEcpm()));
                    interstitialAdListener.onAdPresent(adCallbackModel);
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                // Close passes the same three values to onAdClose.
                if (null != interstitialAdListener) {
                    XzAdCallbackModel adCallbackModel = new XzAdCallbackModel();
                    adCallbackModel.setAdPosId(atAdInfo.getNetworkPlacementId());
                    adCallbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                    adCallbackModel.setmEcpm(String.valueOf(atAdInfo.getEcpm()));
                    interstitialAdListener.onAdClose(adCallbackModel);
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                // A video error after load goes to requestFailed on the callback that already got
                // requestSuccess.
                JkLogUtils.d("请求TopOn插屏广告 onInterstitialAdVideoError: " + adError.getCode() + " " + adError.getDesc());
                final XzAdError adError1 = new XzAdError(600000, "请求失败: [请求TopOn插屏广告>广告请求失败codeId:" + adBean.getCodeId() + ",sdkError:code=" + adError.getCode() + ",msg=" + adError.getDesc() + ",fullmsg=" + adError.getFullErrorInfo() + "]");
                if (null != callback) {
                    adBrige.adError = adError1;
                    callback.requestFailed(adBrige);
                }
            }
        });
        atInterstitial.load();
    }

    /**
     * Shows an ad that an earlier preload cached for the bean's code id. It repeats loadVideoAdx's
     * eCPM-group step, then branches on adBean.getSourceType(): FULL_SCREEN_VIDEO shows an
     * interstitial and any other value a rewarded video. There is no request callback here, so
     * results go only to the VideoAdListener, with errors through onAdFailed, and to XzAdReport.
     */
    @Override
    public void showPreloadVideoAdx(final AdBrige brige) {
        final VideoAdListener videoAdListener = (VideoAdListener) brige.listener;
        final AdSourceBean.SourceInfoListBean adBean = brige.currentSourceInfoListBean;
        try {
            // The bucket rule matches loadVideoAdx. For example, a last eCPM of 30 gives "50",
            // exactly 120 gives "120" and 130 gives "10000".
            int abTest = XzSharedPreUtils.getPreferenceInteger("abTest", 0);
            //abTest = 0 是默认的广告变现策略,abTest = 1是针对topon的拉取流策略
            JkLogUtils.e("loadVideoAdx abTest = " + abTest + " -------------------------------> ");
            if (abTest == 1) {
                Map<String, String> params = new HashMap<>();
                //获取上次广告的ecpm
                float lastEcpm = XzSharedPreUtils.getPreferenceFloat("last_ecpm", 0);
                if (lastEcpm != 0) {
                    if (0 < lastEcpm && lastEcpm <= 50) {
                        params.put("ecpmgroup", "50");
                    } else if (50 < lastEcpm && lastEcpm <= 120) {
                        params.put("ecpmgroup", "120");
                    } else {
                        params.put("ecpmgroup", "10000");
                    }
                    JkLogUtils.e("lastEcpm = " + lastEcpm + " ----------------------------> " + params.get("ecpmgroup"));
                    //根据上一次广告的ecpm拉取top流
                    ATSDK.initPlacementCustomMap(adBean.getCodeId(), params);
                }
            }
        } catch (Throwable e) {

        }
        try {
            // This branch uses the bean's own sourceType, not brige.sourceType as loadVideoAdx
            // does. A null value throws here and is caught below.
            if (adBean.getSourceType().equals("FULL_SCREEN_VIDEO")) {
                final String codeId = adBean.getCodeId();
                final Activity activity = (Activity) brige.context;
                JkLogUtils.e("Topon播放预加载插屏广告 codeId=" + codeId);
                // A new interstitial object for the cached code id. The listener is attached
                // before show, so display events land on it.
                ATInterstitial atInterstitial = new ATInterstitial(activity, adBean.getCodeId());
                atInterstitial.setAdListener(new ATInterstitialListener() {
                    boolean hasAdShow = false;
                    boolean hasAdClick = false;

                    @Override
                    public void onInterstitialAdLoaded() {
                        // Only forwards onAdLoaded.
                        JkLogUtils.d("Topon播放预加载插屏广告 onInterstitialAdLoaded: ");
                        if (null != videoAdListener) {
                            videoAdListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onInterstitialAdLoadFail(AdError adError) {
                        JkLogUtils.d("Topon播放预加载插屏广告 onInterstitialAdLoadFail: " + adError.getPlatformMSG());
                        // Load failures are reported as ad_error under sdk_interstitial and also
                        // sent to onAdFailed.
                        final XzAdError adError1 = new XzAdError(600000, "请求失败: [请求TopOn插屏广告>广告请求失败codeId:" + adBean.getCodeId() + ",onInterstitialAdLoadFail:code=" + adError.getCode() + ",msg=" + adError.getDesc() + ",fullmsg=" + adError.getFullErrorInfo() + "]");
                        XzAdReport.reportEvent((Activity) brige.context, "sdk_interstitial", adBean, 0L, "ad_error", adError1.toString());
                        if (null != videoAdListener) {
                            videoAdListener.onAdFailed(adError1);
                        }
                    }

                    @Override
                    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                        JkLogUtils.d("Topon播放预加载插屏广告 onInterstitialAdClicked: " + atAdInfo.getNetworkPlacementId());
                        // The first click writes the target map and reports; every click reaches
                        // onAdClicked.
                        if (!hasAdClick) {
                            hasAdClick = true;
                            if (atAdInfo != null) {
                                adBean.getTarget().put("topOnSegmentId", atAdInfo.getSegmentId());
                                adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                                adBean.getTarget().put("groMoreRid", atAdInfo.getNetworkPlacementId());
                                adBean.getTarget().put("groMoreEcpm", atAdInfo.getEcpm());
                            }
                            XzAdReport.reportEvent((Activity) brige.context, "sdk_interstitial", adBean, 0L, "ad_click", "广告点击: ");
                        }
                        if (null != videoAdListener) {
                            videoAdListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                        JkLogUtils.d("Topon播放预加载插屏广告 onInterstitialAdShow: " + atAdInfo.getNetworkPlacementId());
                        if (!hasAdShow) {
                            // Advances the shared daily interstitial counter and hands the
                            // pre-update count to the bean, as in loadReallyInterstitial.
                            long fullCount = XzSharedPreUtils.getPreferenceLong("full_count", 0L);
                            int fullShowCount = XzSharedPreUtils.getPreferenceInteger("full_show_count", 1);
                            if (fullCount == CommonUtils.getToday()) {
                                XzSharedPreUtils.setPreferenceInteger("full_show_count", fullShowCount + 1);
                            } else {
                                XzSharedPreUtils.setPreferenceLong("full_count", CommonUtils.getToday());
                                XzSharedPreUtils.setPreferenceInteger("full_show_count", 1);
                            }
                            adBean.setShowCount(fullShowCount);
                            hasAdShow = true;
                            if (atAdInfo != null) {
                                adBean.getTarget().put("topOnSegmentId", atAdInfo.getSegmentId());
                                adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                                adBean.getTarget().put("groMoreRid", atAdInfo.getNetworkPlacementId());
                                adBean.getTarget().put("groMoreEcpm", atAdInfo.getEcpm());
                            }
                            XzAdReport.reportEvent((Activity) brige.context, "sdk_interstitial", adBean, 0L, "ad_show", "广告展示: ");
                            // Unlike the rewarded branch, which publishes the bean before show,
                            // this branch publishes it only on the first show.
                            XzAdSdkManager.get().setCurrentAdBean(adBean);
                            try {
                                XzSharedPreUtils.setPreferenceFloat("last_ecpm", (float) atAdInfo.getEcpm());
                            } catch (Throwable e) {

                            }
                        }
                        // onAdPresent fires on every show event.
                        if (null != videoAdListener) {
                            XzAdCallbackModel adCallbackModel = new XzAdCallbackModel();
                            adCallbackModel.setAdPosId(atAdInfo.getNetworkPlacementId());
                            adCallbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                            adCallbackModel.setmEcpm(String.valueOf(atAdInfo.getEcpm()));
                            videoAdListener.onAdPresent(adCallbackModel);
                        }
                    }

                    @Override
                    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                        JkLogUtils.d("Topon播放预加载插屏广告 onInterstitialAdClose: ");
                        if (null != videoAdListener) {
                            XzAdCallbackModel adCallbackModel = new XzAdCallbackModel();
                            adCallbackModel.setAdPosId(atAdInfo.getNetworkPlacementId());
                            adCallbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                            adCallbackModel.setmEcpm(String.valueOf(atAdInfo.getEcpm()));
                            videoAdListener.onAdClose(adCallbackModel);
                        }
                    }

                    // The GDT extra data is set on video start here, while the rewarded paths set
                    // it on play start.
                    @Override
                    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                        //当TopOn拉取到广点通的广告时初始化广点通配置信息（用以上报数据）
                        TopOnFactory.this.initGDTConfig(atAdInfo);
                    }

                    @Override
                    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

                    }

                    @Override
                    public void onInterstitialAdVideoError(AdError adError) {
                        JkLogUtils.d("播放TopOn预加载插屏广告 onInterstitialAdVideoError: " + adError.getPlatformMSG());
                        final XzAdError adError1 = new XzAdError(600000, "请求失败: [请求TopOn插屏广告>广告请求失败codeId:" + adBean.getCodeId() + ",onInterstitialAdVideoError:code=" + adError.getCode() + ",msg=" + adError.getDesc() + ",fullmsg=" + adError.getFullErrorInfo() + "]");
                        XzAdReport.reportEvent((Activity) brige.context, "sdk_interstitial", adBean, 0L, "ad_error", adError1.toString());
                        if (null != videoAdListener) {
                            videoAdListener.onAdFailed(adError1);
                        }
                    }
                });
                // show runs after the listener is attached, on the context cast to Activity.
                atInterstitial.show((Activity) brige.context);
            } else {
                final String codeId = adBean.getCodeId();
                final Activity activity = (Activity) brige.context;
                JkLogUtils.e("Topon播放预加载广告 codeId=" + codeId);
                // A new rewarded object for the cached code id; its status is queried before a
                // listener is attached.
                ATRewardVideoAd ad = new ATRewardVideoAd(activity, codeId);
                //设置相关参数
                try {
                    // Copies the cached ad's top info into the target map and publishes the bean
                    // before show, so both are set when display begins. Any Throwable is swallowed
                    // and show still runs.
                    ATAdInfo adInfo = ad.checkAdStatus().getATTopAdInfo();
                    if (adInfo != null) {
                        adBean.getTarget().put("topOnSegmentId", adInfo.getSegmentId());
                        adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                        adBean.getTarget().put("groMoreRid", adInfo.getNetworkPlacementId());
                        adBean.getTarget().put("groMoreEcpm", adInfo.getEcpm());
                    }
                    XzAdSdkManager.get().setCurrentAdBean(adBean);
                } catch (Throwable e) {

                }
                // The same four first-only flags as loadRewardVideo, but here failures go to
                // onAdFailed with an ad_error report instead of a request callback.
                ad.setAdListener(new ATRewardVideoListener() {

                    boolean hasAdShow = false;
                    boolean hasAdClick = false;
                    boolean hasReward = false;
                    boolean hasComplete = false;

                    @Override
                    public void onRewardedVideoAdLoaded() {
                        // Only forwards onAdLoaded.
                        JkLogUtils.d("Topon播放预加载广告 onRewardedVideoAdLoaded: ");
                        if (null != videoAdListener) {
                            videoAdListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onRewardedVideoAdFailed(AdError adError) {
                        // A load failure during show is reported as ad_error and sent to
                        // onAdFailed.
                        JkLogUtils.d("Topon播放预加载广告 onRewardedVideoAdFailed: " + adError.getPlatformMSG());
                        final XzAdError adError1 = new XzAdError(600000, "请求失败: [Topon播放预加载广告>广告请求失败codeId:" + adBean.getCodeId() + ",sdkError:code=" + adError.getCode() + ",msg=" + adError.getDesc() + ",fullmsg=" + adError.getFullErrorInfo() + "]");
                        XzAdReport.reportEvent((Activity) brige.context, "sdk_rewarded_video", adBean, 0L, "ad_error", adError1.toString());
                        if (null != videoAdListener) {
                            videoAdListener.onAdFailed(adError1);
                        }
                    }

                    @Override
                    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                        JkLogUtils.d("Topon播放预加载广告 onRewardedVideoAdPlayStart: ");
                        // Advances the shared rewarded daily counter, stores this ad's eCPM on the
                        // first start, and notifies onAdPresent on every start.
                        if (!hasAdShow) {
                            long rewardCount = XzSharedPreUtils.getPreferenceLong("reward_count", 0L);
                            int rewardShowCount = XzSharedPreUtils.getPreferenceInteger("reward_show_count", 1);
                            if (rewardCount == CommonUtils.getToday()) {
                                XzSharedPreUtils.setPreferenceInteger("reward_show_count", rewardShowCount + 1);
                            } else {
                                XzSharedPreUtils.setPreferenceLong("reward_count", CommonUtils.getToday());
                                XzSharedPreUtils.setPreferenceInteger("reward_show_count", 1);
                            }
                            adBean.setShowCount(rewardShowCount);
                            hasAdShow = true;
                            if (atAdInfo != null) {
                                adBean.getTarget().put("topOnSegmentId", atAdInfo.getSegmentId());
                                adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                                adBean.getTarget().put("groMoreRid", atAdInfo.getNetworkPlacementId());
                                adBean.getTarget().put("groMoreEcpm", atAdInfo.getEcpm());
                            }
                            XzAdReport.reportEvent(activity, "sdk_rewarded_video", adBean, 0L, "ad_show", "广告展示: ");
                            try {
                                XzSharedPreUtils.setPreferenceFloat("last_ecpm", (float) atAdInfo.getEcpm());
                            } catch (Throwable e) {

                            }
                        }
                        if (null != videoAdListener) {
                            XzAdCallbackModel adCallbackModel = new XzAdCallbackModel();
                            adCallbackModel.setAdPosId(atAdInfo.getNetworkPlacementId());
                            adCallbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                            adCallbackModel.setmEcpm(String.valueOf(atAdInfo.getEcpm()));
                            videoAdListener.onAdPresent(adCallbackModel);
                        }
                        //当TopOn拉取到广点通的广告时初始化广点通配置信息（用以上报数据）
                        TopOnFactory.this.initGDTConfig(atAdInfo);
                    }

                    @Override
                    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                        JkLogUtils.d("Topon播放预加载广告 onRewardedVideoAdPlayEnd: ");
                        // onVideoComplete fires on every end; the completion report is sent once.
                        if (null != videoAdListener) {
                            videoAdListener.onVideoComplete();
                        }
                        if (!hasComplete) {
                            hasComplete = true;
                            if (atAdInfo != null) {
                                adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                                adBean.getTarget().put("groMoreRid", atAdInfo.getNetworkPlacementId());
                                adBean.getTarget().put("groMoreEcpm", atAdInfo.getEcpm());
                            }
                            XzAdReport.reportEvent(activity, "sdk_rewarded_video", adBean, 0L, "ad_video_complete", "播放完成: ");
                        }
                    }

                    @Override
                    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                        JkLogUtils.d("Topon播放预加载广告 onRewardedVideoAdPlayFailed: " + adError.getCode() + " " + adError.getDesc());
                        // A playback failure is reported as ad_error and sent to onAdFailed.
                        final XzAdError adError1 = new XzAdError(600000, "请求失败: [Topon播放预加载广告>广告播放失败codeId:" + adBean.getCodeId() + ",sdkError:code=" + adError.getCode() + ",msg=" + adError.getDesc() + ",fullmsg=" + adError.getFullErrorInfo() + "]");
                        XzAdReport.reportEvent(activity, "sdk_rewarded_video", adBean, 0L, "ad_error", adError1.toString());
                        if (null != videoAdListener) {
                            videoAdListener.onAdFailed(adError1);
                        }
                    }

                    @Override
                    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                        JkLogUtils.d("Topon播放预加载广告 onRewardedVideoAdClosed: ");
                        // Close passes the placement id, the request id and the eCPM to onAdClose.
                        if (null != videoAdListener) {
                            XzAdCallbackModel adCallbackModel = new XzAdCallbackModel();
                            adCallbackModel.setAdPosId(atAdInfo.getNetworkPlacementId());
                            adCallbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                            adCallbackModel.setmEcpm(String.valueOf(atAdInfo.getEcpm()));
                            videoAdListener.onAdClose(adCallbackModel);
                        }
                    }

                    @Override
                    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                        JkLogUtils.d("Topon播放预加载广告 onRewardedVideoAdPlayClicked: ");
                        // The first click writes the target map and reports; every click reaches
                        // onAdClicked.
                        if (!hasAdClick) {
                            hasAdClick = true;
                            if (atAdInfo != null) {
                                adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                                adBean.getTarget().put("groMoreRid", atAdInfo.getNetworkPlacementId());
                                adBean.getTarget().put("groMoreEcpm", atAdInfo.getEcpm());
                            }
                            XzAdReport.reportEvent(activity, "sdk_rewarded_video", adBean, 0L, "ad_click", "广告点击: ");
                        }
                        if (null != videoAdListener) {
                            videoAdListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onReward(ATAdInfo atAdInfo) {
                        JkLogUtils.d("Topon播放预加载广告 onReward: " + "ecpm = " + atAdInfo.getEcpm());
                        // onRewardVerify fires on every reward callback; the ad_video_reward
                        // report is sent once.
                        if (null != videoAdListener) {
                            XzAdCallbackModel adCallbackModel = new XzAdCallbackModel();
                            adCallbackModel.setAdPosId(atAdInfo.getNetworkPlacementId());
                            adCallbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                            adCallbackModel.setmEcpm(String.valueOf(atAdInfo.getEcpm()));
                            videoAdListener.onRewardVerify(adCallbackModel);
                        }
                        if (!hasReward) {
                            hasReward = true;
                            if (atAdInfo != null) {
                                adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                                adBean.getTarget().put("groMoreRid", atAdInfo.getNetworkPlacementId());
                                adBean.getTarget().put("groMoreEcpm", atAdInfo.getEcpm());
                            }
                            XzAdReport.reportEvent(activity, "sdk_rewarded_video", adBean, 0L, "ad_video_reward", "奖励完成: ");
                        }
                    }
                });
                // Show uses the same activity that the listener reports through.
                ad.show(activity);
            }
        } catch (Throwable e) {
            // Any Throwable from either branch, including a failed Activity cast, is reported as
            // ad_error under sdk_rewarded_video and sent to onAdFailed.
            JkLogUtils.d("Topon播放预加载广告 异常: " + e.getMessage());
            final XzAdError adError1 = new XzAdError(600000, "请求失败: [Topon播放预加载广告>广告播放发生未知错误codeId:" + adBean.getCodeId() + ",sdkError:code=" + e.getMessage() + "]");
            XzAdReport.reportEvent(brige.context, "sdk_rewarded_video", adBean, 0L, "ad_error", adError1.toString());
            if (null != videoAdListener) {
                videoAdListener.onAdFailed(adError1);
            }
        }
    }

    /**
     * Shows an interstitial that an earlier preload cached, through InterstitialAdListener. There
     * is no request callback, so results go to the listener and XzAdReport only.
     */
    @Override
    public void showPreloadInterstitial(AdBrige brige) {
        final Activity activity = (Activity) brige.context;
        final AdSourceBean.SourceInfoListBean adBean = brige.currentSourceInfoListBean;
        final InterstitialAdListener listener = (InterstitialAdListener) brige.listener;
        // The Activity cast above runs before this try, so a non-Activity context throws to the
        // caller instead of reaching the catch below.
        try {
            final String codeId = adBean.getCodeId();
            JkLogUtils.e("Topon播放预加载插屏广告 codeId=" + codeId);
            // A new interstitial object for the cached code id; the listener is attached before
            // show.
            ATInterstitial atInterstitial = new ATInterstitial(activity, codeId);
            atInterstitial.setAdListener(new ATInterstitialListener() {
                boolean hasAdShow = false;
                boolean hasAdClick = false;

                @Override
                public void onInterstitialAdLoaded() {
                    // Only forwards onAdLoaded.
                    JkLogUtils.d("Topon播放预加载插屏广告 onInterstitialAdLoaded: ");
                    if (null != listener) {
                        listener.onAdLoaded();
                    }
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    JkLogUtils.d("Topon播放预加载插屏广告 onInterstitialAdLoadFail: " + adError.getPlatformMSG());
                    // A load failure is reported as ad_error under sdk_interstitial and sent to
                    // onAdFailed.
                    final XzAdError adError1 = new XzAdError(600000, "请求失败: [请求TopOn插屏广告>广告请求失败codeId:" + adBean.getCodeId() + ",onInterstitialAdLoadFail:code=" + adError.getCode() + ",msg=" + adError.getDesc() + ",fullmsg=" + adError.getFullErrorInfo() + "]");
                    XzAdReport.reportEvent(activity, "sdk_interstitial", adBean, 0L, "ad_error", adError1.toString());
                    if (null != listener) {
                        listener.onAdFailed(adError1);
                    }
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                    JkLogUtils.d("Topon播放预加载插屏广告 onInterstitialAdClicked: " + atAdInfo.getNetworkPlacementId());
                    if (!hasAdClick) {
                        hasAdClick = true;
                        if (atAdInfo != null) {
                            adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                            adBean.getTarget().put("groMoreRid", atAdInfo.getNetworkPlacementId());
                            adBean.getTarget().put("groMoreEcpm", atAdInfo.getEcpm());
                        }
                        XzAdReport.reportEvent(activity, "sdk_interstitial", adBean, 0L, "ad_click", "广告点击: ");
                        // This is the only click handler in the class that also stores the clicked
                        // ad's eCPM as last_ecpm.
                        try {
                            XzSharedPreUtils.setPreferenceFloat("last_ecpm", (float) atAdInfo.getEcpm());
                        } catch (Throwable e) {

                        }
                    }
                    if (null != listener) {
                        listener.onAdClicked();
                    }
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    JkLogUtils.d("Topon播放预加载插屏广告 onInterstitialAdShow: " + atAdInfo.getNetworkPlacementId());
                    if (!hasAdShow) {
                        // Advances the shared daily interstitial counter; the bean gets the count
                        // read before the update.
                        long fullCount = XzSharedPreUtils.getPreferenceLong("full_count", 0L);
                        int fullShowCount = XzSharedPreUtils.getPreferenceInteger("full_show_count", 1);
                        if (fullCount == CommonUtils.getToday()) {
                            XzSharedPreUtils.setPreferenceInteger("full_show_count", fullShowCount + 1);
                        } else {
                            XzSharedPreUtils.setPreferenceLong("full_count", CommonUtils.getToday());
                            XzSharedPreUtils.setPreferenceInteger("full_show_count", 1);
                        }
                        adBean.setShowCount(fullShowCount);
                        hasAdShow = true;
                        if (atAdInfo != null) {
                            adBean.getTarget().put("topOnSegmentId", atAdInfo.getSegmentId());
                            adBean.getTarget().put("groMoreCodeId", adBean.getCodeId());//组合app的codeId
                            adBean.getTarget().put("groMoreRid", atAdInfo.getNetworkPlacementId());
                            adBean.getTarget().put("groMoreEcpm", atAdInfo.getEcpm());
                        }
                        XzAdReport.reportEvent((Activity) brige.context, "sdk_interstitial", adBean, 0L, "ad_show", "广告展示: ");
                        try {
                            XzSharedPreUtils.setPreferenceFloat("last_ecpm", (float) atAdInfo.getEcpm());
                        } catch (Throwable e) {

                        }
                    }
                    // onAdPresent fires on every show event.
                    if (null != listener) {
                        XzAdCallbackModel adCallbackModel = new XzAdCallbackModel();
                        adCallbackModel.setAdPosId(atAdInfo.getNetworkPlacementId());
                        adCallbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                        adCallbackModel.setmEcpm(String.valueOf(atAdInfo.getEcpm()));
                        listener.onAdPresent(adCallbackModel);
                    }
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    JkLogUtils.d("Topon播放预加载插屏广告 onInterstitialAdClose: ");
                    // Close passes the placement id, the request id and the eCPM to onAdClose.
                    if (null != listener) {
                        XzAdCallbackModel adCallbackModel = new XzAdCallbackModel();
                        adCallbackModel.setAdPosId(atAdInfo.getNetworkPlacementId());
                        adCallbackModel.setmRequestId(String.valueOf(adBean.getTarget().get("requestId")));
                        adCallbackModel.setmEcpm(String.valueOf(atAdInfo.getEcpm()));
                        listener.onAdClose(adCallbackModel);
                    }
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    // A video error is reported as ad_error and sent to onAdFailed.
                    JkLogUtils.d("播放TopOn预加载插屏广告 onInterstitialAdVideoError: " + adError.getPlatformMSG());
                    final XzAdError adError1 = new XzAdError(600000, "请求失败: [请求TopOn插屏广告>广告请求失败codeId:" + adBean.getCodeId() + ",onInterstitialAdVideoError:code=" + adError.getCode() + ",msg=" + adError.getDesc() + ",fullmsg=" + adError.getFullErrorInfo() + "]");
                    XzAdReport.reportEvent(activity, "sdk_interstitial", adBean, 0L, "ad_error", adError1.toString());
                    if (null != listener) {
                        listener.onAdFailed(adError1);
                    }
                }
            });
            // show runs last, after the listener is in place.
            atInterstitial.show(activity);
        } catch (Throwable e) {
            // Throwables raised inside the try, such as from object creation or show, are reported
            // as ad_error under sdk_interstitial and sent to onAdFailed.
            JkLogUtils.d("播放TopOn预加载插屏广告 异常: " + e.getMessage());
            final XzAdError adError1 = new XzAdError(600000, "请求失败: [播放TopOn预加载插屏广告>广告播放发生未知错误codeId:" + adBean.getCodeId() + ",sdkError:code=" + e.getMessage() + "]");
            XzAdReport.reportEvent(brige.context, "sdk_interstitial", adBean, 0L, "ad_error", adError1.toString());
            if (null != listener) {
                listener.onAdFailed(adError1);
            }
        }
    }
}
