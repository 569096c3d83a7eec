/*
 * Request carrying a list of permission names and a place string, stamped when built with the
 * install and update times read from SharePManager.
 */
package com.zalvabex.jubaopen.net.request;

import com.zalvabex.jubaopen.manager.SharePManager;

public class PermissionRequest extends BaseRequest {
    private long firstInstallTime;
    private long lastUpdateTime;
    /**
     * The array is stored as given, so later changes to the caller's array show up in this
     * request.
     */
    private String[] permissionName;
    private String permissionPlace;

    /**
     * Both times are read once here and have no setters, so a request built before SharePManager
     * holds new values keeps the old ones.
     */
    public PermissionRequest() {
        this.firstInstallTime = SharePManager.getInstance().getAppinstalltime();
        this.lastUpdateTime = SharePManager.getInstance().getAppupdatetime();
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String[] getPermissionName() {
        return permissionName;
    }

    public String getPermissionPlace() {
        return permissionPlace;
    }

    public void setPermissionName(String[] permissionName) {
        this.permissionName = permissionName;
    }

    public void setPermissionPlace(String permissionPlace) {
        this.permissionPlace = permissionPlace;
    }
}
