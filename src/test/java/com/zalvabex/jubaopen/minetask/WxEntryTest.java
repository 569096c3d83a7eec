/*
 * Simulates WeChat handing a login code to WXEntryActivity while SettingQuestionActivity is open.
 * A successful response whose state is carjob_wx_login makes the app post the code to /login/wx.
 * The settings screen's nickname then changes from its guest text to the name in the server's
 * reply, and the entry activity finishes.
 */
package com.zalvabex.jubaopen.minetask;

import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.activity.SettingQuestionActivity;
import com.zalvabex.jubaopen.stub.StubServer;
import com.zalvabex.jubaopen.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WxEntryTest extends MineTaskTestBase {

    @Test
    public void theSettingsLoginResultLogsInThroughTheServerAndRefreshesTheSettingsScreen() {
        SettingQuestionActivity settings = Robolectric.buildActivity(SettingQuestionActivity.class).setup().get();
        TextView name = settings.findViewById(R.id.setting_nickname_tv);
        assertEquals("游客", name.getText().toString());

        // Only create() is run, because onResp is called directly and the entry screen never needs
        // to be resumed.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is the WeChat SDK's success code; the state tells the entry which flow the
        // code belongs to.
        resp.errCode = 0;
        resp.code = "wx_code_2";
        resp.state = "carjob_wx_login";
        entry.onResp(resp);
        assertTrue(runUntil(() -> "微信用户".equals(name.getText().toString())));
        assertTrue(StubServer.bodies.get("/login/wx").contains("wx_code_2"));
        assertTrue(entry.isFinishing());
    }
}
