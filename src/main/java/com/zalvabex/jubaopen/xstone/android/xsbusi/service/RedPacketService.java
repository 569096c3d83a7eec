/*
 * Builds red-packet rewards for a game and pays them out. Each getter (chai after a reward video,
 * achievement, level win, extra reward) builds a RedPacketRewardConfig, stores it in
 * rewardConfigMap under its configId and hands it to a callback. getRedPacketReward later claims
 * that id, either directly or after an ad, and credits GameDataService. Amounts come from ranges
 * in the loaded config and are replaced by a small anti-mode amount once today's win count passes
 * a limit or LuckDrawService warns.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.service;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvabex.jubaopen.xstone.android.sdk.bean.AdData;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.UnityNative;
import com.zalvabex.jubaopen.xstone.android.xsbusi.ServiceManager;
import com.zalvabex.jubaopen.xstone.android.xsbusi.XSAdSdk;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.RedPacketConfigCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.RewardCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.database.DataCenter;
import com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule.RedPacketRewardResult;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.AntiConfig;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.BaseRespBean;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.ForceCfg;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.RedPacketConfigResult;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.RedPacketConfigV2;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.RedPacketRewardConfig;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.Reward1;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.Reward5Cfg;
import com.zalvabex.jubaopen.xstone.android.xsbusi.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class RedPacketService extends BaseService<RedPacketConfigV2> {

    /**
     * Turns the TimeService clock into a day key; when this string changes, a new daily count
     * begins.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
    private static final String KEY_SUC_COUNT = "DT_SUC_COUNT";
    private static final String KEY_DAILY_SUC_COUNT = "SUC_DAILY_COUNT";
    private static final String KEY_DAILY_DATE = "SUC_DAILY_DATE";
    private static final String LAST_FORCE_INFO = "LAST_FORCE_INFO";

    private boolean expired = true;
    /**
     * Rewards handed out but not yet claimed, keyed by configId. getRedPacketReward looks them up
     * here, so a reward that is not in this map cannot be claimed.
     */
    private Map<String, RedPacketRewardConfig> rewardConfigMap = new HashMap<>();
    /**
     * Ids whose claim has begun. Only an ad error or an ad cooldown takes an id out again, so an
     * id that has been claimed stays here.
     */
    private Set<String> rewardDoingMap = new HashSet<>();
    /**
     * Set while a chai reward video is showing so that a second request is refused; every ad
     * outcome except onAdPlay clears it.
     */
    private boolean CHAING = false;

    @Override
    protected boolean isExpired() {
        return expired;
    }

    @Override
    protected String getRequestAction() {
        return "base/tv/config/v4";
    }

    @Override
    protected boolean isUpdateBlocked() {
        return true;
    }

    @Override
    protected void onUpdateConfigSuccess() {
        super.onUpdateConfigSuccess();
        // Cleared before the null checks, so an update counts as fresh even when it brings no
        // config.
        expired = false;
        // Fills in values the server left out; a zero or null counts as missing. Defaults: anti
        // reward 0.01 after more than 150 daily wins with multiplier 1, full-video limit 100,
        // minimum play time 10 seconds, doubling range 3 to 3.
        if (isConfigReady()) {
            if (config.antiConfig == null) {
                config.antiConfig = new AntiConfig();
                config.antiConfig.antiReward = 0.01f;
                config.antiConfig.dailyCount = 150;
                config.antiConfig.doubleValue = 1;
            }
            if (config.fullvideo == 0) {
                config.fullvideo = 100;
            }
            if (config.playTime == 0) {
                config.playTime = 10;
            }
            if (config.doublevalue == null) {
                config.doublevalue = new int[]{3, 3};
            }
        }
    }

    public String getConfig() {
        return JSON.toJSONString(config);
    }

    public void reportLevel(int level) {
        // DeepService hears of the level first; the post that follows ignores every outcome, so a
        // failed report leaves no trace here.
        ServiceManager.getService(DeepService.class).onKeyLevel(level);
        Map<String, Object> params = new HashMap<>();
        params.put("gateNumber", level);
        postRequest("dfdr/gate/num/v1", params, new RequestHandler<BaseRespBean>() {
            @Override
            public void onPostRequestSuccess(String action, BaseRespBean result, String info) {

            }

            @Override
            public void onPostRequestFail(String action, int code, String info) {

            }

            @Override
            public void onPostRequestServerError(String action, String retCode, String retReason) {

            }
        });
    }

    //拆红包冷却时间
    public int getChaiRedPacketCD() {
        // Falls back to Integer.MAX_VALUE when there is no config, no chai section, or a cooldown
        // of zero or less.
        return isConfigReady() && config.chaiCfg != null && config.chaiCfg.cd > 0 ? config.chaiCfg.cd : Integer.MAX_VALUE;
    }

    /**
     * Shows ad "1004" and, once it finishes, builds a type-2 chai reward and answers the callback
     * with it. Every failure answers with code -1 and a null config. index is only echoed back to
     * the caller.
     */
    public void getChaiRedPacketConfig(final int index, final RedPacketConfigCallback callback) {
        if (!isConfigReady()) {
            callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, "红包配置读取失败", index, null));
        } else if (config.chaiCfg == null) {
            callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, "红包正在领取中，请稍后", index, null));
        } else if (CHAING) {
            callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, "红包正在领取中，请稍后", index, null));
        } else {
            // Set before the ad starts, so a call made while the ad plays gets the "in progress"
            // answer.
            CHAING = true;
            AdData adData = new AdData();
            adData.setId("1004");
            adData.setSource("1004");
            adData.setType("reward_video");
            adData.setRedPacket(true);
            XSAdSdk.showAd(adData, new XSAdSdk.VideoRewardCallback() {
                @Override
                public void onAdPlay() {
                }

                @Override
                public void onAdOver() {
                    CHAING = false;
                    RedPacketRewardConfig rewardConfig = new RedPacketRewardConfig();
                    // Drawn by Utils.getRandomFloat from the chai section's reward[0] and
                    // reward[1]; anti mode replaces it with the anti reward, which is 0.01 with
                    // the defaults.
                    float value = Utils.getRandomFloat(config.chaiCfg.reward[0], config.chaiCfg.reward[1]);
                    if (isAntiModeOn(Constant.REWARD_SOURCE_CHAI)) {
                        value = getAntiModeReward();
                    }
                    rewardConfig.source = Constant.REWARD_SOURCE_CHAI;
                    rewardConfig.value = value;
                    rewardConfig.type = 2;
                    rewardConfigMap.put(rewardConfig.configId, rewardConfig);
                    callback.onRedPacketConfigGet(new RedPacketConfigResult(0, "", index, rewardConfig));
                }

                @Override
                public void onAdError() {
                    CHAING = false;
                    callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, "视频播放失败，请稍后重试", index, null));
                }

                @Override
                public void onAdCD() {
                    CHAING = false;
                    callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, "", index, null));
                }
            });
        }
    }

    /**
     * Builds an achievement reward at once, with no ad. The value is achiveTaskReward[index], or 0
     * when the index is out of range.
     */
    public void getAchiveTaskRewardConfig(int index, RedPacketConfigCallback callback) {
        if (!isConfigReady()) {
            callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, "红包配置读取失败", index, null));
        } else {
            RedPacketRewardConfig rewardConfig = new RedPacketRewardConfig();
            rewardConfig.source = Constant.REWARD_SOURCE_ACHIVE;
            rewardConfig.value = getAchiveTaskRewardValue(index);
            // A LuckDrawService warning forces the value to 0.01, whatever the table holds.
            if (ServiceManager.getService(LuckDrawService.class).isWarning()) {
                rewardConfig.value = 0.01f;
            }
            rewardConfig.type = 0;
            rewardConfig.index = index;
            rewardConfigMap.put(rewardConfig.configId, rewardConfig);
            callback.onRedPacketConfigGet(new RedPacketConfigResult(0, "红包配置读取失败", index, rewardConfig));
        }
    }

    public float getAchiveTaskRewardValue(int index) {
        return isConfigReady() && config.achiveTaskReward != null && index >= 0 && index < config.achiveTaskReward.length ? config.achiveTaskReward[index] : 0;
    }

    //每日成功次数控制
    public int getDailySUCCount() {
        // checkDailyData runs first, so a count saved on an earlier day reads as 0.
        checkDailyData();
        return DataCenter.getInt(KEY_DAILY_SUC_COUNT, 0);
    }

    public void addDailySUCCount() {
        checkDailyData();
        // getDailySUCCount repeats the date check before the increment, and the date is rewritten
        // on every call, so the stored count always belongs to today.
        DataCenter.putInt(KEY_DAILY_SUC_COUNT, getDailySUCCount() + 1);
        DataCenter.putString(KEY_DAILY_DATE, sdf.format(new Date(ServiceManager.getService(TimeService.class).getCurrentTime())));
    }

    /**
     * getWinRewardConfig stores the level here, so the value is the last level won, not a running
     * tally.
     */
    public void setSUCCCount(int count) {
        DataCenter.putInt(KEY_SUC_COUNT, count);
    }

    public int getSUCCCOUNT() {
        return DataCenter.getInt(KEY_SUC_COUNT, 0);
    }

    private synchronized void checkDailyData() {
        // A missing saved date also differs from today's key, so the count is cleared. Only the
        // count is removed; addDailySUCCount rewrites the date.
        if (!sdf.format(new Date(ServiceManager.getService(TimeService.class).getCurrentTime()))
                .equals(DataCenter.getString(KEY_DAILY_DATE, null))) {
            DataCenter.remove(KEY_DAILY_SUC_COUNT);
        }
    }

    //获取过关红包配置

    public void getWinRewardConfig(int level, int index, RedPacketConfigCallback callback) {
        // The level report, the stored level, the daily increment and the WithdrawServiceV3 expiry
        // all happen before the config check, so they run even when the answer is a failure. The
        // increment also comes before isAntiModeOn, so this win already counts: with the limit at
        // 150, the 151st win of the day gets the anti reward.
        reportLevel(level);
        setSUCCCount(level);
        addDailySUCCount();
        WithdrawServiceV3.isExpired = true;
        if (!isConfigReady()) {
            callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, "红包配置读取失败", index, null));
        } else {
            List<Reward1> reward1s = config.reward1Cfg;
            Reward1 selectReward = null;
            if (reward1s != null && !reward1s.isEmpty()) {
                // Takes the first entry whose times range holds the level, with both ends
                // inclusive and -1 meaning open; entries without two bounds or two reward values
                // are skipped. For example, with [1,10] and [11,-1], level 5 falls in the first
                // and level 50 in the second.
                for (Reward1 reward1 : reward1s) {
                    if (reward1.times.length != 2) {
                        continue;
                    }
                    if (reward1.times[0] != -1 && level < reward1.times[0]) {
                        continue;
                    }
                    if (reward1.times[1] != -1 && level > reward1.times[1]) {
                        continue;
                    }
                    if (reward1.reward.length != 2) {
                        continue;
                    }
                    selectReward = reward1;
                    break;
                }
            }

            if (selectReward == null) {
                callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, "红包配置读取失败", index, null));
            } else {
                float value = Utils.getRandomFloat(selectReward.reward[0], selectReward.reward[1]);
                if (isAntiModeOn(Constant.REWARD_SOURCE_WIN)) {
                    value = getAntiModeReward();
                }
                RedPacketRewardConfig rewardConfig = new RedPacketRewardConfig();
                rewardConfig.source = Constant.REWARD_SOURCE_WIN;
                rewardConfig.value = value;
                rewardConfig.type = 0;
                // Unlike the value check above, this flag looks only at the daily count and not at
                // the LuckDrawService warning.
                rewardConfig.antiMode = isAntiModeOn();
                // hasExtraReward saves its trigger whenever it returns true, so each call can move
                // the extra-reward cycle forward.
                rewardConfig.hasExtraReward = hasExtraReward(level);
                rewardConfigMap.put(rewardConfig.configId, rewardConfig);
                callback.onRedPacketConfigGet(new RedPacketConfigResult(0, "", index, rewardConfig));
            }
        }
    }


    /**
     * Walks the forceCfg ranges that hold the level and returns true at the first one whose step
     * is due. Saved info "start_index_level" counts from the last trigger in the same range;
     * otherwise the first trigger needs level >= start + rate[0] - 1. For example, with times
     * [10,50] and rate [5,3]: with nothing saved it fires at level 14 and saves 10_0_14; index 1
     * then needs 14+3 = 17; then the index wraps to 0 and needs 17+5 = 22.
     */
    private boolean hasExtraReward(int level) {
        List<ForceCfg> forceCfgs = config.reward5Cfg != null ? config.reward5Cfg.forceCfgs : null;
        if (forceCfgs == null || forceCfgs.isEmpty()) {
            return false;
        }
        for (ForceCfg forceCfg : forceCfgs) {
            if (forceCfg.times[0] != -1 && level < forceCfg.times[0]) {
                continue;
            }
            if (forceCfg.times[1] != -1 && level > forceCfg.times[1]) {
                continue;
            }
            // last force info is stored as "rangeStart_rateIndex_level"
            String force = getLastForce();
            int lastForceTimes = -1;
            int lastForceIndex = -1;
            int lastForceLevel = 0;
            if (!TextUtils.isEmpty(force)) {
                String[] values = force.split("_");
                lastForceTimes = Utils.getIntValue(values[0]);
                lastForceIndex = Utils.getIntValue(values[1]);
                lastForceLevel = Utils.getIntValue(values[2]);
            }
            // A range starting at -1 also matches the default -1 when nothing is saved, so its
            // cycle starts at index 0, counted from level 0.
            if (lastForceTimes == forceCfg.times[0]) {
                lastForceIndex++;
                if (lastForceIndex > forceCfg.rate.length - 1) {
                    lastForceIndex = 0;
                }
                if (level >= lastForceLevel + forceCfg.rate[lastForceIndex]) {
                    saveLastForce(forceCfg.times[0], lastForceIndex, level);
                    return true;
                }
            } else {
                if (level >= forceCfg.times[0] + forceCfg.rate[0] - 1) {
                    saveLastForce(forceCfg.times[0], 0, level);
                    return true;
                }
            }
        }
        return false;
    }

    private void saveLastForce(int times, int index, int level) {
        DataCenter.putString(LAST_FORCE_INFO, times + "_" + index + "_" + level);
    }

    private String getLastForce() {
        return DataCenter.getString(LAST_FORCE_INFO, null);
    }

    /**
     * Builds the type-1 extra reward. It reads reward5Cfg directly, so it needs a loaded config
     * that has that section. times feeds the full-video check and the ERewardStart/ERewardEnd
     * events.
     */
    public RedPacketRewardConfig getExtraRewardConfig(int times, int index) {
        Reward5Cfg r5Cfg = config.reward5Cfg;
        float value = Utils.getRandomFloat(r5Cfg.reward[0], r5Cfg.reward[1]);
        if (isAntiModeOn(Constant.REWARD_SOURCE_WIN5)) {
            value = getAntiModeReward();
        }
        RedPacketRewardConfig rewardConfig = new RedPacketRewardConfig();
        rewardConfig.source = Constant.REWARD_SOURCE_WIN5;
        rewardConfig.value = value;
        rewardConfig.type = 1;
        rewardConfig.index = index;
        rewardConfig.times = times;
        rewardConfig.isFullVideo = isFullVideoMode(Constant.REWARD_SOURCE_WIN5, times);
        rewardConfigMap.put(rewardConfig.configId, rewardConfig);
        return rewardConfig;
    }


    /**
     * Only win, extra-win and chai sources can be in anti mode. It holds when today's win count
     * exceeds antiConfig.dailyCount or LuckDrawService warns, and each hit sends an event through
     * UnityNative.
     */
    private boolean isAntiModeOn(int source) {
        if (source == Constant.REWARD_SOURCE_WIN || source == Constant.REWARD_SOURCE_WIN5 || source == Constant.REWARD_SOURCE_CHAI) {
            if (!isConfigReady()) {
                return false;
            }
            if (config.antiConfig != null && this.getDailySUCCount() > config.antiConfig.dailyCount) {
                UnityNative.OnEvent("ANTI_DT_" + this.getDailySUCCount());
                return true;
            }
            if (ServiceManager.getService(LuckDrawService.class).isWarning()) {
                UnityNative.OnEvent("ANTI_WD");
                return true;
            }
        }
        return false;
    }

    /**
     * Same daily-count test without the source filter, the warning check or the events.
     */
    private boolean isAntiModeOn() {
        if (!isConfigReady()) {
            return false;
        }
        return config.antiConfig != null && this.getDailySUCCount() > config.antiConfig.dailyCount;
    }

    private float getAntiModeReward() {
        if (!isConfigReady()) {
            return 0f;
        }
        return config.antiConfig != null ? config.antiConfig.antiReward : 0;
    }

    private int getAntiRewardDouble() {
        if (!isConfigReady()) {
            return 1;
        }
        return config.antiConfig != null ? config.antiConfig.doubleValue : 1;
    }

    private boolean isFullVideoMode(int source, int times) {
        if (!isConfigReady()) {
            return false;
        }
        // With the default limit of 100, an extra reward with times 40 plays a full video and one
        // with times 120 plays a reward video.
        return source == Constant.REWARD_SOURCE_WIN5 && times <= config.fullvideo;
    }


    /**
     * Claims a stored reward. An unknown id or an id already in progress answers -1. Without
     * video, the base value is paid at multiplier 1; with video, an ad plays and the multiplier is
     * chosen after it ends. Codes: 1 success, -2 ad error, -3 cooldown or skipped full video.
     */
    public void getRedPacketReward(final String configId, boolean isVideo, final RewardCallback callback) {
        final RedPacketRewardConfig rewardConfig = rewardConfigMap.get(configId);
        if (rewardConfig == null) {
            callback.onRedPacketReward(new RedPacketRewardResult(-1, "未找到红包配置", configId, 1, 0));
        } else if (rewardDoingMap.contains(configId)) {
            callback.onRedPacketReward(new RedPacketRewardResult(-1, "红包正在领取中", configId, 1, 0));
        } else {
            // Marked before any outcome, so a second tap on the same id is refused while the ad
            // plays.
            rewardDoingMap.add(configId);
            if (!isVideo) {
                // Removed before the callback, so a repeat claim answers "not found".
                rewardConfigMap.remove(rewardConfig.configId);
                callback.onRedPacketReward(new RedPacketRewardResult(1, "领取成功", configId, 1, rewardConfig.value));
                ServiceManager.getService(GameDataService.class).onReward(rewardConfig.source, rewardConfig.value);
            } else {
                AdData adData = new AdData();
                adData.setId("" + rewardConfig.source);
                adData.setSource("" + rewardConfig.source);
                if (rewardConfig.isFullVideo) {
                    adData.setType("full_video");
                    adData.setCdIgnor(true);
                } else {
                    adData.setType("reward_video");
                }
                adData.setRedPacket(true);
                XSAdSdk.showAd(adData, new XSAdSdk.VideoRewardCallback() {
                    private long playTime = 0;

                    @Override
                    public void onAdPlay() {
                        // Start time for the minimum-play check and for the ERewardEnd duration.
                        playTime = SystemClock.elapsedRealtime();
                        if (rewardConfig.source == Constant.REWARD_SOURCE_WIN5) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("index", "" + rewardConfig.index);
                                jsonObject.put("succ", "" + rewardConfig.times);
                                UnityNative.OnEventString("ERewardStart", jsonObject.toJSONString());
                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    public void onAdOver() {
                        // Removed before the skip check, so a skipped full video cannot be claimed
                        // again.
                        rewardConfigMap.remove(rewardConfig.configId);
                        if (rewardConfig.source == Constant.REWARD_SOURCE_WIN5) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("index", "" + rewardConfig.index);
                                jsonObject.put("succ", "" + rewardConfig.times);
                                jsonObject.put("time", "" + (SystemClock.elapsedRealtime() - playTime) / 1000);
                                UnityNative.OnEventString("ERewardEnd", jsonObject.toJSONString());
                            } catch (Exception e) {

                            }
                        }
                        // With playTime 10, closing a full video after 8000 ms fails with -3. If
                        // onAdPlay never ran, playTime stays 0, the elapsed time is the whole
                        // device uptime, and the check passes.
                        if (rewardConfig.isFullVideo && (SystemClock.elapsedRealtime() - playTime) < config.playTime * 1000) {
                            callback.onRedPacketReward(new RedPacketRewardResult(-3, "跳过视频 ，获取奖励失败", configId, 1, 0));
                        } else {
                            // The multiplier is set in this order: the random doubling value, then
                            // 1 for extra rewards, then the anti multiplier, then 1 for
                            // achievement rewards under a warning; the last rule that applies
                            // wins. For example, value 0.3 with doubling 3 pays 0.9, but in anti
                            // mode with the default multiplier of 1 it pays 0.3.
                            int value = getDoubleValue();
                            float reward = 0;
                            if (rewardConfig.type == 1) {
                                value = 1;
                            }
                            if (isAntiModeOn(rewardConfig.source)) {
                                value = getAntiRewardDouble();
                            }

                            if(rewardConfig.source == Constant.REWARD_SOURCE_ACHIVE && ServiceManager.getService(LuckDrawService.class).isWarning()){
                                value = 1;
                            }
                            reward = rewardConfig.value * value;
                            ServiceManager.getService(GameDataService.class).onReward(rewardConfig.source, reward);
                            callback.onRedPacketReward(new RedPacketRewardResult(1, "领取成功", configId, value, reward));
                        }
                    }

                    @Override
                    public void onAdError() {
                        // Frees the id so that the player can retry; the reward stays stored.
                        rewardDoingMap.remove(configId);
                        callback.onRedPacketReward(new RedPacketRewardResult(-2, "视频播放失败，请重试领取", configId, 1, 0));
                    }

                    @Override
                    public void onAdCD() {
                        rewardDoingMap.remove(configId);
                        callback.onRedPacketReward(new RedPacketRewardResult(-3, "", configId, 1, 0));
                    }
                });
            }
        }
    }


    /**
     * Picks a whole number from doublevalue[0] to doublevalue[1] inclusive. {2,5} gives diff 3 and
     * 2 + nextInt(4), so 2 to 5; {3,3} always gives 3; a reversed pair gives doublevalue[0].
     * Anything other than two entries gives 1.
     */
    private int getDoubleValue() {
        if (!isConfigReady()) {
            return 1;
        }
        if (config.doublevalue == null || config.doublevalue.length != 2) {
            return 1;
        }
        int diff = config.doublevalue[1] - config.doublevalue[0];
        return config.doublevalue[0] + (diff > 0 ? new Random().nextInt(diff + 1) : 0);
    }

    public boolean isConfigReady() {
        return config != null && config != null;
    }

    /**
     * Upper reward bound of the same first matching reward1Cfg entry that getWinRewardConfig uses,
     * as a string; null when there is no config or no match.
     */
    public String getMaxRewardValue(int level) {
        if (!isConfigReady()) {
            return null;
        }
        List<Reward1> reward1s = config.reward1Cfg;
        Reward1 selectReward = null;
        if (reward1s != null && !reward1s.isEmpty()) {
            for (Reward1 reward1 : reward1s) {
                if (reward1.times.length != 2) {
                    continue;
                }
                if (reward1.times[0] != -1 && level < reward1.times[0]) {
                    continue;
                }
                if (reward1.times[1] != -1 && level > reward1.times[1]) {
                    continue;
                }
                if (reward1.reward.length != 2) {
                    continue;
                }
                selectReward = reward1;
                break;
            }
        }
        if (selectReward != null) {
            return String.valueOf(selectReward.reward[1]);
        }
        return null;
    }
}
