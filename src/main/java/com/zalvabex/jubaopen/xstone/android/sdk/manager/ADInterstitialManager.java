/*
 * Shows interstitial ads through the XzAdSdk and forwards their lifecycle to an
 * XSAdSdk.OnAdShowListner. loadRewardAd warms the SDK cache, and showInterstitial stores the
 * activity, AdData and listener before it shows the cached ad or loads a fresh one. The
 * InterstitialAdListener callbacks on the shared instance then read those stored fields. Close and
 * failure both start a new preload. In debug builds a Handler message opens a TextWatchAdDialog in
 * place of the SDK ad.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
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
import com.zenreren.adsdk.listener.InterstitialAdListener;
import com.zenreren.adsdk.listener.PreloadListener;
import com.zenreren.adsdk.model.XzAdCallbackModel;

/**
 * 插屏广告
 */
public class ADInterstitialManager implements InterstitialAdListener {

    private String TAG = "ad_store";
    private static ADInterstitialManager adManager = null;

    private Activity mActivity;
    private TextWatchAdDialog mDialog;
    private AdData adData;
    private XSAdSdk.OnAdShowListner listner;

    /**
     * "0.0D" until a preload succeeds or an ad is shown, then the latest eCPM, which is sent with
     * each report.
     */
    private String adInterstitialEcpm = "0.0D";

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * the dialog is shown on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message that arrives while the dialog is open is dropped, so adShow and startPlay
            // fire once per dialog.
            if (getFalseDialog().isShowing()) {
                return;
            }
            getFalseDialog().show();
            listner.adShow(adData);
            listner.startPlay(adData);
        }
    };

    public static ADInterstitialManager getInstance() {
        if (adManager == null) {
            adManager = new ADInterstitialManager();
        }
        return adManager;
    }

    /**
     * 预热加载 插屏广告
     */
    public void loadRewardAd(Activity activity, AdData adData) {
        XzAdSlot xzAdSlot = new XzAdSlot.Builder().setAdLocation(AdID.getAdID("interstitial"))
                                                  .setPreload(true)
                                                  .build();
        if (XzAdSdkManager.get().checkAdCached(xzAdSlot.getAdlocation())) {
            return;
        }
        // Unlike the full-screen manager, this preload never warms the reward managers.
        XzAdSdkManager.get().preloadInterstitialAd(activity, xzAdSlot, new PreloadListener() {

            @Override
            public void preloadSuccess(XzAdCallbackModel xzAdCallbackModel) {
                Log.e("XzAdSdk", "插屏预加载成功: ");
                Log.e("adState", "插屏预加载成功: ");
                adInterstitialEcpm = xzAdCallbackModel.getmEcpm();
            }

            @Override
            public void onAdFailed(XzAdError xzAdError) {
                Log.e("XzAdSdk", "插屏预加载失败: ");
                Log.e("adState", "插屏预加载失败: ");
                adInterstitialEcpm = "0.0D";
            }
        });
    }


    /**
     * 广告展示
     */
    public void showInterstitial(Activity mActivity, AdData adData, XSAdSdk.OnAdShowListner listner) {
        this.adData = adData;
        this.listner = listner;
        this.mActivity = mActivity;
        if (AppConstant.isDebug) {
            // The handler ignores the message code, so any message shows the dialog.
            mHandler.sendEmptyMessage(1001);
            return;
        }
        XzAdSlot xzAdSlot = new XzAdSlot.Builder().setAdLocation(AdID.getAdID("interstitial"))
                                                  .build();
        // A cached ad is shown directly, otherwise it is loaded and shown, and both paths report
        // back to this instance.
        if (XzAdSdkManager.get().checkAdCached(xzAdSlot.getAdlocation())) {
            XzAdSdkManager.get().showPreloadInterstitialAd(mActivity, xzAdSlot, this);
        } else {
            XzAdSdkManager.get().loadInterstitialAd(mActivity, xzAdSlot, this);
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
    }

    @Override
    public void onAdPresent(XzAdCallbackModel xzAdCallbackModel) {
        Log.e("adState", "插屏广告展示");
        if (xzAdCallbackModel != null) {
            adInterstitialEcpm = xzAdCallbackModel.getmEcpm();
        }
        if (listner != null) {
            if (xzAdCallbackModel != null) {
                adData.setAdSourceId(xzAdCallbackModel.getAdPosId());
            }
            // Both adShow and startPlay are sent, in that order, the same as in the debug handler.
            listner.adShow(adData);
            listner.startPlay(adData);
        }
        SPUtil.putAdCompletionTimes(true);
       AdReportedUtils.videoReported("ad_show", "insert", adInterstitialEcpm, "", mActivity);
    }

    @Override
    public void onAdClose(XzAdCallbackModel xzAdCallbackModel) {
        // Interstitials have no video-complete callback, so closing grants the reward, starts a
        // preload and does the completion bookkeeping.
        if (listner != null) {
            listner.reward(true, adData);
        }
        if (mActivity != null) {
            loadRewardAd(mActivity, adData);
        }
        // Paired with the true call in onAdPresent.
        SPUtil.putAdCompletionTimes(false);
        AdReportedUtils.videoReported("ad_play_complete", "insert", adInterstitialEcpm, "", mActivity);
    }

    @Override
    public void onAdFailed(XzAdError xzAdError) {
        // The report goes out before the listener is told, and then a preload retry follows.
        AdReportedUtils.videoReported("ad_error", "insert", adInterstitialEcpm, xzAdError.getErrMsg(), mActivity);
        if (listner != null) {
            listner.error(String.valueOf(xzAdError.getErrorCode()), adData);
        }
        if (mActivity != null) {
            loadRewardAd(mActivity, adData);
        }
    }

    @Override
    public void onAdSkip() {

    }

    private TextWatchAdDialog getFalseDialog() {
        if (mActivity == null) {
            return null;
        }

        if (mDialog == null || mDialog.getOwnerActivity() != mActivity) {
            mDialog = new TextWatchAdDialog(mActivity);
            // Layout variant 3 is used for interstitials, and the dialog is rebuilt whenever the
            // stored activity changes.
            mDialog.setLayoutChange(3);
            mDialog.setOnListener(new TextWatchAdDialog.OnListener() {

                @Override
                public void OnClickJumpVideo() {
                    // Marks the ad as skipped before rewarding, so the listener can read the skip
                    // from adData.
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
                        // Sends the fixed code "10000" and leaves no load state to reset, since
                        // this manager tracks none.
                        listner.error("10000", adData);
                    }
                }
            });
        }

        return mDialog;
    }


}
