// Stand-in for the in-house ad SDK (XzAdSdk), which is not served: what the SDK tells about an ad it loaded or showed.
package com.zenreren.adsdk.model;

public class XzAdCallbackModel {
    private String adPosId;
    private String mEcpm;
    private String mRequestId;

    public String getAdPosId() {
        return adPosId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public String getmEcpm() {
        return mEcpm;
    }

    public void setmEcpm(String mEcpm) {
        this.mEcpm = mEcpm;
    }

    public String getmRequestId() {
        return mRequestId;
    }

    public void setmRequestId(String mRequestId) {
        this.mRequestId = mRequestId;
    }
}
