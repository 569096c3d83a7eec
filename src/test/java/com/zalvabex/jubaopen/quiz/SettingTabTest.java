/*
 * Checks the settings tab, MainSettingFragment. host stores a user id in SharePManager before
 * adding the fragment, so the fragment reads that id when its view is built. A non-empty id is
 * shown as is, and the privacy link starts WebViewActivity with the policy URL in the
 * webViewBundle extras. An empty id leaves the layout's own text in place.
 */
package com.zalvabex.jubaopen.quiz;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalvabex.jubaopen.AppTestBase;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.fragment.MainSettingFragment;
import com.zalvabex.jubaopen.manager.SharePManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The settings tab of idiom mode: the user id line and the agreement links. */
public class SettingTabTest extends AppTestBase {

    private FragmentActivity host(String userId) {
        SharePManager.getInstance().setUserId(userId);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MainSettingFragment.newInstance()).commitNow();
        return activity;
    }

    @Test
    public void showsTheUserIdAndOpensThePrivacyPolicyInTheWebView() {
        FragmentActivity activity = host("u123");
        assertEquals("u123", ((TextView) activity.findViewById(R.id.setting_main_userid_tv)).getText().toString());
        activity.findViewById(R.id.setting_main_privacy_policy).performClick();
        // getNextStartedActivity returns the intent the click recorded; Robolectric does not
        // launch it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zalvabex.jubaopen.activity.WebViewActivity", next.getComponent().getClassName());
        // The URL carries the app's sysname as a query parameter.
        assertEquals("http://toolapi.example/agreement/privacy?sysname=jubaopen",
                next.getBundleExtra("webViewBundle").getString("loadUrl"));
    }

    @Test
    public void anEmptyUserIdKeepsTheLayoutText() {
        FragmentActivity activity = host("");
        // An empty string, not null, is the case tested here: the text from the layout stays.
        assertEquals("未登录", ((TextView) activity.findViewById(R.id.setting_main_userid_tv)).getText().toString());
    }
}
