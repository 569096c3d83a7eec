/*
 * Robolectric tests that start OutRedBaoActivity the way the ad SDK does and check three things:
 * what the screen shows, which activity it starts next, and which events reach /event/log. Every
 * test begins from the same @Before state: the SDK is pointed at the stub server, initialised for
 * user "10086", and given that user's packet info, then the activity is built from an explicit
 * intent. A tap and a lapse of four seconds both lead to the splash intent carrying the packet
 * extras. A close or a back press lead to no intent. Event reports are polled with runUntil rather
 * than read once.
 */
package com.zalvabex.jubaopen.adsdk;

import android.content.Intent;
import android.view.View;

import com.adsdk.res.R;
import com.zalvabex.jubaopen.AppTestBase;
import com.zalvabex.jubaopen.stub.StubServer;
import com.zenreren.adsdk.core.XzAdSdkManager;
import com.zenreren.adsdk.core.baseinfo.XzBaseInfo;
import com.zenreren.adsdk.slot.OutRedBaoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad SDK's out-of-app red packet, started by an intent as the SDK starts it after login. */
public class OutRedBaoActivityTest extends AppTestBase {

    /**
     * The splash screen is compared by its class name on the started intent's component, so the
     * test does not reference that class directly.
     */
    private static final String SPLASH = "com.zalvabex.jubaopen.activity.RTSplashActivity";

    private ActivityController<OutRedBaoActivity> controller;
    private OutRedBaoActivity activity;

    @Before
    public void startAsTheSdkDoes() throws Exception {
        // What RTSplashActivity does with the server's answers: start the SDK on its host, then
        // hand it the logged-in user, whose packet the screen shows.
        XzAdSdkManager.get().setHostUrl(StubServer.start());
        // The user id given here is the one the packet is built for: it reappears as the
        // "out_10086" result id checked in the started intents.
        XzAdSdkManager.get().init(app, new XzBaseInfo.Builder().setUserId("10086").build(), null);
        // This call gets the same "10086" id as init above, plus a token; the screen shows this
        // user's packet.
        XzAdSdkManager.get().initOutRedBaoInfo("10086", "token-1");
        // setup() takes the activity through create, start and resume, so views are laid out and
        // any timer the screen starts on showing is already running when a test begins.
        controller = Robolectric.buildActivity(OutRedBaoActivity.class,
                new Intent(app, OutRedBaoActivity.class)).setup();
        activity = controller.get();
    }

    /**
     * The check is true only if the body the stub recorded for /event/log names the given event
     * and also carries "MD_ACTIVE_DIALOG". It is false while nothing has been posted there yet.
     */
    private boolean reported(String event) {
        String body = StubServer.bodies.get("/event/log");
        return body != null && body.contains("\"event\":\"" + event + "\"") && body.contains("MD_ACTIVE_DIALOG");
    }

    @Test
    public void showsThePacketAndReportsTheShow() {
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lottie_red_bao).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_close).getVisibility());
        // The show report is polled, not read once, because it is not assumed to be sent before
        // setup() returns.
        assertTrue(runUntil(() -> reported("active_dialog_show")));
    }

    @Test
    public void tapOpensThisAppsSplashWithThePacket() {
        activity.findViewById(R.id.lottie_red_bao).performClick();

        // getNextStartedActivity reads the intents this activity started, so a non-null result
        // proves the tap itself launched the splash.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.zalvabex.jubaopen", next.getComponent().getPackageName());
        assertEquals(SPLASH, next.getComponent().getClassName());
        // The three extras carry the packet into the splash: location code, result id built as
        // "out_" plus the user id, and pop style "1".
        assertEquals("reward_rewardvideo_tp", next.getStringExtra("outLocationCode"));
        assertEquals("out_10086", next.getStringExtra("outResultId"));
        assertEquals("1", next.getStringExtra("popStyle"));
        assertTrue(activity.isFinishing());
        assertTrue(runUntil(() -> reported("active_dialog_click")));
    }

    @Test
    public void closeFinishesWithoutOpeningTheApp() {
        activity.findViewById(R.id.iv_close).performClick();

        assertTrue(activity.isFinishing());
        assertTrue(runUntil(() -> reported("active_dialog_close")));
        // Five seconds is past the four-second auto-open point, so the null check below proves the
        // close also cancelled the timer.
        runFor(5000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leftWithBackBeforeFourSecondsOpensNothing() {
        // Back is pressed at 2000 ms, before the 4000 ms auto-open. The 3000 ms after destroy
        // takes the clock to 5000 ms, so a timer left running would have fired by the check.
        runFor(2000);
        activity.onBackPressed();
        controller.pause().stop().destroy();
        runFor(3000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void afterFourSecondsTheSplashOpensByItself() {
        // At 3500 ms nothing has started yet. One more second brings the clock to 4500 ms, past
        // the four-second mark.
        runFor(3500);
        assertNull(shadowOf(activity).getNextStartedActivity());
        runFor(1000);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SPLASH, next.getComponent().getClassName());
        assertEquals("out_10086", next.getStringExtra("outResultId"));
        assertTrue(activity.isFinishing());
    }
}
