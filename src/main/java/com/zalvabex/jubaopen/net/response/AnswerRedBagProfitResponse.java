/*
 * Holds a profit result on top of BaseResponse: amount, profit and multiple as strings, plus a
 * countdown, a display flag and two identifier strings. All of them pass through their accessors
 * unchanged.
 */
package com.zalvabex.jubaopen.net.response;

public class AnswerRedBagProfitResponse extends BaseResponse{

    private String amount;
    private int countDownSec;
    private String ctype;
    private String dpfid;
    /**
     * multiple and profit are Strings here, unlike the int multiple and profit in RewardResponse,
     * so any arithmetic on them needs parsing first.
     */
    private String multiple;
    private String profit;
    private int show;

    public String getAmount() {
        return amount;
    }

    public int getCountDownSec() {
        return countDownSec;
    }

    public String getCtype() {
        return ctype;
    }

    public String getDpfid() {
        return dpfid;
    }

    public String getMultiple() {
        return multiple;
    }

    public String getProfit() {
        return profit;
    }

    public int getShow() {
        return show;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCountDownSec(int countDownSec) {
        this.countDownSec = countDownSec;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public void setDpfid(String dpfid) {
        this.dpfid = dpfid;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setShow(int show) {
        this.show = show;
    }
}
