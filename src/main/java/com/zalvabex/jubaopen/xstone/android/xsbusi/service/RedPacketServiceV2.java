/*
 * Runs the red-packet flows of a quiz game: it fetches a packet amount from the server, keeps it
 * in rewardConfigMap under its configId, then claims it later, often after a rewarded or
 * full-screen video ad shown through XSAdSdk. Amounts come from three sources: split ("chai")
 * packets, achievement tasks and level wins. Level wins also drive daily and total success
 * counters, an extra-reward schedule and interstitial ads between levels, all kept in DataCenter.
 * A server-issued red task is stored as JSON in DataCenter and moves from to-get, to to-do, to
 * to-withdraw. Pop-up checks read that stored task.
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
import com.zalvabex.jubaopen.xstone.android.xsbusi.XSBusiSdk;
import com.zalvabex.jubaopen.xstone.android.xsbusi.XSBusi;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.AnswerReward40Callback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.GDTPopCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.RedPacketConfigCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.RedTaskPopCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.RedTaskReportCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.RewardCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.database.DataCenter;
import com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule.RedPacketRewardResult;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.AnswerReward40Result;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.ForceCfg;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.LocalRedTask;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.RedPacketConfigResult;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.RedPacketConfigV2;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.RedPacketGetResult;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.RedPacketRewardConfig;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.RedPacketValue;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.RedTaskConfig;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.RedTaskReportResult;
import com.zalvabex.jubaopen.xstone.android.xsbusi.utils.Utils;
import com.zalvabex.jubaopen.xstone.android.xsbusi.view.DoubleRewardToast;
import com.zalvabex.jubaopen.xstone.android.xsbusi.view.RewardToast;
import com.taoni.android.answer.AppConstant;
import com.taoni.android.answer.utils.QuizValueUtil;
import com.taoni.android.answer.utils.SPUtil;
import common.core.app.util.SpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RedPacketServiceV2 extends BaseService<RedPacketConfigV2> {

    /**
     * Starts true and is cleared only after the first successful config update, so after that the
     * base service sees the config as current.
     */
    private boolean expired = true;
    /**
     * Packet configs waiting to be claimed, keyed by configId. Each fetch method adds one here and
     * getRedPacketReward reads it back by the same id.
     */
    private Map<String, RedPacketRewardConfig> rewardConfigMap = new HashMap<>();
    /**
     * ConfigIds whose claim is in progress. A second claim for the same id is refused until a
     * success, failure or ad callback removes the id.
     */
    private Set<String> rewardDoingMap = new HashSet<>();
    private boolean isPlayRewardAd;
    /**
     * Set while a split packet's ad is running, so only one split flow runs at a time. Each of the
     * four ad callbacks clears it.
     */
    private boolean CHAING = false;

    private static final int REDTASK_POP_FROM_DT = 1;
    public static final int REDTASK_POP_FROM_LD = 2;
    public static final int REDTASK_POP_FROM_CL = 3;

    @Override
    protected boolean isUpdateBlocked() {
        return true;
    }

    @Override
    protected boolean isExpired() {
        return expired;
    }

    @Override
    protected void onUpdateConfigSuccess() {
        super.onUpdateConfigSuccess();
        expired = false;
        if (isConfigReady()) {
            if (config.fullvideo == 0) {
                config.fullvideo = 100;
            }
            if (config.playTime == 0) {
                config.playTime = 10;
            }
        }
    }

    @Override
    protected String getRequestAction() {
        return "base/tv/config/v4";
    }

    public String getConfig() {
        return JSON.toJSONString(config);
    }

    public void reportLevel(int times) {
        ServiceManager.getService(DeepService.class).onKeyLevel(times);
    }

    /**
     * Integer.MAX_VALUE stands for "no cooldown configured", and it is also returned while the
     * config is missing.
     */
    public int getChaiRedPacketCD() {
        if (isConfigReady() && config.chaiCfg != null && config.chaiCfg.cd > 0) {
            return config.chaiCfg.cd;
        }
        return Integer.MAX_VALUE;
    }

    /**
     * The server request is sent when the ad starts, but its result is only read when the ad ends.
     * The amount is credited to GameDataService right away, so a later claim of this configId just
     * reports success with the stored value.
     */
    public void getChaiRedPacketConfig(final int index, final RedPacketConfigCallback callback) {
        if (!isConfigReady()) {
            callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, "红包配置读取失败", index, null));
            return;
        }
        if (CHAING) {
            callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, "红包正在领取中，请稍后", index, null));
            return;
        }
        CHAING = true;
        AdData data = new AdData();
        data.setId("1004");
        data.setSource("1004");
        data.setType("reward_video");
        data.setRedPacket(true);
        // The id and source "1004" match the event name sent when the server answers without an
        // amount or a balance.
        XSAdSdk.showAd(data, new XSAdSdk.VideoRewardCallback() {

            private RedPacketGetResult redPacketGetResult;

            @Override
            public void onAdPlay() {
                Map<String, Object> sendAct = new HashMap<>();
                sendAct.put("redpackIndex", index);
                sendAct.put("rewardType", 1);
                postRequest("dfdr/redpack/chai/reward", sendAct, new RequestHandler<RedPacketGetResult>() {
                    @Override
                    public void onPostRequestSuccess(String action, RedPacketGetResult jsonBean, String jsonString) {
                        redPacketGetResult = jsonBean;
                    }

                    @Override
                    public void onPostRequestFail(String action, int failCode, String failMsg) {
                        redPacketGetResult = new RedPacketGetResult();
                        redPacketGetResult.ret_code = -1;
                        redPacketGetResult.msg_desc = "领取红包失败，请检查您的网络链接";
                    }

                    @Override
                    public void onPostRequestServerError(String action, String retCode, String errorMsg) {
                        redPacketGetResult = new RedPacketGetResult();
                        try {
                            // retCode arrives as a string and is parsed back. If it is not
                            // numeric, ret_code keeps its default.
                            redPacketGetResult.ret_code = Integer.parseInt(retCode);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        redPacketGetResult.msg_desc = errorMsg;
                    }
                });
            }

            @Override
            public void onAdOver() {
                CHAING = false;
                // If no answer has arrived by the time the ad ends, the request is treated as a
                // network failure with code -2.
                if (redPacketGetResult == null) {
                    redPacketGetResult = new RedPacketGetResult();
                    redPacketGetResult.ret_code = -2;
                    redPacketGetResult.msg_desc = "领取红包失败，请检查您的网络链接";
                }
                if (redPacketGetResult.ret_code == 1) {
                    // The server can report success and still leave amount or balance empty. That
                    // case is counted as a server error rather than a reward.
                    if (redPacketGetResult != null && !TextUtils.isEmpty(redPacketGetResult.amount) && !TextUtils.isEmpty(redPacketGetResult.balance)) {
                        ServiceManager.getService(GameDataService.class).onReward(Constant.REWARD_SOURCE_CHAI, redPacketGetResult.amount, redPacketGetResult.balance);
                        RedPacketRewardConfig config = new RedPacketRewardConfig();
                        float value = Utils.getFloatValue(redPacketGetResult.amount);
                        config.source = Constant.REWARD_SOURCE_CHAI;
                        config.value = value;
                        config.type = 2;
                        config.huanChongStatus = redPacketGetResult.huanChongStatus;
                        rewardConfigMap.put(config.configId, config);
                        callback.onRedPacketConfigGet(new RedPacketConfigResult(1, "", index, config));
                    } else {
                        UnityNative.OnEvent("REDPACKET_SERVER_ERROR_1004");
                        callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, "领取红包失败，请检查您的网络链接", index, null));
                    }
                } else {
                    callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, redPacketGetResult.msg_desc, index, null));
                }
            }

            @Override
            public void onAdError() {
                CHAING = false;
                callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, "视频播放失败，请稍后重试", index, null));
            }

            @Override
            public void onAdCD() {
                CHAING = false;
                // An ad that is still in cooldown gives a failure with an empty message, so the
                // caller can tell it apart from a playback error.
                callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, "", index, null));
            }
        });
    }

    /**
     * Asks the server for an achievement task's amount and caches it as a type-0 config with the
     * task id as its index. The reward itself is claimed later through getRedPacketReward.
     */
    public void getAchiveTaskRewardConfig(final int index, final RedPacketConfigCallback callback) {
        if (!isConfigReady()) {
            callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, "红包配置读取失败", index, null));
            return;
        }
        Map<String, Object> sendAct = new HashMap<>();
        sendAct.put("taskId", index);
        postRequest("dfdr/redpack/task/show", sendAct, new RequestHandler<RedPacketValue>() {
            @Override
            public void onPostRequestSuccess(String action, RedPacketValue redPacketValue, String jsonString) {
                if (redPacketValue != null) {
                    RedPacketRewardConfig config = new RedPacketRewardConfig();
                    config.source = Constant.REWARD_SOURCE_ACHIVE;
                    config.value = Utils.getFloatValue(redPacketValue.amount);
                    config.type = 0;
                    config.index = index;
                    config.huanChongStatus = redPacketValue.huanChongStatus;
                    rewardConfigMap.put(config.configId, config);
                    callback.onRedPacketConfigGet(new RedPacketConfigResult(1, "", index, config));
                } else {
                    callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, "红包配置读取失败，请检查您的网络连接", index, null));
                }
            }

            @Override
            public void onPostRequestFail(String action, int failCode, String failMsg) {
                callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, "红包配置读取失败，请检查您的网络连接", index, null));
            }

            @Override
            public void onPostRequestServerError(String action, String retCode, String errorMsg) {
                callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, errorMsg, index, null));
            }
        });
    }

    public float getAchiveTaskRewardValue(int index) {
        // Reads the amount from the locally loaded table. An index outside the array, or a missing
        // table, gives 0.
        if (isConfigReady() && config.achiveTaskReward != null && index >= 0 && index < config.achiveTaskReward.length) {
            return config.achiveTaskReward[index];
        }
        return 0;
    }

    public int getDailySUCCount() {
        // Clears yesterday's counter first, so the value returned always belongs to today.
        checkDailyData();
        return DataCenter.getInt(KEY_DAILY_SUC_COUNT, 0);
    }

    public void addDailySUCCount() {
        checkDailyData();
        DataCenter.putInt(KEY_DAILY_SUC_COUNT, getDailySUCCount() + 1);
        // The date is rewritten on each increment, and checkDailyData compares against it to find
        // the day change.
        DataCenter.putString(KEY_DAILY_DATE, sdf.format(new Date(ServiceManager.getService(TimeService.class).getCurrentTime())));
    }

    /**
     * Overwrites the total with the level number passed in instead of adding to it. hasExtraReward
     * and the red task target use this value as the current level.
     */
    public void setSUCCCount(int level) {
        DataCenter.putInt(KEY_SUC_COUNT, level);
    }

    public int getSUCCCOUNT() {
        return DataCenter.getInt(KEY_SUC_COUNT, 0);
    }

    /**
     * Two-digit year, month and day, so all times within one calendar day of TimeService time give
     * the same string.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");

    private synchronized void checkDailyData() {
        // If the stored date differs from today, or no date is stored, the daily counter is
        // removed, and reads then fall back to 0.
        String today = sdf.format(new Date(ServiceManager.getService(TimeService.class).getCurrentTime()));
        String storedDate = DataCenter.getString(KEY_DAILY_DATE, null);
        if (!today.equals(storedDate)) {
            DataCenter.remove(KEY_DAILY_SUC_COUNT);
        }
    }

    /**
     * Called when a level is won. Local bookkeeping runs before the config check, so the level
     * report, counters and withdraw flag change even when the request is skipped because the
     * config is not ready.
     */
    public void getWinRewardConfig(final int times, final int index, final RedPacketConfigCallback callback) {
        reportLevel(times);
        setSUCCCount(times);
        addDailySUCCount();
        WithdrawServiceV4.isExpired = true;
        if (!isConfigReady()) {
            callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, "红包配置读取失败", index, null));
            return;
        }
        Map<String, Object> sendAct = new HashMap<>();
        sendAct.put("gateNumber", times);
        sendAct.put("questionId", index);
        postRequest("dfdr/gate/reportV3", sendAct, new RequestHandler<RedPacketValue>() {
            @Override
            public void onPostRequestSuccess(String action, RedPacketValue redPacketValue, String jsonString) {
                if (redPacketValue != null) {
                    RedPacketRewardConfig config = new RedPacketRewardConfig();
                    config.source = Constant.REWARD_SOURCE_WIN;
                    config.value = Utils.getFloatValue(redPacketValue.amount);
                    config.type = 0;
                    config.antiMode = redPacketValue.antiTag == 1;
                    // When the switch is on, the server's videoMultipleTag decides whether the
                    // level gets a multiplied video reward. Otherwise the local schedule in
                    // hasExtraReward decides, and that schedule also writes its own progress.
                    if (ServiceManager.getService(InitConfigService.class).isQtsOpen()) {
                        config.hasExtraRewardv2 = redPacketValue.videoMultipleTag == 1;
                    } else {
                        config.hasExtraRewardv2 = hasExtraReward(times);
                    }
                    config.times = times;
                    config.index = index;
                    // Full-video mode only matters for extra-reward levels. Other configs keep
                    // isFullVideo at its default.
                    if (config.hasExtraRewardv2) {
                        config.isFullVideo = isFullVideoMode(times);
                    }
                    config.nextLevelTitleCount = redPacketValue.nextLevelTitleCount;
                    config.level = redPacketValue.level;
                    config.huanChongStatus = redPacketValue.huanChongStatus;
                    rewardConfigMap.put(config.configId, config);
                    callback.onRedPacketConfigGet(new RedPacketConfigResult(1, "", index, config));
                } else {
                    callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, "红包配置读取失败，请检查您的网络链接", index, null));
                }
            }

            @Override
            public void onPostRequestFail(String action, int failCode, String failMsg) {
                callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, "红包配置读取失败，请检查您的网络链接", index, null));
            }

            @Override
            public void onPostRequestServerError(String action, String retCode, String errorMsg) {
                callback.onRedPacketConfigGet(new RedPacketConfigResult(-1, errorMsg, index, null));
            }
        });
    }

    private static final String KEY_SUC_COUNT = "DT_SUC_COUNT";
    private static final String KEY_DAILY_SUC_COUNT = "SUC_DAILY_COUNT";
    private static final String KEY_DAILY_DATE = "SUC_DAILY_DATE";

    /**
     * Walks forced-reward rules whose level range contains times, where -1 leaves that end open.
     * Progress is kept as "start_rateIndex_level", and each rate entry is the gap to the next
     * forced reward. Example with range [5,20] and rate [3,4]: the first hit comes at level
     * 5+3-1=7 and stores 5_0_7. The next comes at 7+4=11 and stores 5_1_11. The index then wraps
     * to 0, so the next needs 11+3=14.
     */
    private boolean hasExtraReward(int times) {
        List<ForceCfg> rewardCfgs = config.reward5Cfg != null ? config.reward5Cfg.forceCfgs : null;
        if (rewardCfgs == null || rewardCfgs.isEmpty()) {
            return false;
        }
        for (ForceCfg force : rewardCfgs) {
            int startTimes = force.times[0];
            // A rule that does not cover this level is skipped. If several rules match, the first
            // one that fires returns true.
            if ((startTimes != -1 && times < force.times[0]) || (force.times[1] != -1 && times > force.times[1])) {
                continue;
            }
            int lastLevel = -1, lastSUCCount = 0, lastRateIndex = -1;
            // stored as "startTimes_rateIndex_count"
            String lastForce = getLastForce();
            if (!TextUtils.isEmpty(lastForce)) {
                String[] temp = lastForce.split("_");
                lastLevel = Utils.getIntValue(temp[0]);
                lastRateIndex = Utils.getIntValue(temp[1]);
                lastSUCCount = Utils.getIntValue(temp[2]);
            }
            // Stored progress only counts when it belongs to this rule's start level. A rule seen
            // for the first time starts from its own first gap.
            if (lastLevel == force.times[0]) {
                int nextIndex = lastRateIndex + 1;
                // The rate array is cycled. After the last gap the index wraps to 0.
                if (nextIndex > force.rate.length - 1) {
                    nextIndex = 0;
                }
                if (times >= lastSUCCount + force.rate[nextIndex]) {
                    saveLastForce(force.times[0], nextIndex, times);
                    return true;
                }
            } else {
                if (times >= startTimes + force.rate[0] - 1) {
                    saveLastForce(force.times[0], 0, times);
                    return true;
                }
            }
        }
        return false;
    }

    private static final String LAST_FORCE_INFO = "LAST_FORCE_INFO";

    private void saveLastForce(int level, int index, int count) {
        DataCenter.putString(LAST_FORCE_INFO, level + "_" + index + "_" + count);
    }

    private String getLastForce() {
        return DataCenter.getString(LAST_FORCE_INFO, null);
    }

    private boolean isFullVideoMode(int times) {
        if (!isConfigReady()) {
            return false;
        }
        // Levels up to fullvideo (100 by default) use full-screen video instead of rewarded video.
        return times <= config.fullvideo;
    }

    /**
     * Claims with isBuffer false, meaning a completed ad leads to a real server claim.
     */
    public void getRedPacketReward(String configId, boolean needleading, final RewardCallback callback) {
        this.getRedPacketReward(configId, needleading, false, callback);
    }

    /**
     * Claims a cached packet. Without leading and without an extra reward, the packet is claimed
     * directly, or with isBuffer it is just discarded as successful. Otherwise a video ad plays
     * first and the claim follows in onAdOver. Every path that ends removes configId from
     * rewardDoingMap, so the same id can be claimed again after a failure.
     */
    public void getRedPacketReward(final String configId, boolean needleading, final boolean isBuffer, final RewardCallback callback) {
        final RedPacketRewardConfig rewardConfig = this.rewardConfigMap.get(configId);
        if (rewardConfig == null) {
            callback.onRedPacketReward(new RedPacketRewardResult(-1, "未找到红包配置", configId, 1, 0));
            return;
        }
        // Split packets are credited when they are fetched, so here the call only reports the
        // stored value.
        if (rewardConfig.source == Constant.REWARD_SOURCE_CHAI) {
            callback.onRedPacketReward(new RedPacketRewardResult(1, "领取成功", configId, 1, rewardConfig.value));
            return;
        }
        if (rewardDoingMap.contains(configId)) {
            callback.onRedPacketReward(new RedPacketRewardResult(-1, "红包正在领取中", configId, 1, 0));
            return;
        }
        rewardDoingMap.add(configId);
        // The buffer path never contacts the server. It drops the config, may show a pending
        // interstitial for a win, and reports success with value 0.
        if (!needleading && !rewardConfig.hasExtraRewardv2) {
            if (!isBuffer) {
                getRedPacketReward(rewardConfig, callback, false);
            } else {
                rewardDoingMap.remove(rewardConfig.configId);
                rewardConfigMap.remove(rewardConfig.configId);
                if (XSBusiSdk.isAnswerInsertion()) {
                    if (rewardConfig.source == Constant.REWARD_SOURCE_WIN && ServiceManager.getService(InitConfigService.class).isInsertion()) {
                        // An interstitial is shown when one was deferred by an earlier video
                        // claim, when this level is due by schedule, or when the Unity side has
                        // flagged one. The flags are cleared before it is shown, so it plays once.
                        if (isPlayRewardAd || hasInsertionAd(rewardConfig.times) || UnityNative.getAdMeet()) {
                            isPlayRewardAd = false;
                            UnityNative.setAdMeet(false);
                            showInsertionAd(rewardConfig.times);
                        }
                    }
                }
                callback.onRedPacketReward(new RedPacketRewardResult(1, "领取成功", configId, 1, 0));
            }
            return;
        }
        // Extra-reward levels outside full-video mode may show the countdown tip. Full-video and
        // leading claims show the double-reward toast instead.
        if (rewardConfig.hasExtraRewardv2 && !rewardConfig.isFullVideo) {
            showRewardTip(rewardConfig.times);
        } else {
            DoubleRewardToast.showRewardToast();
        }
        AdData adData = new AdData();
        adData.setId(rewardConfig.source + "");
        adData.setSource(rewardConfig.source + "");
        if (rewardConfig.isFullVideo) {
            SPUtil.putAdFullPresrtainNumerOfTimes(true);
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
                // The start time is recorded with elapsedRealtime, so clock changes do not affect
                // the watch time checked in onAdOver.
                playTime = SystemClock.elapsedRealtime();
                if (rewardConfig.source == Constant.REWARD_SOURCE_WIN5) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("index", rewardConfig.index + "");
                        object.put("succ", rewardConfig.times + "");
                        UnityNative.OnEventString("ERewardStart", object.toJSONString());
                    } catch (Exception ex) {
                    }
                }
            }

            @Override
            public void onAdOver() {
                if (rewardConfig.source == Constant.REWARD_SOURCE_WIN5) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("index", rewardConfig.index + "");
                        object.put("succ", rewardConfig.times + "");
                        // Watch time is reported in whole seconds, using integer division of the
                        // elapsed milliseconds.
                        object.put("time", (SystemClock.elapsedRealtime() - playTime) / 1000 + "");
                        UnityNative.OnEventString("ERewardEnd", object.toJSONString());
                    } catch (Exception ex) {
                    }
                }
                // With isBuffer the ad only has to finish. The config is dropped and success is
                // reported without a server claim.
                if (isBuffer) {
                    rewardDoingMap.remove(rewardConfig.configId);
                    rewardConfigMap.remove(rewardConfig.configId);
                    callback.onRedPacketReward(new RedPacketRewardResult(1, "领取成功", configId, 1, 0));
                } else {
                    if (AppConstant.isDebug) {
                        // In debug builds the video flag depends only on whether the ad was
                        // skipped.
                        getRedPacketReward(rewardConfig, callback, !adData.getJumpAd());
                    } else {
                        // A full video closed before playTime seconds is claimed without the video
                        // bonus. Example: with playTime 10, a video closed after 7000 ms sends
                        // rewardType 0.
                        if (rewardConfig.isFullVideo && SystemClock.elapsedRealtime() - playTime < config.playTime * 1000) {
                            getRedPacketReward(rewardConfig, callback, false);
                        } else {
                            getRedPacketReward(rewardConfig, callback, true);
                        }
                    }
                }
            }

            @Override
            public void onAdError() {
                // Playback errors and cooldowns release the claim lock but keep the config, so the
                // same configId can be retried.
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

    /**
     * The tip shows how many levels remain until a point that moves 5 levels further on each shown
     * tip. Example: with fullvideo 100, tip count 2 and level 98, it shows 100+10+5-98=17. A
     * result of 0 or less is shown as 5.
     */
    private void showRewardTip(int times) {
        InitConfigService initConfigService = ServiceManager.getService(InitConfigService.class);
        int count = initConfigService.getRewardTipCount();
        if (hasRewardTip(count)) {
            addRewardTipCount();
            int maxValue = config.fullvideo + 5 * count + 5;
            maxValue = maxValue - times;
            if (maxValue <= 0) {
                maxValue = 5;
            }
            RewardToast.showRewardToast(maxValue);
        } else {
            DoubleRewardToast.showRewardToast();
        }
    }

    /**
     * The tip is shown while fewer tips have been shown than the count InitConfigService allows.
     * Each tip shown raises the stored count.
     */
    private boolean hasRewardTip(int tipCount) {
        int count = DataCenter.getInt(KEY_REWARD_TIP, 0);
        return tipCount > count;
    }

    private void addRewardTipCount() {
        DataCenter.putInt(KEY_REWARD_TIP, DataCenter.getInt(KEY_REWARD_TIP, 0) + 1);
    }

    private static final String KEY_REWARD_TIP = "REWARD_TIP_POP";

    /**
     * Sends the actual claim. The endpoint and its parameters depend on the source, win or
     * achievement. Any other source fails at once, with no request sent. rewardType tells the
     * server whether a video was watched, 1 or 0.
     */
    private void getRedPacketReward(final RedPacketRewardConfig rewardConfig, final RewardCallback callback, final boolean video) {
        String action;
        Map<String, Object> sendAct = new HashMap<>();
        if (rewardConfig.source == Constant.REWARD_SOURCE_WIN) {
            action = "dfdr/gate/reward";
            sendAct.put("gateNumber", rewardConfig.times);
            sendAct.put("questionId", rewardConfig.index);
            sendAct.put("openTag", ServiceManager.getService(InitConfigService.class).isRTOpen() ? 1 : 0);
        } else if (rewardConfig.source == Constant.REWARD_SOURCE_ACHIVE) {
            action = "dfdr/redpack/task/reward";
            sendAct.put("taskId", rewardConfig.index);
            // The achievement claim also sends the number of right answers QuizValueUtil holds for
            // that task id.
            sendAct.put("taskRightnum", QuizValueUtil.getInstance().getRightNumById(rewardConfig.index));
        } else {
            callback.onRedPacketReward(new RedPacketRewardResult(-1, "不支持的红包类型", rewardConfig.configId, 1, 0));
            return;
        }
        sendAct.put("rewardType", video ? 1 : 0);
        postRequest(action, sendAct, new RequestHandler<RedPacketGetResult>() {
            @Override
            public void onPostRequestSuccess(String action, RedPacketGetResult jsonBean, String jsonString) {
                rewardDoingMap.remove(rewardConfig.configId);
                if (XSBusiSdk.isAnswerInsertion()) {
                    if (rewardConfig.source == Constant.REWARD_SOURCE_WIN) {
                        boolean insertionOpen = ServiceManager.getService(InitConfigService.class).isInsertion();
                        // A video claim on a level that is due for an interstitial defers it: the
                        // flags are set so that the next claim shows it, rather than playing two
                        // ads back to back. Without a video, a deferred or due interstitial is
                        // shown now and the flags are cleared.
                        if (insertionOpen && video && hasInsertionAd(rewardConfig.times)) {
                            isPlayRewardAd = true;
                            UnityNative.setAdMeet(true);
                        } else if (insertionOpen && (isPlayRewardAd || hasInsertionAd(rewardConfig.times) || UnityNative.getAdMeet())) {
                            isPlayRewardAd = false;
                            UnityNative.setAdMeet(false);
                            showInsertionAd(rewardConfig.times);
                        }
                    }
                }
                // The config is dropped only when both amount and balance come back. A success
                // without them keeps the config, so the claim can be retried.
                if (!TextUtils.isEmpty(jsonBean.amount) && !TextUtils.isEmpty(jsonBean.balance)) {
                    rewardConfigMap.remove(rewardConfig.configId);
                    ServiceManager.getService(GameDataService.class).onReward(rewardConfig.source, jsonBean.amount, jsonBean.balance);
                    if (rewardConfig.source == Constant.REWARD_SOURCE_WIN) {
                        // A win claim carries the current red task state back, so the stored task
                        // is refreshed or cleared here.
                        updateRedTaskConfig(jsonBean.rewardTaskVO);
                    }
                    SpUtil.putInt(XSBusi.context, "SP_LEVEL", jsonBean.level);
                    callback.onRedPacketReward(new RedPacketRewardResult(1, "", rewardConfig.configId, 1, Utils.getFloatValue(jsonBean.amount)));
                } else {
                    UnityNative.OnEvent("REDPACKET_SERVER_ERROR_" + rewardConfig.source);
                    callback.onRedPacketReward(new RedPacketRewardResult(-1, "网络请求失败，请检查您的网络链接", rewardConfig.configId, 1, 0));
                }
            }

            @Override
            public void onPostRequestFail(String action, int failCode, String failMsg) {
                rewardDoingMap.remove(rewardConfig.configId);
                callback.onRedPacketReward(new RedPacketRewardResult(-1, "网络请求失败，请检查您的网络链接", rewardConfig.configId, 1, 0));
            }

            @Override
            public void onPostRequestServerError(String action, String retCode, String errorMsg) {
                rewardDoingMap.remove(rewardConfig.configId);
                callback.onRedPacketReward(new RedPacketRewardResult(-1, errorMsg, rewardConfig.configId, 1, 0));
            }
        });
    }

    /**
     * The config is a comma-separated list of "limit_interval" segments read in order, where the
     * first segment whose limit is at least times applies. Intervals count from the previous
     * segment's limit. Example with "10_2,30_5": level 8 gives 8%2==0, true. Level 20 gives
     * (20-10)%5==0, true. Level 35 is past every limit, false. A config with a single segment and
     * no comma yields false.
     */
    private boolean hasInsertionAd(int times) {
        InitConfigService initConfigService = ServiceManager.getService(InitConfigService.class);
        String insertionConfig = initConfigService.getInsertionConfig();
        if (insertionConfig.length() > 0) {
            if (insertionConfig.contains(",")) {
                String[] split = insertionConfig.split(",");
                for (int i = 0; i < split.length; i++) {
                    int first = Integer.parseInt(split[i].split("_")[0]);
                    int second = Integer.parseInt(split[i].split("_")[1]);
                    if (times <= first) {
                        return i == 0 ? times % second == 0 : (times - Integer.parseInt(split[i - 1].split("_")[0])) % second == 0;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The source string carries the level number. The callbacks ignore the result, so the reward
     * flow never waits on the interstitial.
     */
    private void showInsertionAd(int times) {
        AdData interAd = new AdData();
        interAd.setType("interstitial");
        interAd.setSource("answer_insertion_1001_" + times);
        XSAdSdk.showAd(interAd, new XSAdSdk.VideoRewardCallback() {
            @Override
            public void onAdPlay() {

            }

            @Override
            public void onAdOver() {

            }

            @Override
            public void onAdError() {

            }

            @Override
            public void onAdCD() {

            }
        });
    }

    /**
     * A null task from the server removes the stored task. If the same task id comes back, the
     * stored object is reused, so its shown flags survive. The target is an absolute level: with
     * 40 successes, answerTarget 10 and answerNum 3, taskTarget becomes 47.
     */
    private void updateRedTaskConfig(RedTaskConfig config) {
        if (config == null) {
            clearLocalRedTask();
            return;
        }
        LocalRedTask old = getLocalRedTask();
        LocalRedTask task;
        if (old != null && config.taskId.equals(old.sid)) {
            task = old;
            task.sid = config.taskId;
            task.status = config.taskStatus;
            task.taskTarget = getSUCCCOUNT() + (config.answerTarget - config.answerNum);
            task.taskCount = config.answerTarget;
            task.amount = config.amount;
            task.expiredTime = config.etime;
        } else {
            task = new LocalRedTask();
            task.id = config.taskNum;
            task.sid = config.taskId;
            task.status = config.taskStatus;
            task.taskTarget = getSUCCCOUNT() + (config.answerTarget - config.answerNum);
            task.taskCount = config.answerTarget;
            task.amount = config.amount;
            task.expiredTime = config.etime;
        }
        restoreLocalRedTask(task);
    }

    /**
     * The type says where the check runs: 1 in the answer screen, 2 and 3 for the two other entry
     * points, each gated by its own switch. hookAppExit uses 3. An unknown type returns without
     * calling the callback. Except for that case, exactly one callback follows, possibly after a
     * server report.
     */
    public void checkRedTaskPop(final RedTaskPopCallback callback, int type) {
        if (type == REDTASK_POP_FROM_LD) {
            if (!ServiceManager.getService(InitConfigService.class).isRTLDOpen()) {
                callback.onRedTaskPop(null);
                return;
            }
        } else if (type == REDTASK_POP_FROM_CL) {
            if (!ServiceManager.getService(InitConfigService.class).isRTCLOpen()) {
                callback.onRedTaskPop(null);
                return;
            }
        } else if (type != REDTASK_POP_FROM_DT) {
            return;
        }
        final LocalRedTask localRedTask = getLocalRedTask();
        if (localRedTask == null) {
            callback.onRedTaskPop(null);
            return;
        }
        if (type == REDTASK_POP_FROM_DT) {
            // From the answer screen, a task waiting for withdrawal pops once and is then
            // suppressed by hasWithdrawShow. This happens before the answer-screen pop switch is
            // checked.
            if (localRedTask.status == REDTASK_STATUS_TOWITHDRAW) {
                if (!localRedTask.hasWithdrawShow) {
                    callback.onRedTaskPop(localRedTask);
                } else {
                    callback.onRedTaskPop(null);
                }
                return;
            } else if (!ServiceManager.getService(InitConfigService.class).isRTDTPop()) {
                callback.onRedTaskPop(null);
                return;
            }
        }
        // A task still to be received is started on the server before it pops, except from entry
        // point 3, which pops it as it is. A to-do task pops only until it has been shown once.
        if (localRedTask.status == REDTASK_STATUS_TOGET) {
            if (type == REDTASK_POP_FROM_CL) {
                callback.onRedTaskPop(localRedTask);
            } else {
                redTaskReport(localRedTask, new RedTaskReportCallback() {
                    @Override
                    public void onRedTaskReportResult(LocalRedTask localRedTask) {
                        callback.onRedTaskPop(localRedTask);
                    }
                });
            }
        } else if (localRedTask.status == REDTASK_STATUS_TODO) {
            if (!localRedTask.hasTODOShow) {
                callback.onRedTaskPop(localRedTask);
            } else {
                callback.onRedTaskPop(null);
            }
        } else {
            callback.onRedTaskPop(null);
        }
    }

    /**
     * Starts the task on the server with hasTODOShow reset to false, so the to-do pop can still
     * appear.
     */
    public void redTaskReport(LocalRedTask localRedTask, RedTaskReportCallback callback) {
        redTaskReport(localRedTask, callback, false);
    }

    /**
     * Stored task status codes: 0 not yet received, 1 in progress, 2 ready to withdraw.
     */
    private static final int REDTASK_STATUS_TOGET = 0;
    private static final int REDTASK_STATUS_TODO = 1;
    private static final int REDTASK_STATUS_TOWITHDRAW = 2;

    public void getAnswerReward40(int times, final AnswerReward40Callback callback) {
        Map<String, Object> sendAct = new HashMap<>();
        sendAct.put("gateNumber", times);
        postRequest("dfdr/dtIncomeforecast", sendAct, new RequestHandler<AnswerReward40Result>() {
            @Override
            public void onPostRequestSuccess(String action, AnswerReward40Result jsonBean, String jsonString) {
                // A failed request, a server error and any ret_code other than 1 all reach the
                // caller as null.
                if (jsonBean.ret_code == 1 && jsonBean.getData() != null) {
                    callback.getAnswerReward(jsonBean);
                } else {
                    callback.getAnswerReward(null);
                }
            }

            @Override
            public void onPostRequestFail(String action, int failCode, String failMsg) {
                callback.getAnswerReward(null);
            }

            @Override
            public void onPostRequestServerError(String action, String retCode, String errorMsg) {
                callback.getAnswerReward(null);
            }
        });
    }

    /**
     * After a successful start the task becomes to-do, takes the server's new expiry and is saved
     * back. isFromTODOPop marks the to-do pop as already shown. Any failure passes null and leaves
     * the stored task unchanged.
     */
    public void redTaskReport(final LocalRedTask localRedTask, final RedTaskReportCallback callback, boolean isFromTODOPop) {
        Map<String, Object> sendAct = new HashMap<>();
        sendAct.put("taskId", localRedTask.sid);
        postRequest("dfdr/startRewardRedPackTask", sendAct, new RequestHandler<RedTaskReportResult>() {
            @Override
            public void onPostRequestSuccess(String action, RedTaskReportResult jsonBean, String jsonString) {
                if (jsonBean.data != null) {
                    localRedTask.expiredTime = jsonBean.data.etime;
                    localRedTask.status = REDTASK_STATUS_TODO;
                    localRedTask.hasTODOShow = isFromTODOPop;
                    restoreLocalRedTask(localRedTask);
                    callback.onRedTaskReportResult(localRedTask);
                } else {
                    callback.onRedTaskReportResult(null);
                }
            }

            @Override
            public void onPostRequestFail(String action, int failCode, String failMsg) {
                callback.onRedTaskReportResult(null);
            }

            @Override
            public void onPostRequestServerError(String action, String retCode, String errorMsg) {
                callback.onRedTaskReportResult(null);
            }
        });
    }

    /**
     * Marks the pop as seen for the task's current status, so checkRedTaskPop will not show it
     * again. A stale id or a missing task does nothing.
     */
    public void onRedTaskShow(int id) {
        LocalRedTask localRedTask = getLocalRedTask();
        if (localRedTask != null && localRedTask.id == id) {
            if (localRedTask.status == REDTASK_STATUS_TODO) {
                localRedTask.hasTODOShow = true;
            } else if (localRedTask.status == REDTASK_STATUS_TOWITHDRAW) {
                localRedTask.hasWithdrawShow = true;
            }
            restoreLocalRedTask(localRedTask);
        }
    }

    private static final String KEY_LOCAL_REDTASK = "local_red_task";

    /**
     * Unreadable JSON is treated as no task. A task whose expiry has passed in TimeService time is
     * deleted when read, so each caller sees only live tasks.
     */
    public LocalRedTask getLocalRedTask() {
        LocalRedTask task = null;
        try {
            task = JSON.parseObject(DataCenter.getString(KEY_LOCAL_REDTASK, ""), LocalRedTask.class);
        } catch (Exception e) {
        }
        if (task != null) {
            if (ServiceManager.getService(TimeService.class).getCurrentTime() >= task.expiredTime) {
                clearLocalRedTask();
                task = null;
            }

        }
        return task;
    }

    private void restoreLocalRedTask(LocalRedTask localRedTask) {
        DataCenter.putString(KEY_LOCAL_REDTASK, JSON.toJSONString(localRedTask));
    }

    private void clearLocalRedTask() {
        DataCenter.remove(KEY_LOCAL_REDTASK);
    }

    /**
     * Gives the level the player must reach for an in-progress task. Integer.MAX_VALUE means there
     * is no active target.
     */
    public int getRedTaskTarget() {
        LocalRedTask localRedTask = getLocalRedTask();
        if (localRedTask != null && localRedTask.status == REDTASK_STATUS_TODO) {
            return localRedTask.taskTarget;
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Gives the task to show on the withdraw screen: an in-progress task, once its to-do pop has
     * been seen, or a to-withdraw task, once its withdraw pop has been seen.
     */
    public LocalRedTask getWithdrawRedTask() {
        LocalRedTask localRedTask = getLocalRedTask();
        if (localRedTask != null && localRedTask.status == REDTASK_STATUS_TODO) {
            if (localRedTask.hasTODOShow) {
                return localRedTask;
            } else {
                return null;
            }
        }
        if (localRedTask != null && localRedTask.status == REDTASK_STATUS_TOWITHDRAW && localRedTask.hasWithdrawShow) {
            return localRedTask;
        }
        return null;
    }

    public LocalRedTask getDoingRedTask() {
        LocalRedTask localRedTask = getLocalRedTask();
        if (localRedTask != null && localRedTask.status == REDTASK_STATUS_TODO) {
            if (localRedTask.hasTODOShow) {
                return localRedTask;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Exit checks use entry point 3, which is gated by its own switch and never starts a task on
     * the server.
     */
    public void hookAppExit(final RedTaskPopCallback callback) {
        checkRedTaskPop(new RedTaskPopCallback() {
            @Override
            public void onRedTaskPop(LocalRedTask localRedTask) {
                callback.onRedTaskPop(localRedTask);
            }
        }, REDTASK_POP_FROM_CL);
    }

    /**
     * After a withdrawal the stored task is removed, so later pops and targets see no task.
     */
    public void onRedTaskWithdraw() {
        clearLocalRedTask();
    }

    public void checkGDTPop(GDTPopCallback callback) {
    }

    /**
     * Ready means a config object has been loaded.
     */
    public boolean isConfigReady() {
        return config != null && config != null;
    }
}
