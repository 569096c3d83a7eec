/*
 * Wraps Umeng analytics. init configures the SDK with the app key, the channel from ChannelTools
 * and the phone device type, and turns on automatic page collection. Both onEvent overloads record
 * against XStoneApplication.mApplication, which must already be set.
 */
package com.zalvabex.jubaopen.xstone.android.sdk;

import android.app.Application;

import com.zalvabex.jubaopen.xstone.android.sdk.utils.ChannelTools;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class StatisticsHelper {
    private static final String UM_APP_KEY = "YOUR_UMENG_APP_KEY";

    public static void init(Application application) {
        UMConfigure.init(application, UM_APP_KEY, ChannelTools.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(XStoneApplication.mApplication, eventId);
    }
    public static void onEvent(String eventId, Map<String,Object> param) {
        MobclickAgent.onEventObject(XStoneApplication.mApplication, eventId,param);
    }
}
