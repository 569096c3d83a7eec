/*
 * Opens a web page passed in the intent's webViewBundle inside a WebView, with its own back button
 * and a title taken from the page. A value that does not start with http is treated as a path:
 * onCreate adds the web host in front, appends session and device query fields read from an
 * EquipmentRequest, and computes an sppid value. initWebView sets that value as a cookie for the
 * final URL, and onCreate sends it again as a request header. Both the URL and sppId must
 * therefore be ready before initViews runs. The back button steps through the WebView's history
 * before it closes the activity, and onDestroy detaches and destroys the WebView.
 */
package com.zalvabex.jubaopen.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvabex.jubaopen.manager.SharePManager;
import com.zalvabex.jubaopen.utils.SppidUtils;

import com.android.common.utils.StringUtils;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.base.BaseActivity;
import com.zalvabex.jubaopen.net.request.BaseRequest;
import com.zalvabex.jubaopen.net.request.EquipmentRequest;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private LinearLayout backLayout;
    private TextView titleText;

    /**
     * Hidden whenever the back button steps back inside the page history.
     */
    private FrameLayout adContainer;

    private boolean isPause = false;
    private boolean isLuckBack = false;

    /**
     * Set only when the URL was built from a path; only then is the sppid header sent.
     */
    private boolean isSpp = false;
    /**
     * Starts as the bundle's value, and for path-style input it is replaced by the full URL built
     * in onCreate.
     */
    private String loadUrl;
    private String sppId;

    /**
     * Needs setContentView to have run first, since every view is looked up by id.
     */
    private void initViews() {
        backLayout = findViewById(R.id.ll_backLayout);
        backLayout.setOnClickListener(this);
        webView = findViewById(R.id.webView);
        titleText = findViewById(R.id.tv_tool_bar_title);
        adContainer = findViewById(R.id.ad_container);
        initWebView();
    }


    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 设置编码
        webSettings.setDefaultTextEncodingName("utf-8");

        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        // With LOAD_NO_CACHE, every load goes to the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //开启本地DOM存储
        webSettings.setDomStorageEnabled(true);

        // Lets page scripts call window.open without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAppCacheEnabled(false);
        // Pages loaded from file URLs cannot read other file URLs.
        webSettings.setAllowFileAccessFromFileURLs(false);

        // A later setWebChromeClient call in this method replaces this client, so the later one,
        // whose setText is wrapped in a try, is the one that receives titles.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleText.setText(title);
            }
        });
        {
            CookieManager cookieManager = CookieManager.getInstance();
            String cookie = "sppid=" + sppId;
            // The cookie is bound to the final URL, so it is skipped when there is no URL.
            if (loadUrl == null || "".equals(loadUrl)) {

            } else {
                cookieManager.setCookie(loadUrl, cookie);
            }

            // From Lollipop on, third-party cookies are allowed for this WebView and flush writes
            // cookies to storage; older versions sync through CookieSyncManager instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(webView, true);
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager.createInstance(this);
                CookieSyncManager.getInstance().sync();
            }
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The base implementation returns false, so every link keeps loading inside this
                // WebView rather than in another app.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });


        // 去掉长按事件
        webView.setLongClickable(true);
        // Returning true consumes every long press, so the WebView's own long-press handling, such
        // as text selection, never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                try {
                    titleText.setText(title);
                } catch (Exception e) {
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back walks the WebView's history first; only when there is none left, or the WebView
            // is gone, does the activity finish.
            case R.id.ll_backLayout:
                //如果WebView可以后退，WebView后退
                if (webView!=null&&webView.canGoBack()) {
                    webView.goBack();
                    //广告消失
                    if (adContainer.getVisibility() == View.VISIBLE) {
                        adContainer.setVisibility(View.GONE);
                    }
                } else {
                    //否则Activity后退
                    finish();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_llk);
        Intent intent = getIntent();
        // Without the bundle, loadUrl stays null, nothing is loaded and the page stays blank.
        Bundle webViewBundle = intent.getBundleExtra("webViewBundle");
        if (webViewBundle != null) {
            loadUrl = webViewBundle.getString("loadUrl", "");
            if (!StringUtils.isEmpty(loadUrl)) {
                // Example: a value of /task/list, or anything else not starting with http, becomes
                // the web host + /task/list?sysname=...&token=...&equipmentid=..., with each field
                // read from a new EquipmentRequest.
                if (!loadUrl.startsWith("http")) {
                    isSpp = true;
                    BaseRequest sppidReq = new EquipmentRequest();
                    // sppId is computed from that same request object; it is later used for both
                    // the cookie and the header.
                    sppId = SppidUtils.getHeaderSppid(sppidReq, null);
                    StringBuffer sb = new StringBuffer();
                    sb.append(SharePManager.getInstance().getWebHost())
                            .append(loadUrl)
                            .append("?sysname=").append(sppidReq.getSysname())
                            .append("&token=").append(sppidReq.getToken())
                            .append("&vc=").append(sppidReq.getVc())
                            .append("&vn=").append(sppidReq.getVn())
                            .append("&os=").append(sppidReq.getOs())
                            .append("&osversion=").append(sppidReq.getOsversion())
                            .append("&channel=").append(sppidReq.getChannel())
                            .append("&mobilebrand=").append(sppidReq.getMobilebrand())
                            .append("&mobilemodel=").append(sppidReq.getMobilemodel())
                            .append("&optime=").append(sppidReq.getOptime())
                            .append("&equipmentid=").append(sppidReq.getEquipmentid());
                    loadUrl = sb.toString();
                }
            }
        }
        // Must run after loadUrl and sppId are final, because initWebView sets the cookie from
        // them.
        initViews();
        // 加载网址
        if (loadUrl == null || "".equals(loadUrl)) {

        } else {
            // For plain http URLs the header map stays empty, so only path-style URLs carry the
            // sppid header.
            Map<String, String> params = new HashMap<>();
            if(isSpp){
                params.put("sppid", sppId);
            }
            webView.loadUrl(loadUrl, params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // 先将WebView从父控件中移除，再进行销毁
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            // Clearing the field makes the back handler and onResume skip the WebView after it has
            // been destroyed.
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        if(isLuckBack){
            isLuckBack = false;
            if (webView != null) {
                webView.loadUrl("javascript:luckBack()");
            }
        }
    }
}
