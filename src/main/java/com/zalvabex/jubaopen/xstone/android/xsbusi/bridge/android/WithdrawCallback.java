/*
 * Callback that delivers a WithdrawResult with its code, message and refresh flag.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android;

import com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule.WithdrawResult;

public interface WithdrawCallback {

    void onWithdrawResult(WithdrawResult result);
}
