/*
 * Shows the user id and app version taken from SharePManager, and opens the privacy policy or user
 * agreement in a web view on tap. onCreateView lets xUtils inflate the layout and inject the two
 * text views. onViewCreated then fills them through loadSettings, and each field is updated only
 * when its stored value is non-empty.
 */
package com.zalvabex.jubaopen.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalvabex.jubaopen.manager.SharePManager;
import common.core.app.util.PageNavigator;

import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 设置页
 */
@ContentView(R.layout.fragment_main_setting_layout)
public class MainSettingFragment extends BaseFragment {

    // 用户ID
    @ViewInject(R.id.setting_main_userid_tv)
    TextView userIdText;

    // 版本号
    @ViewInject(R.id.setting_version_tv)
    TextView versionText;

    /**
     * Takes no arguments, and everything shown is read from SharePManager when the view is
     * created.
     */
    public static MainSettingFragment newInstance() {
        return new MainSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and fills the @ViewInject text views,
        // which loadSettings needs.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadSettings();
    }

    /**
     * 加载设置信息
     */
    private void loadSettings() {
        // Each value is written only when non-empty, so a missing id or version leaves the
        // layout's default text.
        String userId = SharePManager.getInstance().getUserId();
        String version = SharePManager.getInstance().getVn();

        if (!TextUtils.isEmpty(userId)) {
            userIdText.setText(userId);
        }

        if (!TextUtils.isEmpty(version)) {
            versionText.setText(version);
        }
    }

    @Event(type = View.OnClickListener.class,
            value = {R.id.setting_main_privacy_policy,
                    R.id.setting_main_user_agreement})
    @SuppressLint("NonConstantResourceId")
    private void tabClick(View v) {
        // xUtils sends taps on the two ids here. Each opens a fixed agreement address, tagged with
        // the app's sysname, through PageNavigator's web view, and other ids do nothing.
        switch (v.getId()) {
            case R.id.setting_main_privacy_policy:
                // 点击隐私政策
                PageNavigator.getInstance().openWebView(getActivity(),
                        "http://toolapi.example/agreement/privacy?sysname=jubaopen");
                break;
            case R.id.setting_main_user_agreement:
                // 点击用户协议
                PageNavigator.getInstance().openWebView(getActivity(),
                        "http://toolapi.example/agreement/userAgreement?sysname=jubaopen");
                break;
            default:
                break;
        }
    }
}
