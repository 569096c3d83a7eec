/*
 * Shows interstitial and video ads for the game and enforces a cooldown per ad type. showAd first
 * calls checkAdCD, which compares an interval configured in InitConfigService with the time since
 * the last play, kept in static timestamps. Interstitials then go through ADInterstitialManager,
 * and other types go through the IAdVideoService that AdVideoHelper chooses. Listener callbacks
 * update the timestamps, send analytics events through UnityNative.OnEventString and pass outcomes
 * to the caller's VideoRewardCallback. AdShowListenerTO adds a main-thread timer that fires
 * timeout unless the ad starts, rewards or reports a real error first.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.zalvabex.jubaopen.xstone.android.sdk.bean.AdData;
import com.zalvabex.jubaopen.xstone.android.sdk.manager.ADInterstitialManager;
import com.zalvabex.jubaopen.xstone.android.sdk.manager.AdVideoHelper;
import com.zalvabex.jubaopen.xstone.android.sdk.manager.IAdVideoService;
import com.zalvabex.jubaopen.utils.ToastUtils;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.UnityNative;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.InitConfigService;
import com.zalvabex.jubaopen.xstone.android.xsbusi.utils.XSSDKDebug;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class XSAdSdk {

    /**
     * These error codes make isMindError return false, so they are not reported as ad failures.
     */
    public static final String LOADING_ERROR = "2005";
    public static final String LOADING_ERROR_RELOAD = "2008";

    /**
     * Milliseconds, as passed to postDelayed.
     */
    private static final long AD_TIMEOUT = 5000;
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * These SystemClock.elapsedRealtime stamps are 0 until first set, so before any play the
     * elapsed time counts from boot.
     */
    private static long lastRewardPlay;
    private static long lastFakeFullPlay;
    private static long lastInterShow;
    private static long lastFullPlay;
    /**
     * Weak so the overlay does not keep the activity alive after it is destroyed.
     */
    public static WeakReference<RelativeLayout> adContainer;

    public static void onGameStart() {
        // Resetting the fake-full stamp here makes the first fake full ad wait one full interval
        // from game start.
        lastFullPlay = SystemClock.elapsedRealtime();
        lastFakeFullPlay = SystemClock.elapsedRealtime();
        // Posted to the main looper because views may only be added on the UI thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AdVideoHelper.mainActivity != null && AdVideoHelper.mainActivity.get() != null) {
                        RelativeLayout relativeLayout = new RelativeLayout(AdVideoHelper.mainActivity.get());
                        // Full-size overlay added on top of the activity's content frame, to be
                        // used as the ad container.
                        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        ((FrameLayout) AdVideoHelper.mainActivity.get().findViewById(android.R.id.content))
                                .addView(relativeLayout, lparams);
                        adContainer = new WeakReference<>(relativeLayout);
                    }
                } catch (Exception e) {
                    XSSDKDebug.onError("ERROR_BANNER");
                }
            }
        });

    }

    public static void onGameWindowShow(int windowID, int showType) {

    }

    public static void onGameWindowClose(int windowID, int showType) {

    }

    public static void onGameDestroyed() {

    }

    /**
     * Seconds left equal the interval minus whole elapsed seconds, and the division truncates. For
     * example, with an interval of 60 and 59999 ms elapsed, 60 - 59 = 1, so nothing is shown. At
     * 61000 ms the result is -1 and the ad shows.
     */
    private static void tryShowFakeFull(AdData adData) {
        long fullCd = ServiceManager.getService(InitConfigService.class).getFakeFullInterval()
                - (SystemClock.elapsedRealtime() - lastFakeFullPlay) / 1000;
        if (fullCd <= 0) {
            adData.setType("fakefull");
            // The callback ignores every outcome. The fake-full stamp is updated by
            // showInterstitial's adShow because the type is set to "fakefull".
            showInterstitial(adData, new VideoRewardCallback() {
                @Override
                public void onAdCD() {

                }

                @Override
                public void onAdError() {

                }

                @Override
                public void onAdOver() {

                }

                @Override
                public void onAdPlay() {

                }
            });
        }
    }

    /**
     * Steps run in order: cooldown check, then the interstitial path, then lookup of a video
     * service. Every type except "interstitial" takes the video path.
     */
    public static void showAd(final AdData adData, final VideoRewardCallback callback) {
        if (!checkAdCD(adData, callback)) {
            return;
        }

        boolean isInterstitial = "interstitial".equals(adData.getType());
        if (isInterstitial) {
            showInterstitial(adData, callback);
            return;
        }

        IAdVideoService videoService = AdVideoHelper.getInstance().getAdVideoService(adData);
        if (videoService == null) {
            XSSDKDebug.onError("ERROR_ADVIDEOSERVICE_NULL:" + JSON.toJSONString(adData));
            callback.onAdError();
            return;
        }
        showAd(adData, callback, videoService);
    }

    /**
     * The one JSONObject is shared by the callbacks, so fields added in adShow appear in later
     * events. Errors with loading codes reach neither the callback nor analytics.
     */
    private static void showInterstitial(final AdData adData, final VideoRewardCallback callback) {

        try {
            final JSONObject object = new JSONObject();
            object.put("source", adData.getSource());
            object.put("ad_type", adData.getType());

            // If mainActivity is null, the resulting NullPointerException is caught below and
            // reported as onAdError.
            ADInterstitialManager.getInstance().showInterstitial(AdVideoHelper.mainActivity.get(), adData,
                    new OnAdShowListner() {
                        @Override
                        public void reward(boolean finish, AdData adData) {

                        }

                        @Override
                        public void error(String errorCode, AdData adData) {
                            try {
                                if (isMindError(errorCode)) {
                                    callback.onAdError();
                                    object.put("ec", errorCode);
                                    UnityNative.OnEventString("interstitial_error", object.toString());
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void startPlay(AdData adData) {

                        }

                        @Override
                        public void timeout(AdData adData) {

                        }

                        @Override
                        public void adShow(AdData adData) {
                            try {
                                // Fake full and normal interstitials keep separate cooldown
                                // clocks, so showing one does not delay the other.
                                if ("fakefull".equals(adData.getType())) {
                                    lastFakeFullPlay = SystemClock.elapsedRealtime();
                                } else {
                                    lastInterShow = SystemClock.elapsedRealtime();
                                }

                                callback.onAdPlay();
                                try {
                                    object.put("sourceid", adData.getAdSourceId());
                                } catch (Exception e) {
                                }
                                UnityNative.OnEventString("interstitial_show", object.toString());

                            } catch (Exception e) {
                            }
                        }
                    });
        } catch (Exception e) {
            try {
                callback.onAdError();
            } catch (Exception ee) {
            }
        }
    }

    /**
     * Returns true (allow) when the cooldown is ignored, for any type other than "reward_video" or
     * "interstitial", and when something throws, for example when InitConfigService is not
     * registered.
     */
    private static boolean checkAdCD(final AdData adData, final VideoRewardCallback callback) {
        try {
            if (adData.isCdIgnor()) return true;

            if ("reward_video".equals(adData.getType())) {
                // For example, with an interval of 30 and 12500 ms since the last reward,
                // 12500/1000 = 12 and 30 - 12 leaves cd = 18, so the ad is refused.
                final long cd = ServiceManager.getService(InitConfigService.class).getRewardAdInterval()
                        - (SystemClock.elapsedRealtime() - lastRewardPlay) / 1000;

                if (cd <= 0) {
                    return true;
                } else {
                    // The toast is posted to the main looper because checkAdCD may be called from
                    // another thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast("视频冷却中，冷却倒计时：" + cd);
                        }
                    });
                    callback.onAdCD();
                    return false;
                }
            } else if ("interstitial".equals(adData.getType())) {
                final long cd = ServiceManager.getService(InitConfigService.class).getInterAdInterval()
                        - (SystemClock.elapsedRealtime() - lastInterShow) / 1000;
                if (cd <= 0) {
                    return true;
                } else {
                    callback.onAdCD();
                    try {
                        final JSONObject object = new JSONObject();
                        object.put("source", adData.getSource());
                        object.put("ad_type", adData.getType());
                        // "ec" of "0" marks a cooldown refusal in the ad_error event, and "time"
                        // holds the seconds left.
                        object.put("ec", "0");
                        object.put("time", cd + "");
                        UnityNative.OnEventString("ad_error", object.toString());
                    } catch (Exception e) {
                    }
                    return false;
                }
            }

        } catch (Exception e) {
        }
        return true;
    }

    /**
     * This public overload skips checkAdCD, so a caller who uses it directly bypasses the
     * cooldowns.
     */
    public static void showAd(final AdData adData, final VideoRewardCallback callback, final IAdVideoService videoService) {

        try {
            final JSONObject object = new JSONObject();
            object.put("source", adData.getSource());
            object.put("ad_type", adData.getType());
            object.put("ad_video", videoService.getVideoType());
            UnityNative.OnEventString("ad_show", object.toString());

            // Constructing AdShowListenerTO starts its 5-second timeout at this point.
            videoService.showVideo(AdVideoHelper.mainActivity.get(), adData, new AdShowListenerTO(adData) {
                @Override
                public void reward(boolean finish, AdData data) {
                    // Each super call cancels the pending timeout.
                    super.reward(finish, data);
                    try {
                        if ("reward_video".equals(adData.getType())) {
                            // Only reward_video starts the reward cooldown.
                            lastRewardPlay = SystemClock.elapsedRealtime();
                        }
                        lastFullPlay = SystemClock.elapsedRealtime();
                        if (callback != null) {
                            callback.onAdOver();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void error(String errorCode, AdData adData) {
                    super.error(errorCode, adData);
                    try {
                        if (isMindError(errorCode)) {
                            if (callback != null) {
                                callback.onAdError();
                            }
                            object.put("ec", errorCode);
                            UnityNative.OnEventString("ad_error", object.toString());
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void startPlay(AdData adData) {
                    super.startPlay(adData);
                    try {
                        if (callback != null) {
                            callback.onAdPlay();
                        }
                        // Stored so that later ad_error and ad_timeout events carry the source id.
                        object.put("sourceid", adData.getAdSourceId());
                    } catch (Exception e) {
                    }
                }

                @Override
                public void timeout(AdData adData) {
                    super.timeout(adData);
                    try {
                        // Runs on the main looper after AD_TIMEOUT. It can still fire after a
                        // loading error, because that error leaves the timer running, so the
                        // caller may then get onAdError.
                        UnityNative.OnEventString("ad_timeout", object.toString());
                        if (callback != null) {
                            callback.onAdError();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            try {
                callback.onAdError();
            } catch (Exception ee) {
            }
        }
    }

    // Loading errors are not treated as real ad failures.
    public static boolean isMindError(String errorCode) {
        // For example, "2005" and "2008" give false, while any other code, including null, gives
        // true because the constant's equals is called.
        if (LOADING_ERROR.equals(errorCode)) return false;
        if (LOADING_ERROR_RELOAD.equals(errorCode)) return false;
        return true;
    }

    /**
     * Outcomes reported to the code that asked for an ad: onAdCD when the cooldown refuses it,
     * then onAdPlay, onAdOver or onAdError.
     */
    public interface VideoRewardCallback {
        void onAdCD();

        void onAdError();

        void onAdPlay();

        void onAdOver();
    }

    public interface OnAdShowListner {

        void error(String errorCode, AdData adData);

        void startPlay(AdData adData);

        void reward(boolean finish, AdData adData);

        void timeout(AdData adData);

        void adShow(AdData adData);
    }

    /**
     * Calls timeout() unless the ad starts, rewards or fails within AD_TIMEOUT.
     */
    public static class AdShowListenerTO implements OnAdShowListner {
        /**
         * Each listener has its own handler, so removeCallbacksAndMessages(null) clears only this
         * listener's timer and not the class-wide handler.
         */
        private Handler mHandler;

        public AdShowListenerTO(final AdData adData) {
            mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    timeout(adData);
                }
            }, AD_TIMEOUT);
        }

        @Override
        public void error(String errorCode, AdData adData) {

            // A loading error leaves the timer pending, so timeout can still run.
            if (isMindError(errorCode)) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }

        @Override
        public void startPlay(AdData adData) {
            mHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public void reward(boolean finish, AdData adData) {
            mHandler.removeCallbacksAndMessages(null);
        }

        /**
         * Does nothing here; subclasses override it to react when the timer fires.
         */
        @Override
        public void timeout(AdData adData) {
        }

        @Override
        public void adShow(AdData adData) {

        }
    }

}
