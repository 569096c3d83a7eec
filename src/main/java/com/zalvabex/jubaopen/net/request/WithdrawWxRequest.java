package com.zalvabex.jubaopen.net.request;

/**
 * Body of /withdraw/wx: the option (or chance) withdrawn and its amount.
 */
public class WithdrawWxRequest extends BaseRequest {
    private int profit;
    private String amountid;
    private String amount;

    public void setProfit(int profit) {
        this.profit = profit;
    }

    public void setAmountid(String amountid) {
        this.amountid = amountid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
