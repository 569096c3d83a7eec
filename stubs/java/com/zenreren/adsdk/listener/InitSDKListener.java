// Stand-in for the in-house ad SDK (XzAdSdk), which is not served: told when the SDK has started.
package com.zenreren.adsdk.listener;

public interface InitSDKListener {
    void onInitSuccess();
}
