/*
 * Shows the settings screen with the app name and version, links to the privacy and user
 * agreements, and a hidden switch for the server environment. Five taps on the environment row
 * within one second reveal a code input. The matching code reveals three environment buttons, with
 * the stored choice highlighted. Picking one stores its number in preferences and exits the app.
 */
package com.zalvabex.jubaopen.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvabex.jubaopen.manager.SharePManager;
import common.app.core.manager.AppManager;
import common.core.app.util.PageNavigator;

import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {
    @ViewInject(R.id.three_version)
    TextView versionText;
    @ViewInject(R.id.tv_tool_bar_title)
    private TextView titleText;
    @ViewInject(R.id.ll_clickEnvironment)
    LinearLayout environmentEntry;
    @ViewInject(R.id.ll_anhao)
    private LinearLayout anhaoLayout;
    @ViewInject(R.id.ll_environment)
    private LinearLayout environmentLayout;
    @ViewInject(R.id.tv_environmentRelease)
    private TextView releaseButton;
    @ViewInject(R.id.tv_environmentTest)
    private TextView testButton;
    @ViewInject(R.id.tv_environmentOnly)
    private TextView onlyButton;
    @ViewInject(R.id.tv_anhaoConfirm)
    private TextView anhaoConfirmButton;
    @ViewInject(R.id.et_enterAnhao)
    private EditText anhaoInput;

    /**
     * Timestamps of the last five taps, oldest first. It stays null until the first tap and is
     * reset after each reveal, so the next reveal needs five fresh taps.
     */
    long[] clickTimes = null;

    /**
     * Stores the number with apply(), then exits the app and closes this screen.
     */
    private void switchEnvironment(int domain) {
        environmentLayout.setVisibility(View.GONE);
        SharePManager.getInstance().getPreferences().edit().putInt("sp_app_static_final_domain", domain).apply();
        Toast.makeText(this, "环境修改成功，重启app生效！", Toast.LENGTH_SHORT).show();
        AppManager.getInstance().exitApp(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        versionText.setText(SharePManager.getInstance().getAppName()+" "+ SharePManager.getInstance().getVn());
        titleText.setText(R.string.setting);

        environmentEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onTitleTap();
            }
        });
    }
    /**
     * An empty code and a wrong code get different toasts; the matching code swaps the input for
     * the chooser. All three buttons are reset to unselected before the one for the stored domain
     * (default 0) is marked, so a stored value outside 0 to 2 leaves none marked.
     */
    private void checkAnhao(String anhaoNum) {
        hideKeyboard(this);
        if(TextUtils.isEmpty(anhaoNum)){
            Toast.makeText(this, "不知道暗号，不能获取宝藏！", Toast.LENGTH_SHORT).show();
        }else if("1602".equals(anhaoNum)){
            anhaoLayout.setVisibility(View.GONE);
            environmentLayout.setVisibility(View.VISIBLE);
            int domain = SharePManager.getInstance().getPreferences().getInt("sp_app_static_final_domain", 0);
            releaseButton.setBackgroundResource(R.drawable.environment_selected_no_zzb);
            testButton.setBackgroundResource(R.drawable.environment_selected_no_zzb);
            onlyButton.setBackgroundResource(R.drawable.environment_selected_no_zzb);
            switch (domain){
                case 0:
                    releaseButton.setBackgroundResource(R.drawable.environment_selected_yes_zzb);
                    break;
                case 1:
                    testButton.setBackgroundResource(R.drawable.environment_selected_yes_zzb);
                    break;
                case 2:
                    onlyButton.setBackgroundResource(R.drawable.environment_selected_yes_zzb);
                    break;
            }

        }else {
            Toast.makeText(this, "不知道暗号别瞎输入！", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shifts the five timestamps left, appends now and compares now with the oldest. Example: taps
     * at 0, 200, 400, 600 and 800 ms give 800 - 0 = 800, which is within 1000, so the input
     * appears. A fresh array holds zeros, and on a device running longer than a second those zeros
     * never pass.
     */
    private void onTitleTap() {
        if(clickTimes==null){
            clickTimes = new long[5];
        }
        System.arraycopy(clickTimes,1,clickTimes,0,clickTimes.length-1);
        clickTimes[clickTimes.length-1] = SystemClock.uptimeMillis();
        if(SystemClock.uptimeMillis()-clickTimes[0]<=1000){
            clickTimes = null;
            anhaoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Event(value = R.id.img_tool_bar_return)
    private void onBack(View v) {
        finish();
    }
    /**
     * xUtils binds clicks on these six views here. The agreement rows open fixed web pages, and
     * the release, test and only buttons map to 0, 1 and 2.
     */
    @Event(value = {R.id.layout_private_agreement,
            R.id.layout_user_agreement,R.id.tv_anhaoConfirm,R.id.tv_environmentRelease,R.id.tv_environmentTest,R.id.tv_environmentOnly},
            type = View.OnClickListener.class)
    private void tabClick(View v) {
        switch (v.getId()) {
            case R.id.layout_private_agreement://隐私政策
                PageNavigator.getInstance().openWebView(this, "http://api.example/agreement/privacy?sysname=jubaopen");
                break;
            case R.id.layout_user_agreement://用户协议
                PageNavigator.getInstance().openWebView(this, "http://api.example/agreement/userAgreement?sysname=jubaopen");
                break;
            case R.id.tv_anhaoConfirm:
                checkAnhao(anhaoInput.getText().toString());

                break;
            case R.id.tv_environmentRelease:
                switchEnvironment(0);
                break;
            case R.id.tv_environmentTest:
                switchEnvironment(1);

                break;
            case R.id.tv_environmentOnly:
                switchEnvironment(2);
                break;
        }
    }

    /**
     * Both branches make the same call and differ only in the log line. With no focused view
     * getCurrentFocus returns null, the call throws and the exception is only logged.
     */
    public void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                Log.i("DialogFragment", "HideSoftKeyBoard: true -----");
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                Log.i("Fragment", "HideSoftKeyBoard: false ----- ");
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            Log.i("DialogFragment", "HideSoftKeyBoard: ex = " + e.getMessage());
        }
    }

}
