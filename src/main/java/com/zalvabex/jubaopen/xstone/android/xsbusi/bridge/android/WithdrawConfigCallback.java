/*
 * Callback that delivers a WithdrawConfigV3 holding withdrawal items, level and login counts.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android;

import com.zalvabex.jubaopen.xstone.android.xsbusi.module.WithdrawConfigV3;

public interface WithdrawConfigCallback {

    void onWithdrawConfigGet(WithdrawConfigV3 config);
}
