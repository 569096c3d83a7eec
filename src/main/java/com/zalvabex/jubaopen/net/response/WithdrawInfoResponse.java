/*
 * Holds a withdrawal-page reply. It has scalar values (rightnum_level, cashnum, amount,
 * phoneBinded, point, rule), a desc list of strings, a chances list that reuses
 * TaskListResponse.Chances, a list of DataBean entries and one WxBind object. DataBean and WxBind
 * are static nested types, so they can be created without an enclosing instance. Because the
 * chances entries reuse TaskListResponse.Chances, they follow that class's @SerializedName keys,
 * while the fields declared in this file carry none. Every member only stores or returns a value.
 */
package com.zalvabex.jubaopen.net.response;

import java.util.List;

public class WithdrawInfoResponse extends BaseResponse{


    /**
     * rightnum_level and amount are strings while cashnum and point are ints; nothing here
     * converts between them.
     */
    private String rightnum_level;

    private int cashnum;

    private String amount;

    /**
     * Any change to TaskListResponse.Chances, such as a renamed key or a changed field type, also
     * changes the shape of this list's elements.
     */
    private List<TaskListResponse.Chances> chances;

    private int phoneBinded;

    private int point;

    private String rule;

    /**
     * Raw strings in list order; null until set, not an empty list.
     */
    private List<String> desc;

    private List<DataBean> list;

    /**
     * A single object, not a list. It is null until set, so check it for null before reading
     * bindStatus.
     */
    private WxBind wxBind;

    public String getAmount() {
        return amount;
    }

    public int getCashnum() {
        return cashnum;
    }

    /**
     * Returns the list itself; getDesc and getList do the same, so callers share one mutable list
     * with this object.
     */
    public List<TaskListResponse.Chances> getChances() {
        return chances;
    }


    public List<String> getDesc() {
        return desc;
    }

    public List<DataBean> getList() {
        return list;
    }


    public int getPhoneBinded() {
        return phoneBinded;
    }

    public int getPoint() {
        return point;
    }

    public String getRightnum_level() {
        return rightnum_level;
    }

    public String getRule() {
        return rule;
    }


    public WxBind getWxBind() {
        return wxBind;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCashnum(int cashnum) {
        this.cashnum = cashnum;
    }

    public void setChances(List<TaskListResponse.Chances> chances) {
        this.chances = chances;
    }


    public void setDesc(List<String> desc) {
        this.desc = desc;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }


    public void setPhoneBinded(int phoneBinded) {
        this.phoneBinded = phoneBinded;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setRightnum_level(String rightnum_level) {
        this.rightnum_level = rightnum_level;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }


    public void setWxBind(WxBind wxBind) {
        this.wxBind = wxBind;
    }

    /**
     * One entry of list. Of its thirteen fields, amountid, title, unit, amount, countDownTitle,
     * countDownDesc and note are strings, and showMode, exchangeStatus, remainingTimes,
     * countDownSec, profit and select are ints.
     */
    public static class DataBean{

        private String amountid;
        private String title;
        private String unit;
        private String amount;
        private int showMode;
        private int exchangeStatus;
        private int remainingTimes;
        private String countDownTitle;
        private String countDownDesc;
        /**
         * Stored as given. No timer runs here and nothing decrements it, so any countdown has to
         * be driven by the caller.
         */
        private int countDownSec;
        private String note;
        private int profit;
        /**
         * Held as an int. No method here ensures that only one entry in list has it set.
         */
        private int select;

        public String getAmount() {
            return amount;
        }

        public String getAmountid() {
            return amountid;
        }

        public String getCountDownDesc() {
            return countDownDesc;
        }

        public int getCountDownSec() {
            return countDownSec;
        }

        public String getCountDownTitle() {
            return countDownTitle;
        }

        public int getExchangeStatus() {
            return exchangeStatus;
        }

        public String getNote() {
            return note;
        }

        public int getProfit() {
            return profit;
        }

        public int getRemainingTimes() {
            return remainingTimes;
        }

        public int getSelect() {
            return select;
        }

        public int getShowMode() {
            return showMode;
        }

        public String getTitle() {
            return title;
        }

        public String getUnit() {
            return unit;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setAmountid(String amountid) {
            this.amountid = amountid;
        }

        public void setCountDownDesc(String countDownDesc) {
            this.countDownDesc = countDownDesc;
        }

        public void setCountDownSec(int countDownSec) {
            this.countDownSec = countDownSec;
        }

        public void setCountDownTitle(String countDownTitle) {
            this.countDownTitle = countDownTitle;
        }

        public void setExchangeStatus(int exchangeStatus) {
            this.exchangeStatus = exchangeStatus;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setProfit(int profit) {
            this.profit = profit;
        }

        public void setRemainingTimes(int remainingTimes) {
            this.remainingTimes = remainingTimes;
        }

        /**
         * Changes only this entry; clearing select on the other entries is left to the caller.
         */
        public void setSelect(int select) {
            this.select = select;
        }

        public void setShowMode(int showMode) {
            this.showMode = showMode;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * bindStatus as an int plus username, userpic and bindAppid as strings. These username and
     * userpic values are separate from WeixinLoginResponse's fields of the same names.
     */
    public static class WxBind{
        private int bindStatus;
        private String username;
        private String userpic;
        private String bindAppid;

        public String getBindAppid() {
            return bindAppid;
        }

        public int getBindStatus() {
            return bindStatus;
        }

        public String getUsername() {
            return username;
        }

        public String getUserpic() {
            return userpic;
        }

        public void setBindAppid(String bindAppid) {
            this.bindAppid = bindAppid;
        }

        public void setBindStatus(int bindStatus) {
            this.bindStatus = bindStatus;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setUserpic(String userpic) {
            this.userpic = userpic;
        }
    }

}
