/*
 * Fetches and caches the withdrawal configuration through BaseService, and submits withdrawal
 * requests for configured items, lucky-draw rewards and red-packet tasks. getGameConfig answers
 * from the cache while it is not expired; otherwise it parks one callback and starts
 * checkConfigUpdate, whose success and fail-over hooks deliver the result. The three public
 * withdraw overloads funnel into one private withdraw guarded by the withdrawDoing/withdrawTTL
 * lock. Every outcome passes through sendWithdrawResult, which may re-fetch the config up to three
 * times before onWithdrawComplete releases the lock and fires the stored callback. The class also
 * loads withdrawal records, remapping their status codes, and derives getBigPrice from the config.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.service;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zalvabex.jubaopen.utils.ToastUtils;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.UnityNative;
import com.zalvabex.jubaopen.xstone.android.xsbusi.ServiceManager;
import com.zalvabex.jubaopen.xstone.android.xsbusi.XSBusi;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.WithdrawCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.WithdrawConfigCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android.WithdrawRecordCallback;
import com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule.WithdrawResult;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.LocalRedTask;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.LuckDrawReward;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.WithdrawBeanV3;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.WithdrawConfigV3;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.WithdrawItemV3;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.WithdrawRecord;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.WithdrawRecordList;
import com.zalvabex.jubaopen.xstone.android.xsbusi.utils.Utils;
import com.zalvabex.jubaopen.xstone.android.xsbusi.utils.XSSDKDebug;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现服务
 */
public class WithdrawServiceV4 extends BaseService<WithdrawConfigV3> {
    //FMAgent 初始化间隔
    private static final int FMAGENT_INIT_EXPERID = 600000;
    /**
     * Wall-clock stamp that getGameConfig resets at most once per FMAGENT_INIT_EXPERID (600000 ms,
     * ten minutes).
     */
    private long lastFMAgentInit = 0;

    //提现结果码
    private static final int CODE_WITHDRAW_SUCCESS = 0;     //提现成功
    /**
     * Codes 1001–1008 are sent for local or server rejections; the server success path reports the
     * literal code 1, not CODE_WITHDRAW_SUCCESS.
     */
    private static final int CODE_BLACKBOX_ERROR = 1001;    //未获取到设备指纹
    private static final int CODE_ITEM_ERROR = 1002;    //该提现额度未开启
    private static final int CODE_ITEM_HASDRAW_ERROR = 1003;//今日领取次数已用完/您已领取该福利
    private static final int CODE_ITEM_CONDITION_ERROR = 1004;  //不符合提现条件
    private static final int CODE_ITEM_NOTENOUGH_ERROR = 1005;  //余额不足
    private static final int CODE_WITHDRAW_ERROR = 1006;    //提现失败：xxx
    private static final int CODE_WXBIND_ERROR = 1007;    //微信绑定错误
    private static final int CODE_WITHDRAW_TIMEOUT_ERROR = 1008;    //提现超时
    /**
     * Server ret_code strings compared in onPostRequestServerError; a RESPCODE_WAIT_WITHDRAW reply
     * also notifies RedPacketServiceV2 for red-task withdrawals.
     */
    private static final String RESPCODE_HASDRAW = "100008";
    private static final String RESPCODE_WAIT_WITHDRAW = "100025";

    private static final int CODE_WITHDRAWSGIN_SUCCESS = 0;     //提现签到成功
    private static final int CODE_WITHDRAWSGIN_ERROR = 2001;    //提现签到失败：xxx
    /**
     * Static, so every instance shares it; it starts true and only onUpdateConfigSuccess sets it,
     * to false.
     */
    public static volatile boolean isExpired = true;

    /**
     * SystemClock.elapsedRealtime() when the lock was taken, which is monotonic and unaffected by
     * wall-clock changes; reset to 0 on completion.
     */
    private volatile long withdrawTTL;

    /**
     * Main-looper handler, so toasts and retry delays run on the UI thread.
     */
    private Handler mHandler = new Handler(android.os.Looper.getMainLooper());

    @Override
    protected String getRequestAction() {
        // Config endpoint; refreshWithdrawConfig reuses it for post-withdrawal re-fetches.
        return "dfdr/rewardExplain/v2";
    }

