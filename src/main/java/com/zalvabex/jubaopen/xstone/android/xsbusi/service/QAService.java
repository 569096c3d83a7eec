/*
 * Hands the loaded config's data to a caller through a callback. When no data is loaded yet,
 * getQAData keeps the callback, marks the config expired and asks for an update; the success or
 * final-failure hook then answers that stored callback with the data or with null.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.service;

import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.QACallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.QABean;

public class QAService extends BaseService<QABean> {


    private boolean expired = false;
    private QACallback callback;

    @Override
    public boolean isExpired() {
        return expired;
    }

    @Override
    protected void onUpdateConfigSuccess() {
        super.onUpdateConfigSuccess();
        // Only the latest stored callback is answered, and a success that brings no data still
        // answers it with null.
        if (config != null && config.data != null && callback != null) {
            expired = false;
            callback.getQAData(config.data);
        } else if (callback != null) {
            callback.getQAData(null);
        }
    }

    @Override
    protected void onUpdateConfigFailOver() {
        super.onUpdateConfigFailOver();
        if (callback != null) {
            expired = true;
            callback.getQAData(null);
        }
    }

    public void getQAData(QACallback callback) {
        if (config != null && config.data != null) {
            callback.getQAData(config.data);
        } else {
            this.callback = callback;
            expired = true;
            checkConfigUpdate();
        }
    }

    @Override
    protected String getRequestAction() {
        return "dfdr/kfConfig/v2";
    }

}
