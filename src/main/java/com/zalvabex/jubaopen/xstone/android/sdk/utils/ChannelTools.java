/*
 * Resolves the distribution channel name. It tries HumeSDK first, then a value cached in the
 * "xsbusisdk_common" preferences, then the value Walle reads from the APK. Only the Walle result
 * is cached. Any exception, or an empty result from all three sources, yields CHANNEL_DEFAULT.
 */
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
            String channel = HumeSDK.getChannel(XStoneApplication.mApplication);
            if (TextUtils.isEmpty(channel)) {
                SharedPreferences sharedPreferences = XStoneApplication.mApplication.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
                channel = sharedPreferences.getString(KEY_CHANNEL, "");
                if (TextUtils.isEmpty(channel)) {
                    channel = WalleChannelReader.getChannel(XStoneApplication.mApplication);
                    if (!TextUtils.isEmpty(channel)) {
                        // commit writes synchronously, so the next call finds the cached value
                        // without reading the APK again. HumeSDK is still asked first on every
                        // call.
                        sharedPreferences.edit().putString(KEY_CHANNEL, channel).commit();
                    }
                }
            }

            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }
        } catch (Exception e) {
        }

        return CHANNEL_DEFAULT;
    }
}
