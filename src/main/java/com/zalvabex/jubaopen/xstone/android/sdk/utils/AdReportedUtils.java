/*
 * Reports an ad event to the "report/event" endpoint. videoReported puts the event fields, a
 * request time and a device and app description from getUserMessageInfo into one JSON object. It
 * encrypts the whole JSON text with AES.encodeData and posts the ciphertext as the single "param"
 * property. A reply is parsed only on success, and it has an effect only when the code is 0 and
 * the event is "action_abnormal_skip_ad". In that case the ad completion counter kept by SPUtil is
 * reset. Request errors are ignored.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.utils;

import android.content.Context;
import android.os.Build;

import com.google.gson.JsonObject;
import com.zalvabex.jubaopen.xstone.android.xsbusi.network.HttpRequestHelper;
import com.zalvabex.jubaopen.application.MainApplication;
import com.android.common.utils.AES;
import com.taoni.android.answer.utils.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReportedUtils {
    /**
     * 上报广告事件
     *
     * @param event   点位事件
     * @param adType  广告类型
     * @param ecpm    cpm
     * @param eventMsg    点位信息
     * @param context 上下文
     */
    public static void videoReported(String event,
                                     String adType, String ecpm,
                                     String eventMsg,
                                     Context context) {
        String dataEns;
        // The outer requestTime is taken before getUserMessageInfo runs, so the requestTime inside
        // appInfo is the same or later.
        JsonObject jsonReq = new JsonObject();
        jsonReq.addProperty("requestTime", System.currentTimeMillis());
        jsonReq.addProperty("event", event);
        jsonReq.addProperty("event_msg", eventMsg);
        jsonReq.addProperty("ad_type", adType);
        jsonReq.addProperty("cpm", ecpm);
        // appInfo is added as a JSON string rather than a nested object, so the server sees it as
        // escaped text inside the outer JSON.
        jsonReq.addProperty("appInfo", getUserMessageInfo(context));
        dataEns = AES.encodeData(jsonReq.toString(), "YOUR_AES_KEY");
        JsonObject body = new JsonObject();
        // The body holds only ciphertext, so the server must decrypt "param" with the same key
        // before it can read any field.
        body.addProperty("param", dataEns);
        HttpRequestHelper.post("report/event", body.toString(), new HttpRequestHelper.RequestCallback() {
            @Override
            public void onRequestOk(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getInt throws JSONException when "code" is missing or not numeric; the catch
                    // below only prints the trace, so the counter stays as it was.
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        if (event.equals("action_abnormal_skip_ad")) {
                            SPUtil.putAdCompletionTimesZero();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError() {

            }
        });
    }

    /**
     * Builds a flat JSON string of identifiers, version data and environment flags. Most values
     * come from com.zalvabex.jubaopen.utils.DeviceUtils, but the MAC comes from this package's
     * DeviceUtils and the OAID from IDT.
     */
    private static String getUserMessageInfo(Context mContext) {
        JsonObject jsonObject = new JsonObject();
        String simSerialNumber = com.zalvabex.jubaopen.utils.DeviceUtils.getSim(mContext);
        String versionName = com.zalvabex.jubaopen.utils.DeviceUtils.getVersionName(mContext);
        String tdid = UnityNative.getTdid();
        // isAccessibility and wifiProxy are true only when the helper returns exactly 1; any other
        // int counts as false.
        boolean isAccessibility = com.zalvabex.jubaopen.utils.DeviceUtils.isAccessibility(mContext) == 1;
        String oaidString = IDT.getDeviceID(mContext);

        int versionCode = com.zalvabex.jubaopen.utils.DeviceUtils.getVersionCode(mContext);
        boolean adbON = com.zalvabex.jubaopen.utils.DeviceUtils.isDebugMode(mContext);

        String registerTime = SPUtil.getAcsRegisterTimer();
        String channel = com.zalvabex.jubaopen.utils.DeviceUtils.getChannel(mContext);

        String packageName = MainApplication.getAppContext().getPackageName();
        String imsi = (com.zalvabex.jubaopen.utils.DeviceUtils.mobileSimOperator(mContext) + "");
        // The MAC is cached in shared preferences after the first successful read. It is empty on
        // releases where this package's DeviceUtils cannot read it.
        String mac = DeviceUtils.getMacAddress(MainApplication.getAppContext());

        String deOs = "Android";
        String deviceId;
        // If getImei throws here, deviceId falls back to an empty string. The same source is read
        // again for the separate "imei" field.
        try {
            deviceId = com.zalvabex.jubaopen.utils.DeviceUtils.getImei(mContext);
        } catch (Exception e) {
            deviceId = "";
            e.printStackTrace();
        }

        String appCode = "jubaopen";
        String androidId = com.zalvabex.jubaopen.utils.DeviceUtils.getANId(mContext);

        String imei = com.zalvabex.jubaopen.utils.DeviceUtils.getImei(mContext);
        String osRom = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        String brand = Build.BRAND;
        // Brand, model and release are joined without separators, so brand "Acme", model "X1" and
        // release "10" give "AcmeX110". This value is sent as "osRom", and the bare release is not
        // sent on its own.
        String osM = brand + model + osRom;
        String appName = "答题聚宝盆";
        boolean wifiProxy = com.zalvabex.jubaopen.utils.DeviceUtils.mobileNetProxyUsed(mContext) == 1;

        long time = System.currentTimeMillis();
        jsonObject.addProperty("sim", simSerialNumber);
        jsonObject.addProperty("vn", versionName);
        jsonObject.addProperty("userId", tdid);
        jsonObject.addProperty("isAccessibility", isAccessibility);
        jsonObject.addProperty("oaid", oaidString);
        jsonObject.addProperty("vc", versionCode);
        jsonObject.addProperty("enableAdb", adbON);
        jsonObject.addProperty("registerTime", registerTime);
        jsonObject.addProperty("channel", channel);
        jsonObject.addProperty("pkg", packageName);
        jsonObject.addProperty("imsi", imsi);
        jsonObject.addProperty("mac", mac);
        jsonObject.addProperty("deOs", deOs);
        jsonObject.addProperty("deviceId", deviceId);
        jsonObject.addProperty("appCode", appCode);
        jsonObject.addProperty("androidId", androidId);
        jsonObject.addProperty("imei", imei);
        jsonObject.addProperty("osRom", osM);
        jsonObject.addProperty("appName", appName);
        jsonObject.addProperty("brand", brand);
        jsonObject.addProperty("wifiProxy", wifiProxy);
        jsonObject.addProperty("requestTime", time);
        jsonObject.addProperty("model", model);
        return jsonObject.toString();
    }
}
