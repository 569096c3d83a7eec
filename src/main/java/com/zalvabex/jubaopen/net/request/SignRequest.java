/*
 * Holds data, ctype and transmit_param strings on top of BaseRequest, the same fields as
 * RewardVideoNewRequest minus multiple; unset fields stay null.
 */
package com.zalvabex.jubaopen.net.request;

public class SignRequest extends BaseRequest {

    private String data;

    private String ctype;


    private String transmit_param;

    public String getCtype() {
        return ctype;
    }

    public String getData() {
        return data;
    }

    public String getTransmit_param() {
        return transmit_param;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTransmit_param(String transmit_param) {
        this.transmit_param = transmit_param;
    }
}
