// Stand-in for the in-house ad SDK (XzAdSdk), which is not served: the error an ad request ends with.
package com.zenreren.adsdk.core;

public class XzAdError {
    private final int errorCode;
    private final String errMsg;

    public XzAdError(int errorCode, String errMsg) {
        this.errorCode = errorCode;
        this.errMsg = errMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    @Override
    public String toString() {
        return "XzAdError{errorCode=" + errorCode + ", errMsg='" + errMsg + "'}";
    }
}
