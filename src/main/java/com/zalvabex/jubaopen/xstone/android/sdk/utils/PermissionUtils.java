/*
 * Keeps the grant state of three runtime permissions in the "xsbusisdk_common" preferences, with 1
 * for granted and 0 for denied, stored under each permission's name. The grant and deny callbacks
 * write these flags, and getPermissionState and getPermissionInt read them back, so both report 0
 * until a callback has run. needPermissionRequest asks AndPermission for the live state instead.
 * Every method relies on XStoneApplication.mApplication already being set.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.zalvabex.jubaopen.xstone.android.sdk.XStoneApplication;
import com.zalvabex.jubaopen.xstone.android.sdk.permission.AndPermission;

import java.util.List;

public class PermissionUtils {

    /**
     * Order matters because getPermissionState emits one digit per entry in this order. For
     * example, "101" means read-storage and phone-state were stored as 1, and write-storage was
     * stored as 0 or never stored.
     */
    public static final String PERMISSIONS_NEED[] = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    public static boolean needPermissionRequest() {
        if (!AndPermission.hasPermissions(XStoneApplication.mApplication, PERMISSIONS_NEED))
            return true;
        return false;
    }

    /**
     * 返回是否拥有读取手机状态权限
     */
    public static int getPermissionInt() {
        try {
            // Below Android M the stored flag is skipped and 1 is returned. From M on, a missing
            // or 0 flag for phone state yields 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
                if (sp.getInt(Manifest.permission.READ_PHONE_STATE, 0) == 0) {
                    return 0;
                }
            }
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 判断获取到的权限状态
     * 0 - 取消授权
     * 1 - 成功授权
     */
    public static String getPermissionState() {
        StringBuffer sb = new StringBuffer();
        // On an exception the digits appended so far are still returned, so the result can be
        // shorter than three characters or empty.
        try {
            SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
            for (String permission : PERMISSIONS_NEED) {
                sb.append(sp.getInt(permission, 0));
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }

    /**
     * 获取到权限时回调
     */
    public static void onPermissionGranted(List<String> permissions) {
        SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        if (permissions != null && !permissions.isEmpty()) {
            for (String item : permissions) {
                // Each item is committed separately and synchronously. Names outside
                // PERMISSIONS_NEED are stored too, but nothing here reads them.
                sp.edit().putInt(item, 1).commit();
            }
        }
    }

    /**
     * 未获取到权限时回调
     */
    public static void onPermissionDenied(List<String> permissions) {
        SharedPreferences sp = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
        if (permissions != null && !permissions.isEmpty()) {
            for (String item : permissions) {
                // Writing 0 reads back the same as a permission that was never recorded.
                sp.edit().putInt(item, 0).commit();
            }
        }
    }
}
