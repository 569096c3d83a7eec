/*
 * Callback with one no-argument finish notification and no result payload.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android;

public interface GDTPopCallback {

    /**
     * 结束回调
     */
    void finish();
}
