/*
 * A request body that adds binding fields to BaseRequest. Only smid is pre-filled, read from
 * SharePManager in the constructor. wxcode, gps_info, postion, sim, operator, imei, androidid and
 * networktype start as null and must be set by the caller before sending.
 */
package com.zalvabex.jubaopen.net.request;

import com.zalvabex.jubaopen.manager.SharePManager;

public class WeixinBindRequest extends BaseRequest {
    private String wxcode;
    private String gps_info;
    private String postion;
    private String sim;
    private String operator;
    private String smid;
    private String imei;
    private String androidid;
    private String networktype;

    public WeixinBindRequest() {
        super();
        // Runs after super(), so the common fields are already filled. A later setSmid call
        // replaces this preference value.
        smid = SharePManager.getInstance().getSMID();
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAndroidid() {
        return androidid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public String getNetworktype() {
        return networktype;
    }

    public void setNetworktype(String networktype) {
        this.networktype = networktype;
    }

    public String getSmid() {
        return smid;
    }

    public void setSmid(String smid) {
        this.smid = smid;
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

    public String getWxcode() {
        return wxcode;
    }

    public void setWxcode(String wxcode) {
        this.wxcode = wxcode;
    }

    public String getPostion() {
        return postion;
    }

    public void setPostion(String postion) {
        this.postion = postion;
    }
}
