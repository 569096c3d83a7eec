package com.zalvabex.jubaopen.xstone.android.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.zalvabex.jubaopen.xstone.android.sdk.XStoneApplication;
import com.meituan.android.walle.WalleChannelReader;

public class ChannelTools {
    private static final String KEY_CHANNEL = "EE_CHID";
    private static final String CHANNEL_DEFAULT = "EE_DEFAUL";

    public static String getChannel() {
        try {
            String humeChannelId = HumeSDK.getChannel(XStoneApplication.mApplication);
            if (TextUtils.isEmpty(humeChannelId)) {
                SharedPreferences sharedPreferences = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
                humeChannelId = sharedPreferences.getString(KEY_CHANNEL, "");
                if (TextUtils.isEmpty(humeChannelId)) {
                    humeChannelId = WalleChannelReader.getChannel(XStoneApplication.mApplication);
                    if (!TextUtils.isEmpty(humeChannelId)) {
                        sharedPreferences.edit().putString(KEY_CHANNEL, humeChannelId).commit();
                    }
                }
            }

            if (!TextUtils.isEmpty(humeChannelId)) {
                return humeChannelId;
            }
        } catch (Exception e) {
        }

        return CHANNEL_DEFAULT;
    }
}
