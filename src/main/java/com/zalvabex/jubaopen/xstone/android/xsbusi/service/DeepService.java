/*
 * Fetches a DeepConfig from ACTION_DEEP while TrackingIOHelper.needReport() is true. It reports a
 * key event to TrackingIOHelper once the level, and in some modes a revenue or ARPU value, reaches
 * thresholds in the config. config.data.deepmode picks the active mode, and each of onKeyLevel,
 * onKeyCPM and onKeyARPU acts only in its own mode. Those methods may refetch the config, store it
 * and then run their threshold check from every callback outcome, so a failed fetch still checks
 * against the config already held.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.service;

import android.text.TextUtils;

import com.zalvabex.jubaopen.xstone.android.sdk.manager.TrackingIOHelper;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.ChannelTools;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.UnityNative;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.DeepConfig;
import com.zalvabex.jubaopen.xstone.android.xsbusi.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Base type argument DeepConfig sets both the storage key and the parse type used by BaseService.
 */
public class DeepService extends BaseService<DeepConfig> {

    public static final String DEEP_MODE_NONE = "0";
    public static final String DEEP_MODE_LEVEL = "1";
    public static final String DEEP_MODE_CPM = "2";
    public static final String DEEP_MODE_ARPU = "3";

    /**
     * Starts true even when a stored config was loaded. It turns false only after a successful
     * checkConfigUpdate, so each instance fetches until it succeeds once.
     */
    private boolean expired = true;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

    @Override
    protected boolean isExpired() {
        // Both conditions are needed. When needReport() is false, no fetch runs whatever the flag.
        return TrackingIOHelper.needReport() && expired;
    }

    @Override
    protected void onUpdateConfigSuccess() {
        super.onUpdateConfigSuccess();
        expired = false;
    }

    public String getDeepMode() {
        // Any missing piece, such as a null config, null data or empty deepmode, falls back to
        // DEEP_MODE_NONE. A non-NONE mode therefore also means config and config.data are
        // non-null.
        if (config != null && config.data != null && !TextUtils.isEmpty(config.data.deepmode)) {
            return config.data.deepmode;
        }else {
            return DEEP_MODE_NONE;
        }
    }

    @Override
    protected Map<String,Object> getRequestParams() {
        Map<String,Object> requestParams = new HashMap<>();
        // Placeholder value that onKeyLevel overwrites with the level number.
        requestParams.put("gateNumber", "");
        requestParams.put("channel", ChannelTools.getChannel());
        requestParams.put("version", 1);
        requestParams.put("ctime", getActiveDate());
        return requestParams;
    }

    private int getActiveDate() {
        // Formats the active time as an eight-digit yyyyMMdd string and parses it to an int.
        return Utils.getIntValue(sdf.format(new Date(UnityNative.getActiveTime())));
    }

    public void onKeyCPM(final int level,final float revenue) {
        // Reaching the config dereferences here is guarded, because getDeepMode returns CPM only
        // when config and config.data are non-null.
        if (getDeepMode().equals(DEEP_MODE_CPM) && config.data.ltv0 != 0 && !TextUtils.isEmpty(config.data.cpm)) {
            UnityNative.OnEvent("DEEP_CPM:" + level + "_"+ revenue);

            if (TrackingIOHelper.needReport()) {
                // Only even levels refetch before checking. Level 4 posts and checks from the
                // callback, while level 5 checks the current config at once.
                if (level %2 == 0) {
                    Map<String, Object> params = getRequestParams();
                    params.put("gateNumber", "");
                    postRequest(getRequestAction(), params, new RequestHandler<DeepConfig>() {
                        @Override
                        public void onPostRequestSuccess(String action, DeepConfig data, String originResp) {
                            // The fresh config replaces the held one and is persisted through
                            // restoreConfig before the check reads it.
                            DeepService.this.config = data;
                            DeepService.this.restoreConfig();
                            checkCPMReport(level,revenue);
                        }

                        @Override
                        public void onPostRequestFail(String action, int errorCode, String errorMsg) {
                            checkCPMReport(level,revenue);
                        }

                        @Override
                        public void onPostRequestServerError(String action, String retCode, String retReason) {
                            checkCPMReport(level,revenue);
                        }
                    });
                } else {
                    checkCPMReport(level,revenue);
                }
            }
        }
    }

