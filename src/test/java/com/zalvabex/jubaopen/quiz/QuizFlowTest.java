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

import common.core.app.dialog.AnswerRewardDialog;
import common.core.app.dialog.DoubleRewardDialog;
import common.core.app.dialog.NewUserDialog;
import common.core.app.dialog.ProfitDialog;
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
        assertTrue("first question shown", runUntil(() -> text(R.id.quiz_answer1_btn).length() > 0));
    }

    private String text(int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private <T extends Dialog> T waitDialog(Class<T> type) {
        assertTrue(type.getSimpleName() + " shown", runUntil(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing()));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rightAnswerShowsRewardDialogAndClaimPostsProfit() {
        startQuiz();
        String firstTitle = text(R.id.quiz_title_tv);
        // The first question of a page always has the right answer on button 1.
        view(R.id.quiz_answer1_btn).performClick();
        AnswerRewardDialog reward = waitDialog(AnswerRewardDialog.class);
        assertTrue(StubServer.bodies.get("/answer/question").contains("\"serial_right\":0"));
        reward.findViewById(R.id.quiz_dialog_claim_btn).performClick();
        waitDialog(ProfitDialog.class);
        assertTrue(StubServer.requests.contains("/answer/profit"));
        assertFalse(firstTitle.equals(text(R.id.quiz_title_tv)));
    }

    @Test
    public void wrongAnswerRetryEnablesOnlyTheRightButton() {
        startQuiz();
        view(R.id.quiz_answer2_btn).performClick();
        WrongAnswerDialog wrong = waitDialog(WrongAnswerDialog.class);
        assertTrue(((TextView) wrong.findViewById(R.id.quiz_dialog_desc_tv)).getText().toString()
                .contains(text(R.id.quiz_answer1_btn)));
        wrong.findViewById(R.id.quiz_dialog_retry_btn).performClick();
        assertTrue(view(R.id.quiz_answer1_btn).isClickable());
        assertFalse(view(R.id.quiz_answer2_btn).isClickable());
    }

    @Test
    public void doubleRewardPlaysVideoThenClaimsWithItsSlot() {
        StubServer.ROUTES.put("/answer/question", body -> ok("resultid", "r1", "amount", "0.30", "pop_style", "simple"));
        startQuiz();
        view(R.id.quiz_answer1_btn).performClick();
        DoubleRewardDialog dialog = waitDialog(DoubleRewardDialog.class);
        dialog.findViewById(R.id.quiz_dialog_double_btn).performClick();
        waitDialog(ProfitDialog.class);
        assertTrue(StubServer.bodies.get("/answer/profit").contains("\"adv_requestid\":\"double_rewardvideo_tp\""));
    }

    @Test
    public void nextPageIsFetchedWhenThePageIsUsedUp() {
        // One question per page, so the right answer of the next question is on button 1 again.
        StubServer.ROUTES.put("/answer/list", body -> ok("questions", List.of(map("question_id", "q",
                "type", 1, "desc", body.contains("\"page\":2") ? "page 2" : "page 1",
                "answer", "yes", "error_answer", "no", "play_url", ""))));
        startQuiz();
        assertEquals("page 1", text(R.id.quiz_title_tv));
        view(R.id.quiz_answer1_btn).performClick();
        waitDialog(AnswerRewardDialog.class).findViewById(R.id.quiz_dialog_claim_btn).performClick();
        assertTrue(runUntil(() -> "page 2".equals(text(R.id.quiz_title_tv))));
        assertEquals(2, app.getSharedPreferences("jubaopen_db", 0).getInt("SP_QUESTION_LIST_PAGE", 0));
    }

    @Test
    public void pendingNoviceRewardIsClaimedOnStart() {
        app.getSharedPreferences("jubaopen_db", 0).edit().putBoolean("SP_IS_SHOW_NEW_USER", true)
                .putString("SP_NEW_USER_RESULT_ID", "novice1").putString("SP_NEW_USER_AMOUNT", "1.00").commit();
        startQuiz();
        NewUserDialog dialog = waitDialog(NewUserDialog.class);
        dialog.findViewById(R.id.quiz_dialog_claim_btn).performClick();
        // The first entry follows the reward with the welcome dialog.
        waitDialog(WelcomeDialog.class);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProfitDialog));
        assertFalse(app.getSharedPreferences("jubaopen_db", 0).getBoolean("SP_IS_SHOW_NEW_USER", true));
    }
}
