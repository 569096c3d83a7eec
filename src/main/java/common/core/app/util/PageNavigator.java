package common.core.app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the app's screens: a web page (WebViewActivity, extra "webViewBundle" holding "loadUrl"),
 * the withdraw records and the settings screen. Callable statically or through getInstance().
 */
public class PageNavigator {

    // By name: the screens live in the app module, this library only knows their names.
    private static final String WEB_VIEW = "com.zalvabex.jubaopen.activity.WebViewActivity";
    private static final String WITHDRAW_RECORD = "com.zalvabex.jubaopen.activity.WithdrawRecordActivity";
    private static final String SETTING = "com.zalvabex.jubaopen.activity.SettingQuestionActivity";

    private static final PageNavigator INSTANCE = new PageNavigator();

    public static PageNavigator getInstance() {
        return INSTANCE;
    }

    public static void openWebView(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("loadUrl", url);
        Intent intent = new Intent().setClassName(activity, WEB_VIEW);
        intent.putExtra("webViewBundle", bundle);
        activity.startActivity(intent);
    }

    public static void openWithdrawRecord(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent().setClassName(activity, WITHDRAW_RECORD));
        }
    }

    public static void openSetting(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent().setClassName(activity, SETTING));
        }
    }
}
