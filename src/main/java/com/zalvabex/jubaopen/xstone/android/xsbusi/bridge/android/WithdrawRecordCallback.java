/*
 * Callback that delivers a WithdrawRecordList, a response wrapping the list of withdrawal records.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android;

import com.zalvabex.jubaopen.xstone.android.xsbusi.module.WithdrawRecordList;

public interface WithdrawRecordCallback {

    void onWithdrawRecordResult(WithdrawRecordList result);
}
