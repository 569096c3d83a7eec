/*
 * Shows the settings screen: it reads the saved nickname, avatar address, WeChat bind flag and
 * user id, fills the views, and handles taps on back, WeChat login, the two agreement pages and
 * the id row. Fields are bound by xUtils @ViewInject ids, and taps reach one handler through
 * @Event. A login tap sends a WeChat authorization request through the shared API object. When a
 * BindWxEvent arrives on the main thread, the same loadUserInfo routine runs again, so the profile
 * and the login button reflect the new state.
 */
package com.zalvabex.jubaopen.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.core.app.event.BindWxEvent;
import com.zalvabex.jubaopen.manager.SharePManager;
import common.core.app.util.AppUtil;
import common.core.app.util.ScreenUtil;
import common.app.core.util.StatusBarUtil;
import com.zalvabex.jubaopen.utils.ToastUtils;
import common.core.app.util.PageNavigator;
import common.core.app.util.SpUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.application.MainApplication;
import com.zalvabex.jubaopen.base.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.utils.WechatSp;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置
 */
@ContentView(R.layout.activity_setting_layout)
public class SettingQuestionActivity extends BaseActivity {
    @ViewInject(R.id.system_bar)
    RelativeLayout systemBarLayout;//顶部导航栏
    @ViewInject(R.id.back_btn)
    ImageView backBtn;//返回
    @ViewInject(R.id.setting_head_img_iv)
    ImageView headImgIv;//头像
    @ViewInject(R.id.setting_nickname_tv)
    TextView nicknameTv;//昵称
    @ViewInject(R.id.setting_userid_rl)
    RelativeLayout useridRl;//id 复制
    @ViewInject(R.id.setting_userid_tv)
    TextView useridTv;//id
    @ViewInject(R.id.setting_user_agreement)
    RelativeLayout userAgreeRl;//用户协议
    @ViewInject(R.id.setting_privacy_policy)
    RelativeLayout privacyPolicyRl;//隐私协议
    @ViewInject(R.id.setting_feedback_btn)
    RelativeLayout feedbackBtn;//联系反馈
    @ViewInject(R.id.setting_login_btn)
    ImageView loginBtn;//登录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Making the status bar transparent lets the layout draw under it; the next step sizes the
        // top bar to cover that strip.
        StatusBarUtil.setTransparentStatusBar(this);
        // 顶部导航栏高度设为状态栏高度
        systemBarLayout.getLayoutParams().height = ScreenUtil.getStatusBarHeight();
        // loadUserInfo also runs again from onBindMyWXEvent, so it must only set text, visibility
        // and the image, and must be safe to repeat.
        loadUserInfo();
    }


    private void loadUserInfo() {
        // Profile values come from SharedPreferences through SpUtil: the bind flag defaults to 0,
        // and the name and picture default to empty strings.
        int isBind = SpUtil.getInt(this, "SP_USER_BIND_WX", 0);
        String userName = SpUtil.getString(this, "SP_USER_NAME", "");
        String userPic = SpUtil.getString(this, "SP_USER_PIC", "");
        String userId = SharePManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            useridTv.setText(userId);
        }
        if (!TextUtils.isEmpty(userName)) {
            nicknameTv.setText(userName);
        } else {
            // With no saved nickname, the guest label is shown instead.
            nicknameTv.setText("游客");
        }
        // Only a stored value of exactly 1 counts as bound; the default 0 or any other value keeps
        // the login button visible.
        if (isBind == 1) {
            loginBtn.setVisibility(View.GONE);
        } else {
            loginBtn.setVisibility(View.VISIBLE);
        }
        // CircleCrop trims the avatar to a circle, and the placeholder is shown until the picture
        // has loaded.
        RequestOptions options = new RequestOptions().transform(new CircleCrop());
        Glide.with(this)
                .load(userPic)
                .apply(options)//添加
                .placeholder(R.mipmap.dfxr_setting_img_default_head)
                .into(headImgIv);
    }

    @Event(value = {R.id.back_btn, R.id.setting_feedback_btn, R.id.setting_userid_rl, R.id.setting_user_agreement,
            R.id.setting_privacy_policy, R.id.setting_login_btn}
            , type = View.OnClickListener.class)
    @SuppressLint("NonConstantResourceId")
    private void onClick(View v) {
        // Every bound id without a case here falls through the switch, so a tap on it does nothing
        // in this handler.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.setting_login_btn://微信授权登录
                // The WeChat app id and this package name are written to WechatSp before any
                // request is built.
                WechatSp.with(SettingQuestionActivity.this)
                        .putString("fz_wechat_share_appid_key", "WECHAT_APP_ID_PLACEHOLDER");
                WechatSp.with(SettingQuestionActivity.this)
                        .putString("fz_wechat_share_pkg_key", "com.zalvabex.jubaopen");
                // The request is sent only when the WeChat package is installed; otherwise a toast
                // asks the user to install it.
                if (AppUtil.isAppInstalled("com.tencent.mm")) {
                    SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo asks for permission to read the user's profile; WeChat
                    // returns the state string with the result, so the reply can be matched to
                    // this request.
                    req.scope = "snsapi_userinfo";
                    req.state = "carjob_wx_login";
                    MainApplication.wxApi.sendReq(req);
                    ToastUtils.showShortToast("正在启动微信...");
                } else {
                    ToastUtils.showShortToast("请先安装微信客户端");
                }
                break;
            case R.id.setting_user_agreement:
                // Both agreement pages open in the in-app web view at a fixed address that carries
                // this app's sysname as a query field.
                String agreementUrl = "http://toolapi.example/agreement/userAgreement?sysname=jubaopen";
                PageNavigator.getInstance().openWebView(SettingQuestionActivity.this, agreementUrl);
                break;
            case R.id.setting_privacy_policy:
                String privacyUrl = "http://toolapi.example/agreement/privacy?sysname=jubaopen";
                PageNavigator.getInstance().openWebView(SettingQuestionActivity.this, privacyUrl);
                break;
            case R.id.setting_userid_rl:
                // This copies the text currently shown rather than the stored id, so with no id it
                // copies whatever text the layout gives that view.
                copyToClipboard(useridTv.getText().toString());
                break;

        }
    }

    /**
     * Puts the text on the system clipboard as plain text under a fixed label, replacing the
     * current primary clip.
     */
    public void copyToClipboard(String text) {

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        clipboard.setPrimaryClip(ClipData.newPlainText("Label", text));

    }

    /**
     * 微信绑定，授权成功
     *
     * @param loginEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBindMyWXEvent(BindWxEvent loginEvent) {
        // sticky = true means a BindWxEvent posted with postSticky before this subscriber
        // registers is still delivered once it registers; ThreadMode.MAIN lets loadUserInfo touch
        // views directly.
        Log.e("testPost", "onBindTXWXEvent " + loginEvent.getMessage());
        loadUserInfo();
    }
}
