// Stand-in for the in-house ad SDK (XzAdSdk), which is not served: the interstitial ad callbacks.
package com.zenreren.adsdk.listener;

import com.zenreren.adsdk.core.XzAdError;
import com.zenreren.adsdk.model.XzAdCallbackModel;

public interface InterstitialAdListener {
    void onAdClicked();
    void onAdCached();
    void onAdLoaded();
    void onAdPresent(XzAdCallbackModel model);
    void onAdClose(XzAdCallbackModel model);
    void onAdFailed(XzAdError error);
    void onAdSkip();
}
