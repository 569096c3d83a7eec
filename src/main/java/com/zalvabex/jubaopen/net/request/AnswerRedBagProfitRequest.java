/*
 * Carries a data string and an ad request id string on top of BaseRequest, the same two fields as
 * AnswerProfitRequest, both null until set.
 */
package com.zalvabex.jubaopen.net.request;

public class AnswerRedBagProfitRequest extends BaseRequest {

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
