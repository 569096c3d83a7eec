/*
 * Tests the audit-mode idiom shell. In audit mode the stub server's answer makes the SDK's
 * SplashActivity start MainSHActivity, and the test follows that start. It then walks the shell:
 * it counts the pages and their types, taps an image tab, answers quiz questions on page 0, uses
 * the "mine" button and presses back once. IDIOMS is shared with IdiomSearchTest and fills the
 * idiom store before the splash starts.
 */
package com.zalvabex.jubaopen.idiom;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalvabex.jubaopen.AppTestBase;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.chengyu.activity.MainSHActivity;
import com.zalvabex.jubaopen.chengyu.fragment.FragmentAnswer;
import com.zalvabex.jubaopen.chengyu.fragment.MainQuizSHFragment;
import com.zalvabex.jubaopen.fragment.MainLevelFragment;
import com.zalvabex.jubaopen.fragment.MainSettingFragment;
import com.zalvabex.jubaopen.stub.StubServer;
import com.zalvabex.jubaopen.xstone.android.sdk.SplashActivity;
import com.zalvabex.jubaopen.xstone.android.sdk.XStoneApplication;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The audit-mode idiom shell: its four pages, the quiz page's star reward and "mine" button. */
public class IdiomShellTest extends AppTestBase {

    /**
     * Each row is {idiom, pinyin, meaning}. Row order matters: the quiz asks row 0 first and then
     * row 1, and search results follow the same order.
     */
    static final String[][] IDIOMS = {
            {"一心一意", "yī xīn yī yì", "形容心思专一。"}, {"画蛇添足", "huà shé tiān zú", "比喻做了多余的事。"},
            {"守株待兔", "shǒu zhū dài tù", "比喻死守狭隘经验。"}, {"杯弓蛇影", "bēi gōng shé yǐng", "比喻疑神疑鬼。"},
            {"对牛弹琴", "duì niú tán qín", "比喻说话不看对象。"}};

    @Test
    public void auditSplashOpensTheShellWithFourPagesAndTheQuizRewardsAStar() throws Exception {
        // The audit flag makes the stub server answer the splash as an audit build, which is what
        // routes it to the idiom shell.
        StubServer.audit = true;
        // the app hands the SDK its game main class at start
        XStoneApplication.mXsBusiApp = null;
        XStoneApplication.init(app, "com.zalvabex.jubaopen.activity.MainActivity", "");
        fillIdioms(IDIOMS);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A one-element array lets the lambda hand the followed activity out, since a lambda can
        // only capture effectively final locals. The checked ClassNotFoundException is rethrown as
        // an AssertionError because the lambda cannot throw it.
        Activity[] next = new Activity[1];
        assertTrue(runUntil(() -> {
            try {
                return (next[0] = followStartedActivity()) != null;
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }));
        MainSHActivity shell = (MainSHActivity) next[0];
        // runFor(200) lets the shell finish posted setup before its pager and fragments are read.
        runFor(200);
        ViewPager pager = shell.findViewById(R.id.main_vp);
        assertEquals(4, pager.getAdapter().getCount());
        // instantiateItem returns the fragment the adapter holds for that position, so its type
        // shows which page sits where.
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof FragmentAnswer);
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof MainLevelFragment);
        // an image tab jumps to its page and swaps the focus icons
        CommonNavigator tabs = (CommonNavigator) ((MagicIndicator) shell.findViewById(R.id.main_tab)).getNavigator();
        ((View) tabs.getPagerTitleView(2)).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Each icon is compared by the resource id its drawable was created from. The tapped tab
        // shows its focus image while tab 0 switches to its unfocus image.
        assertEquals(R.mipmap.dfxr_main_ic_tab2_img_focus, iconOf(tabs, 2));
        assertEquals(R.mipmap.dfxr_main_ic_tab1_img_unfocus, iconOf(tabs, 0));
        MainQuizSHFragment quiz = (MainQuizSHFragment) pager.getAdapter().instantiateItem(pager, 0);
        TextView question = quiz.getView().findViewById(R.id.quiz_sh_question_tv);
        // The first question is row 0's idiom with its first character blanked. A wrong pick
        // leaves it in place with the error text. The right pick "一" moves on to row 1 with its
        // first character blanked and raises the stars from 0 to 1.
        assertEquals("＿心一意", question.getText().toString());
        TextView result = quiz.getView().findViewById(R.id.quiz_sh_result_tv);
        option(quiz, "画").performClick();
        assertEquals("回答错误，再想想", result.getText().toString());
        option(quiz, "一").performClick();
        assertEquals("画＿添足", question.getText().toString());
        assertEquals("星星：1", ((TextView) quiz.getView().findViewById(R.id.quiz_sh_star_tv)).getText().toString());
        assertEquals("回答正确，获得1颗星", result.getText().toString());

        quiz.getView().findViewById(R.id.quiz_sh_to_mine_btn).performClick();
        // The "mine" button jumps straight to page 3, the last page, which holds the settings
        // fragment.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 3) instanceof MainSettingFragment);

        shell.onBackPressed();
        // A single back press only shows the "press again" toast, so the shell must not be
        // finishing.
        assertEquals("再按一次退到后台", ShadowToast.getTextOfLatestToast());
        assertFalse(shell.isFinishing());
    }

    /**
     * Returns the resource id the tab's image drawable was created from, read through its
     * Robolectric shadow, so icons can be compared by id.
     */
    private static int iconOf(CommonNavigator tabs, int index) {
        ImageView icon = ((View) tabs.getPagerTitleView(index)).findViewById(R.id.main_tab_img);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Finds which of the four option views shows the given text, since the options are not assumed
     * to keep a fixed slot. The test fails if no slot shows it.
     */
    private static TextView option(MainQuizSHFragment quiz, String text) {
        for (int id : new int[]{R.id.quiz_sh_option1, R.id.quiz_sh_option2, R.id.quiz_sh_option3, R.id.quiz_sh_option4}) {
            TextView option = quiz.getView().findViewById(id);
            if (text.equals(option.getText().toString())) {
                return option;
            }
        }
        throw new AssertionError("no option " + text);
    }
}
