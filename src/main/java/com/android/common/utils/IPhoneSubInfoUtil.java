package com.android.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Reads the IMEI of each SIM slot. Without the permission (or without telephony) it gives "".
 */
public class IPhoneSubInfoUtil {

    /** The IMEIs of all slots joined with ","; empty when none can be read. */
    public static String getAllImei(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            int count = tm.getPhoneCount();
            for (int i = 0; i < count; i++) {
                String imei = tm.getImei(i);
                if (!StringUtils.isEmpty(imei)) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(imei);
                }
            }
        } catch (Throwable e) {
            return "";
        }
        return sb.toString();
    }
}
