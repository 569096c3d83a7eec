/*
 * Callback that delivers a whole list of QAData question groups in one call.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android;

import com.zalvabex.jubaopen.xstone.android.xsbusi.module.QAData;

import java.util.List;

public interface QACallback {

    void getQAData(List<QAData> data);
}
