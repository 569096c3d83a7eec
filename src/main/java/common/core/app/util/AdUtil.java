/*
 * Every show path ends in playVideo or showInterstitial. playVideo refuses a missing or finishing
 * activity, an empty code or a video already playing, then shows from the SDK cache when
 * checkAdCached says so and otherwise loads and shows. A video's outcome is decided in onAdClose
 * from flags set during playback. The static playing flag is shared by every caller and cleared
 * only in onAdClose or onAdFailed. Every failure goes through failed, which fires four callbacks
 * in a fixed order.
 */
package common.core.app.util;

import android.app.Activity;

import com.zenreren.adsdk.core.XzAdError;
import com.zenreren.adsdk.core.XzAdSdkManager;
import com.zenreren.adsdk.core.builder.XzAdSlot;
import com.zenreren.adsdk.listener.InterstitialAdListener;
import com.zenreren.adsdk.listener.PreloadListener;
import com.zenreren.adsdk.listener.VideoAdListener;
import com.zenreren.adsdk.model.XzAdCallbackModel;

import common.core.app.callback.AdCallback;
import common.core.app.callback.RewardVideoCallback;

/**
 * The app's ads, through the ad SDK (XzAdSdkManager): preloading a location, reward videos with
 * their outcome, interstitials. A location code containing "interstitial" is an interstitial,
 * any other a reward video. A location preloaded earlier is shown from the cache.
 */
public class AdUtil {

    /** Reward video after a right answer. */
    private static final String REWARD_VIDEO_CODE = "reward_rewardvideo_tp";
    /** Reward video that doubles a reward. */
    private static final String DOUBLE_REWARD_CODE = "double_rewardvideo_tp";
    /** Reward video of the task tab. */
    private static final String TASK_REWARD_CODE = "task_rewardvideo_tp";

    /** True while a video ad is on screen; another show is refused meanwhile (onNotReady). */
    private static boolean playing;

    public static String getRewardVideoCode() {
        return REWARD_VIDEO_CODE;
    }

    public static String getDoubleRewardCode() {
        return DOUBLE_REWARD_CODE;
    }

    /**
     * Returns the task tab's reward video code.
     */
    public static String getAdSlotId() {
        return TASK_REWARD_CODE;
    }

    /**
     * No callback, so a failed preload goes unreported.
     */
    public static void preloadAd(Activity activity, String locationCode) {
        preloadAd(activity, locationCode, null);
    }

    /** Loads the location's ad into the cache; the callback hears only of a failure. */
    public static void preloadAd(Activity activity, String locationCode, AdCallback callback) {
        // Returns silently: even a given callback hears nothing here.
        if (activity == null || isEmpty(locationCode)) {
            return;
        }
        // preload true marks this slot as a preload rather than a show.
        XzAdSlot slot = slot(locationCode, true);
        PreloadListener listener = new PreloadListener() {
            @Override
            public void preloadSuccess(XzAdCallbackModel model) {
            }

            @Override
            public void onAdFailed(XzAdError error) {
                // A failed preload reaches the callback through failed, with all four failure
                // calls; a success reaches nobody.
                if (callback != null) {
                    failed(callback);
                }
            }
        };
        // Interstitials and videos are cached through different SDK calls.
        if (isInterstitial(locationCode)) {
            XzAdSdkManager.get().preloadInterstitialAd(activity, slot, listener);
        } else {
            XzAdSdkManager.get().preloadVideoAdx(activity, slot, listener);
        }
    }

    /** Shows the location's reward video; the outcome goes to the callback (see AdCallback). */
    public static void showAd(Activity activity, String locationCode, AdCallback callback) {
        // onSuccess gets the location code here, since rewardWithRequestId is false.
        playVideo(activity, locationCode, callback, false);
    }

    /** Shows the location's reward video with nobody waiting for its outcome. */
    public static void showAd(Activity activity, String locationCode, boolean fromCache) {
        // The anonymous AdCallback overrides nothing, so every outcome runs AdCallback's own
        // default bodies.
        playVideo(activity, locationCode, new AdCallback() {
        }, false);
    }

    public static void showDoubleRewardAd(Activity activity, String locationCode, AdCallback callback) {
        playVideo(activity, locationCode, callback, false);
    }

    /** Task reward video: onSuccess gets the ad's request id. */
    public static void showRewardAd(Activity activity, String slotId, AdCallback callback) {
        // rewardWithRequestId true: onSuccess gets the SDK's request id, or "" when the reward
        // model carried none.
        playVideo(activity, slotId, callback, true);
    }

    /**
     * Maps AdCallback onto the three outcomes: reward to onReward, skip or close to onClosed,
     * error or not ready to onFailed. failed also calls onAdError, onFailed and onFinished, but
     * none is overridden here, so the RewardVideoCallback hears onFailed only once, through
     * onError.
     */
    public static void showRewardVideo(Activity activity, String locationCode, RewardVideoCallback callback) {
        playVideo(activity, locationCode, new AdCallback() {
            @Override
            public void onReward(String code) {
                callback.onReward(code);
            }

            @Override
            public void onSkip() {
                callback.onClosed();
            }

            @Override
            public void onClose() {
                callback.onClosed();
            }

            @Override
            public void onError() {
                callback.onFailed();
            }

            @Override
            public void onNotReady() {
                callback.onFailed();
            }
        }, false);
    }

