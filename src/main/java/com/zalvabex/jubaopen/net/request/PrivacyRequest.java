package com.zalvabex.jubaopen.net.request;

import android.os.Build;

import com.zalvabex.jubaopen.manager.SharePManager;

/**
 * Body of the first-open report (/app/info). It carries the same common fields as BaseRequest, but
 * the caller sets the channel itself, so it stands alone instead of extending BaseRequest (whose
 * channel fields are private and final in effect).
 */
public class PrivacyRequest {

    private String sysname;
    private String token;
    private int vc;
    private String vn;
    private String os;
    private String osversion;
    private String channel;
    private String acs_channel;
    private String mobilebrand;
    private String mobilemodel;
    private long optime;
    private String equipmentid;
    private int firstopen;

    public PrivacyRequest() {
        sysname = "jubaopen";
        token = SharePManager.getInstance().getToken();
        vc = SharePManager.getInstance().getVc();
        vn = SharePManager.getInstance().getVn();
        os = "Android";
        osversion = os + Build.VERSION.RELEASE;
        mobilebrand = Build.BRAND;
        mobilemodel = Build.MODEL;
        optime = System.currentTimeMillis() / 1000;
        equipmentid = SharePManager.getInstance().getUserId();
    }

    public String getSysname() {
        return sysname;
    }

    public String getToken() {
        return token;
    }

    public int getVc() {
        return vc;
    }

    public String getVn() {
        return vn;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAcs_channel(String acs_channel) {
        this.acs_channel = acs_channel;
    }

    public long getOptime() {
        return optime;
    }

    public void setFirstopen(int firstopen) {
        this.firstopen = firstopen;
    }
}
