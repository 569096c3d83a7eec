// Stand-in for the in-house ad SDK (XzAdSdk), which is not served: starts at once, preloads at once, plays a video to its end in VIDEO_MS on the app's clock, has no splash fill.
package com.zenreren.adsdk.core;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.zenreren.adsdk.core.baseinfo.XzBaseInfo;
import com.zenreren.adsdk.core.builder.XzAdSlot;
import com.zenreren.adsdk.listener.InitSDKListener;
import com.zenreren.adsdk.listener.InterstitialAdListener;
import com.zenreren.adsdk.listener.PreloadListener;
import com.zenreren.adsdk.listener.SplashAdListener;
import com.zenreren.adsdk.listener.VideoAdListener;
import com.zenreren.adsdk.model.XzAdCallbackModel;
import com.zenreren.adsdk.utils.ApiConfig;
import com.zenreren.adsdk.utils.CommonUtils;
import com.zenreren.adsdk.utils.Logger;
import com.zenreren.adsdk.utils.SpUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * No ad network stands behind this manager. Every callback is posted to the main thread, as the
 * SDK delivers them: a preload fills its location's cache, a shown video presents and, VIDEO_MS
 * later, completes, verifies its reward and closes, an interstitial presents and closes, and a
 * splash reports no fill so start-up goes on.
 */
public class XzAdSdkManager {
    public static final int ERROR_CODE = 600000;
    /** How long a video plays, in ms of the app's clock: past the SDK's 10 s full-video play time. */
    public static final long VIDEO_MS = 15_000;

    private static XzAdSdkManager instance;

    private final Set<String> cachedLocations = new HashSet<>();
    private Application application;
    private XzBaseInfo baseInfo;
    private String ps;

    public static synchronized XzAdSdkManager get() {
        if (instance == null) {
            instance = new XzAdSdkManager();
        }
        return instance;
    }

    /** Delivers a callback on the main thread, after the call that asked for it has returned. */
    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public void openLog(boolean open) {
        Logger.setEnabled(open);
    }

    public void setHostUrl(String hostUrl) {
        if (!CommonUtils.isEmpty(hostUrl)) {
            ApiConfig.BASE_URL = hostUrl;
        }
    }

    /** RTSplashActivity's form; the flag asks for the networks' test ads, which this stand-in has none of. */
    public void init(Application app, XzBaseInfo info, boolean testAd, final InitSDKListener listener) {
        init(app, info, listener);
    }

    public void init(Application app, XzBaseInfo info, final InitSDKListener listener) {
        start(app, info);
        if (listener != null) {
            post(listener::onInitSuccess);
        }
    }

    private void start(Application app, XzBaseInfo info) {
        application = app;
        baseInfo = info;
        SpUtils.init(app);
        Logger.e("XzAdSdk init");
    }

    public void initXSDK(String ps) {
        this.ps = ps;
    }

    /** Stores the user's out-of-app red packet, which the SDK's OutRedBaoActivity shows and hands to the app's splash. */
    public void initOutRedBaoInfo(String userId, String token) {
        String user = userId == null ? "" : userId;
        SpUtils.putString("SP_OUT_TOKEN", token == null ? "" : token);
        SpUtils.putString("SP_OUT_LOCATION_CODE", "reward_rewardvideo_tp");
        SpUtils.putString("SP_OUT_RESULTID", "out_" + user);
        SpUtils.putString("SP_OUT_POP_STYLE", "1");
    }

    public boolean checkAdCached(String adLocation) {
        synchronized (cachedLocations) {
            return cachedLocations.contains(adLocation);
        }
    }

    private XzAdCallbackModel model(XzAdSlot slot) {
        XzAdCallbackModel model = new XzAdCallbackModel();
        model.setAdPosId(slot == null ? null : slot.getAdlocation());
        model.setmEcpm("0.0");
        model.setmRequestId(UUID.randomUUID().toString());
        return model;
    }

    private void preload(XzAdSlot slot, final PreloadListener listener) {
        synchronized (cachedLocations) {
            cachedLocations.add(slot.getAdlocation());
        }
        final XzAdCallbackModel model = model(slot);
        if (listener != null) {
            post(() -> listener.preloadSuccess(model));
        }
    }

    /** Takes the location's cached ad, if any; true when there was one. */
    private boolean takeCached(XzAdSlot slot) {
        synchronized (cachedLocations) {
            return cachedLocations.remove(slot.getAdlocation());
        }
    }

    public void loadSplashAd(Activity activity, XzAdSlot slot, ViewGroup container, final SplashAdListener listener) {
        if (listener != null) {
            post(() -> listener.onAdFailed(new XzAdError(ERROR_CODE, "no ad fill")));
        }
    }

    public void preloadVideoAdx(Activity activity, XzAdSlot slot, PreloadListener listener) {
        preload(slot, listener);
    }

    public void showPreloadVideoAdx(Activity activity, XzAdSlot slot, VideoAdListener listener) {
        takeCached(slot);
        playVideo(slot, listener);
    }

    public void loadVideoAdx(Activity activity, XzAdSlot slot, final VideoAdListener listener) {
        post(listener::onAdLoaded);
        playVideo(slot, listener);
    }

    private void playVideo(XzAdSlot slot, final VideoAdListener listener) {
        final XzAdCallbackModel model = model(slot);
        post(() -> listener.onAdPresent(model));
        Handler main = new Handler(Looper.getMainLooper());
        main.postDelayed(listener::onVideoComplete, VIDEO_MS);
        main.postDelayed(() -> listener.onRewardVerify(model), VIDEO_MS);
        main.postDelayed(() -> listener.onAdClose(model), VIDEO_MS);
    }

    public void preloadInterstitialAd(Activity activity, XzAdSlot slot, PreloadListener listener) {
        preload(slot, listener);
    }

    public void showPreloadInterstitialAd(Activity activity, XzAdSlot slot, InterstitialAdListener listener) {
        takeCached(slot);
        showInterstitial(slot, listener);
    }

    public void loadInterstitialAd(Activity activity, XzAdSlot slot, final InterstitialAdListener listener) {
        post(listener::onAdLoaded);
        showInterstitial(slot, listener);
    }

    private void showInterstitial(XzAdSlot slot, final InterstitialAdListener listener) {
        final XzAdCallbackModel model = model(slot);
        post(() -> listener.onAdPresent(model));
        post(() -> listener.onAdClose(model));
    }
}
