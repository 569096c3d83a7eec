/*
 * Drives RTSplashActivity through Robolectric and checks where its start-up chain ends:
 * MainActivity launched, the splash finished, or a dialog waiting for the user. Each test first
 * reshapes StubServer, either by swapping a handler in ROUTES or by setting its update or audit
 * flag. It then launches the splash and waits with runUntil or runFor from AppTestBase before
 * asserting. StubServer.requests records the paths the app called, so tests can check both the
 * order of calls and that a step was never reached. Results are read back from SharePManager,
 * SensorUtils, the idiom database and the dialogs that ShadowDialog reports.
 */
package com.zalvabex.jubaopen.startup;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.zalvabex.jubaopen.AppTestBase;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.activity.MainActivity;
import com.zalvabex.jubaopen.activity.RTSplashActivity;
import com.zalvabex.jubaopen.chengyu.Chengyu;
import com.zalvabex.jubaopen.chengyu.DbHelper;
import com.zalvabex.jubaopen.manager.SharePManager;
import com.zalvabex.jubaopen.stub.StubServer;
import com.zalvabex.jubaopen.utils.SensorUtils;
import com.zalvabex.jubaopen.xstone.android.sdk.UpgradeActivity;
import com.zalvabex.jubaopen.xstone.android.sdk.UpgradeDialog;
import com.zalvabex.jubaopen.xstone.android.sdk.UpgradeLoadingDialog;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.UpgradeHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.List;

import lib.app.core.dialog.PrivacyDialog;

import static com.zalvabex.jubaopen.stub.StubServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start-up chain of RTSplashActivity against the stand-in server. */
public class StartupTest extends AppTestBase {

    /**
     * Set by launch or by a test that builds its own controller; tests read it to see whether the
     * splash finished.
     */
    private RTSplashActivity splash;

    private void launch() {
        // setup() takes the activity through create, start and resume, so the start-up chain
        // begins inside this call.
        splash = Robolectric.buildActivity(RTSplashActivity.class).setup().get();
    }

    private boolean mainStarted() {
        // Peeking leaves the intent queued, so repeated polls see the same intent. Only the head
        // of the queue is checked, so an earlier started activity that is still queued would hide
        // MainActivity.
        Intent next = shadowOf(app).peekNextStartedActivity();
        return next != null && next.getComponent() != null
                && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    /**
     * Only the most recent dialog counts: if any dialog was created after the wanted one, this
     * gives null even while the wanted one still shows.
     */
    private static Dialog showing(Class<?> type) {
        Dialog d = ShadowDialog.getLatestDialog();
        return type.isInstance(d) && d.isShowing() ? d : null;
    }

    @Test
    public void startupReachesMainAndStoresSession() {
        launch();
        assertTrue(runUntil(this::mainStarted));
        assertTrue(splash.isFinishing());
        // The first three requests must come in exactly this order: app info, then the device
        // report, then the token login.
        assertEquals(List.of("/app/info", "/userinfo/equipment", "/login/token"), StubServer.requests.subList(0, 3));
        // token and equipment id land where every later request reads them
        assertEquals("tk_5f2c9a71e0b84d3c", SharePManager.getInstance().getToken());
        assertEquals("E2026121700086", SharePManager.getInstance().getUserId());
        // The flag defaults to false in this read, so the assertion needs the start-up chain to
        // have written true.
        assertTrue(SharePManager.getInstance().getPreferences().getBoolean("SP_IS_SHOW_CALENDAR", false));
    }

    @Test
    public void startupReadsTheSimsIdsAndTheGyroscope() {
        // The permission and both ids are set before launch, so they are in place when the splash
        // starts; the asserts below need them copied into SharePManager.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setSubscriberId("460001234567890");
        shadowOf(phone).setImei(0, "861234567890123");
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // The gyroscope is added before launch because the test expects a listener registered
        // during start-up. A later event of 0.25 on the X axis must reach SensorUtils.deviationX.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        launch();
        // The ids are asserted only once the device report has been requested.
        assertTrue(runUntil(() -> StubServer.requests.contains("/userinfo/equipment")));
        assertEquals("460001234567890", SharePManager.getInstance().getImsi());
        assertEquals("861234567890123", SharePManager.getInstance().getImei());
        SensorEvent turn = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                new float[]{0.25f, 0f, 0f}).setTimestamp(1).build();
        shadowOf(sensors).sendSensorEventToListeners(turn);
        // A delta of 0 demands exactly 0.25 from the X axis of the event; Y and Z are zero.
        assertEquals(0.25f, SensorUtils.deviationX, 0f);
    }

