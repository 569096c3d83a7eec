/*
 * Runs a lucky draw that uses the same DataCenter key strings as LuckDrawService, so both read and
 * write one stored draw count and reward list. Before each draw it asks RedPacketServiceV2 whether
 * a red task should pop. A popped task ends the draw with no request; otherwise the draw goes to
 * "dfdr/receive/v3" with a gate number. Cash wins go to GameDataService with the server's value
 * and balance, and withdraw-type wins join a ten-minute list that is cached in luckDrawRewards and
 * pruned on each read. Next draw points are capped by the red task target.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.service;

import com.alibaba.fastjson.JSON;
import com.zalvabex.jubaopen.xstone.android.xsbusi.ServiceManager;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.LuckDrawCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.RedTaskPopCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.database.DataCenter;
import com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule.LuckDrawResult;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.LocalRedTask;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.LuckDraw;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.LuckDrawConfig;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.LuckDrawReward;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.RewardLuckDrawCfg;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LuckDrawServiceV2 extends BaseService<LuckDrawConfig> {
    private static final String KEY_LUCKYDRAW_REWARD = "lucky_draw_rewards";
    private static final String KEY_LUCKY_COUNT = "luck_draw_count";

    private LinkedList<LuckDraw> luckDrawRewards;
    private boolean expired = true;

    /**
     * 0 means idle. The guard stays set while the red task check runs and is cleared in each
     * response path.
     */
    private int doingDrawId = 0;

    @Override
    protected boolean isExpired() {
        return expired;
    }

    @Override
    protected void onUpdateConfigSuccess() {
        super.onUpdateConfigSuccess();
        expired = false;
    }

    /**
     * While the config is stale this returns null after asking for an update; a zero rewardExpire
     * becomes 600 in place.
     */
    public List<LuckDrawReward> getLuckDrawConfig() {
        if (isExpired()) {
            checkConfigUpdate();
            reportConfigError();
            return null;
        }

        if (config.rewards != null && !config.rewards.isEmpty()) {
            for (LuckDrawReward item : config.rewards) {
                if (item.rewardExpire == 0) {
                    item.rewardExpire = 600;
                }
            }
        }
        return config.rewards;
    }

    public int getNextDrawPoint(int curCount) {
        int targetCount = Integer.MAX_VALUE;

        if (config == null || config == null || config.rewardLuckDrawCfg == null) {
            targetCount = Integer.MAX_VALUE;
        } else {
            RewardLuckDrawCfg cfg = config.rewardLuckDrawCfg;
            if (curCount <= cfg.first) {
                targetCount = cfg.first;
            } else {
                targetCount = cfg.rate * (curCount / cfg.rate + 1);
            }
        }

        // The red task target caps the result even with no config loaded. For example, with first
        // 5, rate 10 and curCount 12 the draw point is 20, and a red task target of 15 returns 15.
        targetCount = Math.min(targetCount, ServiceManager.getService(RedPacketServiceV2.class).getRedTaskTarget());
        return targetCount;
    }

    @Override
    protected String getRequestAction() {
        return "dtbsf/configs/v2";
    }

    public void luckDraw(int drawId, LuckDrawCallback callback) {
        if (doingDrawId == drawId) return;
        doingDrawId = drawId;
        ServiceManager.getService(RedPacketServiceV2.class).checkRedTaskPop(new RedTaskPopCallback() {
            @Override
            public void onRedTaskPop(LocalRedTask task) {
                // A returned task ends the draw with code 1, an empty message, reward id 0 and the
                // task attached; the stored draw count does not change.
                if (task != null) {
                    doingDrawId = 0;
                    LuckDrawResult result = new LuckDrawResult(1, "", 0);
                    result.redTask = task;
                    callback.onLuckDrawComplete(result);
                } else {
                    // No task, so go on to the server draw with doingDrawId still set.
                    luckDrawReward(drawId, callback);
                }
            }
        }, RedPacketServiceV2.REDTASK_POP_FROM_LD);
    }

    /**
     * Public and unguarded: a direct call skips the doingDrawId check, though every response
     * still resets it to 0.
     */
    public void luckDrawReward(int drawId, LuckDrawCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // rewardCount is the number of this draw; the stored count rises only after a success with
        // a non-null value.
        params.put("rewardCount", getLuckyDrawCount() + 1);
        params.put("gateNumber", drawId);
        postRequest("dfdr/receive/v3",
                params,
                new BaseService.RequestHandler<LuckDraw>() {
                    @Override
                    public void onPostRequestSuccess(String request, LuckDraw value, String msg) {
                        doingDrawId = 0;

                        if (value == null) {
                            callback.onLuckDrawComplete(new LuckDrawResult(-1, "抽奖失败，请重试", -1));
                        } else {
                            addLuckyDrawCount();
                            int rewardId = value.rewardId;
                            onLuckyReward(value);
                            LuckDrawResult result = new LuckDrawResult(1, "恭喜中奖", rewardId);
                            result.rewardType = value.rewardType;
                            result.rewardValue = value.rewardValue;
                            callback.onLuckDrawComplete(result);
                        }
                    }

                    @Override
                    public void onPostRequestFail(String request, int code, String msg) {
                        doingDrawId = 0;
                        callback.onLuckDrawComplete(new LuckDrawResult(-1, msg, -1));
                    }

                    @Override
                    public void onPostRequestServerError(String request, String code, String msg) {
                        doingDrawId = 0;
                        callback.onLuckDrawComplete(new LuckDrawResult(-1, msg, -1));
                    }
                });
    }

    private void addLuckyDrawCount() {
        DataCenter.putInt(KEY_LUCKY_COUNT, getLuckyDrawCount() + 1);
    }

    private int getLuckyDrawCount() {
        return DataCenter.getInt(KEY_LUCKY_COUNT, 0);
    }

    private void onLuckyReward(LuckDraw item) {
        if (item.rewardType == Constant.LUCKDRAW_REWARD_TYPE_CASH) {
            // The raw string value and the server's balance are passed on, so no float parsing
            // happens here; withdraw wins expire ten minutes after the TimeService time.
            ServiceManager.getService(GameDataService.class).onReward(Constant.REWARD_SOURCE_LUCKDRAW, item.rewardValue, item.balance);
        } else if (item.rewardType == Constant.LUCKDRAW_REWARD_TYPE_WITHDRAW) {
            // 如果当前奖品是红包奖励.
            item.expireTimeStamp = ServiceManager.getService(TimeService.class).getCurrentTime() + 10 * 60 * 1000;
            addLuckDrawReward(item);
        }
    }

    public List<LuckDraw> getLuckDrawRewardList() {
        boolean isModify = false;

        if (luckDrawRewards == null) {
            luckDrawRewards = new LinkedList<>();
            // 尝试取出
            try {
                // The first load keeps only items not yet expired and rewrites storage only when
                // some were dropped.
                List<LuckDraw> tempList = JSON.parseArray(DataCenter.getString(KEY_LUCKYDRAW_REWARD, ""), LuckDraw.class);
                if (tempList != null && !tempList.isEmpty()) {
                    for (LuckDraw item : tempList) {
                        // 如果还未过期,才加入,否则删除.
                        if (ServiceManager.getService(TimeService.class).getCurrentTime() < item.expireTimeStamp) {
                            luckDrawRewards.add(item);
                        } else {
                            isModify = true;
                        }
                    }
                }
                // 是否需要保存修改的数据.
                if (isModify) {
                    DataCenter.putString(KEY_LUCKYDRAW_REWARD, JSON.toJSONString(luckDrawRewards));
                }
            } catch (Exception e) {
            }
            // Also reached after a failure: the list then holds the items added before it, and
            // later calls treat it as loaded.
            return luckDrawRewards;
        } else {
            // 遍历, 删除无用数据.
            for (Iterator<LuckDraw> it = luckDrawRewards.iterator(); it.hasNext(); ) {
                LuckDraw item = it.next();
                // An item is dropped once the current time reaches its expiry, the same boundary
                // as the load path.
                if (ServiceManager.getService(TimeService.class).getCurrentTime() >= item.expireTimeStamp) {
                    it.remove();
                    isModify = true;
                }
            }

            if (isModify) {
                DataCenter.putString(KEY_LUCKYDRAW_REWARD, JSON.toJSONString(luckDrawRewards));
            }
            return luckDrawRewards;
        }
    }

    public void addLuckDrawReward(LuckDraw item) {
        // Loading first makes the list non-null and keeps the stored items; the new reward goes to
        // the head and the whole list is rewritten.
        getLuckDrawRewardList();
        luckDrawRewards.addFirst(item);
        DataCenter.putString(KEY_LUCKYDRAW_REWARD, JSON.toJSONString(luckDrawRewards));
    }
}
