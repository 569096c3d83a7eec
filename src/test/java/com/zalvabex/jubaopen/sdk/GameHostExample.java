/*
 * Plays through the SDK's business calls in the order a game host would, printing each result
 * instead of asserting on it. The calls cover level rewards, red packet claims, the lucky draw,
 * withdrawals before and after a WeChat bind, records, red tasks, the FAQ and storage. Every
 * asynchronous call goes through await, which passes a Box's set as the callback and runs the main
 * looper until the box has an answer. A call that never answers throws AssertionError. The bind is
 * completed by feeding an auth response to XSWXEntryActivity, and the paths StubServer saw are
 * printed last.
 */
package com.zalvabex.jubaopen.sdk;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalvabex.jubaopen.stub.StubServer;
import com.zalvabex.jubaopen.xstone.android.sdk.XSWXEntryActivity;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.UnityNative;
import com.zalvabex.jubaopen.xstone.android.xsbusi.Storage;
import com.zalvabex.jubaopen.xstone.android.xsbusi.XSBusiSdk;
import com.zalvabex.jubaopen.xstone.android.xsbusi.XSSdk;
import com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule.LuckDrawResult;
import com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule.RedPacketRewardResult;
import com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule.WithdrawResult;
import com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule.WxBindResult;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.AnswerReward40Result;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.LocalRedTask;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.QAData;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.RedPacketConfigResult;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.WithdrawConfigV3;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.WithdrawRecordList;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * Example of the game's part (the Unity game that calls the SDK bridge is not part of this
 * product): calls each business purpose once, the way the game would, against the stand-in server,
 * and prints what came back. Run: see README (mvn ... -Dtest=GameHostExample).
 */
public class GameHostExample extends SdkTestBase {

