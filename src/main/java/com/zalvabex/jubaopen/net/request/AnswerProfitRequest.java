/*
 * Request body for the task profit call: requestTaskProfit fills data with the rsa output for the
 * result id and adv_requestid with the ad request id, which may be empty.
 */
package com.zalvabex.jubaopen.net.request;

public class AnswerProfitRequest extends BaseRequest {

    private String adv_requestid;

    private String data;

    public String getAdv_requestid() {
        return adv_requestid;
    }

    public String getData() {
        return data;
    }

    public void setAdv_requestid(String adv_requestid) {
        this.adv_requestid = adv_requestid;
    }

    public void setData(String data) {
        this.data = data;
    }
}
