package com.zalvabex.jubaopen.sdk;

import android.Manifest;
import android.app.Activity;

import com.zalvabex.jubaopen.AppTestBase;
import com.zalvabex.jubaopen.xstone.android.sdk.XStoneApplication;
import com.zalvabex.jubaopen.xstone.android.sdk.manager.AdVideoHelper;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.UnityNative;
import com.zalvabex.jubaopen.xstone.android.xsbusi.ServiceManager;
import com.zalvabex.jubaopen.xstone.android.xsbusi.XSAdSdk;
import com.zalvabex.jubaopen.xstone.android.xsbusi.XSBusi;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.WithdrawServiceV4;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK layer as the app starts it (XStoneApplication.init with MainActivity as the game main
 * class), against the stand-in server. The SDK keeps its state in statics, which outlive one test
 * under Robolectric, so each test starts it afresh.
 */
public abstract class SdkTestBase extends AppTestBase {

    /** The game main class the app gives the SDK. */
    protected static final String GAME_MAIN = "com.zalvabex.jubaopen.activity.MainActivity";

    @Before
    public void startSdk() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        if (XStoneApplication.mApplication != app) {
            XStoneApplication.mXsBusiApp = null;
            restartRegistry();
            XStoneApplication.init(app, GAME_MAIN, "");
        }
        // the last ads were an hour before now (a device's clock has long been running)
        setStatic(XSAdSdk.class, "lastRewardPlay", -3_600_000L);
        setStatic(XSAdSdk.class, "lastInterShow", -3_600_000L);
        WithdrawServiceV4.isExpired = true;
    }

    /** A new process of the SDK's service registry (services re-read their caches). */
    protected static void restartRegistry() throws Exception {
        ((Map<?, ?>) getStatic(ServiceManager.class, "serviceMap")).clear();
        setStatic(ServiceManager.class, "hasCheck", false);
        ServiceManager.serviceManager = null;
        if (XSBusi.context != null) {
            ServiceManager.getInstance();
        }
    }

    /** AB mode 2 (what the SDK's config answers), its services loaded and their configs fetched. */
    protected static void modeTwoReady() {
        UnityNative.setABMode(2);
        ServiceManager.getInstance().loadAsMode(2);
        XSBusi.checkService();
    }

    /** The game's main screen is up: ads show over it. */
    protected Activity gameScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdVideoHelper.getInstance().onGameStart(activity);
        return activity;
    }

    protected static Object getStatic(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