    @Override
    public boolean isExpired() {
        return isExpired;
    }


    @Override
    protected void onUpdateConfigSuccess() {
        super.onUpdateConfigSuccess();

        // Marks the config as server-backed and restores derived state before the waiting callback
        // sees it; clearing isExpired makes later getGameConfig calls answer from the cache.
        if (config != null) {
            config.serverLogin = true;
            restoreConfig();
        }
        isExpired = false;
        getConfigDoing = false;
        if (withdrawConfigCallback != null) {
            withdrawConfigCallback.onWithdrawConfigGet(config);
            withdrawConfigCallback = null;
        }
    }

    @Override
    protected void onUpdateConfigFailOver() {
        super.onUpdateConfigFailOver();

        // On failure the waiting callback receives null; isExpired stays true, so the next
        // getGameConfig call fetches again.
        getConfigDoing = false;
        if (withdrawConfigCallback != null) {
            withdrawConfigCallback.onWithdrawConfigGet(null);
            withdrawConfigCallback = null;
        }
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        // Config request sends status 0 plus the current balance string from GameDataService.
        params.put("status", 0);
        params.put("amount", ServiceManager.getService(GameDataService.class).getAmountString());
        return params;
    }

    /**
     * Holds only one pending caller; a later getGameConfig during a fetch replaces the earlier
     * callback, which is then never invoked.
     */
    private WithdrawConfigCallback withdrawConfigCallback;


    /**
     * Keeps a second checkConfigUpdate from starting while one is in flight.
     */
    private volatile boolean getConfigDoing;

    public void getGameConfig(WithdrawConfigCallback configGetCallback) {

        if (System.currentTimeMillis() - lastFMAgentInit > FMAGENT_INIT_EXPERID) {
            lastFMAgentInit = System.currentTimeMillis();
        }

        //参数过期，需重新拉取参数
        if (isExpired()) {
            // Example: calls A then B before the response arrive; A starts the fetch, B overwrites
            // the callback, and only B receives the config.
            withdrawConfigCallback = configGetCallback;
            if (!getConfigDoing) {
                getConfigDoing = true;
                checkConfigUpdate();
            }
        } else {
            // Cache path answers synchronously on the caller's thread.
            getConfigDoing = false;
            withdrawConfigCallback = null;
            configGetCallback.onWithdrawConfigGet(config);
        }

    }


    /**
     * Synthetic items live in fields so the private withdraw can find them by id; they persist
     * until the next overload call replaces them.
     */
    WithdrawItemV3 redTaskDrawItem = null;
    LocalRedTask redTask = null;

    public void withdraw(LocalRedTask task, final WithdrawCallback withdrawCallback) {

        redTaskDrawItem = null;
        redTask = null;
        redTask = task;
        {
            // One-shot item: type 2 makes hasTimeLimit false, so the residue check is skipped, and
            // balance carries the task amount for the balance check.
            redTaskDrawItem = new WithdrawItemV3();
        }
        redTaskDrawItem.id = task.id;
        redTaskDrawItem.residue = 1;
        redTaskDrawItem.daysUp = -1;
        redTaskDrawItem.redBeans = 0;
        redTaskDrawItem.type = 2;
        redTaskDrawItem.balance = task.amount;
        // isRedTask true; redTask stays set so its sid can be sent as taskId.
        withdraw(task.id, withdrawCallback, false, true);
    }

    WithdrawItemV3 luckyDrawItem = null;

    public void withdraw(LuckDrawReward luckDrawReward, final WithdrawCallback withdrawCallback) {

        luckyDrawItem = null;
        {
            // Same synthetic item as the red-task overload, but keyed by rewardId and sent with
            // isLuckyDraw true.
            luckyDrawItem = new WithdrawItemV3();
        }
        luckyDrawItem.id = luckDrawReward.rewardId;
        luckyDrawItem.residue = 1;
        luckyDrawItem.daysUp = -1;
        luckyDrawItem.redBeans = 0;
        luckyDrawItem.type = 2;
        luckyDrawItem.balance = luckDrawReward.rewardValue;
        withdraw(luckDrawReward.rewardId, withdrawCallback, true, false);
    }

