/*
 * Carries a single amountid string on top of BaseRequest, null until set.
 */
package com.zalvabex.jubaopen.net.request;

public class WithdrawRuleRequest extends BaseRequest {
    private String amountid;

    public String getAmountid() {
        return amountid;
    }

    public void setAmountid(String amountid) {
        this.amountid = amountid;
    }
}
