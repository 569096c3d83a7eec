/*
 * Gives the tests in this package a shared harness on top of AppTestBase. host attaches a fragment
 * to a fresh Robolectric FragmentActivity and keeps that activity. The screen helpers then search
 * its decor view for visible text: findText walks the tree depth-first and skips hidden subtrees,
 * and exactText, screenText and clickRow build on it. shownDialog and count read what Robolectric
 * and StubServer recorded, so a test can wait on dialogs or request counts. isolate clears sticky
 * EventBus events before each test.
 */
package com.zalvabex.jubaopen.minetask;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvabex.jubaopen.AppTestBase;
import com.zalvabex.jubaopen.stub.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the mine and task tab tests: a bare host activity and finding views by text. */
abstract class MineTaskTestBase extends AppTestBase {

    /**
     * Set by host, or assigned directly by a test that builds its own activity; screenText and
     * clickRow read it, so one of these must happen first.
     */
    protected FragmentActivity activity;

    /** No WeChat result of an earlier test may reach this one. */
    @Before
    public void isolate() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    protected <F extends Fragment> F host(F fragment) {
        // setup() drives the activity to resumed, and commitNow attaches the fragment
        // synchronously, so the fragment's view exists by the time host returns.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The first visible TextView under root whose text contains text, or null. */
    protected static TextView findText(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, so the search returns here without
        // descending; both GONE and INVISIBLE count as hidden.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contains is a substring test, so searching "10" also matches a view showing "0.10"; the
        // depth-first order decides which match comes back.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Children are searched in index order, and the first hit in any child ends the
            // search.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first visible TextView under root showing exactly text, or null. */
    protected static TextView exactText(View root, String text) {
        // findText returns the first substring match; if that one is exact it is the answer,
        // otherwise each child is searched again. Example: searching "说明" in a tree with "任务说明"
        // before "说明" hits "任务说明" first, which is not equal, so the recursion over the children
        // goes on to reach the later "说明".
        TextView found = findText(root, text);
        if (found == null || found.getText().toString().equals(text)) {
            return found;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found = exactText(((ViewGroup) root).getChildAt(i), text);
                if (found != null && found.getText().toString().equals(text)) {
                    return found;
                }
            }
        }
        return null;
    }

    protected TextView screenText(String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the list row (the RecyclerView's child) that shows text. */
    protected void clickRow(String text) {
        View v = screenText(text);
        // Climbs from the matched TextView until its parent is the RecyclerView, so the click goes
        // to the row itself rather than the inner text. The text must be on screen: if screenText
        // returns null, this line fails.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    protected static Dialog shownDialog() {
        // getLatestDialog still returns a dialog after it has been dismissed, so the isShowing
        // check makes a closed dialog count as none.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected static int count(String path) {
        int n = 0;
        // Holds the list's monitor while iterating, so a request appended concurrently cannot
        // change the list mid-count. Only exact path matches count, so repeated calls to one
        // endpoint give n greater than 1.
        synchronized (StubServer.requests) {
            for (String p : StubServer.requests) {
                if (p.equals(path)) {
                    n++;
                }
            }
        }
        return n;
    }
}
