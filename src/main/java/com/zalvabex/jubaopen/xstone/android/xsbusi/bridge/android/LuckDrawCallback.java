/*
 * Callback that delivers a LuckDrawResult, whose code field is 0 on success.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android;

import com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule.LuckDrawResult;

public interface LuckDrawCallback {

    void onLuckDrawComplete(LuckDrawResult result);
}
