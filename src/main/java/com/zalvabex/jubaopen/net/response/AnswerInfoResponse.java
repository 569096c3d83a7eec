/*
 * Carries answer-screen data on top of BaseResponse: scalar counters and amounts, a nested
 * ProgressInfo, a WithDrawChanceInfo object and a list of WithdrawMsg entries. Every accessor
 * stores or returns the value as given, so nested objects and the list are shared with the caller
 * rather than copied. ProgressInfo and WithdrawMsg are non-static inner classes, so building one
 * by hand needs an enclosing instance, as in response.new ProgressInfo().
 */
package com.zalvabex.jubaopen.net.response;

import java.util.List;

public class AnswerInfoResponse extends BaseResponse{

    private String amount;
    private String amount_tip;
    /**
     * Null when the nested object was never set, so callers must check before reading its
     * counters.
     */
    private ProgressInfo progress;
    private int question_no;
    private int redbao_num;
    /**
     * right_num also appears inside ProgressInfo; the two are separate fields and nothing here
     * keeps them equal.
     */
    private int right_num;
    private int tasknum;
    private WithDrawChanceInfo today_chance;
    /**
     * The getter hands back this very list, so changes made through it alter the response itself;
     * it stays null if never set.
     */
    private List<WithdrawMsg> withdraw_msg;

    public String getAmount() {
        return amount;
    }

    public String getAmount_tip() {
        return amount_tip;
    }

    public ProgressInfo getProgress() {
        return progress;
    }

    public int getQuestion_no() {
        return question_no;
    }

    public int getRedbao_num() {
        return redbao_num;
    }

    public int getRight_num() {
        return right_num;
    }

    public int getTasknum() {
        return tasknum;
    }

    public WithDrawChanceInfo getToday_chance() {
        return today_chance;
    }

    public List<WithdrawMsg> getWithdraw_msg() {
        return withdraw_msg;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmount_tip(String amount_tip) {
        this.amount_tip = amount_tip;
    }

    public void setProgress(ProgressInfo progress) {
        this.progress = progress;
    }

    public void setQuestion_no(int question_no) {
        this.question_no = question_no;
    }

    public void setRedbao_num(int redbao_num) {
        this.redbao_num = redbao_num;
    }

    public void setRight_num(int right_num) {
        this.right_num = right_num;
    }

    public void setTasknum(int tasknum) {
        this.tasknum = tasknum;
    }

    public void setToday_chance(WithDrawChanceInfo today_chance) {
        this.today_chance = today_chance;
    }

    public void setWithdraw_msg(List<WithdrawMsg> withdraw_msg) {
        this.withdraw_msg = withdraw_msg;
    }

    /**
     * Groups the progress counters; its int fields read as 0 when unset and its text field as
     * null.
     */
    public class ProgressInfo {

        private int continue_right;
        private String progress_desc;
        private int right_num;
        private int shaking_status;
        private int total_num;

        public int getContinue_right() {
            return continue_right;
        }

        public String getProgress_desc() {
            return progress_desc;
        }

        public int getRight_num() {
            return right_num;
        }

        public int getShaking_status() {
            return shaking_status;
        }

        public int getTotal_num() {
            return total_num;
        }

        public void setContinue_right(int continue_right) {
            this.continue_right = continue_right;
        }

        public void setProgress_desc(String progress_desc) {
            this.progress_desc = progress_desc;
        }

        public void setRight_num(int right_num) {
            this.right_num = right_num;
        }

        public void setShaking_status(int shaking_status) {
            this.shaking_status = shaking_status;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }
    }

    /**
     * One withdrawal message entry made of a content string and an icon string, both null until
     * set.
     */
    public class WithdrawMsg {

        private String content;
        private String icon;

        public String getContent() {
            return content;
        }

        public String getIcon() {
            return icon;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

}
