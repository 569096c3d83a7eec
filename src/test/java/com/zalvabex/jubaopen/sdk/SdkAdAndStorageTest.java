/*
 * Checks the SDK's ad managers and its Storage under Robolectric, on top of the SDK restart
 * SdkTestBase does before each test. The cooldown test writes an InitConfig into DataCenter and
 * restarts the service registry so that adInterval 30 is read. It then plays one reward video to
 * its end and asks for a second one. The presentation tests call the four ad managers directly,
 * with the AdData from video() and a listener that logs each callback as a short word in a list.
 */
package com.zalvabex.jubaopen.sdk;

import android.app.Activity;
import android.content.ContextWrapper;

import com.taoni.android.answer.AppConstant;
import com.zalvabex.jubaopen.xstone.android.sdk.bean.AdData;
import com.zalvabex.jubaopen.xstone.android.sdk.manager.ADFullManager;
import com.zalvabex.jubaopen.xstone.android.sdk.manager.ADInterstitialManager;
import com.zalvabex.jubaopen.xstone.android.sdk.manager.ADRewardManager;
import com.zalvabex.jubaopen.xstone.android.sdk.manager.ADRewardManager2;
import com.zalvabex.jubaopen.xstone.android.xsbusi.Storage;
import com.zalvabex.jubaopen.xstone.android.xsbusi.XSAdSdk;
import com.zalvabex.jubaopen.xstone.android.xsbusi.database.DataCenter;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.InitConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Ads with their cooldown, and the game's key-value storage. */
public class SdkAdAndStorageTest extends SdkTestBase {

    @Test
    public void rewardVideoCooldownRefusesASecondVideoInsideTheInterval() throws Exception {
        // The config is stored under the InitConfig class's toString key. It must be written
        // before restartRegistry, because only the fresh services built there read it.
        DataCenter.putString(InitConfig.class.toString(), "{\"adInterval\":30,\"abMode\":2}");
        restartRegistry();
        // The returned activity is not used here. The call only registers a screen with
        // AdVideoHelper.
        gameScreen();
        List<String> events = new ArrayList<>();
        // Each callback appends one word, so the list's last element names the most recent
        // callback.
        XSAdSdk.VideoRewardCallback callback = new XSAdSdk.VideoRewardCallback() {
            public void onAdCD() { events.add("cd"); }
            public void onAdError() { events.add("error"); }
            public void onAdPlay() { events.add("play"); }
            public void onAdOver() { events.add("over"); }
        };
        XSAdSdk.showAd(video(), callback);
        // The base set lastRewardPlay an hour back, so this first video is outside the interval
        // and must run until onAdOver.
        assertTrue(runUntil(() -> events.contains("over")));
        // This request comes well inside 30 s of the first video's play, so it is expected to end
        // in onAdCD instead of a second play.
        XSAdSdk.showAd(video(), callback);
        runFor(500);
        // Only the last event is checked; the first video's play and over stay earlier in the
        // list.
        assertEquals("cd", events.get(events.size() - 1));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("视频冷却中"));
    }

    @Test
    public void rewardVideoPresentedWithoutCallbackDataStillStartsPlaying() {
        List<String> events = new ArrayList<>();
        ADRewardManager.getInstance().showRewardedVideo(gameScreen(), video(), recorder(events));
        // onAdPresent gets null for its argument. The expected list of exactly one play means the
        // null must neither throw nor add an error.
        ADRewardManager.getInstance().onAdPresent(null);
        assertEquals(List.of("play"), events);
    }

    @Test
    public void debugAdDialogShowsOverTheScreenThatAsksForIt() {
        XSAdSdk.OnAdShowListner listener = recorder(new ArrayList<>());
        // Each entry shows an ad through a different manager with the same listener, so the loop
        // checks one rule four times.
        List<BiConsumer<Activity, AdData>> shows = List.of(
                (a, d) -> ADFullManager.getInstance().showFullVideo(a, d, listener),
                (a, d) -> ADRewardManager.getInstance().showRewardedVideo(a, d, listener),
                (a, d) -> ADRewardManager2.getInstance().showRewardedVideo(a, d, listener),
                (a, d) -> ADInterstitialManager.getInstance().showInterstitial(a, d, listener));
        // isDebug is static, so the finally resets it and later tests see the normal path whatever
        // fails here.
        AppConstant.isDebug = true;
        try {
            for (BiConsumer<Activity, AdData> show : shows) {
                // The first screen asks for an ad, its dialog is dismissed, and the screen is
                // destroyed. The second request must then attach its dialog to the new screen, not
                // the old one.
                ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
                show.accept(first.get(), video());
                runFor(100);
                ShadowDialog.getLatestDialog().dismiss();
                first.pause().stop().destroy();
                Activity second = Robolectric.buildActivity(Activity.class).setup().get();
                show.accept(second, video());
                runFor(100);
                // The dialog's context wraps the activity, so its base context is compared with
                // the second activity by identity.
                assertSame(second, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
            }
        } finally {
            AppConstant.isDebug = false;
        }
    }

    /**
     * Turns each OnAdShowListner callback into one word and ignores the adData, so tests compare
     * only which callbacks came and in what order.
     */
    private static XSAdSdk.OnAdShowListner recorder(List<String> events) {
        return new XSAdSdk.OnAdShowListner() {
            public void error(String errorCode, AdData adData) { events.add("error"); }
            public void startPlay(AdData adData) { events.add("play"); }
            public void reward(boolean finish, AdData adData) { events.add("reward"); }
            public void timeout(AdData adData) { events.add("timeout"); }
            public void adShow(AdData adData) { events.add("show"); }
        };
    }

    @Test
    public void storageKeepsAValueAcrossARestartOfTheRegistry() throws Exception {
        // restartRegistry drops every registered service, so the value read back has to come from
        // the persisted store.
        Storage.setItem("best_level", "12");
        restartRegistry();
        assertEquals("12", Storage.getItem("best_level"));
        Storage.removeItem("best_level");
        // A removed key reads back as an empty string rather than null.
        assertEquals("", Storage.getItem("best_level"));
    }

    /**
     * A reward-video AdData shared by every ad test here; only its type and source are set.
     */
    private static AdData video() {
        AdData data = new AdData();
        data.setType("reward_video");
        data.setSource("1001");
        return data;
    }
}
