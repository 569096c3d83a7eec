/*
 * Drives XSBusiSdk's asynchronous business calls against StubServer. Each test catches the
 * callback's answer in an AtomicReference and waits for it with runUntil. Most tests first call
 * modeTwoReady so the mode-2 services are loaded and have fetched their configs. winOffer waits
 * until getChaiCD reads 600, the sign that the red packet config is applied, before asking for a
 * level's packet. Tests may rewrap a route in StubServer.ROUTES before start-up, and they read
 * StubServer.requests and bodies to see what the SDK sent.
 */
package com.zalvabex.jubaopen.sdk;

import com.zalvabex.jubaopen.stub.StubServer;
import com.zalvabex.jubaopen.xstone.android.sdk.utils.UnityNative;
import com.zalvabex.jubaopen.xstone.android.xsbusi.ServiceManager;
import com.zalvabex.jubaopen.xstone.android.xsbusi.XSBusiSdk;
import com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule.LuckDrawResult;
import com.zalvabex.jubaopen.xstone.android.xsbusi.gamemodule.RedPacketRewardResult;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.AnswerReward40Result;
import com.zalvabex.jubaopen.xstone.android.xsbusi.module.RedPacketConfigResult;
import com.zalvabex.jubaopen.xstone.android.xsbusi.service.RedPacketService;

import org.junit.Test;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The game's business calls (XSBusiSdk) in AB mode 2, computed from the stand-in server's answers. */
public class SdkBusinessTest extends SdkTestBase {

    @Test
    public void wonLevelRedPacketIsOfferedAndClaimedIntoTheBalance() {
        modeTwoReady();
        RedPacketConfigResult offer = winOffer(1);
        assertEquals(1, offer.code);
        assertEquals(0.35f, offer.config.value, 0.001f);
        // The offer alone pays nothing: the balance still reads 0.0 until the claim below.
        assertEquals("0.0", XSBusiSdk.getUserAmount());

        AtomicReference<RedPacketRewardResult> claim = new AtomicReference<>();
        // The claim is made by the offered configId and adds 0.35, so getUserAmount then formats
        // the balance as "0.35".
        XSBusiSdk.getRedPacketReward(offer.config.configId, false, claim::set);
        assertTrue(runUntil(() -> claim.get() != null));
        assertEquals(1, claim.get().code);
        assertEquals(0.35f, claim.get().amount, 0.001f);
        assertEquals("0.35", XSBusiSdk.getUserAmount());
        // The reward request body must carry the level number that was passed to winOffer.
        assertTrue(StubServer.bodies.get("/answer/reward").contains("\"gateNumber\":1"));
    }

    @Test
    public void redPacketConfigRefusedByTheServerHoldsBackNoOtherConfig() {
        // An otherwise normal reply whose ret_code is 0.
        Map<String, Object> refused = StubServer.ok();
        refused.put("ret_code", 0);
        StubServer.ROUTES.put("/answer/config", body -> refused);
        modeTwoReady();
        // The test passes only if the SDK still goes on to request /answer/chance/config after the
        // refused config.
        assertTrue(runUntil(() -> StubServer.requests.contains("/answer/chance/config")));
    }

    @Test
    public void wonLevelIsOfferedItsPacketWhenTheConfigHasNoExtraPacketPart() {
        withoutExtraPacketConfig();
        modeTwoReady();
        // In mode 2 the offer succeeds with code 1 even though reward5Cfg is missing.
        assertEquals(1, winOffer(1).code);

        // the same config in AB mode 1, which draws the packet's value itself
        UnityNative.setABMode(1);
        // Loading mode 1 swaps in that mode's services. checkConfigUpdate then makes
        // RedPacketService fetch config again through the same trimmed route.
        ServiceManager.getInstance().loadAsMode(1);
        ServiceManager.getService(RedPacketService.class).checkConfigUpdate();
        // For the same level and config, mode 1 answers code 0, so the missing section matters
        // only in that mode.
        assertEquals(0, winOffer(1).code);
    }

