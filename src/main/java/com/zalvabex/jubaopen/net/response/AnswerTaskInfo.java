/*
 * Holds an amount, two result ids and a pop style string on top of BaseResponse. It repeats four
 * field names of AnswerResultResponse but is a separate class, so values are not shared between
 * them.
 */
package com.zalvabex.jubaopen.net.response;

public class AnswerTaskInfo extends BaseResponse {

    private String amount;
    private String double_resultid;
    private String pop_style;
    private String resultid;

    public String getAmount() {
        return amount;
    }

    public String getDouble_resultid() {
        return double_resultid;
    }

    public String getPop_style() {
        return pop_style;
    }

    public String getResultid() {
        return resultid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDouble_resultid(String double_resultid) {
        this.double_resultid = double_resultid;
    }

    public void setPop_style(String pop_style) {
        this.pop_style = pop_style;
    }

    public void setResultid(String resultid) {
        this.resultid = resultid;
    }
}
