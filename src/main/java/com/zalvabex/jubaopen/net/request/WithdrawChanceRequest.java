/*
 * Pairs a chanceid string with an int position on top of BaseRequest; position defaults to 0, so
 * an unset position cannot be told apart from 0.
 */
package com.zalvabex.jubaopen.net.request;

public class WithdrawChanceRequest extends BaseRequest {
    private String chanceid;
    private int position;

    public String getChanceid() {
        return chanceid;
    }

    public int getPosition() {
        return position;
    }

    public void setChanceid(String chanceid) {
        this.chanceid = chanceid;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
