/*
 * Shows full-screen video ads through the XzAdSdk and reports their lifecycle back to a
 * caller-supplied XSAdSdk.OnAdShowListner. A caller first warms the cache with loadRewardAd, then
 * calls showVideo or showFullVideo, which stores the activity, AdData and listener on the shared
 * instance. The SDK then calls the VideoAdListener methods on that same instance, which read the
 * stored fields. Closing or failing starts a new preload, so the cache refills after each show. In
 * debug builds the SDK is bypassed and a TextWatchAdDialog drives the same listener calls instead.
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
 * 全屏视频广告
 */
public class ADFullManager implements IAdVideoService, VideoAdListener {

    /**
     * Shared instance, created on the first getInstance call and reused after that, so all callers
     * share the fields below.
     */
    private static ADFullManager adManager = null;
    /**
     * Start time of a pending load, where zero means none is pending. onAdLoaded and the error
     * paths that pass XSAdSdk.isMindError reset it to zero.
     */
    private volatile long loadStart = 0L;

    private Activity mActivity;
    private TextWatchAdDialog mDialog;
    /**
     * eCPM as a string, kept at "0.0D" until a preload succeeds or an ad is shown. It is returned
     * by checkAdStatus and sent with every report.
     */
    private String adFullEcpm = "0.0D";

    /**
     * Overwritten on each show, so callbacks always go to the most recent caller's listener and
     * AdData.
     */
    private AdData adData;
    private XSAdSdk.OnAdShowListner listner;

    public static ADFullManager getInstance() {
        if (adManager == null) {
            adManager = new ADFullManager();
        }
        return adManager;
    }

    @Override
    public void preLoad() {

    }

    /**
     * 预热加载 视频广告
     */
    public void loadRewardAd(Activity activity, AdData adData) {
        XzAdSlot xzAdSlot = new XzAdSlot.Builder().setAdLocation(AdID.getAdID("full_video"))
                                                  .setPreload(true)
                                                  .build();
        // If an ad is already cached, the method returns early, which also skips the
        // reward-manager warm-up below.
        if (XzAdSdkManager.get().checkAdCached(xzAdSlot.getAdlocation())) {
            return;
        }
        // Once the stored count reaches 5, both reward managers are also warmed with null AdData.
        // For example, a count of 5 triggers both of them, while a count of 4 preloads only the
        // full video.
        if (SPUtil.getAdFullPresrtainNumerOfTimes()>=5){

            ADRewardManager.getInstance().loadRewardAd(activity,null);
            ADRewardManager2.getInstance().loadRewardAd(activity,null);
        }
        XzAdSdkManager.get()
                      .preloadVideoAdx(activity, xzAdSlot, new PreloadListener() {
                          @Override
                          public void preloadSuccess(XzAdCallbackModel xzAdCallbackModel) {
                              Log.e("XzAdSdk", "全屏视频预加载成功: ");
                              Log.e("adState", "全屏视频预加载成功: " + xzAdCallbackModel.getmEcpm());
                              adFullEcpm = xzAdCallbackModel.getmEcpm();
                          }

                          @Override
                          public void onAdFailed(XzAdError xzAdError) {
                              Log.e("XzAdSdk", "全屏视频预加载失败: ");
                              Log.e("adState", "全屏视频预加载失败: ");
                              // Reset so that checkAdStatus reports no usable ad after a failed
                              // preload.
                              adFullEcpm = "0.0D";
                          }
                      });

    }

    /**
     * Keeps the earliest start time, so repeated calls before a reset do not move it forward.
     */
    private synchronized void onAdLoadStart() {
        if (loadStart == 0L) {
            loadStart = System.currentTimeMillis();
        }
    }

    @Override
    public void showVideo(Activity activity, AdData adData, XSAdSdk.OnAdShowListner listner) {
        showFullVideo(activity, adData, listner);
    }

    @Override
    public String checkAdStatus() {
        return adFullEcpm;
    }