    @Test
    public void aBroughtToFrontLaunchClosesTheSplash() {
        // This flag marks a launch that only brought an existing task to the front. The splash
        // must finish during setup without sending a single request.
        Intent front = new Intent(app, RTSplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        splash = Robolectric.buildActivity(RTSplashActivity.class, front).setup().get();
        assertTrue(splash.isFinishing());
        assertTrue(StubServer.requests.isEmpty());
    }

    @Test
    public void aFailedOrEmptyDeviceReportOffersARetryThatReportsAgain() {
        // The normal handler is kept so the third attempt can use it again.
        StubServer.Route report = StubServer.ROUTES.get("/userinfo/equipment");
        // Throwing from the handler makes the first device report fail, which must bring up an
        // AlertDialog.
        StubServer.ROUTES.put("/userinfo/equipment", body -> {
            throw new IllegalStateException("no network");
        });
        launch();
        assertTrue(runUntil(() -> showing(AlertDialog.class) != null));
        // An empty body on the retry must count as a failure too and bring the dialog back.
        StubServer.ROUTES.put("/userinfo/equipment", body -> "");
        ((AlertDialog) showing(AlertDialog.class)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(runUntil(() -> showing(AlertDialog.class) != null));
        // With the normal handler back, the third attempt succeeds, so the chain reaches
        // MainActivity and stores the token.
        StubServer.ROUTES.put("/userinfo/equipment", report);
        ((AlertDialog) showing(AlertDialog.class)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(runUntil(this::mainStarted));
        assertEquals("tk_5f2c9a71e0b84d3c", SharePManager.getInstance().getToken());
    }

    @Test
    public void privacyAgreeGoesOn() {
        // With showProtocol set to 1 in the app info answer, the privacy dialog must appear.
        StubServer.ROUTES.put("/app/info", body -> StubServer.ok("showProtocol", 1));
        launch();
        assertTrue(runUntil(() -> showing(PrivacyDialog.class) != null));
        // Six seconds with no device report show that the chain stays paused while the dialog is
        // open.
        runFor(6000);
        assertFalse(StubServer.requests.contains("/userinfo/equipment"));
        showing(PrivacyDialog.class).findViewById(R.id.tv_info_protect_confirm).performClick();
        assertTrue(SharePManager.getInstance().isAgreePrivacy());
        assertTrue(runUntil(this::mainStarted));
    }

    @Test
    public void privacyDisagreeClosesTheApp() {
        StubServer.ROUTES.put("/app/info", body -> StubServer.ok("showProtocol", 1));
        launch();
        assertTrue(runUntil(() -> showing(PrivacyDialog.class) != null));
        // Refusing finishes the splash at once; the later wait checks that neither MainActivity
        // nor the device report follows.
        showing(PrivacyDialog.class).findViewById(R.id.tv_info_protect_refuse).performClick();
        assertTrue(splash.isFinishing());
        runFor(6000);
        assertFalse(mainStarted());
        assertFalse(StubServer.requests.contains("/userinfo/equipment"));
    }

    @Test
    public void offeredUpdatePromptsAndCancelGoesOn() {
        // With update set, the app info answer offers version 3.1.0, and the dialog must show that
        // name.
        StubServer.update = true;
        launch();
        assertTrue(runUntil(() -> showing(UpgradeDialog.class) != null));
        Dialog prompt = showing(UpgradeDialog.class);
        assertEquals("版本：3.1.0", ((TextView) prompt.findViewById(R.id.updateVersion)).getText().toString());
        // Two seconds without MainActivity show that the chain waits for the user's choice.
        runFor(2000);
        assertFalse(mainStarted());
        prompt.findViewById(R.id.cancel).performClick();
        assertTrue(runUntil(this::mainStarted));
    }

    @Test
    public void chosenUpdateDownloadsWithoutAskingAgain() {
        StubServer.update = true;
        launch();
        assertTrue(runUntil(() -> showing(UpgradeDialog.class) != null));
        showing(UpgradeDialog.class).findViewById(R.id.update).performClick();
        // getNextStartedActivity removes the intent from the queue, unlike the peek in
        // mainStarted, so the check near the end looks past UpgradeActivity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3.1.0", ((UpgradeHelper.UpdateInfo) next.getSerializableExtra(UpgradeActivity.EXTRA_UPDATEINFO)).versionName);
        assertTrue(splash.isFinishing());
        // The captured intent, with its update info, is fed to a real UpgradeActivity. It must
        // show UpgradeLoadingDialog straight away and fetch the apk without a second prompt.
        ActivityController<UpgradeActivity> download = Robolectric.buildActivity(UpgradeActivity.class, next).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpgradeLoadingDialog);
        assertTrue(runUntil(() -> StubServer.requests.contains("/app/update.apk")));
        assertFalse(mainStarted());
        // Takes the download activity through its teardown callbacks before the test ends.
        download.destroy();
    }

    @Test
    public void auditModeImportsIdiomsBeforeMain() throws Exception {
        StubServer.audit = true;
        // Emptying the Chengyu table before launch means all 20 rows and the getIsAnalyze flag
        // must come from audit mode before MainActivity starts.
        DbHelper.getInstance().getDbManager().delete(Chengyu.class);
        launch();
        assertTrue(runUntil(this::mainStarted));
        assertTrue(SharePManager.getInstance().getIsAnalyze());
        List<Chengyu> all = DbHelper.getInstance().getDbManager().findAll(Chengyu.class);
        assertEquals(20, all.size());
        // Looking a row up by its idiom text checks that pinyin and meaning were stored with it.
        Chengyu first = DbHelper.getInstance().getDbManager().selector(Chengyu.class)
                .where("chengyu", "=", "一心一意").findFirst();
        assertEquals("yī xīn yī yì", first.getPinyin());
        assertTrue(first.getShiyi().startsWith("只有一个心眼儿"));
    }

    @Test
    public void auditModeWithIdiomsStoredLeavesOnlyAfterTokenLogin() throws Exception {
        StubServer.audit = true;
        // With one idiom already stored, the token handler is slowed by a second, and MainActivity
        // must still not start before the token is stored.
        fillIdioms(new String[][]{{"一心一意", "yī xīn yī yì", "只有一个心眼儿"}});
        StubServer.Route token = StubServer.ROUTES.get("/login/token");
        StubServer.ROUTES.put("/login/token", body -> {
            try {
                Thread.sleep(1000); // a slow server
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Delegates to the saved handler, so the answer is the normal token.
            return token.answer(body);
        });
        launch();
        assertTrue(runUntil(this::mainStarted));
        assertEquals("tk_5f2c9a71e0b84d3c", SharePManager.getInstance().getToken());
    }

    @Test
    public void serverRefusalRunsTheServerAction() {
        // This answer carries ret_code 3, ret_action forbid and a msg_desc. The app must show that
        // message in an AlertDialog.
        StubServer.ROUTES.put("/userinfo/equipment",
                body -> map("ret_code", 3, "ret_action", "forbid", "msg_desc", "设备异常，暂停使用"));
        launch();
        assertTrue(runUntil(() -> showing(AlertDialog.class) != null));
        AlertDialog action = (AlertDialog) showing(AlertDialog.class);
        assertEquals("设备异常，暂停使用", shadowOf(action).getMessage().toString());
        // For two seconds neither MainActivity nor the token login may follow, so the chain stops
        // at the dialog.
        runFor(2000);
        assertFalse(mainStarted());
        assertFalse(StubServer.requests.contains("/login/token"));
        // Pressing the positive button runs the action; after a short wait the splash must be
        // finishing.
        action.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(100);
        assertTrue(splash.isFinishing());
    }
}
