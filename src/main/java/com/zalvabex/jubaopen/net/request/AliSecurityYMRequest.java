/*
 * A request body that adds three caller-set values to the common BaseRequest fields: a result
 * code, a session and a signature from a security check. aliCode stays 0 and the strings stay null
 * until they are set.
 */
package com.zalvabex.jubaopen.net.request;

public class AliSecurityYMRequest extends BaseRequest {
    /**
     * 相应的代码
     */
    private int aliCode;
    /**
     * 阿里中台返回的Session
     */
    private String aliSession;
    /**
     * 阿里返回签名
     */
    private String aliSign;

    public int getAliCode() {
        return aliCode;
    }

    public void setAliCode(int aliCode) {
        this.aliCode = aliCode;
    }

    public String getAliSession() {
        return aliSession;
    }

    public void setAliSession(String aliSession) {
        this.aliSession = aliSession;
    }

    public String getAliSign() {
        return aliSign;
    }

    public void setAliSign(String aliSign) {
        this.aliSign = aliSign;
    }
}
