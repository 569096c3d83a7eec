/*
 * Callback that returns the LocalRedTask produced by a red task report.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android;

import com.zalvabex.jubaopen.xstone.android.xsbusi.module.LocalRedTask;

public interface RedTaskReportCallback {

    void onRedTaskReportResult(LocalRedTask task);
}
