package com.zalvabex.jubaopen.net.response;

/**
 * Reply of /app/info and /userinfo/equipment: agreement URLs, the equipment id, the business
 * domain, the audit (idiom mode) flag, the ad SDK host and parameters, the server switches for the
 * privacy dialog, permissions and security SDKs, and the update offer (appUp).
 */
public class EquipmentResponse extends BaseResponse {

    private String protocolUrl;
    private String userAgreement;
    private String userOffProtocol;
    private String equipmentid;
    private String appBusUrl;
    private int isAudit;
    private String userPic;
    private int cyAuth;
    private long registerTime;
    private String acsHost;
    private String ps;
    private int showProtocol;
    private int showPermissions;
    private int alisaf;
    private int ansky;
    private AppUp appUp;

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public String getUserAgreement() {
        return userAgreement;
    }

    public String getUserOffProtocol() {
        return userOffProtocol;
    }

    public String getEquipmentid() {
        return equipmentid;
    }

    public String getAppBusUrl() {
        return appBusUrl;
    }

    public int getIsAudit() {
        return isAudit;
    }

    public String getUserPic() {
        return userPic;
    }

    public int getCyAuth() {
        return cyAuth;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public String getAcsHost() {
        return acsHost;
    }

    public String getPs() {
        return ps;
    }

    public int getShowProtocol() {
        return showProtocol;
    }

    public int getShowPermissions() {
        return showPermissions;
    }

    public int getAlisaf() {
        return alisaf;
    }

    public int getAnsky() {
        return ansky;
    }

    public AppUp getAppUp() {
        return appUp;
    }

    /**
     * The update offer; isupdate 1 means a newer version is offered.
     */
    public static class AppUp {

        private int isupdate;
        // What the update prompt (xstone UpgradeDialog) shows and the download needs; force 1 = the
        // prompt cannot be closed.
        private String version;
        private String size;
        private String time;
        private String desc;
        private int force;
        private String url;
        private String md5;

        public int getIsupdate() {
            return isupdate;
        }

        public com.zalvabex.jubaopen.xstone.android.sdk.utils.UpgradeHelper.UpdateInfo toUpdateInfo() {
            com.zalvabex.jubaopen.xstone.android.sdk.utils.UpgradeHelper.UpdateInfo info =
                    new com.zalvabex.jubaopen.xstone.android.sdk.utils.UpgradeHelper.UpdateInfo();
            info.versionName = version;
            info.updateSize = size;
            info.updateTime = time;
            info.updateDesc = desc;
            info.force = force == 1;
            info.updateUrl = url;
            info.updateMd5 = md5;
            return info;
        }
    }
}
