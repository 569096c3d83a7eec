/*
 * Tests EnvelopeDialog shown over a plain Activity. The test waits for the stub's
 * /answer/redbao/info reply to fill the RecyclerView, then checks that a tap claims through
 * /answer/redbao/profit only on a ready packet. A second test checks that a row bound twice still
 * runs one countdown. An RxBus subscription records the types of the StatusEvents the dialog
 * posts.
 */
package com.zalvabex.jubaopen.main;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvabex.jubaopen.AppTestBase;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.stub.StubServer;

import common.app.core.dialog.EnvelopeDialog;
import common.core.app.dialog.ProfitDialog;
import common.core.app.event.RxBus;
import common.core.app.event.StatusEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EnvelopeDialogTest extends AppTestBase {

    @Test
    public void listsTheServersPacketsAndClaimsOnlyAReadyOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> events = new ArrayList<>();
        // The subscription is made before any claim so the event a claim posts is caught. It is
        // disposed at the end of the test.
        Disposable subscription = RxBus.getInstance().toObservable(StatusEvent.class).subscribe(e -> events.add(e.getType()));
        EnvelopeDialog dialog = new EnvelopeDialog(activity);
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.envelope_rv);
        // The wait is for the view holder at position 2, not just the adapter, because the test
        // clicks that row's view next.
        assertTrue(runUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(2) != null));
        assertEquals(3, list.getAdapter().getItemCount());
        // From the default stub reply, 2 of the 3 listed packets are activated.
        assertEquals("已激活 2 个红包，点击领取", ((TextView) dialog.findViewById(R.id.envelope_tips_tv)).getText().toString());

        // The third packet is still counting down: a tap on it claims nothing.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // One second gives a wrongly sent claim time to reach the stub before the check that none
        // was made.
        runFor(1000);
        assertFalse(StubServer.requests.contains("/answer/redbao/profit"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Row 0 is ready. Claiming it calls the profit route and then opens a ProfitDialog showing
        // the amount, 0.35.
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() instanceof ProfitDialog));
        assertTrue(StubServer.requests.contains("/answer/redbao/profit"));
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.quiz_dialog_amount_tv)).getText().toString().contains("0.35"));
        // Type 3 is the status event the claim posts on RxBus.
        assertTrue(events.contains(3));
        subscription.dispose();
    }

    @Test
    public void aRowBoundAgainCountsDownOnce() {
        // The info route is replaced by one packet counting down from 2 seconds, so exactly one
        // timer can expire during the test.
        StubServer.ROUTES.put("/answer/redbao/info", body -> StubServer.ok("activate_num", 0, "countDownSec", 2,
                "redbaos", List.of(StubServer.map("countDownSec", 2, "site", "1"))));
        EnvelopeDialog dialog = new EnvelopeDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.envelope_rv);
        assertTrue(runUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null));
        // notifyDataSetChanged rebinds the row. If each binding started its own timer, two would
        // expire and two reloads would follow instead of one.
        list.getAdapter().notifyDataSetChanged();
        runFor(100);
        // Loads are counted after the rebind. The 2500 ms that follow pass the 2-second countdown,
        // so exactly one more request must appear.
        int loads = Collections.frequency(StubServer.requests, "/answer/redbao/info");
        runFor(2500);
        // one timer ran out, so the packets were asked for once more
        assertEquals(loads + 1, Collections.frequency(StubServer.requests, "/answer/redbao/info"));
    }
}
