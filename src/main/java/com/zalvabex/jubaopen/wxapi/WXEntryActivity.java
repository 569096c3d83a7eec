package com.zalvabex.jubaopen.wxapi;

import com.zalvabex.jubaopen.xstone.android.sdk.XSWXEntryActivity;

/**
 * Declares the entry class under this app's wxapi package. All handling is inherited from
 * XSWXEntryActivity.
 */
public class WXEntryActivity extends XSWXEntryActivity {

}
