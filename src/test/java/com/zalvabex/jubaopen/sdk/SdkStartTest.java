/*
 * Exercises the SDK's own start-up activities under Robolectric: the splash chain from
 * OnGameStart, its fallbacks when /app/info fails, the audit-mode branch, the hot-start splash,
 * guest login and the upgrade download. Activity starts are seen through the shadow application's
 * queue of started intents. startedActivity drains that queue into the started list, so a start
 * found by one poll stays visible to later polls even though the queue is consumed. Network
 * answers are shaped by replacing routes in StubServer.ROUTES or by setting StubServer.audit
 * before the SDK runs.
 */
package com.zalvabex.jubaopen.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.chengyu.Chengyu;
import com.zalvabex.jubaopen.chengyu.DbHelper;
import com.zalvabex.jubaopen.manager.SharePManager;
import com.zalvabex.jubaopen.stub.StubServer;
import com.zalvabex.jubaopen.utils.MD5Utils;
import com.zalvabex.jubaopen.xstone.android.sdk.LoginActivity;
import com.zalvabex.jubaopen.xstone.android.sdk.SplashActivity;
import com.zalvabex.jubaopen.xstone.android.sdk.UpgradeActivity;
import com.zalvabex.jubaopen.xstone.android.sdk.XStoneApplication;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.UnityNative;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.UpgradeHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's own start-up screens: splash chain, hot start, guest login, in-app update. */
public class SdkStartTest extends SdkTestBase {

    /** Stands for the game's main screen in the hot-start test. */
    public static class GameScreen extends Activity {
    }

    /**
     * Names of all starts drained so far in this test, kept on the instance so that repeated polls
     * inside runUntil add up.
     */
    private final java.util.List<String> started = new java.util.ArrayList<>();

