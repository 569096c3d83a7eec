/*
 * Drives the quiz tab, MainQuestionFragment, in a bare FragmentActivity against StubServer. The
 * tests cover right and wrong answers with the dialogs that follow, claims that post profit, and
 * failed requests that must leave buttons and dialogs usable. They also cover paging of the
 * question list, the pending novice reward, the header filled from answer info, daily withdraw
 * chances and simple mode. startQuiz hosts the fragment and waits for the first question, and
 * waitDialog polls the latest dialog for a given type. Tests override StubServer.ROUTES before the
 * request they shape, and seed or read the jubaopen_db preferences.
 */
package com.zalvabex.jubaopen.quiz;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalvabex.jubaopen.AppTestBase;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.fragment.MainQuestionFragment;
import com.zalvabex.jubaopen.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import androidx.recyclerview.widget.RecyclerView;

import com.android.common.utils.JsonUtil;
import com.google.gson.Gson;
import com.zalvabex.jubaopen.manager.SharePManager;
import com.zalvabex.jubaopen.net.response.AnswerInfoResponse;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import common.core.app.dialog.AnswerRewardDialog;
import common.core.app.dialog.DoubleRewardDialog;
import common.core.app.dialog.LoadingDialog;
import common.core.app.dialog.NewUserDialog;
import common.core.app.dialog.ProfitDialog;
import common.core.app.dialog.TaskDialog;
import common.core.app.dialog.WithdrawDialog;
import common.core.app.event.RxBus;
import common.core.app.event.StatusEvent;
import common.core.app.dialog.WelcomeDialog;
import common.core.app.dialog.WrongAnswerDialog;

import static com.zalvabex.jubaopen.stub.StubServer.map;
import static com.zalvabex.jubaopen.stub.StubServer.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The quiz tab against the stand-in server: answers, result dialogs, claims and paging. */
public class QuizFlowTest extends AppTestBase {

    private FragmentActivity activity;
    private MainQuestionFragment fragment;