    /** Shows the ad a server reply names: an interstitial or a reward video, nobody waiting. */
    public static void showLocationAd(Activity activity, String locationCode) {
        // A null code is not an interstitial, so it goes to showAd, whose empty-code check reports
        // a failure to the empty callback.
        if (isInterstitial(locationCode)) {
            showInterstitial(activity, locationCode);
        } else {
            showAd(activity, locationCode, false);
        }
    }

    public static void showInterstitial(Activity activity, String locationCode) {
        // Interstitials report no outcome to anyone and do not touch the playing flag.
        if (activity == null || activity.isFinishing() || isEmpty(locationCode)) {
            return;
        }
        XzAdSlot slot = slot(locationCode, false);
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdCached() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdPresent(XzAdCallbackModel model) {
            }

            @Override
            public void onAdClose(XzAdCallbackModel model) {
            }

            @Override
            public void onAdFailed(XzAdError error) {
            }

            @Override
            public void onAdSkip() {
            }
        };
        // A cached ad is shown from the cache; otherwise it is loaded and shown in one SDK call.
        if (XzAdSdkManager.get().checkAdCached(locationCode)) {
            XzAdSdkManager.get().showPreloadInterstitialAd(activity, slot, listener);
        } else {
            XzAdSdkManager.get().loadInterstitialAd(activity, slot, listener);
        }
    }

    private static void playVideo(Activity activity, String locationCode, AdCallback callback,
                                  boolean rewardWithRequestId) {
        if (activity == null || activity.isFinishing() || isEmpty(locationCode)) {
            // Goes through failed so that even a refused call ends with onFinished.
            failed(callback);
            return;
        }
        if (playing) {
            // A second call while a video plays gets only onNotReady: no onFinished and no
            // onError.
            callback.onNotReady();
            return;
        }
        // Set before the SDK call; only this listener's onAdClose or onAdFailed clears it.
        playing = true;
        XzAdSlot slot = slot(locationCode, false);
        VideoAdListener listener = new VideoAdListener() {
            // The flags live in this listener, so each play starts with them cleared.
            private boolean rewarded;
            private boolean skipped;
            private String requestId = "";

            @Override
            public void onAdCached() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdPresent(XzAdCallbackModel model) {
                callback.onAdShow();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdSkip() {
                // A skip is only recorded here; the outcome is chosen at close.
                skipped = true;
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onRewardVerify(XzAdCallbackModel model) {
                rewarded = true;
                // A null model or request id keeps the empty default.
                if (model != null && model.getmRequestId() != null) {
                    requestId = model.getmRequestId();
                }
                // onAdReward fires when the reward is verified, before close; onReward and
                // onSuccess follow only at close.
                callback.onAdReward(locationCode);
            }

            @Override
            public void onAdClose(XzAdCallbackModel model) {
                playing = false;
                // A verified reward beats a skip: a video skipped after verification still reports
                // onReward and onSuccess.
                if (rewarded) {
                    callback.onReward(locationCode);
                    // For task videos this is the SDK request id, for all others the location
                    // code.
                    callback.onSuccess(rewardWithRequestId ? requestId : locationCode);
                } else if (skipped) {
                    callback.onSkip();
                } else {
                    callback.onClose();
                }
                // onAdClose and onFinished follow every outcome, after the specific call.
                callback.onAdClose();
                callback.onFinished();
            }

            @Override
            public void onAdFailed(XzAdError error) {
                // Cleared before reporting, so the callback may start another video at once.
                playing = false;
                failed(callback);
            }
        };
        if (XzAdSdkManager.get().checkAdCached(locationCode)) {
            XzAdSdkManager.get().showPreloadVideoAdx(activity, slot, listener);
        } else {
            XzAdSdkManager.get().loadVideoAdx(activity, slot, listener);
        }
    }

    /**
     * A callback that overrides several of these hears one failure several times, in this order.
     */
    private static void failed(AdCallback callback) {
        callback.onError();
        callback.onAdError();
        callback.onFailed();
        callback.onFinished();
    }

    private static XzAdSlot slot(String locationCode, boolean preload) {
        // preload is true only from preloadAd; every show builds its slot with false.
        return new XzAdSlot.Builder().setAdLocation(locationCode).setPreload(preload).build();
    }

    private static boolean isInterstitial(String locationCode) {
        // A null code is never an interstitial.
        return locationCode != null && locationCode.contains("interstitial");
    }

    private static boolean isEmpty(String text) {
        // Only null and "" count as empty; a blank " " passes.
        return text == null || text.length() == 0;
    }
}