    /** Whether the app has asked to start the given activity (checks every start so far). */
    private boolean startedActivity(String cls) {
        // getNextStartedActivity removes each intent it returns, so a start can be checked more
        // than once only by remembering it here.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            // An intent without a component is recorded by its action string, or as "null" when it
            // has no action either.
            started.add(next.getComponent() == null ? String.valueOf(next.getAction()) : next.getComponent().getClassName());
        }
        return started.contains(cls);
    }

    @Test
    public void gameStartRunsTheSplashChainToTheGameMainScreen() throws Exception {
        UnityNative.OnGameStart();
        // OnGameStart must first start SplashActivity, which followStartedActivity then opens.
        assertTrue(followStartedActivity() instanceof SplashActivity);
        assertTrue(runUntil(() -> startedActivity(GAME_MAIN)));
        // The chain must have hit all three endpoints, in any order.
        assertTrue(StubServer.requests.containsAll(java.util.List.of("/app/info", "/userinfo/equipment", "/login/token")));
        assertEquals("E2026121700086", UnityNative.getTdid());
        assertEquals(2, UnityNative.getABMode());
    }

    @Test
    public void splashGoesOnWhenThePrivacyRequestFails() {
        // The route throws, so the privacy request fails outright. The splash must still go on to
        // the device report and the game screen.
        StubServer.ROUTES.put("/app/info", body -> {
            throw new IllegalStateException("connection dropped");
        });
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(runUntil(() -> startedActivity(GAME_MAIN)));
        assertTrue(StubServer.requests.contains("/userinfo/equipment"));
    }

    @Test
    public void splashGoesOnWhenThePrivacyAnswerIsNoJson() {
        // A body that is not JSON covers the parse-failure path rather than a dropped connection.
        StubServer.ROUTES.put("/app/info", body -> "<html>502 Bad Gateway</html>");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(runUntil(() -> startedActivity(GAME_MAIN)));
    }

    @Test
    public void auditModeSplashOpensTheIdiomShell() throws Exception {
        StubServer.audit = true;
        // the idiom table was filled on an earlier launch
        Chengyu idiom = new Chengyu();
        idiom.setChengyu("一帆风顺");
        // With audit set and an idiom row saved, the splash opens the idiom shell and never asks
        // for a login token.
        DbHelper.getInstance().getDbManager().save(idiom);
        UnityNative.OnGameStart();
        followStartedActivity();
        assertTrue(runUntil(() -> startedActivity("com.zalvabex.jubaopen.chengyu.activity.MainSHActivity")));
        assertFalse(StubServer.requests.contains("/login/token"));
    }

    @Test
    public void hotStartSplashOnlyAfterTenSecondsInTheBackground() throws Exception {
        // Clearing mXsBusiApp lets init run again with GameScreen as the main class, so its
        // lifecycle callback follows this test's activity.
        XStoneApplication.mXsBusiApp = null;
        XStoneApplication.init(app, GameScreen.class.getName(), "");
        ActivityController<GameScreen> game = Robolectric.buildActivity(GameScreen.class).setup();
        game.pause().stop();
        game.restart().resume();
        // A quick trip to the background and back starts nothing, because the gap is far under ten
        // seconds.
        assertNull(shadowOf(app).getNextStartedActivity());
        game.pause().stop();
        // the app went to the background 11 s ago (the SDK measures this on the wall clock)
        Object lifecycle = field(XStoneApplication.mXsBusiApp, "callback");
        Field wentBack = lifecycle.getClass().getDeclaredField("appBackgroundTime");
        wentBack.setAccessible(true);
        wentBack.setLong(lifecycle, System.currentTimeMillis() - 11_000);
        game.restart().resume();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The default of true makes this check strict: the extra must be present and false.
        assertFalse(splash.getBooleanExtra("isOpenH5", true));
    }

    /**
     * Reads a private instance field declared on the object's own class. getDeclaredField does not
     * see inherited fields.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void guestLoginButtonLogsInAndMovesOn() {
        // With an empty user id, the login answer fails on creation and shows the toast awaited
        // below.
        SharePManager.getInstance().setUserId("");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // no device report yet: the server's login answer cannot be tied to a user
        assertTrue(runUntil(() -> "服务器数据异常".equals(ShadowToast.getTextOfLatestToast())));
        // Setting the id afterwards lets the guest button's login go through and move on to
        // GAME_MAIN.
        SharePManager.getInstance().setUserId("E2026121700086");
        login.findViewById(R.id.loginGuest).performClick();
        assertTrue(runUntil(() -> startedActivity(GAME_MAIN)));
        assertEquals("E2026121700086", UnityNative.getTdid());
        assertTrue(login.isFinishing());
    }

    @Test
    public void upgradeRefusesAWrongMd5AndOffersTheInstallOfTheRightFile() throws Exception {
        UpgradeHelper.UpdateInfo info = new UpgradeHelper.UpdateInfo();
        info.versionName = "3.1.0";
        // StubServer.start gives the base URL that the package is downloaded from.
        info.updateUrl = StubServer.start() + "/app/update.apk";
        // A digest the test expects not to match the served bytes, so the download ends in the
        // error tip and no install intent follows.
        info.updateMd5 = "0123456789abcdef0123456789abcdef";

        UpgradeHelper.getInstance().showUpdate(app, info);
        followStartedActivity();
        assertTrue(UpgradeHelper.getInstance().checkUpdateDialogShow());
        Dialog loading = ShadowDialog.getLatestDialog();
        TextView tip = loading.findViewById(R.id.errorTip);
        assertTrue(runUntil(() -> tip.getText().toString().startsWith("下载失败")));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The matching digest is computed from the same bytes that StubServer serves.
        info.updateMd5 = MD5Utils.encode(StubServer.UPDATE_PACKAGE);
        // Install permission is granted so that the helper goes on to the install intent.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        UpgradeHelper.getInstance().showUpdate(app, info);
        followStartedActivity();
        // peek leaves the intent in the queue so the next line can take it.
        assertTrue(runUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is handed to the viewer as a content URI under the update provider's authority,
        // not as a file path.
        assertEquals("content://com.zalvabex.jubaopen.update.provider/download/x.apk", install.getData().toString());
    }
}
