/*
 * Holds a withdrawal-record reply as one details list of DataBean entries, each carrying a
 * record's int and string values. Nothing is sorted, filtered or computed here. This DataBean
 * shares only its simple name with WithdrawInfoResponse.DataBean, so code that uses both must
 * qualify which one it means.
 */
package com.zalvabex.jubaopen.net.response;

import java.util.List;

public class WithdrawListResponse extends BaseResponse {

    /**
     * Stored and returned by reference; null until setDetails is called.
     */
    private List<DataBean> details;


    public List<DataBean> getDetails() {
        return details;
    }

    public void setDetails(List<DataBean> details) {
        this.details = details;
    }


    /**
     * optime and receivedtime are kept as strings, so any ordering or date handling needs parsing
     * by the caller. issuccess, profit and ret_code are the only int fields.
     */
    public static class DataBean {
        private int issuccess;
        private String msg_code;
        private String msg_desc;
        private String optime;
        private String paytype;
        private int profit;
        private String reason;
        private String receivedtime;
        private String ret_action;
        private int ret_code;
        /**
         * status is a String while issuccess is an int; they are stored side by side and nothing
         * here keeps them consistent.
         */
        private String status;
        private String withdraw;

        public int getIssuccess() {
            return issuccess;
        }

        public String getMsg_code() {
            return msg_code;
        }

        public String getMsg_desc() {
            return msg_desc;
        }

        public String getOptime() {
            return optime;
        }

        public String getPaytype() {
            return paytype;
        }

        public int getProfit() {
            return profit;
        }

        public String getReason() {
            return reason;
        }

        public String getReceivedtime() {
            return receivedtime;
        }

        public String getRet_action() {
            return ret_action;
        }

        public int getRet_code() {
            return ret_code;
        }

        public String getStatus() {
            return status;
        }

        public String getWithdraw() {
            return withdraw;
        }

        public void setIssuccess(int issuccess) {
            this.issuccess = issuccess;
        }

        public void setMsg_code(String msg_code) {
            this.msg_code = msg_code;
        }

        public void setMsg_desc(String msg_desc) {
            this.msg_desc = msg_desc;
        }

        public void setOptime(String optime) {
            this.optime = optime;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public void setProfit(int profit) {
            this.profit = profit;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setReceivedtime(String receivedtime) {
            this.receivedtime = receivedtime;
        }

        public void setRet_action(String ret_action) {
            this.ret_action = ret_action;
        }

        public void setRet_code(int ret_code) {
            this.ret_code = ret_code;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setWithdraw(String withdraw) {
            this.withdraw = withdraw;
        }
    }
}
