package com.zalvabex.jubaopen.utils;

import android.util.Log;

/**
 * Entry to the Alibaba device-risk SDK, switched on by the server (alisaf = 1). That SDK is not
 * part of this app, so init only records that the server asked for it.
 */
public class AliSecurityManager {
    private static final AliSecurityManager INSTANCE = new AliSecurityManager();
    private volatile boolean inited;

    public static AliSecurityManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        inited = true;
        Log.i("AliSecurity", "risk SDK requested by the server; not available in this build");
    }

    public boolean isInited() {
        return inited;
    }
}
