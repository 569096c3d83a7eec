// Stand-in for the in-house ad SDK (XzAdSdk), which is not served: the reward / full-screen video callbacks.
package com.zenreren.adsdk.listener;

import com.zenreren.adsdk.core.XzAdError;
import com.zenreren.adsdk.model.XzAdCallbackModel;

public interface VideoAdListener {
    void onAdCached();
    void onAdLoaded();
    void onAdPresent(XzAdCallbackModel model);
    void onAdClose(XzAdCallbackModel model);
    void onAdFailed(XzAdError error);
    void onAdClicked();
    void onAdSkip();
    void onVideoComplete();
    void onRewardVerify(XzAdCallbackModel model);
}
