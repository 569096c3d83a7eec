/*
 * Holds a reward on top of BaseResponse, combining money text and its unit, integer profit,
 * multiple and sign-in day counts, a long remaining-account value with its String counterpart, and
 * button, tips and title text. Every accessor passes its value through unchanged, so no field is
 * computed from another.
 */
package com.zalvabex.jubaopen.net.response;

public class RewardResponse extends BaseResponse{

    private String btnText;
    /**
     * dpfid also appears as a String in AnswerRedBagProfitResponse.
     */
    private String dpfid;
    private int is_go_get;

    /**
     * isdouble and is_go_get are ints, so unset values read as 0.
     */
    private int isdouble;
    private String money;
    private String money_unit;
    /**
     * multiple and profit are ints here, while AnswerRedBagProfitResponse keeps both as Strings.
     */
    private int multiple;
    private int profit;
    /**
     * rem_account is a long and rem_account_yuan a String; they are set separately, and this class
     * never keeps them in step.
     */
    private long rem_account;
    private String rem_account_yuan;
    /**
     * signdays defaults to 0 when never set.
     */
    private int signdays;
    private String tips;
    private String title;

    public String getBtnText() {
        return btnText;
    }

    public String getDpfid() {
        return dpfid;
    }

    public int getIs_go_get() {
        return is_go_get;
    }

    public int getIsdouble() {
        return isdouble;
    }

    public String getMoney() {
        return money;
    }

    public String getMoney_unit() {
        return money_unit;
    }

    public int getMultiple() {
        return multiple;
    }

    public int getProfit() {
        return profit;
    }

    public long getRem_account() {
        return rem_account;
    }

    public String getRem_account_yuan() {
        return rem_account_yuan;
    }

    public int getSigndays() {
        return signdays;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setDpfid(String dpfid) {
        this.dpfid = dpfid;
    }

    public void setIs_go_get(int is_go_get) {
        this.is_go_get = is_go_get;
    }

    public void setIsdouble(int isdouble) {
        this.isdouble = isdouble;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMoney_unit(String money_unit) {
        this.money_unit = money_unit;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setProfit(int profit) {
        this.profit = profit;
    }

    public void setRem_account(long rem_account) {
        this.rem_account = rem_account;
    }

    public void setRem_account_yuan(String rem_account_yuan) {
        this.rem_account_yuan = rem_account_yuan;
    }

    public void setSigndays(int signdays) {
        this.signdays = signdays;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