    @Test
    public void playTheGame() {
        modeTwoReady();
        gameScreen();
        // Waits until getChaiCD returns something other than Integer.MAX_VALUE, the point this run
        // treats as start-up done.
        await(() -> XSBusiSdk.getChaiCD() != Integer.MAX_VALUE);
        print("user id", XSSdk.getUid());
        print("balance at start", XSBusiSdk.getUserAmount());

        // Each claim passes the configId from the offer just received, so an offer must be awaited
        // before its claim.
        RedPacketConfigResult win = await(cb -> XSBusiSdk.getWinReward(1, 1, cb::set));
        print("level 1 won, red packet offered", JSON.toJSONString(win));
        // The type witness fixes T, because toJSONString takes Object and gives await no useful
        // target type.
        print("level 1 red packet claimed", JSON.toJSONString(
                this.<RedPacketRewardResult>await(cb -> XSBusiSdk.getRedPacketReward(win.config.configId, false, cb::set))));

        RedPacketConfigResult extra = await(cb -> XSBusiSdk.getWinReward(5, 1, cb::set));
        print("level 5 won, extra (video) red packet offered", JSON.toJSONString(extra));
        print("extra red packet claimed after the video", JSON.toJSONString(
                this.<RedPacketRewardResult>await(cb -> XSBusiSdk.getRedPacketReward(extra.config.configId, false, cb::set))));
        print("extra reward config of AB mode 1", JSON.toJSONString(XSBusiSdk.getExtraRewardConfig(5, 1)));
        print("chai red packet (cooldown " + XSBusiSdk.getChaiCD() + " s)", JSON.toJSONString(
                this.<RedPacketConfigResult>await(cb -> XSBusiSdk.getChaiRedPacketConfig(1, cb::set))));
        print("answer-reward forecast for 40 levels", JSON.toJSONString(
                this.<AnswerReward40Result>await(cb -> XSBusiSdk.getAnswerReward(40, cb::set)).getData()));

        RedPacketConfigResult task = await(cb -> XSBusiSdk.getAchiveTaskRewardConfig(2, cb::set));
        print("achievement task 2 reward offered", JSON.toJSONString(task));
        print("achievement task 2 reward claimed", JSON.toJSONString(
                this.<RedPacketRewardResult>await(cb -> XSBusiSdk.getRedPacketReward(task.config.configId, false, cb::set))));

        // The first call starts the load; the config is then polled until it is no longer null.
        XSBusiSdk.getLuckDrawConfig();
        await(() -> XSBusiSdk.getLuckDrawConfig() != null);
        print("lucky draw prizes", JSON.toJSONString(XSBusiSdk.getLuckDrawConfig()));
        print("next draw at", XSBusiSdk.getNextDrawPoint(1));
        print("lucky draw", JSON.toJSONString(this.<LuckDrawResult>await(cb -> XSBusiSdk.luckDraw(1, cb::set))));
        print("balance", XSBusiSdk.getUserAmount());

        print("withdraw config", JSON.toJSONString(this.<WithdrawConfigV3>await(cb -> XSBusiSdk.getNewWithdrawConfig(cb::set))));
        // Asked before the bind to show the reply an unbound user gets; the same withdraw is
        // repeated after the bind.
        print("withdraw 0.3 before the WeChat bind", JSON.toJSONString(
                this.<WithdrawResult>await(cb -> XSBusiSdk.withdraw(1, cb::set))));
        print("WeChat bind asked", JSON.toJSONString(this.<WxBindResult>await(cb -> XSBusiSdk.wxBind(cb::set))));
        weChatAnswersTheBind();
        await(XSBusiSdk::isWXBind);
        print("WeChat bound", XSBusiSdk.isWXBind() + " as " + XSSdk.getUserInfo());
        print("withdraw 0.3", JSON.toJSONString(this.<WithdrawResult>await(cb -> XSBusiSdk.withdraw(1, cb::set))));
        // Withdraws the first prize of the lucky-draw config.
        print("withdraw the lucky draw's cash prize", JSON.toJSONString(
                this.<WithdrawResult>await(cb -> XSBusiSdk.withdraw(XSBusiSdk.getLuckDrawConfig().get(0), cb::set))));
        print("withdraw records", JSON.toJSONString(
                this.<WithdrawRecordList>await(cb -> XSBusiSdk.getWithdrawRecord(0, cb::set)).data));

        print("red task open", XSBusiSdk.isRTOpen() + ", doing: " + JSON.toJSONString(XSBusiSdk.getDoingRedTask()));
        // nullAllowed is true because the exit hook may answer with no task.
        print("red task popped on exit", JSON.toJSONString(this.<LocalRedTask>await(cb -> XSBusiSdk.hookAppExit(cb::set), true)));

        List<QAData> faq = await(cb -> XSBusiSdk.getQAData(cb::set));
        for (QAData group : faq) {
            // Reads the first question of each group, so every group returned must hold at least
            // one.
            print("FAQ " + group.questionItem, group.dfdrKfConfigChildResList.size() + " questions, first: "
                    + group.dfdrKfConfigChildResList.get(0).question);
        }

        Storage.setItem("best_level", "3");
        print("storage best_level", Storage.getItem("best_level"));
        print("device info", UnityNative.GetDeviceInfo());
        print("UA param", UnityNative.GetUAParam());
        print("server paths called", StubServer.requests);
    }

    /** WeChat's answer to the bind request, as it reaches the app's entry screen. */
    private void weChatAnswersTheBind() {
        XSWXEntryActivity entry = Robolectric.buildActivity(XSWXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx_auth_code";
        // The state is the phone id from UnityNative; once the entry accepts the response, the
        // await on isWXBind sees the bind.
        resp.state = UnityNative.getPhoneID();
        entry.onResp(resp);
    }

    /**
     * Holds one callback answer; answered separates a callback that delivered null from no
     * callback at all.
     */
    private static class Box<T> {
        T value;
        boolean answered;

        void set(T value) {
            this.value = value;
            answered = true;
        }
    }

    /**
     * Starts one SDK call and passes the box whose set serves as its callback.
     */
    private interface Call<T> {
        void run(Box<T> result);
    }

    private <T> T await(Call<T> call) {
        return await(call, false);
    }

    /** Runs the call and the main looper until its callback answered (nullAllowed: an answer of null). */
    private <T> T await(Call<T> call, boolean nullAllowed) {
        Box<T> result = new Box<>();
        call.run(result);
        // Without nullAllowed, a null answer keeps the wait going until runUntil gives up.
        await(() -> result.answered && (nullAllowed || result.value != null));
        return result.value;
    }

    private static void await(java.util.function.BooleanSupplier condition) {
        // runUntil returns false when the condition never held; turning that into an error stops
        // the run at the first call that stays silent.
        if (!runUntil(condition)) {
            throw new AssertionError("no answer from the SDK");
        }
    }

    private static void print(String what, Object value) {
        System.out.println("[game] " + what + ": " + value);
    }
}
