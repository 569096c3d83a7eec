/*
 * A token-login request body: the common BaseRequest fields plus GPS info, SIM, operator and
 * initFlag, all set by the caller. Unset strings stay null and initFlag stays 0.
 */
package com.zalvabex.jubaopen.net.request;

public class TokenLoginRequest extends BaseRequest {

    private String gps_info;
    private String sim;
    private String operator;
    private int initFlag;

    public int getInitFlag() {
        return initFlag;
    }

    public void setInitFlag(int initFlag) {
        this.initFlag = initFlag;
    }

    public String getGps_info() {
        return gps_info;
    }

    public void setGps_info(String gps_info) {
        this.gps_info = gps_info;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
