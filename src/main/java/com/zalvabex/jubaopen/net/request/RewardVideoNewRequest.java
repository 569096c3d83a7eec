/*
 * Request body with four strings, data, transmit_param, multiple and ctype, on top of BaseRequest.
 * multiple is held as a string, so a numeric value must be converted by the caller before it is
 * set.
 */
package com.zalvabex.jubaopen.net.request;

public class RewardVideoNewRequest extends BaseRequest {

    private String data;

    private String transmit_param;

    private String multiple;

    private String ctype;


    public String getCtype() {
        return ctype;
    }

    public String getData() {
        return data;
    }

    public String getMultiple() {
        return multiple;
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

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public void setTransmit_param(String transmit_param) {
        this.transmit_param = transmit_param;
    }
}
