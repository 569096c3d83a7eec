/*
 * Handles the second rewarded video slot, "reward_video2", with the same flow as ADRewardManager
 * but its own state. showRewardedVideo records the activity, ad data and listener, then either
 * shows a cached preload or loads and plays at once, with this object as the SDK listener.
 * onAdPresent, onAdClose, onAdFailed and onVideoComplete call the stored listener, send reports
 * through AdReportedUtils, and after close or failure start a new preload. The last eCPM lives in
 * adReward2Ecpm for checkAdStatus, and debug builds use a TextWatchAdDialog in place of the SDK.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.manager;

import android.app.Activity;
import android.util.Log;

import com.zalvabex.jubaopen.xstone.android.sdk.bean.AdData;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.AdReportedUtils;
import com.zalvabex.jubaopen.xstone.android.xsbusi.XSAdSdk;
import com.taoni.android.answer.AppConstant;
import com.taoni.android.answer.ui.dialog.TextWatchAdDialog;
import com.taoni.android.answer.utils.SPUtil;
import com.zenreren.adsdk.core.XzAdError;
import com.zenreren.adsdk.core.XzAdSdkManager;
import com.zenreren.adsdk.core.builder.XzAdSlot;
import com.zenreren.adsdk.listener.PreloadListener;
import com.zenreren.adsdk.listener.VideoAdListener;
import com.zenreren.adsdk.model.XzAdCallbackModel;

public class ADRewardManager2 implements IAdVideoService, VideoAdListener {
    private static ADRewardManager2 adManager;
    private TextWatchAdDialog mDialog;

    /**
     * Holds the earliest load start time. onAdLoaded clears it, and so do failures whose code
     * isMindError accepts.
     */
    private volatile long loadStart = 0;

    public static ADRewardManager2 getInstance() {
        if (adManager == null) adManager = new ADRewardManager2();
        return adManager;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private ADRewardManager2() {

    }

    /**
     * Separate from ADRewardManager's field, so the two slots report their own eCPM; "0.0D" is the
     * value before any preload and after a preload failure.
     */
    private String adReward2Ecpm = "0.0D";

    public void loadRewardAd(Activity activity, AdData adData) {
        XzAdSlot rewardVideoID = new XzAdSlot.Builder()
                .setAdLocation(AdID.getAdID("reward_video2"))
                .setPreload(true)
                .build();
        // A location that already holds a cached ad is not preloaded again.
        if (XzAdSdkManager.get().checkAdCached(rewardVideoID.getAdlocation())) return;
        XzAdSdkManager.get().preloadVideoAdx(activity, rewardVideoID, new PreloadListener() {

            @Override
            public void preloadSuccess(XzAdCallbackModel xzAdCallbackModel) {
                Log.e("XzAdSdk", "激励视频2预加载成功: ");
                Log.e("adState", "激励视频2预加载成功: " + xzAdCallbackModel.getmEcpm());
                // The eCPM arrives asynchronously, after loadRewardAd has already returned.
                adReward2Ecpm = xzAdCallbackModel.getmEcpm();
            }

            @Override
            public void onAdFailed(XzAdError xzAdError) {
                Log.e("XzAdSdk", "激励视频2预加载失败: ");
                Log.e("adState", "激励视频2预加载失败: ");
                adReward2Ecpm = "0.0D";
            }

        });
    }

    private synchronized void onAdLoadStart() {
        // Keeps the first timestamp until something resets the field to 0.
        if (loadStart == 0) loadStart = System.currentTimeMillis();
    }

    /**
     * Replaced by each showRewardedVideo call and read by the SDK callbacks and dialog buttons
     * that follow.
     */
    private XSAdSdk.OnAdShowListner listner;
    private AdData adData;
    private Activity mActivity;

    public void showRewardedVideo(final Activity mActivity, AdData adData, final XSAdSdk.OnAdShowListner listner) {
        this.adData = adData;
        this.listner = listner;
        this.mActivity = mActivity;
        if (AppConstant.isDebug) {
            // Opens the dialog only if it is not already showing; repeated calls while it is open
            // return without calling startPlay again.
            if (getFalseDialog().isShowing()) return;
            getFalseDialog().show();
            listner.startPlay(adData);
            return;
        }
        Log.e("XzAdSdk", "激励视频2展示: ");
        XzAdSlot rewardVideoID = new XzAdSlot.Builder()
                .setAdLocation(AdID.getAdID("reward_video2"))
                .build();
        // A cached preload is shown directly; otherwise loadVideoAdx fetches and plays, and both
        // report to this object.
        if (XzAdSdkManager.get().checkAdCached(rewardVideoID.getAdlocation())) {
            XzAdSdkManager.get().showPreloadVideoAdx(mActivity, rewardVideoID, this);
        } else {
            XzAdSdkManager.get().loadVideoAdx(mActivity, rewardVideoID, this);
        }
    }

    @Override
    public void onAdCached() {

    }

    @Override
    public void showVideo(Activity activity, AdData data, XSAdSdk.OnAdShowListner listner) {
        showRewardedVideo(activity, data, listner);
    }

    @Override
    public String checkAdStatus() {
        // Returns the stored string as is; callers get "0.0D" when no eCPM is known.
        return adReward2Ecpm;
    }

    @Override
    public void onAdLoaded() {
        loadStart = 0;
    }

    @Override
    public void onAdPresent(XzAdCallbackModel xzAdCallbackModel) {
        Log.e("adState", "激励视频2展示 ");
        if (xzAdCallbackModel != null) {
            // A non-null callback model updates the eCPM before the ad_show report reads it.
            adReward2Ecpm = xzAdCallbackModel.getmEcpm();
        }
        if (listner != null) {
            if (xzAdCallbackModel != null) {
                // The SDK's position id is written into adData before startPlay, so the listener
                // sees which source served the ad.
                adData.setAdSourceId(xzAdCallbackModel.getAdPosId());
            }
            listner.startPlay(adData);
        }
        // Given true on show and false in onVideoComplete.
        SPUtil.putAdCompletionTimes(true);
        AdReportedUtils.videoReported("ad_show", "reward", adReward2Ecpm, "", mActivity);
    }

    @Override
    public void onAdClose(XzAdCallbackModel xzAdCallbackModel) {
        if (listner != null) {
            // Every close reports the reward as true, whether or not the video finished.
            listner.reward(true, adData);
        }
        if (mActivity != null) {
            // Starts the next preload on the stored activity so the following show can use the
            // cache.
            loadRewardAd(mActivity, adData);
        }
    }

    @Override
    public void onAdFailed(XzAdError xzAdError) {
        if (listner != null) {
            listner.error(String.valueOf(xzAdError.getErrorCode()), adData);
        }
        // The numeric error code is turned into a string before isMindError checks it.
        boolean mindError = XSAdSdk.isMindError(String.valueOf(xzAdError.getErrorCode()));
        if (mindError) {
            loadStart = 0;
        }
        if (mActivity != null) {
            loadRewardAd(mActivity, adData);
        }
        // The report uses the last known eCPM and the SDK's error message.
        AdReportedUtils.videoReported("ad_error", "reward", adReward2Ecpm, xzAdError.getErrMsg(), mActivity);
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdSkip() {

    }

    @Override
    public void onVideoComplete() {
        SPUtil.putAdCompletionTimes(false);
        AdReportedUtils.videoReported("ad_play_complete", "reward", adReward2Ecpm, "", mActivity);
    }

    @Override
    public void onRewardVerify(XzAdCallbackModel xzAdCallbackModel) {
    }


    // Simulated ad dialog used in debug builds instead of a real video.
    private TextWatchAdDialog getFalseDialog() {
        if (mActivity == null) return null;
        // Builds a new dialog when none exists or when the stored one belongs to another activity.
        if (mDialog == null || mDialog.getOwnerActivity() != mActivity) {
            mDialog = new TextWatchAdDialog(mActivity);
            mDialog.setLayoutChange(2);
            mDialog.setOnListener(new TextWatchAdDialog.OnListener() {
                @Override
                public void OnClickJumpVideo() {
                    // Both buttons grant the reward; jumpAd records whether the user skipped.
                    adData.setJumpAd(true);
                    if (listner != null) {
                        listner.reward(true, adData);
                    }
                }

                @Override
                public void OnClickComplete() {
                    adData.setJumpAd(false);
                    if (listner != null) {
                        listner.reward(true, adData);
                    }
                }

                @Override
                public void OnClickAdLoadFaile() {
                    if (listner != null) {
                        // Reports the fixed code "10000" through the normal error path.
                        listner.error("10000", adData);
                    }
                }
            });
        }
        return mDialog;
    }

    @Override
    public void clearPlay() {

    }

    @Override
    public String getVideoType() {
        // Type tag for this slot; the first slot returns "Reward1".
        return "Reward2";
    }

    @Override
    public void preLoad() {

    }

}
