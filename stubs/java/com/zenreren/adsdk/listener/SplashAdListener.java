// Stand-in for the in-house ad SDK (XzAdSdk), which is not served: the splash ad callbacks.
package com.zenreren.adsdk.listener;

import com.zenreren.adsdk.core.XzAdError;
import com.zenreren.adsdk.model.XzAdCallbackModel;

/**
 * The two start screens listen to different sets (SplashActivity: cached/present/close,
 * RTSplashActivity: present/success/timeout), so every method has an empty default.
 */
public interface SplashAdListener {
    default void onAdLoaded() {}
    default void onAdCached() {}
    default void onAdPresent(XzAdCallbackModel model) {}
    default void onAdPresent() {}
    default void onAdSuccess(XzAdCallbackModel model) {}
    default void onAdClicked() {}
    default void onAdClose(XzAdCallbackModel model) {}
    default void onAdSkip() {}
    default void onAdTimeout() {}
    default void onAdFailed(XzAdError error) {}
}
