/*
 * Tests MainActivity against the stub server. The header amount, tip and badges come from the
 * server's replies. Tab taps change the visible page, and arriving at the task page reloads tasks.
 * Other tests cover the envelope dialog, the double-back exit, and the audit-mode layout turned on
 * through SharePManager.
 */
package com.zalvabex.jubaopen.main;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalvabex.jubaopen.AppTestBase;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.activity.MainActivity;
import com.zalvabex.jubaopen.base.BaseFragmentAdapter;
import com.zalvabex.jubaopen.chengyu.fragment.FragmentAnswer;
import com.zalvabex.jubaopen.fragment.MainLevelFragment;
import com.zalvabex.jubaopen.manager.SharePManager;
import com.zalvabex.jubaopen.stub.StubServer;

import common.app.core.dialog.EnvelopeDialog;
import common.core.app.event.RxBus;
import common.core.app.event.StatusEvent;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    /**
     * main is set by start() and read by text() and tapTab(), so both helpers need start() to have
     * run first.
     */
    private MainActivity main;


    private MainActivity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the navigator's title view at the given index, the same view a user taps, rather than
     * setting the pager directly.
     */
    private void tapTab(int index) {
        MagicIndicator tabs = main.findViewById(R.id.main_tab);
        ((View) ((CommonNavigator) tabs.getNavigator()).getPagerTitleView(index)).performClick();
    }

    @Test
    public void showsTheServersAmountTipAndBadgesAndOpensTheEnvelopes() {
        start();
        // The amount is filled in from a server reply, so the test polls for it before reading the
        // other header fields.
        assertTrue(runUntil(() -> "12.5元".equals(text(R.id.quiz_total_price_tv))));
        assertTrue(text(R.id.main_top_tips_price1_tv).contains("再答对3题可提现0.3元"));
        // The badge counts are the default stub's numbers: 2 for the packet badge and 3 for the
        // task badge.
        assertEquals("2", text(R.id.main_pkg_dot));
        assertEquals("3", text(R.id.main_task_dot));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_task_dot).getVisibility());

        main.findViewById(R.id.qize_envelopes_btn).performClick();
        // The dialog opens at once; its packet list then loads through /answer/redbao/info.
        assertTrue(ShadowDialog.getLatestDialog() instanceof EnvelopeDialog);
        assertTrue(runUntil(() -> StubServer.requests.contains("/answer/redbao/info")));
    }

    @Test
    public void aTabTapShowsItsPageAndArrivingAtTasksReloadsThem() {
        start();
        ViewPager pager = main.findViewById(R.id.main_vp);
        BaseFragmentAdapter pages = (BaseFragmentAdapter) pager.getAdapter();
        // One second lets the startup requests settle before task loads are counted, so a later
        // rise comes from the tab change.
        runFor(1000);
        int taskLoads = Collections.frequency(StubServer.requests, "/answer/task/list");

        tapTab(1);
        assertEquals(1, pager.getCurrentItem());
        // The adapter's fragments get a user-visible hint: true for the page now shown and false
        // for the one left.
        assertTrue(pages.getItem(1).getUserVisibleHint());
        assertFalse(pages.getItem(0).getUserVisibleHint());
        assertTrue(runUntil(() -> Collections.frequency(StubServer.requests, "/answer/task/list") > taskLoads));

        tapTab(2);
        assertEquals(2, pager.getCurrentItem());
        // On page 2 the envelope button is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.qize_envelopes_btn).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void withNoEnvelopesTheBadgeStaysHiddenWhenTheFirstPageReturns() {
        // The existing route is wrapped: its reply is built as usual and only redbao_num is
        // overwritten with 0.
        StubServer.Route info = StubServer.ROUTES.get("/answer/info");
        StubServer.ROUTES.put("/answer/info", body -> {
            Map<String, Object> reply = (Map<String, Object>) info.answer(body);
            reply.put("redbao_num", 0);
            return reply;
        });
        start();
        assertTrue(runUntil(() -> "12.5元".equals(text(R.id.quiz_total_price_tv))));
        // With zero packets the badge is hidden on load and must stay hidden after leaving page 0
        // and coming back.
        assertEquals(View.GONE, main.findViewById(R.id.main_pkg_dot).getVisibility());
        tapTab(2);
        tapTab(0);
        assertEquals(View.GONE, main.findViewById(R.id.main_pkg_dot).getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        start();
        main.onBackPressed();
        // The first press only warns. After 2.1 s the window has closed, so the next press again
        // only warns, and the press right after it, within 2 s, finishes the screen.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The screen reads the wall clock (System.currentTimeMillis), not the looper's clock.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void inAuditModeTheIdiomTabsReplaceTheMoneyTabs() {
        // The audit flag is set before start() so the activity sees it while building its pages.
        SharePManager.getInstance().setIsAnalyze(true);
        start();
        BaseFragmentAdapter pages = (BaseFragmentAdapter) ((ViewPager) main.findViewById(R.id.main_vp)).getAdapter();
        // The audit layout has four pages, with idiom fragments at 0 and 2, its own tab row shown
        // and the title bar gone.
        assertEquals(4, pages.getCount());
        assertTrue(pages.getItem(0) instanceof FragmentAnswer);
        assertTrue(pages.getItem(2) instanceof MainLevelFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_cy_tab).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.title_bar).getVisibility());

        // A page's "to the last page" event lands on the settings page, one further than normal.
        RxBus.getInstance().post(new StatusEvent().setType(2));
        // runFor(200) lets the bus event be delivered before the pager position is read.
        runFor(200);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());
    }
}
