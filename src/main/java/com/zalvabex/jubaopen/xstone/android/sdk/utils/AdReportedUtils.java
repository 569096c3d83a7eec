package com.zalvabex.jubaopen.xstone.android.sdk.utils;

import android.content.Context;
import android.os.Build;

import com.google.gson.JsonObject;
import com.zalvabex.jubaopen.xstone.android.xsbusi.network.HttpRequestHelper;
import com.taoni.android.answer.AppApplication;
import com.taoni.android.answer.utils.AcsAppAES;
import com.taoni.android.answer.utils.CommonUtil;
import com.taoni.android.answer.utils.SPUtil;
import com.taoni.android.answer.utils.SystemServiceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReportedUtils {
    /**
     * 上报广告事件
     *
     * @param event   点位事件
     * @param adId    广告类型
     * @param coin    cpm
     * @param eventMsg    点位信息
     * @param context 上下文
     */
    public static void videoReported(String event,
                                     String adId, String coin,
                                     String eventMsg,
                                     Context context) {
        String dataEns;
        JsonObject jsonReq = new JsonObject();
        jsonReq.addProperty("requestTime", System.currentTimeMillis());
        jsonReq.addProperty("event", event);
        jsonReq.addProperty("event_msg", eventMsg);
        jsonReq.addProperty("ad_type", adId);
        jsonReq.addProperty("cpm", coin);
        jsonReq.addProperty("appInfo", getUserMessageInfo(context));
        dataEns = AcsAppAES.encodeData(jsonReq.toString(), "YOUR_AES_KEY");
        JsonObject jsonReq4 = new JsonObject();
        jsonReq4.addProperty("param", dataEns);
        HttpRequestHelper.post("report/event", jsonReq4.toString(), new HttpRequestHelper.RequestCallback() {
            @Override
            public void onRequestOk(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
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

    private static String getUserMessageInfo(Context mContext) {
        JsonObject jsonObject = new JsonObject();
        String simSerialNumber = CommonUtil.getSimSerialNumber();
        String versionName = CommonUtil.getVersion(mContext);
        String tdid = UnityNative.getTdid();
        boolean isAccessibility = CommonUtil.isAccessibilityEnabled(AppApplication.getContext());
        String oaidString = IDT.getDeviceID(mContext);

        int versionCode = CommonUtil.getCurrentVersionCode();
        boolean adbON = CommonUtil.isDebugMode(AppApplication.getContext());

        String registerTime = SPUtil.getAcsRegisterTimer();
        String channel = CommonUtil.getUmChannel(AppApplication.getContext());

        String packageName = AppApplication.getContext().getPackageName();
        String imsi = (UtilsHelper.getOperatorName(AppApplication.getContext()) + "");
        String mac = DeviceUtils.getMacAddress(AppApplication.getContext());

        String deOs = "Android";
        String deviceId;
        try {
            deviceId = SystemServiceUtil.getTelephonyService().getDeviceId();
        } catch (Exception e) {
            deviceId = "";
            e.printStackTrace();
        }

        String appCode = "jubaopen";
        String androidId = SystemServiceUtil.getAndroidId();

        String imei = UtilsHelper.getImei(AppApplication.getContext());
        String osRom = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        String brand = Build.BRAND;
        String osM = brand + model + osRom;
        String appName = "答题聚宝盆";
        String channelId = brand;
        boolean wifiProxy = CommonUtil.isWifiProxy(AppApplication.getContext());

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
        jsonObject.addProperty("brand", channelId);
        jsonObject.addProperty("wifiProxy", wifiProxy);
        jsonObject.addProperty("requestTime", time);
        jsonObject.addProperty("model", model);
        return jsonObject.toString();
    }
}
