/*
 * Tests the "mine" tab, MainMineFragment, hosted through MineTaskTestBase and fed by the stub
 * server. It covers the amount, level and withdrawal options, the rules for each option, and what
 * gates a withdrawal: unmet rules, too low a balance, or an unbound WeChat account. It also covers
 * binding through WXEntryActivity and a ready withdrawal chance. Route changes made by infoWith
 * are installed before openTab, since the tab reads /withdraw/info when it opens.
 */
package com.zalvabex.jubaopen.minetask;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.fragment.MainMineFragment;
import com.zalvabex.jubaopen.stub.StubServer;
import com.zalvabex.jubaopen.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import common.core.app.dialog.AgreementDialog;
import common.core.app.dialog.TaskDialog;
import common.core.app.dialog.WithdrawSuccessDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MineTabTest extends MineTaskTestBase {

    /**
     * The tab counts as loaded once the rules heading text is on screen. Later clicks and checks
     * rely on that first load.
     */
    private void openTab() {
        host(MainMineFragment.newInstance());
        assertTrue(runUntil(() -> screenText("需满足以下条件") != null));
    }

    /** Makes /withdraw/info answer with the given wxBind field and balance changed. */
    @SuppressWarnings("unchecked")
    private static void infoWith(int bindStatus, int point) {
        // The stock route is wrapped. Its bindStatus is overridden only until a /userinfo/bindWx
        // request has been recorded, so after binding the stub's own status comes back, while the
        // balance override stays. For example, infoWith(0, 128) reads as unbound until the bind
        // call, then as bound.
        StubServer.Route info = StubServer.ROUTES.get("/withdraw/info");
        StubServer.ROUTES.put("/withdraw/info", body -> {
            Map<String, Object> reply = (Map<String, Object>) info.answer(body);
            if (!StubServer.requests.contains("/userinfo/bindWx")) {
                ((Map<String, Object>) reply.get("wxBind")).put("bindStatus", bindStatus);
            }
            reply.put("point", point);
            return reply;
        });
    }

    /**
     * Finds the option whose text equals the amount exactly and clicks its parent, the row, rather
     * than the label.
     */
    private void clickOption(String amount) {
        ((View) exactText(activity.findViewById(R.id.mine_withdrawal_rv), amount).getParent()).performClick();
    }

    @Test
    public void showsTheServersAmountLevelOptionsAndFirstOptionsRules() {
        openTab();
        // These are the default stub values: 1.28 yuan, level 3, and six options, with the first
        // option (0.3 yuan) selected.
        assertEquals("1.28元", ((TextView) activity.findViewById(R.id.mine_total_price_tv)).getText().toString());
        assertEquals("Lv.3", ((TextView) activity.findViewById(R.id.mine_user_level)).getText().toString());
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.mine_withdrawal_rv)).getAdapter().getItemCount());
        assertEquals("提现0.3元需满足以下条件", ((TextView) activity.findViewById(R.id.mine_withdraw_title_tv)).getText().toString());
        assertNotNull(screenText("累计在线10分钟"));
    }

    @Test
    public void choosingAnOptionLoadsItsRulesAndTheirStatusGatesTheWithdrawal() {
        openTab();
        clickOption("1元");
        assertTrue(runUntil(() -> screenText("提现1元需满足以下条件") != null));
        // The rules request for the 1 yuan option carries its id, a_100.
        assertTrue(StubServer.bodies.get("/withdraw/rules").contains("a_100"));
        activity.findViewById(R.id.mine_withdrawal_btn3).performClick();
        // The rules for 1 yuan are not met, so withdraw button 3 only shows a toast and sends no
        // /withdraw/wx.
        assertEquals("完成提现条件后才能提现哦", ShadowToast.getTextOfLatestToast());
        assertFalse(StubServer.requests.contains("/withdraw/wx"));
    }

    @Test
    public void aBoundUserWithdrawsAndSeesTheSuccessDialogAndNewBalance() {
        openTab();
        activity.findViewById(R.id.mine_withdrawal_btn3).performClick();
        assertTrue(runUntil(() -> shownDialog() instanceof WithdrawSuccessDialog));
        String body = StubServer.bodies.get("/withdraw/wx");
        // The default first option goes out with id a_30 and profit 30. The balance then drops
        // from 128 to 98 points, shown as 0.98元.
        assertTrue(body, body.contains("\"amountid\":\"a_30\"") && body.contains("\"profit\":30"));
        assertTrue(runUntil(() -> screenText("0.98元") != null));
    }

    @Test
    public void aWithdrawalAboveTheBalanceIsRefused() {
        // A balance of 10 is below the 30 the selected first option withdraws, so the request is
        // refused locally.
        infoWith(1, 10);
        openTab();
        activity.findViewById(R.id.mine_withdrawal_btn3).performClick();
        assertEquals("余额不足，请继续努力！", ShadowToast.getTextOfLatestToast());
        // 500 ms gives a wrongly sent request time to reach the stub before the check that none
        // was made.
        runFor(500);
        assertFalse(StubServer.requests.contains("/withdraw/wx"));
    }

    @Test
    public void anUnboundUserIsAskedToBindAndTheWeChatResultBindsThroughTheServer() throws Exception {
        infoWith(0, 128);
        openTab();
        activity.findViewById(R.id.mine_withdrawal_btn3).performClick();
        AgreementDialog agreement = (AgreementDialog) shownDialog();
        agreement.findViewById(R.id.mt_agreement_agree).performClick();
        // The agree button does nothing until the agreement box is checked; it only shows this
        // toast.
        assertEquals("请勾选用户协议和隐私条款", ShadowToast.getTextOfLatestToast());
        ((CheckBox) agreement.findViewById(R.id.mt_agreement_cb)).setChecked(true);
        agreement.findViewById(R.id.mt_agreement_agree).performClick();
        // With WeChat absent from the test device, agreeing ends in the install toast, and no
        // withdrawal is sent.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(StubServer.requests.contains("/withdraw/wx"));

        // WeChat answers the "bind_tx_wx" request through the app's entry activity
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx_code_1";
        resp.state = "bind_tx_wx";
        entry.onResp(resp);
        // The bind result leads to a /userinfo/bindWx call carrying the code and a reload of
        // /withdraw/info, so the info count reaches at least 2.
        assertTrue(runUntil(() -> count("/withdraw/info") >= 2));
        assertTrue(StubServer.bodies.get("/userinfo/bindWx").contains("wx_code_1"));
        assertTrue(entry.isFinishing());
        // runFor(600) drains the looper's pending work after the bind; the sleep below covers real
        // time.
        runFor(600);
        Thread.sleep(600); // ClickUtil's 500 ms debounce runs on real time
        activity.findViewById(R.id.mine_withdrawal_btn3).performClick();
        // The override is now off because bindWx was recorded, so the user reads as bound and the
        // withdrawal is sent.
        assertTrue(runUntil(() -> StubServer.requests.contains("/withdraw/wx")));
    }

    @Test
    public void aReadyChanceIsDrawnThenWithdrawnWithoutTheTabReloadingEndlessly() {
        openTab();
        runFor(3000);
        // Three seconds after opening, /withdraw/info must still have been requested exactly once.
        assertEquals("a ready chance must not reload the tab again and again", 1, count("/withdraw/info"));
        chanceRow("限时提现机会").performClick();
        assertTrue(shownDialog() instanceof TaskDialog);
        // Drawing the chance sends /answer/chance/draw with c_draw, and the task dialog then
        // reports it as received.
        assertTrue(runUntil(() -> findText(shownDialog().getWindow().getDecorView(), "提现机会已到账") != null));
        assertTrue(StubServer.bodies.get("/answer/chance/draw").contains("c_draw"));
        // Confirming the dialog makes the tab show the drawn 0.5 yuan chance.
        shownDialog().findViewById(R.id.mt_task_confirm).performClick();
        assertTrue(runUntil(() -> screenText("0.5元提现机会") != null));

        // the drawn chance withdraws at once, without an amount of its own
        chanceRow("0.5元提现机会").performClick();
        assertTrue(runUntil(() -> shownDialog() instanceof WithdrawSuccessDialog));
        String body = StubServer.bodies.get("/withdraw/wx");
        // The chance withdraws under its own id, c_draw, with profit 0.
        assertTrue(body, body.contains("\"amountid\":\"c_draw\"") && body.contains("\"profit\":0"));
    }

    /**
     * Climbs from the text view through its parents to the enclosing mine_withdrawal_rl row, which
     * is the view that takes the click. It assumes the text sits inside such a row.
     */
    private View chanceRow(String text) {
        View row = screenText(text);
        while (row.getId() != R.id.mine_withdrawal_rl) {
            row = (View) row.getParent();
        }
        return row;
    }
}
