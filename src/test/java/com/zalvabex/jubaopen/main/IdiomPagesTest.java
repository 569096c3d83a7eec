/*
 * Hosts FragmentAnswer and MainLevelFragment in a bare FragmentActivity and drives them with a
 * five-idiom table of its own. Each question shows an idiom's meaning, and a right answer raises
 * the level that FragmentAnswer.getLevel reads. The level page then reports that level, and opens
 * an idiom's detail only for a passed level.
 */
package com.zalvabex.jubaopen.main;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalvabex.jubaopen.AppTestBase;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.chengyu.fragment.FragmentAnswer;
import com.zalvabex.jubaopen.fragment.MainLevelFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IdiomPagesTest extends AppTestBase {

    /**
     * Rows are {idiom, pinyin, meaning}. The meaning column is the question text, and row 0 is
     * level 1.
     */
    private static final String[][] IDIOMS = {
            {"一心一意", "yī xīn yī yì", "心思专一"}, {"画蛇添足", "huà shé tiān zú", "做了多余的事"},
            {"守株待兔", "shǒu zhū dài tù", "死守经验不知变通"}, {"亡羊补牢", "wáng yáng bǔ láo", "出了问题及时补救"},
            {"对牛弹琴", "duì niú tán qín", "说话不看对象"}};

    private FragmentActivity host;

    /**
     * commitNow runs the transaction at once, so the fragment's view exists when this returns. The
     * fragment goes into android.R.id.content, the activity's root.
     */
    private <T extends Fragment> T show(T fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void aRightAnswerPassesTheLevelAndUnlocksItsIdiom() throws Exception {
        fillIdioms(IDIOMS);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentAnswer answer = show(FragmentAnswer.newInstance());
        TextView question = answer.getView().findViewById(R.id.cy_answer_question_tv);
        TextView result = answer.getView().findViewById(R.id.cy_answer_result_tv);
        // Level 1 asks row 0's meaning.
        assertEquals("心思专一", question.getText().toString());

        option(answer, "画蛇添足").performClick();
        assertEquals("回答错误，再想想", result.getText().toString());
        // A wrong pick shows the error text and leaves the level at 1.
        assertEquals(1, FragmentAnswer.getLevel(app));

        option(answer, "一心一意").performClick();
        // The right pick raises the level to 2 and moves the question to row 1's meaning.
        assertEquals(2, FragmentAnswer.getLevel(app));
        assertEquals("做了多余的事", question.getText().toString());

        // The level page is added to the same host and must read the level just stored, 2.
        MainLevelFragment levels = show(MainLevelFragment.newInstance());
        GridView grid = levels.getView().findViewById(R.id.level_grid);
        assertEquals("当前关卡：第2关", ((TextView) levels.getView().findViewById(R.id.level_current_tv)).getText().toString());
        assertTrue(((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString().contains("一心一意"));

        // With the level at 2, only row 0 has been passed. A click on position 2 must start
        // nothing, while a click on position 0 opens the detail of 一心一意.
        grid.performItemClick(null, 2, 2);
        assertNull(shadowOf(app).getNextStartedActivity());
        grid.performItemClick(null, 0, 0);
        // The start is looked up on the application, so the grid's click is expected to start the
        // detail through that context.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zalvabex.jubaopen.chengyu.activity.CyDetailActivity", detail.getComponent().getClassName());
        assertEquals("一心一意", detail.getStringExtra("chengyu"));
    }

    /**
     * Finds which of the four option views shows the given text, since options are not assumed to
     * keep fixed slots. The test fails if none shows it.
     */
    private static TextView option(FragmentAnswer answer, String text) {
        for (int id : new int[]{R.id.cy_answer_option1, R.id.cy_answer_option2, R.id.cy_answer_option3, R.id.cy_answer_option4}) {
            TextView option = answer.getView().findViewById(id);
            if (text.equals(option.getText().toString())) {
                return option;
            }
        }
        throw new AssertionError("no option " + text);
    }
}
