/*
 * Runs a lucky draw. It reads the reward table from the "dtbsf/configs/v2" config and sends each
 * draw to "dfdr/receive/v1". Cash wins are credited through GameDataService, and withdraw-type
 * wins are kept in a list for ten minutes. The draw count and the won-reward list persist in
 * DataCenter as an int and a JSON array. The list is also cached in luckDrawRewards, loaded on
 * first use and pruned of expired items on each read. doingDrawId blocks a repeat request for the
 * same draw while one is in flight, and isWarning decides when a cash win is cut to "0.01".
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalvabex.jubaopen.xstone.android.xsbusi.ServiceManager;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.LuckDrawCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.database.DataCenter;
import com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule.LuckDrawResult;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.LuckDraw;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.LuckDrawConfig;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.LuckDrawReward;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.RewardLuckDrawCfg;
import com.zalvabex.jubaopen.xstone.android.xsbusi.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LuckDrawService extends BaseService<LuckDrawConfig> {
    private static final String KEY_LUCKYDRAW_REWARD = "lucky_draw_rewards";
    private static final String KEY_LUCKY_COUNT = "luck_draw_count";

    /**
     * Null until getLuckDrawRewardList first loads it; the newest entries sit at the head.
     */
    private LinkedList<LuckDraw> luckDrawRewards;
    private boolean expired = true;

    /**
     * Id of the draw awaiting a response. 0 means none, so a call with drawId 0 returns at once
     * without a callback.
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
     * While the config is stale it starts an update, reports the error and returns null, so
     * callers must try again later.
     */
    public List<LuckDrawReward> getLuckDrawConfig() {
        if (isExpired()) {
            checkConfigUpdate();
            reportConfigError();
            return null;
        }

        if (config.rewards != null && !config.rewards.isEmpty()) {
            for (LuckDrawReward item : config.rewards) {
                // A rewardExpire of 0 becomes 600 in the config objects themselves, so later reads
                // see the changed value.
                if (item.rewardExpire == 0) {
                    item.rewardExpire = 600;
                }
            }
        }
        return config.rewards;
    }

    public int getNextDrawPoint(int curCount) {
        if (config == null || config == null || config.rewardLuckDrawCfg == null) {
            return Integer.MAX_VALUE;
        }

        RewardLuckDrawCfg cfg = config.rewardLuckDrawCfg;
        int targetCount = 0;
        // Example with first 5 and rate 10: curCount 3 or 5 gives 5, 12 gives 20, and 20 gives 30,
        // so an exact multiple moves on to the next one; a rate of 0 throws ArithmeticException
        // once curCount passes first.
        if (curCount <= cfg.first) {
            targetCount = cfg.first;
        } else {
            targetCount = cfg.rate * (curCount / cfg.rate + 1);
        }
        return targetCount;
    }

    @Override
    protected String getRequestAction() {
        return "dtbsf/configs/v2";
    }

    public void luckDraw(int drawId, LuckDrawCallback callback) {
        // A different drawId is not blocked; it replaces the id that is in flight.
        if (doingDrawId == drawId) return;
        doingDrawId = drawId;
        String maxRewardValue = ServiceManager.getService(RedPacketService.class).getMaxRewardValue(drawId);
        // An empty max reward value from RedPacketService ends the draw before any request and
        // releases the guard.
        if (TextUtils.isEmpty(maxRewardValue)) {
            doingDrawId = 0;
            callback.onLuckDrawComplete(new LuckDrawResult(-1, "读取抽奖配置失败，请稍后重试。", -1));
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("amount", ServiceManager.getService(GameDataService.class).getAmountString());
        // rewardCount is the number of this draw; the stored count rises only after a success with
        // a non-null value.
        params.put("rewardCount", getLuckyDrawCount() + 1);
        params.put("rewardTitleCount", ServiceManager.getService(RedPacketService.class).getSUCCCOUNT());
        params.put("undulateValue", maxRewardValue);
        postRequest("dfdr/receive/v1",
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
                            if (value.rewardType == Constant.LUCKDRAW_REWARD_TYPE_CASH) {
                                // 现金奖励.
                                if (isWarning()) {
                                    // The value is overwritten before onLuckyReward and before the
                                    // result is built, so both the credited amount and the
                                    // reported value become 0.01.
                                    value.rewardValue = "0.01";
                                }
                            }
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
            // Cash is credited at once as a float. Withdraw-type wins get an expiry 10 * 60 * 1000
            // ms, or ten minutes, after the TimeService time, and other types are neither credited
            // nor stored.
            ServiceManager.getService(GameDataService.class).onReward(Constant.REWARD_SOURCE_LUCKDRAW, Utils.getFloatValue(item.rewardValue));
        } else if (item.rewardType == Constant.LUCKDRAW_REWARD_TYPE_WITHDRAW) {
            // 如果当前奖品是红包奖励.
            item.expireTimeStamp = ServiceManager.getService(TimeService.class).getCurrentTime() + 10 * 60 * 1000;
            addLuckDrawReward(item);
        }
    }

    public List<LuckDraw> getLuckDrawRewardList() {
        boolean isModify = false;

        // First call: build the list from the stored JSON, keeping only items whose expiry is
        // still ahead, and write it back only if something was dropped.
        if (luckDrawRewards == null) {
            luckDrawRewards = new LinkedList<>();
            // 尝试取出
            try {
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

                return luckDrawRewards;
            } catch (Exception e) {
                // After a failure the cache keeps the items added before it, and later calls skip
                // reloading because the field is no longer null.
                return luckDrawRewards;
            }
        } else {
            // 遍历, 删除无用数据.
            Iterator<LuckDraw> it = luckDrawRewards.iterator();
            while (it.hasNext()) {
                LuckDraw item = it.next();
                // 如果大于过期时间, 那么回收掉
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

    public boolean isWarning() {
        // Called for its loading and pruning, so luckDrawRewards is non-null and holds only live
        // items.
        getLuckDrawRewardList();
        float curAmount = ServiceManager.getService(GameDataService.class).getAmount();
        for (LuckDraw item : luckDrawRewards) {
            // The difference is signed, so any stored reward worth less than the amount plus 25
            // triggers. For example, a reward of 30 with an amount of 10 gives 20, which is below
            // 25; an empty list gives false.
            if (Utils.getFloatValue(item.rewardValue) - curAmount < 25) {
                return true;
            }
        }
        return false;
    }

    public void addLuckDrawReward(LuckDraw item) {
        // Loading first keeps the stored items, and a later lazy load cannot replace the new one;
        // the whole list is then rewritten.
        getLuckDrawRewardList();
        luckDrawRewards.addFirst(item);
        DataCenter.putString(KEY_LUCKYDRAW_REWARD, JSON.toJSONString(luckDrawRewards));
    }
}