    public void onKeyARPU(final int level,final float arpu) {
        if (getDeepMode().equals(DEEP_MODE_ARPU) && config.data.arpu_ltv != 0 && !TextUtils.isEmpty(config.data.arpu)) {
            UnityNative.OnEvent("DEEP_ARPU:" + level + "_"+arpu);

            if (TrackingIOHelper.needReport()) {
                if (level %2 == 0) {
                    Map<String, Object> params = getRequestParams();
                    params.put("gateNumber", "");
                    postRequest(getRequestAction(), params, new RequestHandler<DeepConfig>() {
                        @Override
                        public void onPostRequestSuccess(String action, DeepConfig data, String originResp) {
                            DeepService.this.config = data;
                            DeepService.this.restoreConfig();
                            checkARPUReport(level,arpu);
                        }

                        @Override
                        public void onPostRequestFail(String action, int errorCode, String errorMsg) {
                            checkARPUReport(level,arpu);
                        }

                        @Override
                        public void onPostRequestServerError(String action, String retCode, String retReason) {
                            checkARPUReport(level,arpu);
                        }
                    });
                } else {
                    checkARPUReport(level,arpu);
                }
            }
        }
    }

    private void checkARPUReport(int level,float arpu) {
        // An even level's refetch may have replaced config with one that lacks data or turns
        // reporting off, as onKeyARPU's guards read it.
        if (config == null || config.data == null || config.data.arpu_ltv == 0 || TextUtils.isEmpty(config.data.arpu)) {
            return;
        }
        int lvlTarget = config.data.arpu_ltv;
        float arpuTarget = Utils.getFloatValue(config.data.arpu);
        // Both the level and the value must reach their thresholds.
        if (level >= lvlTarget && arpu >= arpuTarget) {
            TrackingIOHelper.reportKeyEvent(level);
        }
    }

    private void checkCPMReport(int level,float revenue) {
        // Same as in checkARPUReport, with onKeyCPM's guards.
        if (config == null || config.data == null || config.data.ltv0 == 0 || TextUtils.isEmpty(config.data.cpm)) {
            return;
        }
        int lvlTarget = config.data.ltv0;
        float cpmTarget = Utils.getFloatValue(config.data.cpm);
        // Example: ltv0 8 and cpm "1.2" report at level 8 with revenue 1.2 or more.
        if (level >= lvlTarget && revenue >= cpmTarget) {
            TrackingIOHelper.reportKeyEvent(level);
        }
    }

    public void onKeyLevel(final int level) {
        if (getDeepMode().equals(DEEP_MODE_LEVEL)) {
            UnityNative.OnEvent("DEEP_LEVEL:" + level);
            if (TrackingIOHelper.needReport()) {
                // Unlike the CPM and ARPU paths, every level refetches here, and it sends the
                // level as gateNumber.
                Map<String, Object> params = getRequestParams();
                params.put("gateNumber", level);
                postRequest(getRequestAction(), params, new RequestHandler<DeepConfig>() {
                    @Override
                    public void onPostRequestSuccess(String action, DeepConfig data, String originResp) {
                        DeepService.this.config = data;
                        DeepService.this.restoreConfig();
                        checkLevelReport(level);
                    }

                    @Override
                    public void onPostRequestFail(String action, int errorCode, String errorMsg) {
                        checkLevelReport(level);
                    }

                    @Override
                    public void onPostRequestServerError(String action, String retCode, String retReason) {
                        checkLevelReport(level);
                    }
                });
            }
        }
    }

    private synchronized void checkLevelReport(int level) {
        // A level threshold of 0 turns reporting off. With a threshold of 5, each call at level 5
        // or above reaches reportKeyEvent.
        if (config != null && config.data != null && config.data.level != 0  && level >= config.data.level) {
            TrackingIOHelper.reportKeyEvent(level);
        }
    }

    @Override
    protected String getRequestAction() {
        return Constant.ACTION_DEEP;
    }
}
