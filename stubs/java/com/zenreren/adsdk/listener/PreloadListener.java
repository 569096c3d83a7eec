// Stand-in for the in-house ad SDK (XzAdSdk), which is not served: the preload callbacks.
package com.zenreren.adsdk.listener;

import com.zenreren.adsdk.core.XzAdError;
import com.zenreren.adsdk.model.XzAdCallbackModel;

public interface PreloadListener {
    void preloadSuccess(XzAdCallbackModel model);
    void onAdFailed(XzAdError error);
}
