/*
 * Keeps the device OAID in shared preferences. init asks UMConfigure for the OAID asynchronously
 * and passes any non-empty value to setDeviceID. setDeviceID stores it in "xsbusisdk_common" under
 * "diao" when nothing is stored yet and the value is not one of the two all-zero ID strings.
 * getDeviceID reads the entry back and returns "" when none is set. OnSupport is an empty listener
 * method.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.zalvabex.jubaopen.xstone.android.sdk.XStoneApplication;
import com.umeng.commonsdk.UMConfigure;

public class IDT implements IIdentifierListener {
    @Override
    public void OnSupport(boolean support, IdSupplier supplier) {
    }

    public static void init(Context context) {
        try {
            UMConfigure.getOaid(context, oaid -> {
                if (!TextUtils.isEmpty(oaid)) {
                    IDT.setDeviceID(oaid);
                }
            });
        } catch (Throwable e) {
        }
    }

    public static void setDeviceID(String id) {
        Log.e("testoaidsave1", id + "");
        if (id.equals("00000000-0000-0000-0000-000000000000")) {
            return;
        }
        if (id.equals("0000000000000000")) {
            return;
        }
        // The first stored ID wins. Once a value exists, later IDs are ignored, so a changed OAID
        // is never written.
        String storedId = getDeviceID(XStoneApplication.mApplication);
        if (!TextUtils.isEmpty(storedId)) {
            return;
        }
        Log.e("testoaidsave2", id + "");
        String sharedName = "xsbusisdk_common";
        String confName = "diao";
        SharedPreferences sharedPreferences = XStoneApplication.mApplication.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(confName, id).commit();
    }

    /**
     * Reads through XStoneApplication.mApplication rather than the argument, so that field must be
     * set before the call. Any error yields "".
     */
    public static String getDeviceID(Context context) {
        String result = "";
        try {
            result = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE).getString("diao", "");
        } catch (Throwable e) {
        }

        return result;
    }
}
