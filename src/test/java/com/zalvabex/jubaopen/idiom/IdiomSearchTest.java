/*
 * Tests idiom search by building CySearchActivity from an ACTION_SEARCH intent whose query sits in
 * SearchManager.QUERY. The matches are read from the RecyclerView's TodayAdapter data, and a
 * tapped row is followed into CyDetailActivity. Idioms are filled from IdiomShellTest.IDIOMS, so
 * every expected match, pinyin and meaning comes from that table.
 */
package com.zalvabex.jubaopen.idiom;

import android.app.SearchManager;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvabex.jubaopen.AppTestBase;
import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.chengyu.Chengyu;
import com.zalvabex.jubaopen.chengyu.TodayAdapter;
import com.zalvabex.jubaopen.chengyu.activity.CyDetailActivity;
import com.zalvabex.jubaopen.chengyu.activity.CySearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Idiom search (SEARCH intent and the menu's SearchView) and the idiom detail it opens. */
public class IdiomSearchTest extends AppTestBase {

    /**
     * The search action gets an explicit class so Robolectric builds CySearchActivity directly.
     * runFor(200) lets work posted during setup run before the list is read.
     */
    private CySearchActivity search(String query) {
        Intent intent = new Intent(Intent.ACTION_SEARCH).setClass(app, CySearchActivity.class)
                .putExtra(SearchManager.QUERY, query);
        CySearchActivity activity = Robolectric.buildActivity(CySearchActivity.class, intent).setup().get();
        runFor(200);
        return activity;
    }

    /**
     * This reads the adapter's data list rather than the child views, so it returns every match
     * whether or not its row has been laid out.
     */
    private static List<String> listed(CySearchActivity activity) {
        List<String> words = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (Chengyu idiom : ((TodayAdapter) list.getAdapter()).getData()) {
            words.add(idiom.getChengyu());
        }
        return words;
    }

    @Test
    public void aSearchForPartOfAnIdiomListsTheMatchesAndATapShowsItsPinyinAndMeaning() throws Exception {
        fillIdioms(IdiomShellTest.IDIOMS);
        CySearchActivity activity = search("蛇");
        // "蛇" occurs in two of the five idioms. They are expected in the same order as in IDIOMS:
        // 画蛇添足 is row 1 there and 杯弓蛇影 is row 3.
        assertEquals(List.of("画蛇添足", "杯弓蛇影"), listed(activity));

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Child 1 is the second match, 杯弓蛇影, so the detail below must show that idiom's pinyin and
        // meaning.
        list.getChildAt(1).performClick();
        // followStartedActivity builds whatever the tap started; the cast fails the test if it is
        // not the detail screen.
        CyDetailActivity detail = (CyDetailActivity) followStartedActivity();
        assertEquals("杯弓蛇影", ((TextView) detail.findViewById(R.id.chengyu)).getText().toString());
        assertEquals("bēi gōng shé yǐng", ((TextView) detail.findViewById(R.id.pinyin)).getText().toString());
        assertEquals("比喻疑神疑鬼。", ((TextView) detail.findViewById(R.id.shiyi)).getText().toString());

        // the menu holds the search field, open from the start
        SearchView field = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // isIconified() false means the SearchView is expanded rather than shown as an icon.
        assertFalse(field.isIconified());
    }

    @Test
    public void aSearchWithNoMatchShowsTheToast() throws Exception {
        fillIdioms(IdiomShellTest.IDIOMS);
        // "龙马" is in none of the idioms. The toast text embeds the query, as the expected string
        // shows.
        CySearchActivity activity = search("龙马");
        assertTrue(listed(activity).isEmpty());
        assertEquals("未找到相关跟龙马的成语", ShadowToast.getTextOfLatestToast());
    }
}