    public void withdraw(int id, final WithdrawCallback withdrawCallback) {
        // Plain withdrawal: the item is looked up in config.withdrawConfigs.
        withdraw(id, withdrawCallback, false, false);
    }

    /**
     * Set when a request starts, cleared only in onWithdrawComplete.
     */
    private volatile boolean withdrawDoing;

    private void withdraw(int id, final WithdrawCallback withdrawCallback, boolean isLuckyDraw, boolean
            isRedTask) {
        // The lock expires after 90 s. Example: taken at 10000 ms, a call at 70000 ms sees 60000 <
        // 90000 and only toasts; a call at 105000 ms sees 95000, logs ERROR_WITHDRAW_1008 and
        // proceeds.
        if (withdrawDoing && (SystemClock.elapsedRealtime() - withdrawTTL) < 90 * 1000) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast("提现正在进行中，请耐心等待");
                }
            });
            // The rejected caller's callback is never invoked.
            return;
        } else {
            if (withdrawDoing) {
                XSSDKDebug.onError("ERROR_WITHDRAW_1008");
            }
        }

        //加锁：同个时间段只能提现一次
        withdrawDoing = true;
        // Stamp and callback are stored before any check, so every early return through
        // sendWithdrawResult releases the lock and reaches this caller.
        withdrawTTL = SystemClock.elapsedRealtime();
        this.withdrawCallback = withdrawCallback;

        //未绑定微信，先绑定再提现
        if (!UnityNative.hasRegister()) {
            // refresh false, so the result is delivered at once without a config re-fetch.
            sendWithdrawResult(new WithdrawResult(CODE_WXBIND_ERROR, "请先绑定微信", false));
            return;
        }

        //黑盒参数未获取成功
        boolean blackEmpty = TextUtils.isEmpty("111");
        if (blackEmpty) {
            sendWithdrawResult(new WithdrawResult(CODE_BLACKBOX_ERROR, "正在检测支付环境，请稍后重试。", false));
            XSSDKDebug.onError("ERROR_WITHDRAW_1001");
            return;
        }

        // The flags pick the source; a synthetic item must match the passed id, otherwise
        // withdrawItem stays null and 1002 is returned.
        withdrawItem = null;
        //根据ID查找需要提现的项
        if (isLuckyDraw) {
            if (luckyDrawItem != null && luckyDrawItem.id == id) {
                withdrawItem = luckyDrawItem;
            }
        } else if (isRedTask) {
            if (redTaskDrawItem != null && redTaskDrawItem.id == id) {
                withdrawItem = redTaskDrawItem;
            }
        } else {
            // Requires config and its withdrawConfigs list to be non-null.
            withdrawItem = getWithdrawItemById(id);
        }

        //提现项不存在
        if (withdrawItem == null) {
            // refresh true: the config is re-fetched before the callback fires.
            sendWithdrawResult(new WithdrawResult(CODE_ITEM_ERROR, "提现额度未开启", true));
            XSSDKDebug.onError("ERROR_WITHDRAW_1002");
            return;
        }
        //提现项有时间限制且剩余次数为0
        if (hasTimeLimit(withdrawItem) && withdrawItem.residue == 0) {
            if (withdrawItem.daysUp == 1) {
                sendWithdrawResult(new WithdrawResult(CODE_ITEM_HASDRAW_ERROR, "今日次数用完，明日再来领取吧！", true));
            } else {
                sendWithdrawResult(new WithdrawResult(CODE_ITEM_HASDRAW_ERROR, "您已领取该福利", true));
            }
            return;
        }

        // Example: item balance "0.3" with a game balance of 0.2 gives 1005 with no refresh.
        float amount = Utils.getFloatValue(withdrawItem.balance);
        if (amount > ServiceManager.getService(GameDataService.class).getAmount()) {
            sendWithdrawResult(new WithdrawResult(CODE_ITEM_NOTENOUGH_ERROR, "余额不足，无法提现", false));
            return;
        }


        try {
            Map<String, Object> params = new HashMap<>();
            params.put("blackBox", "111");
            params.put("n", id);
            params.put("amount", ServiceManager.getService(GameDataService.class).getAmountString());
            // dfdrRewardType is 1 for lucky draws and 2 otherwise; types is 21 for red tasks, 14
            // when balance is exactly the string "0.3" (so "0.30" gets 19), else 19.
            if (isLuckyDraw)
                params.put("dfdrRewardType", 1);
            else
                params.put("dfdrRewardType", 2);
            if (isRedTask) {
                params.put("types", 21);
            } else {
                if ("0.3".equals(withdrawItem.balance)) {
                    params.put("types", 14);
                } else {
                    params.put("types", 19);
                }
            }
            if (isRedTask) {
                params.put("taskId", redTask.sid);
            }
            postRequest("withdraw", params, new RequestHandler<WithdrawBeanV3>() {

                @Override
                public void onPostRequestSuccess(String action, WithdrawBeanV3 data, String msg) {
                    // The local balance is overwritten with the server's data.balance, except for
                    // the "0.3" item.
                    if (!"0.3".equals(withdrawItem.balance)) {
                        ServiceManager.getService(GameDataService.class).onWithdraw(data.balance);
                    }
                    if (isRedTask) {
                        ServiceManager.getService(RedPacketServiceV2.class).onRedTaskWithdraw();
                    }
                    // Concatenating "" turns a null msg_desc into the text "null"; refresh true
                    // triggers a config re-fetch before delivery.
                    sendWithdrawResult(new WithdrawResult(1, data.msg_desc + "", true));

                }

                @Override
                public void onPostRequestFail(String action, int ret_code, String msg_desc) {

                    // Transport-level failure completes without a config refresh.
                    onWithdrawRequestError(msg_desc + "", false);
                }

                @Override
                public void onPostRequestServerError(String action, String ret_code, String msg_desc) {
                    // Every server-error branch refreshes; only RESPCODE_WAIT_WITHDRAW
                    // additionally tells RedPacketServiceV2 about a red task.
                    if (RESPCODE_HASDRAW.equals(ret_code)) {
                        onWithdrawRequestError(msg_desc + "", true);
                    } else if (RESPCODE_WAIT_WITHDRAW.equals(ret_code)) {
                        if (isRedTask) {
                            ServiceManager.getService(RedPacketServiceV2.class).onRedTaskWithdraw();

                        }
                        onWithdrawRequestError(msg_desc + "", true);
                    } else {
                        onWithdrawRequestError(msg_desc + "", true);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building or posting releases the lock without a refresh.
            onWithdrawRequestError("提现异常", false);
        }

    }

    /**
     * Wraps any message as CODE_WITHDRAW_ERROR (1006).
     */
    public void onWithdrawRequestError(String msg_desc, boolean refresh) {
        sendWithdrawResult(new WithdrawResult(CODE_WITHDRAW_ERROR, msg_desc, refresh));

    }

    /**
     * Per-withdrawal state, cleared by onWithdrawComplete.
     */
    private WithdrawCallback withdrawCallback;
    private WithdrawItemV3 withdrawItem;

    /**
     * 需要刷新时，先重新拉取服务器数据，然后再回调返回
     */
    private void sendWithdrawResult(final WithdrawResult withdrawResult) {
        // Refreshing results get three request attempts before delivery.
        if (withdrawResult.refresh) {
            refreshWithdrawConfig(withdrawResult, 3);
        } else {
            onWithdrawComplete(withdrawResult);
        }
    }

    /**
     * requestCount is the total attempts left. With 3: fail, retry after 2000 ms with 2; fail,
     * retry with 1; fail, 0 remains, so deliver and log. That is three requests and about 4 s of
     * delays, and the result is delivered unchanged either way.
     */
    private void refreshWithdrawConfig(final WithdrawResult withdrawResult, final int requestCount) {

        postRequest(getRequestAction(), getRequestParams(), new RequestHandler<WithdrawConfigV3>() {
            @Override
            public void onPostRequestSuccess(String action, WithdrawConfigV3 data, String msg) {
                // Replaces config directly, bypassing onUpdateConfigSuccess, so isExpired and
                // serverLogin are left as they were.
                config = data;
                restoreConfig();
                onWithdrawComplete(withdrawResult);
            }

            @Override
            public void onPostRequestFail(String action, int ret_code, String msg_desc) {
                int nextRequestCount = requestCount - 1;
                if (nextRequestCount > 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshWithdrawConfig(withdrawResult, requestCount - 1);
                        }
                    }, 2000);
                } else {
                    onWithdrawComplete(withdrawResult);
                    XSSDKDebug.onError("ERROR_WITHDRAW_REFRESH");
                }
            }

            @Override
            public void onPostRequestServerError(String action, String ret_code, String msg_desc) {
                int nextRequestCount = requestCount - 1;
                if (nextRequestCount > 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshWithdrawConfig(withdrawResult, requestCount - 1);
                        }
                    }, 2000);
                } else {
                    onWithdrawComplete(withdrawResult);
                    XSSDKDebug.onError("ERROR_WITHDRAW_REFRESH_SV");
                }
            }
        });
    }

    private void onWithdrawComplete(WithdrawResult withdrawResult) {
        // The lock is released before the callback runs, and the callback is delivered at most
        // once because the field is nulled afterwards.
        withdrawDoing = false;
        withdrawTTL = 0;
        if (withdrawCallback != null) {
            withdrawCallback.onWithdrawResult(withdrawResult);
        }
        withdrawCallback = null;
        withdrawItem = null;
    }

    private WithdrawItemV3 getWithdrawItemById(int id) {
        // Linear scan returning the first matching id, or null.
        for (WithdrawItemV3 item : config.withdrawConfigs) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    //获取提现记录
    public void getWithdrawRecord(int maxId, final WithdrawRecordCallback callback) {
        // maxId is the only parameter; each of the three outcomes calls the callback once,
        // failures as a list carrying only ret_code and msg_desc.
        Map<String, Object> params = new HashMap<>();
        params.put("maxId", maxId);
        postRequest("/withdraw/list", params, new RequestHandler<WithdrawRecordList>() {

            @Override
            public void onPostRequestSuccess(String action, WithdrawRecordList data, String msg) {
                // Statuses are remapped in place before the caller sees them.
                setRecordStatus(data);
                callback.onWithdrawRecordResult(data);
            }

            @Override
            public void onPostRequestFail(String action, int ret_code, String msg_desc) {
                WithdrawRecordList result = new WithdrawRecordList();
                result.ret_code = ret_code;
                result.msg_desc = msg_desc;

                callback.onWithdrawRecordResult(result);
            }

            @Override
            public void onPostRequestServerError(String action, String ret_code, String msg_desc) {
                WithdrawRecordList result = new WithdrawRecordList();
                try {
                    // A non-numeric server code leaves ret_code at its default.
                    result.ret_code = Integer.parseInt(ret_code);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                result.msg_desc = msg_desc;

                callback.onWithdrawRecordResult(result);
            }
        });
    }

    //设置提现状态
    private void setRecordStatus(WithdrawRecordList data) {
        if (data == null)
            return;

        if (data.data == null) {
            return;
        }

        for (WithdrawRecord item : data.data) {

            // Remaps in place: 4, 5, 10 and 11 become 2; 0 and 3 become 6; other values are kept.
            if (item.status == 4 || item.status == 5 || item.status == 10 || item.status == 11) {

                item.status = 2;
            } else if (item.status == 0 || item.status == 3) {

                item.status = 6;
            }

        }
    }

    private boolean hasTimeLimit(WithdrawItemV3 withdrawItem) {
        // Only type 1 counts as time-limited; the synthetic items use type 2.
        return withdrawItem.type == 1;
    }


    public int getBigPrice() {
        try {
            // Returns the integer balance of the first unlimited item with residue <= 0. A missing
            // config or an unparsable balance such as "0.3" throws, ending the search, and falls
            // to 300.
            if (config != null && config.withdrawConfigs != null) {
                for (int i = 0; i < config.withdrawConfigs.size(); i++) {
                    if (!hasTimeLimit(config.withdrawConfigs.get(i)) && config.withdrawConfigs.get(i).residue <= 0) {
                        return Integer.parseInt(config.withdrawConfigs.get(i).balance);
                    }

                }
            }
        } catch (Exception e) {

        }
        // Fallback when no item qualifies or parsing fails.
        return 300;
    }


}
