// Stand-in for the in-house ad SDK (XzAdSdk), which is not served: the splash ad callbacks.
package com.zenreren.adsdk.listener;

import com.zenreren.adsdk.core.XzAdError;
import com.zenreren.adsdk.model.XzAdCallbackModel;

public interface SplashAdListener {
    void onAdLoaded();
    void onAdCached();
    void onAdPresent(XzAdCallbackModel model);
    void onAdClicked();
    void onAdClose(XzAdCallbackModel model);
    void onAdSkip();
    void onAdFailed(XzAdError error);
}