    private void startQuiz() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = MainQuestionFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // A non-empty first answer button means the question list has loaded and been bound.
        assertTrue("first question shown", runUntil(() -> text(R.id.quiz_answer1_btn).length() > 0));
    }

    private String text(int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private <T extends Dialog> T waitDialog(Class<T> type) {
        // The failure message lists the requests made so far, so a timeout shows how far the flow
        // got.
        assertTrue(type.getSimpleName() + " shown after " + StubServer.requests, runUntil(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing()));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rightAnswerShowsRewardDialogAndClaimPostsProfit() {
        startQuiz();
        // Kept to prove that claiming moves the quiz on to a different question.
        String firstTitle = text(R.id.quiz_title_tv);
        // The first question of a page always has the right answer on button 1.
        view(R.id.quiz_answer1_btn).performClick();
        AnswerRewardDialog reward = waitDialog(AnswerRewardDialog.class);
        // On a fresh start the answer post carries serial_right 0.
        assertTrue(StubServer.bodies.get("/answer/question").contains("\"serial_right\":0"));
        reward.findViewById(R.id.quiz_dialog_claim_btn).performClick();
        waitDialog(ProfitDialog.class);
        assertTrue(StubServer.requests.contains("/answer/profit"));
        assertFalse(firstTitle.equals(text(R.id.quiz_title_tv)));
    }

    @Test
    public void wrongAnswerRetryEnablesOnlyTheRightButton() {
        startQuiz();
        // Button 2 is the wrong answer, because the first question has its right answer on button
        // 1.
        view(R.id.quiz_answer2_btn).performClick();
        WrongAnswerDialog wrong = waitDialog(WrongAnswerDialog.class);
        // The wrong-answer dialog must name the right answer, so its text has to contain button
        // 1's text.
        assertTrue(((TextView) wrong.findViewById(R.id.quiz_dialog_desc_tv)).getText().toString()
                .contains(text(R.id.quiz_answer1_btn)));
        wrong.findViewById(R.id.quiz_dialog_retry_btn).performClick();
        assertTrue(view(R.id.quiz_answer1_btn).isClickable());
        assertFalse(view(R.id.quiz_answer2_btn).isClickable());
    }

    @Test
    public void anAnswerLostOnTheNetworkCanBeGivenAgain() {
        startQuiz();
        // Installed after startQuiz, so the list loads normally and only the answer post fails.
        StubServer.ROUTES.put("/answer/question", body -> {
            throw new IllegalStateException("no network");
        });
        view(R.id.quiz_answer1_btn).performClick();
        assertTrue(runUntil(() -> StubServer.requests.contains("/answer/question")));
        // Both buttons must be clickable again after the failed post, so the same answer can be
        // sent again.
        assertTrue(runUntil(() -> view(R.id.quiz_answer1_btn).isClickable()));
        assertTrue(view(R.id.quiz_answer2_btn).isClickable());
    }

    @Test
    public void aQuestionListLostOnTheNetworkLeavesNoLoadingDialog() {
        // Installed before the fragment exists, because the list is requested as soon as the
        // fragment is attached. For the same reason startQuiz, which waits for a question, is not
        // used.
        StubServer.ROUTES.put("/answer/list", body -> {
            throw new IllegalStateException("no network");
        });
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = MainQuestionFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(runUntil(() -> StubServer.requests.contains("/answer/list")));
        // Gives a late loading dialog two seconds to appear, then checks every dialog shown so
        // far, not only the latest.
        runFor(2000);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }

    @Test
    public void doubleRewardPlaysVideoThenClaimsWithItsSlot() {
        // A reply with pop_style simple leads to the DoubleRewardDialog instead of
        // AnswerRewardDialog.
        StubServer.ROUTES.put("/answer/question", body -> ok("resultid", "r1", "amount", "0.30", "pop_style", "simple"));
        startQuiz();
        view(R.id.quiz_answer1_btn).performClick();
        DoubleRewardDialog dialog = waitDialog(DoubleRewardDialog.class);
        dialog.findViewById(R.id.quiz_dialog_double_btn).performClick();
        waitDialog(ProfitDialog.class);
        // The profit post carries the video slot's id in adv_requestid.
        assertTrue(StubServer.bodies.get("/answer/profit").contains("\"adv_requestid\":\"double_rewardvideo_tp\""));
    }

    @Test
    public void nextPageIsFetchedWhenThePageIsUsedUp() {
        // One question per page, so the right answer of the next question is on button 1 again.
        StubServer.ROUTES.put("/answer/list", body -> ok("questions", List.of(map("question_id", "q",
                "type", 1, "desc", body.contains("\"page\":2") ? "page 2" : "page 1",
                "answer", "yes", "error_answer", "no", "play_url", ""))));
        // The route answers by the requested page: a body containing page 2 gets the question
        // titled "page 2", anything else gets "page 1". With one question per page, the claim
        // after the first answer uses the page up.
        startQuiz();
        assertEquals("page 1", text(R.id.quiz_title_tv));
        view(R.id.quiz_answer1_btn).performClick();
        waitDialog(AnswerRewardDialog.class).findViewById(R.id.quiz_dialog_claim_btn).performClick();
        assertTrue(runUntil(() -> "page 2".equals(text(R.id.quiz_title_tv))));
        // The page reached is persisted under SP_QUESTION_LIST_PAGE; after one used-up page it
        // reads 2.
        assertEquals(2, app.getSharedPreferences("jubaopen_db", 0).getInt("SP_QUESTION_LIST_PAGE", 0));
    }

    @Test
    public void pendingNoviceRewardIsClaimedOnStart() {
        // Seeds the pending novice reward before the fragment starts, since the reward is checked
        // at start; commit writes synchronously.
        app.getSharedPreferences("jubaopen_db", 0).edit().putBoolean("SP_IS_SHOW_NEW_USER", true)
                .putString("SP_NEW_USER_RESULT_ID", "novice1").putString("SP_NEW_USER_AMOUNT", "1.00").commit();
        startQuiz();
        NewUserDialog dialog = waitDialog(NewUserDialog.class);
        dialog.findViewById(R.id.quiz_dialog_claim_btn).performClick();
        // The first entry follows the reward with the welcome dialog.
        waitDialog(WelcomeDialog.class);
        // The welcome dialog may already have replaced the ProfitDialog as the latest, so all
        // shown dialogs are searched.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProfitDialog));
        // The default of true makes the check fail if the key were removed instead of being set to
        // false.
        assertFalse(app.getSharedPreferences("jubaopen_db", 0).getBoolean("SP_IS_SHOW_NEW_USER", true));
    }

    @Test
    public void answerInfoFillsTheHeaderAndTheGuideRewardIsClaimed() {
        startQuiz();
        List<String> asked = new ArrayList<>();
        // The listener records the order of its callbacks, so the test can check that withdraw
        // comes before reward.
        fragment.setQuestionListener(new MainQuestionFragment.QuestionListener() {
            public void onWithdrawRequested() { asked.add("withdraw"); }
            public void onStateChanged(int state) { }
            public void onRewardGranted() { asked.add("reward"); }
        });
        // The answer-info reply is taken from the route itself and round-tripped through Gson and
        // JsonUtil, so the fragment binds the same data a request would bring.
        String json = new Gson().toJson(StubServer.ROUTES.get("/answer/info").answer(""));
        fragment.bindAnswerInfo(JsonUtil.getInstance().fromJson(json, AnswerInfoResponse.class));
        assertEquals("第26题", text(R.id.quiz_number_tv));
        assertEquals("3/5", text(R.id.quiz_daily_withdraw_tv));
        // shaking_status 1 makes the package button lead to the withdraw page.
        view(R.id.quiz_progress_pkg_btn).performClick();
        // The guide task view shows up only after the package button click.
        assertTrue(runUntil(() -> view(R.id.rl_guide_task).getVisibility() == View.VISIBLE));
        try {
            Thread.sleep(350); // xUtils drops a second click within 300 ms
        } catch (InterruptedException ignored) {
        }
        view(R.id.tv_guide_receive).performClick();
        waitDialog(ProfitDialog.class);
        // The order shows withdraw came first, from the package button, then reward, from the
        // guide claim.
        assertEquals(List.of("withdraw", "reward"), asked);
        assertTrue(StubServer.requests.contains("/answer/guide/profit"));
    }

    @Test
    public void anOpenDailyChanceOpensTheDrawDialog() {
        startQuiz();
        view(R.id.quiz_daily_withdraw_tv).performClick();
        WithdrawDialog list = waitDialog(WithdrawDialog.class);
        RecyclerView rows = list.findViewById(R.id.quiz_dialog_chance_rv);
        // Waits until the three chance rows are laid out, then clicks the first; its chanceid c1
        // must appear in the draw post.
        assertTrue(runUntil(() -> rows.getChildCount() == 3));
        rows.getChildAt(0).performClick();
        waitDialog(TaskDialog.class);
        assertTrue(runUntil(() -> StubServer.requests.contains("/answer/chance/draw")));
        assertTrue(StubServer.bodies.get("/answer/chance/draw").contains("\"chanceid\":\"c1\""));
    }

    @Test
    public void simpleModeClaimsARightAnswerAtOnce() {
        // Simple mode is a global flag in SharePManager, and it is set back to false at the end.
        SharePManager.getInstance().setIsAnalyze(true);
        List<Integer> events = new ArrayList<>();
        // Collects the StatusEvent types posted on the RxBus; type 1 shows the right answer was
        // handled.
        RxBus.getInstance().toObservable(StatusEvent.class).subscribe(e -> events.add(e.getType()));
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = MainQuestionFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Simple mode loads questions when the pager shows the tab.
        fragment.setUserVisibleHint(true);
        assertTrue(runUntil(() -> text(R.id.quiz_answer1_btn).length() > 0));
        String firstTitle = text(R.id.quiz_title_tv);
        view(R.id.quiz_answer1_btn).performClick();
        assertTrue(runUntil(() -> events.contains(1)));
        assertEquals("恭喜！答题正确！", ShadowToast.getTextOfLatestToast());
        assertFalse(firstTitle.equals(text(R.id.quiz_title_tv)));
        // No AnswerRewardDialog may appear, because in simple mode the reward is claimed without
        // one.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AnswerRewardDialog));
        SharePManager.getInstance().setIsAnalyze(false);
    }
}
