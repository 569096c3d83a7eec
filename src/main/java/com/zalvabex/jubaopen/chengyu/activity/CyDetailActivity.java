/*
 * Shows one idiom's detail: the status bar is made transparent, a placeholder bar is sized to the
 * status-bar height, and three text views are filled from the launching intent's extras.
 */
package com.zalvabex.jubaopen.chengyu.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.base.BaseActivity;
import common.core.app.util.ScreenUtil;
import common.app.core.util.StatusBarUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_idiom_detail)
public class CyDetailActivity extends BaseActivity {

    @ViewInject(R.id.system_bar)
    RelativeLayout mSystemBar;

    @ViewInject(R.id.chengyu)
    TextView chengyu;
    @ViewInject(R.id.pinyin)
    TextView pinyin;
    @ViewInject(R.id.shiyi)
    TextView shiyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content now draws under the transparent status bar, so the system_bar view gets exactly
        // the status-bar height to keep the text below it.
        StatusBarUtil.setTransparent(this);
        //获取状态栏高并设置
        int statusBarHeight= ScreenUtil.getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams=mSystemBar.getLayoutParams();
        layoutParams.height=statusBarHeight;

        // Each extra is read by key; a missing key yields null, which setText shows as empty text.
        String word = getIntent().getStringExtra("chengyu");
        String py = getIntent().getStringExtra("pinyin");
        String mean = getIntent().getStringExtra("shiyi");
        chengyu.setText(word);
        pinyin.setText(py);
        shiyi.setText(mean);
    }
}
