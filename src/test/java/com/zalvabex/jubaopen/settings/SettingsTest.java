/*
 * Clicks through the settings screens. The privacy link opens WebViewActivity, which loads the URL
 * passed in its webViewBundle, and the user-id row copies the stored id to the clipboard. On
 * SettingActivity, five clicks on a title row reveal a code entry. openCodePanel does those clicks
 * and checks that the entry is visible, and the two code tests then type a code and confirm it.
 */
package com.zalvabex.jubaopen.settings;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalvabex.jubaopen.AppTestBase;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.activity.SettingActivity;
import com.zalvabex.jubaopen.activity.SettingQuestionActivity;
import com.zalvabex.jubaopen.activity.WebViewActivity;
import com.zalvabex.jubaopen.manager.SharePManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extends AppTestBase directly, so the SDK start-up of SdkTestBase does not run for these screens.
 */
public class SettingsTest extends AppTestBase {

    @Test
    public void agreementLinkOpensWebPageWithThatUrl() throws Exception {
        SettingQuestionActivity settings = Robolectric.setupActivity(SettingQuestionActivity.class);
        settings.findViewById(R.id.setting_privacy_policy).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getBundleExtra("webViewBundle").getString("loadUrl");
        assertEquals("http://toolapi.example/agreement/privacy?sysname=jubaopen", url);
        // The captured intent is replayed into a fresh WebViewActivity, which must load exactly
        // the same URL.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void tappingTheUserIdRowCopiesTheShownId() {
        // The id is stored before the activity is created, so it is the one the row shows and
        // copies.
        SharePManager.getInstance().setUserId("E2026121700086");
        SettingQuestionActivity settings = Robolectric.setupActivity(SettingQuestionActivity.class);
        settings.findViewById(R.id.setting_userid_rl).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("E2026121700086", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private SettingActivity openCodePanel() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        View title = settings.findViewById(R.id.ll_clickEnvironment);
        // After the fifth click the code row ll_anhao must be visible.
        for (int i = 0; i < 5; i++) {
            title.performClick();
        }
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_anhao).getVisibility());
        return settings;
    }

    @Test
    public void rightCodeOpensEnvironmentPanelAndStoresChoice() throws Exception {
        SettingActivity settings = openCodePanel();
        ((EditText) settings.findViewById(R.id.et_enterAnhao)).setText("1602");
        settings.findViewById(R.id.tv_anhaoConfirm).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_environment).getVisibility());
        Thread.sleep(350); // xUtils ignores a second click within 300 ms (real time)
        settings.findViewById(R.id.tv_environmentTest).performClick();
        // Picking the test environment stores 1 under sp_app_static_final_domain, where 0 means
        // none was chosen, and the activity finishes.
        assertEquals(1, SharePManager.getInstance().getPreferences().getInt("sp_app_static_final_domain", 0));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void wrongOrEmptyCodeIsRefused() throws Exception {
        SettingActivity settings = openCodePanel();
        // An empty field and a wrong code each give their own toast. Neither shows the environment
        // panel or writes the preference.
        settings.findViewById(R.id.tv_anhaoConfirm).performClick();
        assertEquals("不知道暗号，不能获取宝藏！", ShadowToast.getTextOfLatestToast());
        ((EditText) settings.findViewById(R.id.et_enterAnhao)).setText("1234");
        Thread.sleep(350);
        settings.findViewById(R.id.tv_anhaoConfirm).performClick();
        assertEquals("不知道暗号别瞎输入！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, settings.findViewById(R.id.ll_environment).getVisibility());
        assertEquals(0, SharePManager.getInstance().getPreferences().getInt("sp_app_static_final_domain", 0));
    }
}
