package com.tencent.mm.opensdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's WeChat settings (app id and package the auth request is made for), kept in their own
 * preferences file. Not part of the WeChat SDK, which has no such class.
 */
public class WechatSp {

    private final SharedPreferences preferences;

    private WechatSp(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("wechat_sp", Context.MODE_PRIVATE);
    }

    public static WechatSp with(Context context) {
        return new WechatSp(context);
    }

    public WechatSp putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
        return this;
    }
}
