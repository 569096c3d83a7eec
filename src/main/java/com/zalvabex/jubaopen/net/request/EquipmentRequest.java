/*
 * A device-report request body that adds hardware, network, sensor, location and app-state values
 * to BaseRequest's common fields. The constructor reads most values from cached SharePManager
 * getters. Three sensor deviations come from static SensorUtils fields and are turned into
 * strings, and several fields are fixed constants. There are no setters, so the report reflects
 * whatever SharePManager and SensorUtils hold at construction time. Any value must be stored there
 * before the object is built in order to appear.
 */
package com.zalvabex.jubaopen.net.request;

import com.zalvabex.jubaopen.manager.SharePManager;
import com.zalvabex.jubaopen.utils.SensorUtils;

public class EquipmentRequest extends BaseRequest {

    private String umid;
    /**
     * The int flags such as isaccessibility, ischarging and wifiproxy keep whatever encoding
     * SharePManager stores; this class does no conversion.
     */
    private int launch;
    private String smid;
    private int adsdk;
    private String androidid;
    private long appinstalltime;
    private long appupdatetime;
    private int backstage;
    private long boottime;
    private String dedensity;
    private int deheight;
    private int electric;
    private String deviationx;
    private String deviationy;
    private String deviationz;
    private String deviceid;
    private int dewidth;
    private int enableadb;
    /**
     * firstopen is never assigned and has no setter, so it always holds 0.
     */
    private int firstopen;
    private String imei;
    private String imsi;
    private int isaccessibility;
    private int ischarging;
    private int islocation;
    private int isroot;
    private int iswx;
    private String language;
    private String latitude;
    private int livewall;
    private String longitude;
    private String lv;
    private String mac;
    private String network;
    private String oaid;
    private String osrom;
    private String manufacturer;
    private String serial;
    private String sim;
    private int simstatus;
    private String wifimac;
    private String wifiname;
    private int wifiproxy;

    public EquipmentRequest(){
        // super() runs first, so the common fields such as the token and optime are captured
        // before the device fields below.
        super();
        // umid is fixed to "-1" and launch to 0 whatever the device. deviceid below is fixed to
        // "-1" as well.
        umid = "-1";
        launch = 0;
        smid = SharePManager.getInstance().getSMID();
        adsdk = SharePManager.getInstance().getAdSdk();
        androidid = SharePManager.getInstance().getANId();
        appinstalltime = SharePManager.getInstance().getAppinstalltime();
        appupdatetime = SharePManager.getInstance().getAppupdatetime();
        // backstage is always -1; it is not read from preferences.
        backstage = -1;
        boottime = SharePManager.getInstance().getBoottime();
        dedensity = SharePManager.getInstance().getDedensity();
        deheight = SharePManager.getInstance().getDeheight();
        electric = SharePManager.getInstance().getElectric();
        // String.valueOf turns the current static value into text, for example 0.25 becomes
        // "0.25". Later sensor changes do not alter an object that has already been built.
        deviationx = String.valueOf(SensorUtils.deviationX);
        deviationy = String.valueOf(SensorUtils.deviationY);
        deviationz = String.valueOf(SensorUtils.deviationZ);
        deviceid = "-1";
        dewidth = SharePManager.getInstance().getDewidth();
        enableadb = SharePManager.getInstance().getEnableadb();
        imei = SharePManager.getInstance().getImei();
        imsi = SharePManager.getInstance().getImsi();
        isaccessibility = SharePManager.getInstance().getIsaccessibility();
        ischarging = SharePManager.getInstance().getIscharging();
        islocation = SharePManager.getInstance().getIslocation();
        // isroot is set to the constant 0, unlike the other is* flags, which are read from
        // SharePManager.
        isroot = 0;
        iswx = SharePManager.getInstance().getIswx();
        language = SharePManager.getInstance().getLanguage();
        latitude = SharePManager.getInstance().getLatitude();
        livewall = SharePManager.getInstance().getLivewall();
        longitude = SharePManager.getInstance().getLongitude();
        // lv is always the literal "V0".
        lv = "V0";
        mac = SharePManager.getInstance().getMac();
        network = SharePManager.getInstance().getNetwork();
        oaid = SharePManager.getInstance().getOAID();
        osrom = SharePManager.getInstance().getOsrom();
        manufacturer = SharePManager.getInstance().getManufacturer();
        serial = SharePManager.getInstance().getSerial();
        sim = SharePManager.getInstance().getSim();
        simstatus = SharePManager.getInstance().getSimstatus();
        wifimac = SharePManager.getInstance().getWifimac();
        wifiname = SharePManager.getInstance().getWifiname();
        wifiproxy = SharePManager.getInstance().getWifiproxy();
    }

    public String getUmid() {
        return umid;
    }

    public int getLaunch() {
        return launch;
    }

    public String getSmid() {
        return smid;
    }

    public int getAdsdk() {
        return adsdk;
    }

    public String getAndroidid() {
        return androidid;
    }

    public long getAppinstalltime() {
        return appinstalltime;
    }

    public long getAppupdatetime() {
        return appupdatetime;
    }

    public int getBackstage() {
        return backstage;
    }

    public long getBoottime() {
        return boottime;
    }

    public String getDedensity() {
        return dedensity;
    }

    public int getDeheight() {
        return deheight;
    }

    public int getElectric() {
        return electric;
    }

    public String getDeviationx() {
        return deviationx;
    }

    public String getDeviationy() {
        return deviationy;
    }

    public String getDeviationz() {
        return deviationz;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public int getDewidth() {
        return dewidth;
    }

    public int getEnableadb() {
        return enableadb;
    }

    public int getFirstopen() {
        return firstopen;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public int getIsaccessibility() {
        return isaccessibility;
    }

    public int getIscharging() {
        return ischarging;
    }

    public int getIslocation() {
        return islocation;
    }

    public int getIsroot() {
        return isroot;
    }

    public int getIswx() {
        return iswx;
    }

    public String getLanguage() {
        return language;
    }

    public String getLatitude() {
        return latitude;
    }

    public int getLivewall() {
        return livewall;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLv() {
        return lv;
    }

    public String getMac() {
        return mac;
    }

    public String getNetwork() {
        return network;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOsrom() {
        return osrom;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getSerial() {
        return serial;
    }

    public String getSim() {
        return sim;
    }

    public int getSimstatus() {
        return simstatus;
    }

    public String getWifimac() {
        return wifimac;
    }

    public String getWifiname() {
        return wifiname;
    }

    public int getWifiproxy() {
        return wifiproxy;
    }
}
