package com.zalvabex.jubaopen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zalvabex.jubaopen.chengyu.Chengyu;
import com.zalvabex.jubaopen.chengyu.DbHelper;
import com.zalvabex.jubaopen.manager.MemCache;
import com.zalvabex.jubaopen.manager.SharePManager;
import com.zalvabex.jubaopen.stub.StubServer;
import common.core.app.util.AdUtil;
import common.core.app.util.ClickUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: starts the stand-in server with its default answers and points the
 * app at it through the preference AppURL.getDomain() reads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;

    @Before
    public void pointAppAtStubServer() throws Exception {
        StubServer.reset();
        // Frames run as the clock moves, not by themselves: the screens run endless animations.
        ShadowChoreographer.setPaused(true);
        // xUtils ignores a click within 300 ms (real time) of the last one, even one of another test.
        Thread.sleep(350);
        app = RuntimeEnvironment.getApplication();
        // Each test has a new Application: drop the preferences SharePManager kept from the last one.
        Field preferences = SharePManager.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
        // A video the last test left playing never closes (its looper is gone), and AdUtil plays one at a time.
        Field playing = AdUtil.class.getDeclaredField("playing");
        playing.setAccessible(true);
        playing.set(null, false);
        // The app's own debounce also counts real time: an earlier test's click must not swallow this one's.
        Field last = ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        MemCache.equipmentid = "";
        MemCache.token = "";
        SharePManager.getInstance().getPreferences().edit()
                .putString("sp_app_interface_domain", StubServer.start()).commit();
    }

    /** The idiom table as an earlier launch filled it (xUtils keeps the database open across tests). */
    protected static void fillIdioms(String[][] rows) throws Exception {
        DbHelper.getInstance().getDbManager().delete(Chengyu.class);
        for (String[] row : rows) {
            Chengyu idiom = new Chengyu();
            idiom.setChengyu(row[0]);
            idiom.setPinyin(row[1]);
            idiom.setShiyi(row[2]);
            DbHelper.getInstance().getDbManager().save(idiom);
        }
    }

    /** Runs the main looper, with the clock, until the condition holds or about 20 s have passed. */
    protected static boolean runUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                runFor(100); // and lets the screen lay out what it just got
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Runs the main looper, with the clock, for the given simulated time. */
    protected static void runFor(long millis) {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The activity the app asked to start next, built and shown as the system would, or null. */
    protected Activity followStartedActivity() throws ClassNotFoundException {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }
}
