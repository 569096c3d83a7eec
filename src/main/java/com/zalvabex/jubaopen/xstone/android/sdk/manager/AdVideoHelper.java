package com.zalvabex.jubaopen.xstone.android.sdk.manager;

import android.app.Activity;

import com.zalvabex.jubaopen.xstone.android.sdk.bean.AdData;
import com.zalvabex.jubaopen.xstone.android.xsbusi.XSAdSdk;
import com.zenreren.adsdk.core.XzAdSdkManager;

import java.lang.ref.WeakReference;

/**
 * Owner of the ad slot managers: keeps the game's main activity (ads are shown over it), preloads
 * the slots when the game starts and picks the video slot for an ad request.
 */
public class AdVideoHelper {

    public static WeakReference<Activity> mainActivity;
    private static AdVideoHelper instance;

    public static synchronized AdVideoHelper getInstance() {
        if (instance == null) {
            instance = new AdVideoHelper();
        }
        return instance;
    }

    /** The game's main activity was created: ads show over it from now on. */
    public void onGameStart(Activity activity) {
        mainActivity = new WeakReference<>(activity);
        XSAdSdk.onGameStart();
        preload(activity);
    }

    /** The splash is up: preload the videos so the first one is ready when the game asks. */
    public void onSplashReady(Activity activity) {
        preload(activity);
    }

    private void preload(Activity activity) {
        ADRewardManager.getInstance().loadRewardAd(activity, null);
        ADRewardManager2.getInstance().loadRewardAd(activity, null);
        ADFullManager.getInstance().loadRewardAd(activity, null);
        ADInterstitialManager.getInstance().loadRewardAd(activity, null);
    }

    /**
     * "full_video" plays on the full-screen slot; any other video on a reward slot, the first one
     * that has an ad cached (slot 1 when neither has).
     */
    public IAdVideoService getAdVideoService(AdData adData) {
        if (adData == null) {
            return null;
        }
        if ("full_video".equals(adData.getType())) {
            return ADFullManager.getInstance();
        }
        if (!XzAdSdkManager.get().checkAdCached(AdID.getAdID("reward_video"))
                && XzAdSdkManager.get().checkAdCached(AdID.getAdID("reward_video2"))) {
            return ADRewardManager2.getInstance();
        }
        return ADRewardManager.getInstance();
    }
}