    /** The packet offered for a won level, once the red packet config has arrived. */
    private static RedPacketConfigResult winOffer(int level) {
        // Waiting for the cooldown of 600 orders the calls, so getWinReward runs only after the
        // config has been applied.
        assertTrue(runUntil(() -> XSBusiSdk.getChaiCD() == 600));
        AtomicReference<RedPacketConfigResult> offer = new AtomicReference<>();
        XSBusiSdk.getWinReward(level, 1, offer::set);
        assertTrue(runUntil(() -> offer.get() != null));
        return offer.get();
    }

    /** The stand-in's red packet config without its reward5Cfg section. */
    private static void withoutExtraPacketConfig() {
        // The existing route is captured first so the wrapper can call it and strip one key.
        // Registering the wrapper before capturing would make it call itself.
        StubServer.Route config = StubServer.ROUTES.get("/answer/config");
        StubServer.ROUTES.put("/answer/config", body -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> reply = (Map<String, Object>) config.answer(body);
            reply.remove("reward5Cfg");
            return reply;
        });
    }

    @Test
    public void levelFiveExtraPacketIsPaidWithItsVideoBonus() {
        modeTwoReady();
        gameScreen();
        RedPacketConfigResult offer = winOffer(5);
        // Level 5's offer is marked as a full-video packet, and the paid amount of 0.70 is twice
        // level 1's 0.35.
        assertTrue(offer.config.isFullVideo);
        AtomicReference<RedPacketRewardResult> claim = new AtomicReference<>();
        XSBusiSdk.getRedPacketReward(offer.config.configId, false, claim::set);
        assertTrue(runUntil(() -> claim.get() != null));
        assertEquals(0.70f, claim.get().amount, 0.001f);
        // The reward request for this packet carries rewardType 1.
        assertTrue(StubServer.bodies.get("/answer/reward").contains("\"rewardType\":1"));
    }

    @Test
    public void chaiRedPacketIsClaimedWhileItsVideoPlays() {
        modeTwoReady();
        gameScreen();
        // The same readiness gate that winOffer uses.
        assertTrue(runUntil(() -> XSBusiSdk.getChaiCD() == 600));
        AtomicReference<RedPacketConfigResult> chai = new AtomicReference<>();
        XSBusiSdk.getChaiRedPacketConfig(1, chai::set);
        assertTrue(runUntil(() -> chai.get() != null));
        assertEquals(1, chai.get().code);
        // The value is drawn, so only its range from 0.3 to 0.5 is fixed. The balance must equal
        // exactly that value as String.valueOf formats it, which shows the config call alone
        // credited it.
        assertTrue(chai.get().config.value >= 0.3f && chai.get().config.value <= 0.5f);
        assertEquals(String.valueOf(chai.get().config.value), XSBusiSdk.getUserAmount());
    }

    @Test
    public void answerRewardForecastComesFromTheServer() {
        // Runs without modeTwoReady. The forecast for gate 40 carries a ration income of 14.0
        // taken from the server's reply.
        AtomicReference<AnswerReward40Result> forecast = new AtomicReference<>();
        XSBusiSdk.getAnswerReward(40, forecast::set);
        assertTrue(runUntil(() -> forecast.get() != null));
        assertEquals(40, forecast.get().getData().getGateNumber());
        assertEquals(14.0, forecast.get().getData().getRationIncome(), 0.001);
    }

    @Test
    public void luckyDrawReturnsItsReward() {
        modeTwoReady();
        AtomicReference<LuckDrawResult> draw = new AtomicReference<>();
        // Draw 7 yields reward type 1 worth "0.5", and the balance shows it as soon as the
        // callback has come.
        XSBusiSdk.luckDraw(7, draw::set);
        assertTrue(runUntil(() -> draw.get() != null));
        assertEquals(1, draw.get().code);
        assertEquals(1, draw.get().rewardType);
        assertEquals("0.5", draw.get().rewardValue);
        assertEquals("0.5", XSBusiSdk.getUserAmount());
    }

    @Test
    public void deviceInfoIsJson() throws Exception {
        org.json.JSONObject info = new org.json.JSONObject(UnityNative.GetDeviceInfo());
        assertEquals("com.zalvabex.jubaopen", info.getString("package_name"));
        assertEquals(UnityNative.getUdid(), info.getString("phoneid"));
        assertEquals("2", info.getString("sdk_version"));
        // Only the shape of the report value is fixed: exactly three colon-separated parts.
        assertEquals(3, info.getString("report").split(":").length);
    }
}
