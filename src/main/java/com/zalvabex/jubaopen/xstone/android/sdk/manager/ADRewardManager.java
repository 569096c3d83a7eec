/*
 * Shows the first rewarded video ad slot through the XzAdSdkManager singleton and passes its
 * lifecycle events to a caller's OnAdShowListner. Each showRewardedVideo call stores the activity,
 * ad data and listener in fields, and the VideoAdListener callbacks and the debug dialog read them
 * later. A cached preloaded ad is shown if one exists; otherwise the ad is loaded and played in
 * one step. After a close or a failure, loadRewardAd preloads the next ad. The latest eCPM string
 * is kept for checkAdStatus, and in debug builds a TextWatchAdDialog replaces the SDK and calls
 * the same listener methods.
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

/**
 * The same instance is handed to the SDK as the VideoAdListener for every show, so all show
 * callbacks land here.
 */
public class ADRewardManager implements IAdVideoService, VideoAdListener {
    private static ADRewardManager adManager;
    private TextWatchAdDialog mDialog;
    /**
     * Set only by onAdLoadStart, and only while it is 0, so it keeps the earliest start time until
     * onAdLoaded or an isMindError failure resets it.
     */
    private volatile long loadStart = 0;
    /**
     * The eCPM string as reported by the SDK; it is set on preload success and on present, reset
     * to "0.0D" on preload failure, and returned unchanged by checkAdStatus.
     */
    private String adRewardEcpm = "0.0D";

    public static ADRewardManager getInstance() {
        if (adManager == null) adManager = new ADRewardManager();
        return adManager;
    }

    public void loadRewardAd(Activity activity, AdData adData) {
        XzAdSlot rewardVideoID = new XzAdSlot.Builder()
                .setAdLocation(AdID.getAdID("reward_video"))
                .setPreload(true)
                .build();
        // Returns early when the location already has a cached ad, so a second preload is not
        // started for it.
        if (XzAdSdkManager.get().checkAdCached(rewardVideoID.getAdlocation())) return;
        XzAdSdkManager.get().preloadVideoAdx(activity, rewardVideoID, new PreloadListener() {

            @Override
            public void preloadSuccess(XzAdCallbackModel xzAdCallbackModel) {
                Log.e("XzAdSdk", "激励视频1预加载成功: ");
                Log.e("adState", "激励视频1预加载成功: " + xzAdCallbackModel.getmEcpm());
                // Storing the preload eCPM lets checkAdStatus report a value before the ad is ever
                // shown.
                adRewardEcpm = xzAdCallbackModel.getmEcpm();
            }

            @Override
            public void onAdFailed(XzAdError xzAdError) {
                Log.e("XzAdSdk", "激励视频1预加载失败: ");
                Log.e("adState", "激励视频1预加载失败: ");
                adRewardEcpm = "0.0D";
            }

        });
    }

    private synchronized void onAdLoadStart() {
        // Synchronized so the zero check and the write happen as one step.
        if (loadStart == 0) loadStart = System.currentTimeMillis();
    }

    /**
     * Overwritten by every showRewardedVideo call; callbacks use whatever values were stored last.
     */
    private XSAdSdk.OnAdShowListner listner;
    private AdData adData;
    private Activity mActivity;

    public void showRewardedVideo(final Activity mActivity, AdData adData, final XSAdSdk.OnAdShowListner listner) {
        this.adData = adData;
        this.listner = listner;
        this.mActivity = mActivity;
        if (AppConstant.isDebug) {
            // getFalseDialog is called twice here and returns the same dialog both times, because
            // mActivity does not change in between.
            if (getFalseDialog().isShowing()) return;
            getFalseDialog().show();
            // In debug mode startPlay fires as soon as the dialog opens, with no SDK call at all.
            listner.startPlay(adData);
            return;
        }
        Log.e("XzAdSdk", "激励视频1展示: ");
        XzAdSlot rewardVideoID = new XzAdSlot.Builder()
                .setAdLocation(AdID.getAdID("reward_video"))
                .build();
        // Either branch passes this as the listener, so the flow from onAdPresent to onAdClose or
        // onAdFailed is the same whether or not a preload existed.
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
        return adRewardEcpm;
    }

    @Override
    public void onAdLoaded() {
        loadStart = 0;
    }

    @Override
    public void onAdPresent(XzAdCallbackModel xzAdCallbackModel) {
        Log.e("adState", "激励视频1展示");
        // The eCPM at present time replaces the preloaded value and is the one used in the ad_show
        // report below.
        if (xzAdCallbackModel != null) {
            adRewardEcpm = xzAdCallbackModel.getmEcpm();
        }
        if (listner != null) {
            if (xzAdCallbackModel != null) {
                adData.setAdSourceId(xzAdCallbackModel.getAdPosId());
            }
            listner.startPlay(adData);
        }
        // Called with true here and with false in onVideoComplete.
        SPUtil.putAdCompletionTimes(true);
        AdReportedUtils.videoReported("ad_show", "reward", adRewardEcpm, "", mActivity);
    }

    @Override
    public void onAdClose(XzAdCallbackModel xzAdCallbackModel) {
        if (listner != null) {
            // The reward is reported as true on every close, since onRewardVerify does nothing.
            listner.reward(true, adData);
        }
        if (mActivity != null) {
            // Preloading right after close lets the next show take the cached branch.
            loadRewardAd(mActivity, adData);
        }
    }

    @Override
    public void onAdFailed(XzAdError xzAdError) {
        if (listner != null) {
            listner.error(String.valueOf(xzAdError.getErrorCode()), adData);
        }
        // Only error codes that isMindError accepts clear loadStart; other failures leave it set.
        boolean mindError = XSAdSdk.isMindError(String.valueOf(xzAdError.getErrorCode()));
        if (mindError) {
            loadStart = 0;
        }
        if (mActivity != null) {
            loadRewardAd(mActivity, adData);
        }
        AdReportedUtils.videoReported("ad_error", "reward", adRewardEcpm, xzAdError.getErrMsg(), mActivity);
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
        AdReportedUtils.videoReported("ad_play_complete", "reward", adRewardEcpm, "", mActivity);
    }

    @Override
    public void onRewardVerify(XzAdCallbackModel xzAdCallbackModel) {

    }

    // Simulated ad dialog used in debug builds instead of a real video.
    private TextWatchAdDialog getFalseDialog() {
        if (mActivity == null) return null;
        // The cached dialog is reused while its owner is the current mActivity; otherwise a new
        // one is built for that activity.
        if (mDialog == null || mDialog.getOwnerActivity() != mActivity) {
            mDialog = new TextWatchAdDialog(mActivity);
            mDialog.setLayoutChange(2);
            mDialog.setOnListener(new TextWatchAdDialog.OnListener() {
                @Override
                public void OnClickJumpVideo() {
                    // Skipping still grants the reward; only the jumpAd flag tells a skip apart
                    // from a finished video.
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
                        // Sends the fixed code "10000" through the same error callback that SDK
                        // failures use.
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
        // Tag that tells this slot apart from ADRewardManager2, which returns "Reward2".
        return "Reward1";
    }

    @Override
    public void preLoad() {
    }

}
