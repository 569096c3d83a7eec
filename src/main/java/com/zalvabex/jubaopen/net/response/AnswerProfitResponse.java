/*
 * Holds the fields of a profit response on top of BaseResponse, with amounts kept as strings and
 * profit and the withdraw-chance value kept as ints. Accessors pass values in and out unchanged.
 */
package com.zalvabex.jubaopen.net.response;

public class AnswerProfitResponse extends BaseResponse {

    private String amount;
    private String location_code;
    private int pop_withdraw_chance;
    /**
     * profit is an int here but a String in AnswerRedBagProfitResponse, so code shared between the
     * two cannot treat them alike.
     */
    private int profit;
    private String profit_desc;
    private String rem_amount;

    public String getAmount() {
        return amount;
    }

    public String getLocation_code() {
        return location_code;
    }

    public int getPop_withdraw_chance() {
        return pop_withdraw_chance;
    }

    public int getProfit() {
        return profit;
    }

    public String getProfit_desc() {
        return profit_desc;
    }

    public String getRem_amount() {
        return rem_amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setLocation_code(String location_code) {
        this.location_code = location_code;
    }

    public void setPop_withdraw_chance(int pop_withdraw_chance) {
        this.pop_withdraw_chance = pop_withdraw_chance;
    }

    public void setProfit(int profit) {
        this.profit = profit;
    }

    public void setProfit_desc(String profit_desc) {
        this.profit_desc = profit_desc;
    }

    public void setRem_amount(String rem_amount) {
        this.rem_amount = rem_amount;
    }
}
