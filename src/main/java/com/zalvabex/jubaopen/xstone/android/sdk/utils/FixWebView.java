/*
 * WebView subclass whose constructors all pass the given context through getFixedContext before it
 * reaches WebView. On API 21 and 22 the context is replaced with one created by
 * createConfigurationContext from an empty Configuration. On every other release the caller's
 * context is used unchanged.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FixWebView extends WebView {
    public FixWebView(Context context) {
        super(getFixedContext(context));
    }

    public FixWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public FixWebView(Context context, AttributeSet attrs, int defStyle) {
        super(getFixedContext(context), attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FixWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyle, defStyleRes);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FixWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyle, privateBrowsing);
    }

    private static Context getFixedContext(Context context) {
        // The range is API 21 inclusive to API 23 exclusive, so LOLLIPOP and LOLLIPOP_MR1 are the
        // only releases affected.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
