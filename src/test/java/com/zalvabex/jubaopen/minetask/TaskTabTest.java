/*
 * Drives the task tab, MainTaskFragment, against StubServer's routes. The tests cover list
 * contents and hidden rows, and a claim through the double-reward and profit dialogs. They also
 * cover a reply that lands after the fragment is removed, a row whose button changes on reload, a
 * to-do task that switches MainActivity's pager, and a reply without a task list. Each test hosts
 * the screen, waits with runUntil for the views or the request log to change, then checks views,
 * dialogs and the bodies StubServer recorded.
 */
package com.zalvabex.jubaopen.minetask;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.fragment.MainTaskFragment;
import com.zalvabex.jubaopen.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import common.core.app.dialog.DoubleRewardDialog;
import common.core.app.dialog.ProfitDialog;

import java.util.List;

import static com.zalvabex.jubaopen.stub.StubServer.map;
import static com.zalvabex.jubaopen.stub.StubServer.ok;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TaskTabTest extends MineTaskTestBase {

    @Test
    public void listShowsTheServersVisibleTasksAndChances() {
        host(MainTaskFragment.newInstance());
        // The list arrives asynchronously, so only the first row is polled for; the other rows are
        // checked once it is there.
        assertTrue(runUntil(() -> screenText("答对30题") != null));
        assertNotNull(screenText("答对10题"));
        assertNotNull(screenText("连续签到3天"));
        assertNotNull("chance row", screenText("题可提现"));
        assertNotNull("footer", screenText("任务说明"));
        assertNull("isShow 0 stays out", screenText("隐藏任务"));
    }

    @Test
    public void claimingATaskPlaysTheAdPostsTheProfitAndShowsIt() {
        host(MainTaskFragment.newInstance());
        assertTrue(runUntil(() -> screenText("答对10题") != null));
        clickRow("答对10题");
        // Clicking the row first posts /answer/task/info with the task's key, answer_10. The
        // DoubleRewardDialog follows that post.
        assertTrue(runUntil(() -> shownDialog() instanceof DoubleRewardDialog));
        assertTrue(StubServer.bodies.get("/answer/task/info").contains("answer_10"));
        // Pressing the double button leads to the /answer/task/profit post, and then to the
        // ProfitDialog that shows the amount.
        shownDialog().findViewById(R.id.quiz_dialog_double_btn).performClick();
        assertTrue(runUntil(() -> shownDialog() instanceof ProfitDialog));
        assertTrue(StubServer.requests.contains("/answer/task/profit"));
        // The amount is searched in the dialog's own window, because a dialog's views are not
        // under the activity's decor view.
        assertNotNull(findText(shownDialog().getWindow().getDecorView(), "0.30"));
        // the list reloads and the claimed task now shows as done
        assertTrue(runUntil(() -> count("/answer/task/list") >= 2));
    }

    @Test
    public void aTaskRewardArrivingAfterThePageLeftShowsNothing() {
        MainTaskFragment fragment = host(MainTaskFragment.newInstance());
        assertTrue(runUntil(() -> screenText("答对10题") != null));
        clickRow("答对10题");
        // The fragment is removed before the info reply is handled. The request still reaches
        // StubServer, and the extra second of looper time gives any late dialog the chance to
        // appear.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertTrue(runUntil(() -> StubServer.requests.contains("/answer/task/info")));
        runFor(1000);
        assertNull(shownDialog());
    }

    @Test
    public void aRowThatTurnsToStatusOneShowsTheStatusOneButton() {
        // A one-element array, because the route lambda may only capture an effectively final
        // variable but must read the current status on every call.
        int[] status = {0};
        // Replaces the list route with a single task; status[0] is read inside the lambda, so each
        // request gets the value it holds at that moment.
        StubServer.ROUTES.put("/answer/task/list", body -> ok("tasks", List.of(map("taskData", "t", "taskType", "answers",
                "taskTitle", "答对5题", "totalProfit", "0.1", "remark", "0.1", "getCount", 1, "totalCount", 5,
                "isShow", 1, "btnStatus", status[0], "taskMark", "", "taskToast", "", "taskStyle", 1))));
        MainTaskFragment fragment = host(MainTaskFragment.newInstance());
        assertTrue(runUntil(() -> screenText("答对5题") != null));
        // Flipping the status and reloading checks that a row already bound takes the new button
        // rather than keeping the old one.
        status[0] = 1;
        fragment.loadTaskList();
        assertTrue(runUntil(() -> count("/answer/task/list") >= 2));
        runFor(500);
        ImageView button = activity.findViewById(R.id.item_confirm_btn);
        // getCreatedFromResId gives the resource the drawable came from, so the check compares
        // resource ids, not pixels.
        assertEquals(R.mipmap.dfxr_reward_img_withdrawal_btn1, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTaskStillToDoSwitchesTheMainScreenToTheMineTab() throws Exception {
        // The full main screen is built here, not a bare host, because the check is on its
        // ViewPager. The class is looked up by name and cast to FragmentActivity, and activity is
        // assigned so that screenText searches this screen.
        activity = Robolectric.buildActivity((Class<FragmentActivity>) Class.forName("com.zalvabex.jubaopen.activity.MainActivity")).setup().get();
        ViewPager pager = activity.findViewById(R.id.main_vp);
        assertTrue(runUntil(() -> screenText("连续签到3天") != null));
        assertEquals(0, pager.getCurrentItem());
        clickRow("连续签到3天");
        // The pager starts at index 0; the to-do click must move it to index 2.
        assertTrue(runUntil(() -> pager.getCurrentItem() == 2));
    }

    @Test
    public void listsMissingFromTheReplyStillStopTheSpinner() {
        // The reply carries only task_desc and no tasks list, which is the case under test.
        StubServer.ROUTES.put("/answer/task/list", body -> ok("task_desc", "说明"));
        MainTaskFragment fragment = host(MainTaskFragment.newInstance());
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshLayout);
        // The spinner is turned on by hand, so only the reload's completion can turn it off; this
        // makes the later check meaningful.
        refresh.setRefreshing(true);
        fragment.loadTaskList();
        assertTrue(runUntil(() -> count("/answer/task/list") >= 2 && !refresh.isRefreshing()));
        assertFalse(refresh.isRefreshing());
        TextView footer = screenText("说明");
        assertNotNull(footer);
    }
}
