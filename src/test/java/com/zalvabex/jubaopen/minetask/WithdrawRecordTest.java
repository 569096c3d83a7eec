/*
 * Checks the withdraw-record screen opened from the mine tab. The record button starts
 * WithdrawRecordActivity, whose list fills with a first page of ten rows from StubServer and shows
 * a failed record's reason. Scrolling to the end asks for page 2 exactly once, so the row count
 * settles at twenty.
 */
package com.zalvabex.jubaopen.minetask;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.activity.WithdrawRecordActivity;
import com.zalvabex.jubaopen.fragment.MainMineFragment;
import com.zalvabex.jubaopen.stub.StubServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class WithdrawRecordTest extends MineTaskTestBase {

    @Test
    public void theRecordButtonOpensTheRecordsWhichLoadTheNextPageAtTheEnd() throws Exception {
        host(MainMineFragment.newInstance());
        activity.findViewById(R.id.main_withdraw_record_btn).performClick();
        Activity records = followStartedActivity();
        assertTrue(records instanceof WithdrawRecordActivity);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() == 10));
        assertNotNull(findText(records.getWindow().getDecorView(), "提现记录"));
        assertNotNull("a failed record shows its reason", findText(list, "原因微信账户未实名"));

        // Reaching the end twice before the page arrives asks for it once.
        list.smoothScrollToPosition(9);
        // If the repeated scroll had sent its own request, a second copy of page 2 would push the
        // count past 20, and the check after runFor would catch it.
        list.smoothScrollToPosition(9);
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() == 20));
        // The recorded body shows the next page is asked for by number, pageno 2, after the first.
        assertTrue(StubServer.bodies.get("/withdraw/list").contains("\"pageno\":2"));
        runFor(1000);
        assertEquals(20, list.getAdapter().getItemCount());
    }
}