    /**
     * 广告展示
     */
    public void showFullVideo(Activity mActivity, AdData adData, XSAdSdk.OnAdShowListner listner) {
        this.adData = adData;
        this.listner = listner;
        this.mActivity = mActivity;
        // In debug builds no SDK call is made. While the dialog is already showing, a repeated
        // call does nothing, so startPlay fires once per dialog.
        if (AppConstant.isDebug) {
            if (getFalseDialog().isShowing()) {
                return;
            }
            listner.startPlay(adData);
            getFalseDialog().show();
            return;
        }
        // This slot has no preload flag. A cached ad is shown directly, otherwise the ad is loaded
        // and shown, and both paths use this instance as the listener.
        XzAdSlot xzAdSlot = new XzAdSlot.Builder().setAdLocation(AdID.getAdID("full_video"))
                                                  .build();
        if (XzAdSdkManager.get().checkAdCached(xzAdSlot.getAdlocation())) {
            XzAdSdkManager.get().showPreloadVideoAdx(mActivity, xzAdSlot, this);
        } else {
            XzAdSdkManager.get().loadVideoAdx(mActivity, xzAdSlot, this);
        }
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdCached() {

    }

    @Override
    public void onAdLoaded() {
        loadStart = 0L;
    }

    @Override
    public void onAdPresent(XzAdCallbackModel xzAdCallbackModel) {
        Log.e("adState", "展示全屏视频 ");
        if (xzAdCallbackModel != null) {
            // The value is replaced with the eCPM of the ad actually shown, so the ad_show report
            // below carries it.
            adFullEcpm = xzAdCallbackModel.getmEcpm();
        }
        if(listner != null){
            if (xzAdCallbackModel != null){
                adData.setAdSourceId(xzAdCallbackModel.getAdPosId());
            }
            listner.startPlay(adData);
        }
        // Paired with the false call in onVideoComplete.
        SPUtil.putAdCompletionTimes(true);
        AdReportedUtils.videoReported("ad_show", "full", adFullEcpm, "", mActivity);
    }

    @Override
    public void onRewardVerify(XzAdCallbackModel xzAdCallbackModel) {

    }

    @Override
    public void onAdClose(XzAdCallbackModel xzAdCallbackModel) {
        if (listner != null) {
            // The reward is granted on close whether or not onVideoComplete has fired.
            listner.reward(true, adData);
        }
        if (mActivity != null) {
            // The next preload starts so that a later show can use the cache.
            loadRewardAd(mActivity, adData);
        }
    }

    @Override
    public void onAdFailed(XzAdError xzAdError) {
        // The error is reported before the listener hears of it, using the last known eCPM.
        AdReportedUtils.videoReported("ad_error", "full", adFullEcpm, xzAdError.getErrMsg(), mActivity);
        if (listner != null) {
            listner.error(String.valueOf(xzAdError.getErrorCode()), adData);
        }
        if (XSAdSdk.isMindError(String.valueOf(xzAdError.getErrorCode()))) {

            loadStart = 0L;
        }
        // A preload retry follows every failure, whatever the error code.
        if (mActivity != null) {
            loadRewardAd(mActivity, adData);
        }

    }

    @Override
    public void onVideoComplete() {

        SPUtil.putAdCompletionTimes(false);
        AdReportedUtils.videoReported("ad_play_complete", "full", adFullEcpm, "", mActivity);
    }

    @Override
    public void onAdSkip() {

    }

    /**
     * The dialog is built for the current activity and reused while mActivity stays the same; a
     * show from another activity builds a new one. Layout variant 1 is used here.
     */
    private TextWatchAdDialog getFalseDialog() {
        if (mActivity == null) {
            return null;
        }
        if (mDialog == null || mDialog.getOwnerActivity() != mActivity) {
            mDialog = new TextWatchAdDialog(mActivity);
            mDialog.setLayoutChange(1);
            mDialog.setOnListener(new TextWatchAdDialog.OnListener() {

                @Override
                public void OnClickJumpVideo() {
                    // Marks the ad as skipped before rewarding, so the listener can tell a skip
                    // from a finished play by reading adData.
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
                        // The dialog's load-failure button sends the fixed code "10000", which is
                        // checked by the same isMindError rule as SDK errors.
                        listner.error("10000", adData);
                    }
                    if (XSAdSdk.isMindError("10000")) {
                        loadStart = 0L;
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
        // Type tag that IAdVideoService callers use to tell this service apart.
        return "Full1";
    }
}
