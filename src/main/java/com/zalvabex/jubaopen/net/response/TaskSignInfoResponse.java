/*
 * Holds a sign-in status reply: scalar values such as is_show_sign, forsignDay, signstatus and
 * signProfit, plus a signdata list of SignInfo entries. Unlike TaskListResponse, no field carries
 * @SerializedName, so the field names themselves are the only key mapping these classes declare.
 * Every member is a plain getter or setter. Nothing is derived or cross-checked between the scalar
 * values and the list.
 */
package com.zalvabex.jubaopen.net.response;

import java.util.List;

public class TaskSignInfoResponse extends BaseResponse{

    /**
     * The int fields start at 0 and the references at null until set, so a caller cannot tell an
     * unset value from a real 0.
     */
    private int is_show_sign;
    private String dpfid;
    private int forsignDay;
    /**
     * Stored and returned by reference in setSigndata and getSigndata, with no copy and no null
     * check.
     */
    private List<SignInfo> signdata;
    private String signbutton;
    private int signProfit;
    private int tomorrowProfit;
    private int signstatus;
    private String multipleTip;
    private String tranParam;

    public int getIs_show_sign() {
        return is_show_sign;
    }

    public String getDpfid() {
        return dpfid;
    }

    public int getForsignDay() {
        return forsignDay;
    }

    public List<SignInfo> getSigndata() {
        return signdata;
    }

    public String getSignbutton() {
        return signbutton;
    }

    public int getSignProfit() {
        return signProfit;
    }

    public int getTomorrowProfit() {
        return tomorrowProfit;
    }

    public int getSignstatus() {
        return signstatus;
    }

    public String getMultipleTip() {
        return multipleTip;
    }

    public String getTranParam() {
        return tranParam;
    }

    public void setIs_show_sign(int is_show_sign) {
        this.is_show_sign = is_show_sign;
    }

    public void setDpfid(String dpfid) {
        this.dpfid = dpfid;
    }

    public void setForsignDay(int forsignDay) {
        this.forsignDay = forsignDay;
    }

    public void setSigndata(List<SignInfo> signdata) {
        this.signdata = signdata;
    }

    public void setSignbutton(String signbutton) {
        this.signbutton = signbutton;
    }

    public void setSignProfit(int signProfit) {
        this.signProfit = signProfit;
    }

    public void setTomorrowProfit(int tomorrowProfit) {
        this.tomorrowProfit = tomorrowProfit;
    }

    public void setSignstatus(int signstatus) {
        this.signstatus = signstatus;
    }

    public void setMultipleTip(String multipleTip) {
        this.multipleTip = multipleTip;
    }

    public void setTranParam(String tranParam) {
        this.tranParam = tranParam;
    }

    /**
     * One entry of signdata. day and money are strings, while multiple, isSign, isDouble,
     * getDouble and shouldProfit are ints, so arithmetic on money needs parsing first.
     */
    public static class SignInfo{
        private String day;
        private int multiple;
        private String money;
        private int isSign;
        private int isDouble;
        private int getDouble;
        private int shouldProfit;

        public String getDay() {
            return day;
        }

        public int getMultiple() {
            return multiple;
        }

        public String getMoney() {
            return money;
        }

        public int getIsSign() {
            return isSign;
        }

        public int getIsDouble() {
            return isDouble;
        }

        /**
         * Named getGetDouble because the field is itself named getDouble; a bean-style
         * introspector derives the property name getDouble from it.
         */
        public int getGetDouble() {
            return getDouble;
        }

        public int getShouldProfit() {
            return shouldProfit;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setMultiple(int multiple) {
            this.multiple = multiple;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setIsSign(int isSign) {
            this.isSign = isSign;
        }

        public void setIsDouble(int isDouble) {
            this.isDouble = isDouble;
        }

        public void setGetDouble(int getDouble) {
            this.getDouble = getDouble;
        }

        public void setShouldProfit(int shouldProfit) {
            this.shouldProfit = shouldProfit;
        }
    }
}
