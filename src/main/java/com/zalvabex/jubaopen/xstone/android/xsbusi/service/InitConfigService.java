/*
 * Holds the InitConfig fetched for the "check/conf" action and turns it into typed switches and
 * intervals for ads, business gating, deep modes and insertion features. BaseService supplies the
 * config field and the update cycle. This class tracks freshness in expired, which only a
 * successful update clears, and hands the result to one pending InitConfigCallback. Each getter
 * checks config for null and returns a fixed fallback, so values can be read before the first
 * update ends. Some getters also consult the channel, the app version code, DeepService or the AB
 * mode from UnityNative.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.service;

import android.text.TextUtils;

import com.zalvabex.jubaopen.xstone.android.sdk.utils.ChannelTools;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.UnityNative;
import com.zalvabex.jubaopen.utils.DeviceUtils;
import com.zalvabex.jubaopen.xstone.android.xsbusi.ServiceManager;
import com.zalvabex.jubaopen.xstone.android.xsbusi.XSBusi;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.InitConfigCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.InitConfig;

public class InitConfigService extends BaseService<InitConfig> {
    /**
     * AB mode values compared with UnityNative.getABMode(); only ABMODE_B is tested, in isRTOpen.
     */
    public static final int ABMODE_NULL = 0;
    public static final int ABMODE_A = 1;
    public static final int ABMODE_B = 2;
    /**
     * Starts true and is set false only on a successful update, so after a failed update the next
     * checkConfigUpdate call asks again.
     */
    private boolean expired = true;
    /**
     * Listener for the update in flight; it is cleared once it has been notified.
     */
    private InitConfigCallback callback;

    @Override
    public boolean isExpired() {
        return expired;
    }

    // 配置未过期时直接回调,否则在配置更新后回调
    public void checkConfigUpdate(InitConfigCallback callback) {
        if (!expired) {
            callback.onInitConfigResult(config);
        } else {
            // Only one callback is held: a second call before the update ends replaces the first,
            // and only the latest caller is notified.
            this.callback = callback;
            checkConfigUpdate();
        }
    }

    @Override
    protected void onUpdateConfigSuccess() {
        super.onUpdateConfigSuccess();
        expired = false;
        if (callback != null) {
            callback.onInitConfigResult(config);
            callback = null;
        }
    }

    @Override
    protected void onUpdateConfigFailOver() {
        super.onUpdateConfigFailOver();
        if (callback != null) {
            // A null result tells the caller the update gave up; any config held from before is
            // not passed.
            callback.onInitConfigResult(null);
            callback = null;
        }
    }

    @Override
    protected String getRequestAction() {
        return "check/conf";
    }

    // 获取插屏广告展示时间间隔
    public int getInterAdInterval() {
        return config != null ? config.interInterval : 0;
    }

    // 获取激励广告展示时间间隔
    public int getRewardAdInterval() {
        return config != null ? config.adInterval : 0;
    }

    // 获取原生全屏广告展示时间间隔
    public int getFakeFullInterval() {
        // Fallbacks differ by getter: with no config this gives 15, the full interval gives 40,
        // the ad intervals give 0, and the banner, float and bidding switches default to open.
        return config != null ? config.fakeFullInterval : 15;
    }

    // 获取信息流广告展示开关
    public boolean isBannerOpen() {
        return config != null ? config.bannerOpen : true;
    }

    // 悬浮框展示开关
    public boolean isFloatOpen() {
        return config != null ? config.floatOpen : true;
    }

    // 竞价开关
    public boolean isBiddingOpen() {
        return config != null ? config.biddingOpen : true;
    }

    // 获取全屏时间间隔
    public int getFullInterval() {
        return config != null ? config.fullInterval : 40;
    }

    // 按深度模式返回对应的小时数
    public int getDeepHours() {
        // Mode "2" uses the CPM hour, "3" the ARPU hour, and any other mode uses deepHours; a
        // stored 0 counts as unset, so 0 yields 24, 1 and 24 respectively.
        String mode = ServiceManager.getService(DeepService.class).getDeepMode();
        if (mode.equals("2")) {
            return getDeepCpmHour();
        } else if (mode.equals("3")) {
            return getDeepARPUHour();
        } else {
            return config != null && config.deepHours != 0 ? config.deepHours : 24;
        }
    }

    public int getDeepCpmHour() {
        return config != null && config.deepCPMHour != 0 ? config.deepCPMHour : 1;
    }

    public int getDeepARPUHour() {
        return config != null && config.deepARPUHour != 0 ? config.deepARPUHour : 24;
    }

    // 判断渠道和版本号是否开启业务,返回false就是不开启
    public boolean isBusiOpen() {
        // busic is a comma list of channel-version pairs joined by '-'; with no config or an empty
        // list, business stays open.
        if (config == null || TextUtils.isEmpty(config.busic)) {
            return true;
        }

        try {
            String[] vers = config.busic.split(",");
            for (String ver : vers) {
                String[] chv = ver.split("-");
                if (chv == null || chv.length != 2) {
                    continue;
                }

                // The channel check is a substring test and the version must match exactly: with
                // busic "abc-12,xyz-7", channel "xyz_store" at version code 7 returns false, while
                // version 8 returns true.
                if (ChannelTools.getChannel().contains(chv[0])
                        && String.valueOf(DeviceUtils.getVersionCode(XSBusi.context)).equals(chv[1])) {
                    return false;
                }
            }

            return true;
        } catch (Exception e) {
            return true;
        }
    }

    // 获取是否使用仅白天逻辑
    public boolean isDayOnly() {
        return config != null ? config.dayOnly : false;
    }

    // 获取提现模式
    public int getWithdrawMode() {
        return config != null ? config.withdrawMode : 0;
    }

    // 获取登录限制
    public int getLogonLimit() {
        return config != null ? config.logonLimit : 0;
    }

    public boolean isQtsOpen() {
        return config != null ? config.qtsOpen : false;
    }

    public boolean hasDTInterval() {
        return config != null ? config.dTInterval : false;
    }

    public boolean isRTOpen() {
        // RT is on only when the config flag is set and the AB mode is ABMODE_B (2); the three RT
        // pop getters below return false whenever this is false.
        return config == null ? false : config.RTOpen && UnityNative.getABMode() == ABMODE_B;
    }

    public boolean isRTDTPop() {
        return config != null && isRTOpen() ? config.RTDTPop : false;
    }

    public boolean isRTLDOpen() {
        return config != null && isRTOpen() ? config.RTLDPop : false;
    }

    public boolean isRTCLOpen() {
        return config != null && isRTOpen() ? config.RTCLPop : false;
    }

    // 匿名模式开关
    public boolean isAnonnOpen() {
        return config != null ? config.anonn : false;
    }

    // 奖励提示次数
    public int getRewardTipCount() {
        return config != null ? config.rewardTip : 0;
    }

    // 广点通弹窗广告位开关
    public boolean isGDTPopOpen() {
        return config != null ? config.GDTPOP : false;
    }

    // 开屏广告开关
    public boolean isSplashAdOpen() {
        // Only channels whose name contains "MARKET" are gated by isBusiOpen; other channels
        // always get true.
        return ChannelTools.getChannel().contains("MARKET") ? isBusiOpen() : true;
    }

    public boolean isBuffer() {
        return config != null ? config.isBuffer : false;
    }

    // 贴片开关
    public boolean isInsertion() {
        return config != null ? config.isInsertion : false;
    }

    public boolean isTabInsertion() {
        return config != null ? config.isTabInsertion : false;
    }

    public boolean isDrawInsertion() {
        return config != null ? config.isDrawInsertion : false;
    }

    public boolean isTaskInsertion() {
        return config != null ? config.isTaskInsertion : false;
    }

    public boolean isAnswerInsertion() {
        return config != null ? config.isAnswerInsertion : false;
    }

    public String getInsertionConfig() {
        return config != null && config.insertionConfig != null ? config.insertionConfig : "";
    }

    public int getInsertionCode() {
        return config != null ? config.insertionCode : 0;
    }

    public boolean getDesensitization() {
        return config != null ? config.desensitization : false;
    }

    // 当前渠道在配置的TKIO属性检测渠道列表中且业务开启时返回true
    public boolean needCheckTKIOAttr() {
        // channles is tested with String.contains, so the current channel matches any substring of
        // the configured text; a channel blocked by busic is also turned off here.
        return config != null && !TextUtils.isEmpty(config.channles) && isBusiOpen()
                && config.channles.contains(ChannelTools.getChannel());
    }

    public int getMarketCity() {
        return config != null ? config.marketcity : 1;
    }

    public boolean getAvgCpm() {
        return config != null ? config.avgCpm : false;
    }

    // 优化弹窗开关
    public boolean getOptimizePop() {
        return config != null ? config.optimizePop : false;
    }

    // 优化抽奖开关
    public boolean getOptimizeLuckyDraw() {
        return config != null ? config.optimizeLuckyDraw : false;
    }

    public boolean isWithdrawalPrice() {
        return config != null ? config.isWithdrawalPrice : false;
    }
}
