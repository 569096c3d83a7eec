/*
 * Runs the client side of reward withdrawals: it loads the withdraw config list, checks a request
 * locally, posts it, and fetches withdraw records. withdrawDoing and withdrawTTL block a second
 * withdraw for 90 seconds. withdrawCallback holds the one pending caller. Each outcome goes
 * through sendWithdrawResult, which either reloads the config first or calls onWithdrawComplete
 * straight away. onWithdrawComplete clears the guard and the callback.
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

public class WithdrawServiceV3 extends BaseService<WithdrawConfigV3> {

    private static final String RESPCODE_HASDRAW = "100008";
    private static final String RESPCODE_WAIT_WITHDRAW = "100025";
    private static final int CODE_BLACKBOX_ERROR = 1001;
    private static final int CODE_ITEM_ERROR = 1002;
    private static final int CODE_ITEM_HASDRAW_ERROR = 1003;
    private static final int CODE_ITEM_CONDITION_ERROR = 1004;
    private static final int CODE_ITEM_NOTENOUGH_ERROR = 1005;
    private static final int CODE_WITHDRAW_ERROR = 1006;
    private static final int CODE_WXBIND_ERROR = 1007;
    private static final int CODE_WITHDRAW_TIMEOUT_ERROR = 1008;
    private static final int CODE_WITHDRAWSGIN_ERROR = 2001;
    private static final int CODE_WITHDRAWSGIN_SUCCESS = 0;
    private static final int CODE_WITHDRAW_SUCCESS = 0;

    /**
     * This flag is static, so it is shared by every instance. It starts true, so the first
     * getGameConfig fetches; a successful update sets it false.
     */
    public static volatile boolean isExpired = true;
    /**
     * This flag is set while a config fetch is in flight, so repeated getGameConfig calls do not
     * send duplicate requests.
     */
    private volatile boolean getConfigDoing;
    private volatile boolean withdrawDoing;
    private WithdrawConfigCallback withdrawConfigCallback;
    private WithdrawCallback withdrawCallback;
    private WithdrawItemV3 withdrawItem;
    /**
     * Holds the elapsed-realtime start of the current withdraw, and 0 when no withdraw is running.
     */
    private volatile long withdrawTTL;

    private long lastFMAgentInit=0;
    /**
     * This is 600,000 ms, or ten minutes.
     */
    private static final int FMAGENT_INIT_EXPERID = 1000 * 60 * 10;


    /**
     * Posts to the main thread for toasts and the 2-second retry delays.
     */
    private Handler mHandler=new Handler(android.os.Looper.getMainLooper());

    @Override
    public boolean isExpired() {
        return isExpired;
    }

    /**
     * The fetched config goes to the pending caller once, then the reference is dropped.
     */
    @Override
    protected void onUpdateConfigSuccess() {
        super.onUpdateConfigSuccess();
        isExpired = false;
        getConfigDoing=false;
        if(withdrawConfigCallback != null){
            withdrawConfigCallback.onWithdrawConfigGet(config);
            withdrawConfigCallback = null;
        }
    }

    @Override
    protected String getRequestAction() {
        return "dfdr/rewardExplain/v1";
    }

    @Override
    protected void onUpdateConfigFailOver() {
        super.onUpdateConfigFailOver();
        getConfigDoing=false;
        if(withdrawConfigCallback != null){
            withdrawConfigCallback.onWithdrawConfigGet(null);
            withdrawConfigCallback = null;
        }
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("status",0);
        map.put("amount",ServiceManager.getService(GameDataService.class).getAmountString());
        return map;
    }

    public void getGameConfig(WithdrawConfigCallback callback){
        if(System.currentTimeMillis() - lastFMAgentInit > FMAGENT_INIT_EXPERID){
            lastFMAgentInit = System.currentTimeMillis();
        }
        // While a fetch runs, a new call replaces the stored callback, so only the latest caller
        // receives the result. A cached config is answered synchronously.
        if( isExpired()){
            withdrawConfigCallback = callback;
            if(getConfigDoing)return;
            getConfigDoing=true;
            checkConfigUpdate();
        }else{
            getConfigDoing=false;
            withdrawConfigCallback=null;
            callback.onWithdrawConfigGet(config);
        }
    }

    WithdrawItemV3 luckyDrawItem = null;
    /**
     * Builds a one-use item from a lucky-draw reward: residue 1 and type 2, so hasTimeLimit is
     * false, with the reward value as balance. The private withdraw uses it only if the ids match.
     */
    public void withdraw(LuckDrawReward reward, WithdrawCallback callback){
        luckyDrawItem = null;
        luckyDrawItem = new WithdrawItemV3();
        luckyDrawItem.id = reward.rewardId;
        luckyDrawItem.residue = 1;
        luckyDrawItem.daysUp = -1;
        luckyDrawItem.redBeans = 0.0f;
        luckyDrawItem.type = 2;//非限时
        luckyDrawItem.balance = reward.rewardValue;
        withdraw(reward.rewardId,callback,true);

    }

    public void withdraw(int id,WithdrawCallback callback){
        withdraw(id,callback,false);
    }

    private void withdraw(int id, WithdrawCallback callback,boolean luckyDraw){
        // A second call within 90,000 ms shows a toast and returns without calling its callback.
        // For example, a retry 30 s later is ignored. Once 90 s have passed, a still-set flag is
        // logged as 1008 and a new withdraw replaces it.
        if(withdrawDoing && SystemClock.elapsedRealtime()-withdrawTTL < 90000l){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast("提现正在进行中，请耐心等待");
                }
            });
            return;
        }else{
            if(withdrawDoing){
                XSSDKDebug.onError("ERROR_WITHDRAW_1008");
            }
            withdrawDoing=true;
            withdrawTTL=SystemClock.elapsedRealtime();
        }
        // The callback is stored only after the guard, so a rejected duplicate cannot replace the
        // pending caller.
        withdrawCallback=callback;

        // Each early exit below goes through sendWithdrawResult, which eventually clears
        // withdrawDoing.
        if(!UnityNative.hasRegister()) {
            sendWithdrawResult(new WithdrawResult(CODE_WXBIND_ERROR,"请先绑定微信",false));
            return;
        }

        String blackBox="111";
        if( TextUtils.isEmpty (blackBox)){
            sendWithdrawResult(new WithdrawResult(CODE_BLACKBOX_ERROR,"正在检测支付环境，请稍后重试。",false));
            XSSDKDebug.onError("ERROR_WITHDRAW_1001");
            return;
        }
        // Clearing first means a lucky-draw id mismatch leaves null and ends in CODE_ITEM_ERROR.
        withdrawItem=null;
        if(luckyDraw){
            if(luckyDrawItem != null && luckyDrawItem.id == id){
                withdrawItem = luckyDrawItem;
            }
        }else{
            withdrawItem=getWithdrawItemById(id);
        }
        if(withdrawItem == null){
            sendWithdrawResult(new WithdrawResult(CODE_ITEM_ERROR,"提现额度未开启",true));
            XSSDKDebug.onError("ERROR_WITHDRAW_1002");
            return;
        }
        // Only type 1 items have a remaining count. daysUp 1 chooses the daily-limit message over
        // the one-time message.
        if(hasTimeLimit(withdrawItem) && withdrawItem.residue == 0){
            if(withdrawItem.daysUp == 1){
                sendWithdrawResult(new WithdrawResult(CODE_ITEM_HASDRAW_ERROR,"今日次数用完，明日再来领取吧！",true));
            }else{
                sendWithdrawResult(new WithdrawResult(CODE_ITEM_HASDRAW_ERROR,"您已领取该福利",true));
            }
            return;
        }
        float balance = Utils.getFloatValue(withdrawItem.balance); //提现金额
        // The parsed balance is compared with the local amount; for example, withdrawing 0.3 with
        // 0.2 available is rejected without a request.
        if(balance> ServiceManager.getService(GameDataService.class).getAmount()){ //提现余额不足
            sendWithdrawResult(new WithdrawResult(CODE_ITEM_NOTENOUGH_ERROR,"余额不足，无法提现",false));
            return;
        }

        try {
            Map<String,Object> map = new HashMap<>();
            map.put("blackBox","111");
            map.put("n",id);
            map.put("amount",ServiceManager.getService(GameDataService.class).getAmountString());
            if(luckyDraw){
                map.put("dfdrRewardType",1);//幸运抽奖
            }else{
                map.put("dfdrRewardType",2);//正常提现
            }
            // The string must match "0.3" exactly; "0.30" gets types 18.
            if("0.3".equals(withdrawItem.balance)){
                map.put("types",14);
            }else{
                map.put("types",18);
            }
            // A later withdraw replaces withdrawItem while this request runs.
            final WithdrawItemV3 item = withdrawItem;
            postRequest("withdraw", map, new RequestHandler<WithdrawBeanV3>() {
                @Override
                public void onPostRequestSuccess(String tag, WithdrawBeanV3 withdrawBean, String msg) {

                    // On success the local amount is reduced by the item's balance. The result is
                    // then sent with code 1 and refresh true, so the config is reloaded before the
                    // caller hears back.
                    ServiceManager.getService(GameDataService.class).onWithdraw(Utils.getFloatValue(item.balance)); //提现成功， ServiceMangager 减去提现余额；

                    sendWithdrawResult(new WithdrawResult(1,""+withdrawBean.msg_desc,true));

                }

                @Override
                public void onPostRequestFail(String tag, int ret_code, String msg_desc) {
                    // A network failure reports the error without reloading the config.
                    onWithdrawRequestError(""+msg_desc,false);
                }

                @Override
                public void onPostRequestServerError(String tag, String ret_code, String msg_desc) {
                    // Every server error reloads the config. Code 100025 also deducts the balance
                    // locally, as success does.
                    if(RESPCODE_HASDRAW.equals(ret_code) ){
                        onWithdrawRequestError(""+msg_desc,true);
                    }else if(RESPCODE_WAIT_WITHDRAW.equals(ret_code)){
                        try{
                            ServiceManager.getService(GameDataService.class).onWithdraw(Utils.getFloatValue(item.balance)); //减去提现余额
                        }catch (Exception e){}
                        onWithdrawRequestError(""+msg_desc,true);
                    }else{
                        onWithdrawRequestError(""+msg_desc,true);
                    }

                }
            });
        } catch (Exception e) {
            // Any exception while building or posting the request ends the withdraw without a
            // reload.
            onWithdrawRequestError("提现异常",false);
        }
    }

    public void onWithdrawRequestError(String msg, boolean updateConfig){
        sendWithdrawResult(new WithdrawResult(CODE_WITHDRAW_ERROR,msg,updateConfig));
    }

    private void sendWithdrawResult(WithdrawResult result){
        // When refresh is true the caller is only told after the config reload finishes or runs
        // out of attempts.
        if(result.refresh){
            refreshWithdrawConfig(result,3);
        }else{
            onWithdrawComplete(result);
        }

    }

    /**
     * 尝试更新提现列表..
     */
    private void refreshWithdrawConfig(WithdrawResult result,int tryTimes){
        // With tryTimes 3 there are at most three attempts, spaced 2 s apart. Counts go 3 to 2 to
        // 1, and at 1 the check 1 - 1 > 0 fails, so the result is delivered anyway and an error is
        // logged.
        postRequest(getRequestAction(), getRequestParams(), new RequestHandler<WithdrawConfigV3>() {
            @Override
            public void onPostRequestSuccess(String tag, WithdrawConfigV3 withdrawConfig, String msg) {
                // Takes the new config in place of the old one before notifying the caller.
                config = withdrawConfig;
                restoreConfig();
                onWithdrawComplete(result);
            }

            @Override
            public void onPostRequestFail(String tag, int ret_code, String msg_desc) {
                if(tryTimes - 1 > 0){
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshWithdrawConfig(result, tryTimes-1);
                        }
                    },2000);
                }else{
                    onWithdrawComplete(result);
                    XSSDKDebug.onError("ERROR_WITHDRAW_REFRESH");
                }
            }

            @Override
            public void onPostRequestServerError(String tag, String ret_code, String msg_desc) {
                if(tryTimes - 1 > 0){
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshWithdrawConfig(result, tryTimes-1);
                        }
                    },2000);
                }else{
                    onWithdrawComplete(result);
                    XSSDKDebug.onError("ERROR_WITHDRAW_REFRESH_SV");
                }
            }
        });
    }

    /**
     * Clears the guard, calls the callback once, and drops the callback and item so the next
     * withdraw starts clean.
     */
    private void onWithdrawComplete(WithdrawResult withdrawResult){
        withdrawDoing=false;
        withdrawTTL=0;
        if(withdrawCallback != null){
            withdrawCallback.onWithdrawResult(withdrawResult);
        }
        withdrawCallback=null;
        withdrawItem = null;
    }

    /**
     * This is a linear search by id that returns null if no item matches. config must already be
     * loaded, because its list is read directly.
     */
    private WithdrawItemV3 getWithdrawItemById(int id){
        for(WithdrawItemV3 withdrawItem:config.withdrawConfigs){
            if(withdrawItem.id==id){
                return withdrawItem;
            }
        }
        return null;
    }

    /**
     * Passes maxId as the paging parameter. On failure the callback gets a new list carrying the
     * error code and message, so it never receives null.
     */
    public void getWithdrawRecord(int maxId, final WithdrawRecordCallback callback) {
        Map<String,Object> params=new HashMap<>();
        params.put("maxId",maxId);
        postRequest("/withdraw/list", params, new RequestHandler<WithdrawRecordList>() {
            @Override
            public void onPostRequestSuccess(String tag, WithdrawRecordList withdrawRecordList, String msg) {
                setRecordStatus(withdrawRecordList);
                callback.onWithdrawRecordResult(withdrawRecordList);
            }

            @Override
            public void onPostRequestFail(String tag, int ret_code, String msg_desc) {
                WithdrawRecordList withdrawRecordList=new WithdrawRecordList();
                withdrawRecordList.ret_code=ret_code;
                withdrawRecordList.msg_desc=msg_desc;
                callback.onWithdrawRecordResult(withdrawRecordList);
            }

            @Override
            public void onPostRequestServerError(String tag, String ret_code, String msg_desc) {
                WithdrawRecordList withdrawRecordList=new WithdrawRecordList();
                try {
                    // A non-numeric server code leaves ret_code at its default value.
                    withdrawRecordList.ret_code=Integer.parseInt(ret_code);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                withdrawRecordList.msg_desc=msg_desc;
                callback.onWithdrawRecordResult(withdrawRecordList);
            }
        });
    }

    /**
     * 将服务端状态归并为显示状态
     */
    private void setRecordStatus(WithdrawRecordList withdrawRecordList) {
        if(withdrawRecordList != null && withdrawRecordList.data != null){
            for(WithdrawRecord withdrawRecord:withdrawRecordList.data){
                // Statuses 4, 5, 10 and 11 become 2; statuses 3 and 0 become 6; any other status
                // is left unchanged.
                if ( withdrawRecord.status==4
                        || withdrawRecord.status==5
                        || withdrawRecord.status == 10
                        || withdrawRecord.status == 11){
                    withdrawRecord.status = 2;
                } else if (withdrawRecord.status==3 || withdrawRecord.status == 0) {
                    withdrawRecord.status = 6;
                }

            }
        }
    }

    private boolean hasTimeLimit(WithdrawItemV3 item) {
        // Only type 1 counts as time-limited; lucky-draw items use type 2.
        return item.type == 1;
    }
}
