package com.zalvabex.jubaopen.sdk;

import com.zalvabex.jubaopen.xstone.android.sdk.bean.AdData;
import com.zalvabex.jubaopen.xstone.android.xsbusi.Storage;
import com.zalvabex.jubaopen.xstone.android.xsbusi.XSAdSdk;
import com.zalvabex.jubaopen.xstone.android.xsbusi.database.DataCenter;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.InitConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Ads with their cooldown, and the game's key-value storage. */
public class SdkAdAndStorageTest extends SdkTestBase {

    @Test
    public void rewardVideoCooldownRefusesASecondVideoInsideTheInterval() throws Exception {
        DataCenter.putString(InitConfig.class.toString(), "{\"adInterval\":30,\"abMode\":2}");
        restartRegistry();
        gameScreen();
        List<String> events = new ArrayList<>();
        XSAdSdk.VideoRewardCallback callback = new XSAdSdk.VideoRewardCallback() {
            public void onAdCD() { events.add("cd"); }
            public void onAdError() { events.add("error"); }
            public void onAdPlay() { events.add("play"); }
            public void onAdOver() { events.add("over"); }
        };
        XSAdSdk.showAd(video(), callback);
        assertTrue(runUntil(() -> events.contains("over")));
        XSAdSdk.showAd(video(), callback);
        runFor(500);
        assertEquals("cd", events.get(events.size() - 1));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("视频冷却中"));
    }

    @Test
    public void storageKeepsAValueAcrossARestartOfTheRegistry() throws Exception {
        Storage.setItem("best_level", "12");
        restartRegistry();
        assertEquals("12", Storage.getItem("best_level"));
        Storage.removeItem("best_level");
        assertEquals("", Storage.getItem("best_level"));
    }

    private static AdData video() {
        AdData data = new AdData();
        data.setType("reward_video");
        data.setSource("1001");
        return data;
    }
}
