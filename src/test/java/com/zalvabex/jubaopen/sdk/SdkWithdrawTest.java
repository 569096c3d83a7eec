/*
 * Follows a withdrawal through XSBusiSdk. With mode-2 services ready and a balance credited
 * through GameDataService.onReward, the first withdraw is refused before any /answer/withdraw/txV2
 * request. A WeChat bind is then completed by feeding a successful SendAuth.Resp to
 * XSWXEntryActivity, after which the same withdraw reaches the server. A second test withdraws a
 * lucky-draw prize through its config entry.
 */
package com.zalvabex.jubaopen.sdk;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalvabex.jubaopen.stub.StubServer;
import com.zalvabex.jubaopen.xstone.android.sdk.XSWXEntryActivity;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.UnityNative;
import com.zalvabex.jubaopen.xstone.android.xsbusi.ServiceManager;
import com.zalvabex.jubaopen.xstone.android.xsbusi.XSBusiSdk;
import com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule.LuckDrawResult;
import com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule.WithdrawResult;
import com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule.WxBindResult;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.WithdrawConfigV3;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.GameDataService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The game's withdrawal: refused before the WeChat bind, sent after it. */
public class SdkWithdrawTest extends SdkTestBase {

    @Test
    public void withdrawNeedsTheWeChatBindFirst() {
        modeTwoReady();
        // Credits 0.35 to the balance before anything is withdrawn.
        ServiceManager.getService(GameDataService.class).onReward(1001, "0.35", "0.35");
        AtomicReference<WithdrawConfigV3> config = new AtomicReference<>();
        XSBusiSdk.getNewWithdrawConfig(config::set);
        // The withdraw config is fetched and awaited before the first withdraw.
        assertTrue(runUntil(() -> config.get() != null));

        AtomicReference<WithdrawResult> refused = new AtomicReference<>();
        XSBusiSdk.withdraw(1, refused::set);
        assertTrue(runUntil(() -> refused.get() != null));
        assertEquals("请先绑定微信", refused.get().msg);
        // The refusal comes without any request to the withdraw endpoint.
        assertFalse(StubServer.requests.contains("/answer/withdraw/txV2"));

        // the game asks for the bind (this device has no WeChat app); WeChat's answer comes
        // through the entry activity
        AtomicReference<WxBindResult> bind = new AtomicReference<>();
        XSBusiSdk.wxBind(bind::set);
        // wxBind answers at once here, so its message is read without waiting.
        assertEquals("请先安装微信", bind.get().msg);
        XSWXEntryActivity entry = Robolectric.buildActivity(XSWXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx_code_1";
        // The response's state carries this device's phone ID, and errCode 0 marks a successful
        // authorisation.
        resp.state = UnityNative.getPhoneID();
        entry.onResp(resp);
        // isWXBind becomes true only after the entry activity's bind has been processed, so
        // runUntil polls it.
        assertTrue(runUntil(XSBusiSdk::isWXBind));

        AtomicReference<WithdrawResult> sent = new AtomicReference<>();
        XSBusiSdk.withdraw(1, sent::set);
        assertTrue(runUntil(() -> sent.get() != null));
        assertEquals(1, sent.get().code);
        // The request body carries n of 1, the value passed to withdraw.
        assertTrue(StubServer.bodies.get("/answer/withdraw/txV2").contains("\"n\":1"));
    }

    @Test
    public void luckyDrawCashPrizeIsWithdrawnAtItsValue() {
        modeTwoReady();
        UnityNative.onRegisterSuccess();
        AtomicReference<LuckDrawResult> draw = new AtomicReference<>();
        XSBusiSdk.luckDraw(1, draw::set);
        // The wait covers both the draw's answer and the lucky-draw config being available.
        assertTrue(runUntil(() -> draw.get() != null && XSBusiSdk.getLuckDrawConfig() != null));

        AtomicReference<WithdrawResult> sent = new AtomicReference<>();
        // The first lucky-draw config entry is withdrawn, and afterwards the balance reads 0.0.
        XSBusiSdk.withdraw(XSBusiSdk.getLuckDrawConfig().get(0), sent::set);
        assertTrue(runUntil(() -> sent.get() != null));
        assertEquals(1, sent.get().code);
        assertEquals("0.0", XSBusiSdk.getUserAmount());
    }
}
