/*
 * Thin static helpers that forward analytics events and identity lookups to UnityNative and read
 * the current time from TimeService.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi;

import com.alibaba.fastjson.JSONObject;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.UnityNative;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.TimeService;

public class XSSdk {
	public static void onEvent(String event) {
		UnityNative.OnEvent(event);
	}
	
	public static void onEvent(String event, String param) {
		UnityNative.OnEventString(event, param);
	}
	
	public static long getCurrentTime() {
		return ServiceManager.getService(TimeService.class).getCurrentTime();
	}

	/**
	 * Builds a JSON object with wx_uname and wx_uavatar; if anything throws, it returns null
	 * instead of a partial string.
	 */
	public static String getUserInfo() {
		try {
			JSONObject info = new JSONObject();
			info.put("wx_uname", UnityNative.getUserWxName());
			info.put("wx_uavatar", UnityNative.getUserWxAvatar());
			return info.toJSONString();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getUid() {
		return UnityNative.getPhoneID();
	}

}
