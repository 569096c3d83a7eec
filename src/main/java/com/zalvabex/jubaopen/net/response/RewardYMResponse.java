/*
 * Holds a smaller reward payload than RewardResponse on top of BaseResponse: an int isdouble flag,
 * an int profit, and two text fields, title and tips. Each is passed through its accessor
 * unchanged.
 */
package com.zalvabex.jubaopen.net.response;

public class RewardYMResponse extends BaseResponse{

    private int isdouble;
    private int profit;
    private String tips;
    private String title;

    public int getIsdouble() {
        return isdouble;
    }

    public int getProfit() {
        return profit;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public void setIsdouble(int isdouble) {
        this.isdouble = isdouble;
    }

    public void setProfit(int profit) {
        this.profit = profit;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
