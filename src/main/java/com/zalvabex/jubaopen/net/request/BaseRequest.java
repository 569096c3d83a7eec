/*
 * Supplies the common fields shared by request bodies. They are captured once, in the constructor,
 * from the SharePManager singleton (token, version, channel, user id) and from Build (brand,
 * model). The fields have only getters, so a request built before login or before a channel change
 * keeps the older values; build a new object for each call.
 */
package com.zalvabex.jubaopen.net.request;

import android.os.Build;

import com.zalvabex.jubaopen.manager.SharePManager;

public abstract class BaseRequest {

    private String sysname ;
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

    public BaseRequest(){
        sysname = "jubaopen";
        token = SharePManager.getInstance().getToken();
        vc = SharePManager.getInstance().getVc();
        vn = SharePManager.getInstance().getVn();
        os = "Android";
        // Concatenated without a separator: "Android" plus a release of "13" gives "Android13".
        osversion = os + Build.VERSION.RELEASE;
        channel = SharePManager.getInstance().getChannel();
        // Filled from the same getChannel call as channel, so both keys always carry the same
        // value.
        acs_channel = SharePManager.getInstance().getChannel();
        mobilebrand = Build.BRAND;
        mobilemodel = Build.MODEL;
        // Stored in whole seconds: 1700000000123 ms becomes 1700000000.
        optime = System.currentTimeMillis() / 1000;
        // equipmentid is taken from SharePManager's user id, not from a hardware identifier.
        equipmentid = SharePManager.getInstance().getUserId();
    }

    public String getAcs_channel() {
        return acs_channel;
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

    public String getOs() {
        return os;
    }

    public String getOsversion() {
        return osversion;
    }

    public String getChannel() {
        return channel;
    }

    public String getMobilebrand() {
        return mobilebrand;
    }

    public String getMobilemodel() {
        return mobilemodel;
    }

    public long getOptime() {
        return optime;
    }

    public String getEquipmentid() {
        return equipmentid;
    }
}
