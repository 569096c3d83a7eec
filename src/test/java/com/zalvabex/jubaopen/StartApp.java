/*
 * Drives the app from the command line inside Robolectric. It opens one activity, then lets
 * simulated time run, following each activity the app starts. It keeps a stack of covered
 * activities so it can return to one when the front activity finishes. Each scripted action is
 * looked up in the showing dialog first, then in the front activity, and clicked. After each step,
 * show prints the visible texts, any dialog, the latest toast and the clipboard, and writes
 * numbered PNGs; front, back and shot are changed only in open, settle and show.
 */
package com.zalvabex.jubaopen;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvabex.jubaopen.stub.StubServer;
import com.zenreren.adsdk.core.XzAdSdkManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): runs the launcher, or the activity named by -Dstart.activity
 * (extras as -Dstart.extras=k=v,k2=v2, action as -Dstart.action), against the stand-in server (-Dstart.audit=true: audit
 * mode, -Dstart.update=true: an update offered), follows each activity the app starts, then does the actions of -Dstart.actions (view id
 * names, "id#n" for the n-th view of that id, "text:label" to click a view by its text, "back",
 * "open:class|action|k=v;k2=v2" to open an activity), printing after each step the front
 * activity's name and visible texts and saving a PNG of it (and of its dialog) under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    /**
     * The activity treated as on screen; act, find and show all work on it.
     */
    private Activity front;
    /**
     * Activities the front one covered, most recent on top; settle pops back to them as fronts
     * finish.
     */
    private final java.util.ArrayDeque<Activity> back = new java.util.ArrayDeque<>();
    /**
     * Numbers the screenshots so the files sort in step order.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        StubServer.audit = Boolean.getBoolean("start.audit");
        StubServer.update = Boolean.getBoolean("start.update");
        open(System.getProperty("start.activity", "com.zalvabex.jubaopen.activity.RTSplashActivity"),
                System.getProperty("start.action"), System.getProperty("start.extras", "").split(","));
        // start.seconds defaults to 15, so the first screen gets 15 s of simulated time to pass
        // through the activities it starts.
        settle(Integer.getInteger("start.seconds", 15) * 1000);
        for (String action : System.getProperty("start.actions", "").split(",")) {
            if (action.isEmpty()) {
                continue;
            }
            System.out.println("== action: " + action);
            if (action.startsWith("open:")) {
                // The -1 limit keeps empty parts: "open:com.x.A||k=v;k2=v2" gives three parts, the
                // empty action becomes null and the extras are k=v and k2=v2.
                String[] parts = action.substring(5).split("\\|", -1);
                open(parts[0], parts.length > 1 && !parts[1].isEmpty() ? parts[1] : null,
                        parts.length > 2 ? parts[2].split(";") : new String[0]);
            } else {
                act(action);
            }
            settle(3000 + XzAdSdkManager.VIDEO_MS); // a video the action started plays to its end
        }
        System.out.println("== server received: " + StubServer.requests);
    }

    private void open(String name, String action, String[] extras) throws Exception {
        Intent intent = new Intent(app, Class.forName(name)).setAction(action);
        for (String kv : extras) {
            // Splits at the first '=', so "u=a=b" puts "a=b" under key u; entries without '=',
            // such as the single empty string from an unset start.extras, are skipped.
            if (kv.contains("=")) {
                intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // A finishing front is dropped, not stacked, so back never returns to it.
        if (front != null && !front.isFinishing()) {
            back.push(front);
        }
        front = Robolectric.buildActivity(cls, intent).setup().get();
        runFor(100);
        show();
    }

    private void settle(long millis) throws Exception {
        for (long t = 0; t < millis; t += 500) {
            runFor(500);
            Activity next = followStartedActivity();
            // Pops past every finished activity before stacking the new one; each 500 ms step
            // follows at most one started activity.
            while (front.isFinishing() && !back.isEmpty()) {
                front = back.pop();
            }
            if (next != null) {
                if (!front.isFinishing()) {
                    back.push(front);
                }
                front = next;
                runFor(100);
                show();
            }
        }
        show();
    }

    /** The latest dialog if it is showing over the front activity, else null. */
    private Dialog frontDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        // A dialog's context may wrap the activity, for example in a theme wrapper; unwrapping
        // reaches the activity so it can be compared with front.
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        // Reference equality: a dialog still showing over an earlier activity does not count.
        return owner == front && dialog.isShowing() ? dialog : null;
    }

    private void act(String action) {
        Dialog dialog = frontDialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : front.getWindow().getDecorView();
        if (action.equals("back")) {
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                front.onBackPressed();
            }
            return;
        }
        View target = find(root, action);
        // If the dialog holds no match, the activity beneath is searched too.
        if (target == null && root != front.getWindow().getDecorView()) {
            target = find(front.getWindow().getDecorView(), action);
        }
        // Climbs to the nearest clickable ancestor; if none is clickable, the top-level view
        // becomes the target.
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent(); // a label's row takes the click
        }
        System.out.println(target == null ? "   (no such view)" : "   clicked: " + target.performClick());
    }

    /** "text:label", or an id name with an optional "#n" for the n-th such view (from 0). */
    private View find(View root, String action) {
        if (action.startsWith("text:")) {
            return findText(root, action.substring(5));
        }
        String[] idAndIndex = action.split("#");
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        collectIds(root, front.getResources().getIdentifier(idAndIndex[0], "id", front.getPackageName()), found);
        // Example: "btn#1" gives the second view with that id in depth-first order; an index past
        // the end gives null.
        int n = idAndIndex.length > 1 ? Integer.parseInt(idAndIndex[1]) : 0;
        return n < found.size() ? found.get(n) : null;
    }

    private static void collectIds(View v, int id, java.util.List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectIds(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private static View findText(View v, String text) {
        // Depth-first, and the first match wins; unlike collect, this does not skip hidden views,
        // so a text: action can hit an invisible TextView.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void show() throws Exception {
        System.out.println("== screen: " + front.getClass().getName() + (front.isFinishing() ? " (finishing)" : ""));
        StringBuilder texts = new StringBuilder();
        collect(front.getWindow().getDecorView(), texts);
        System.out.println("   texts: " + texts);
        Dialog dialog = frontDialog();
        if (dialog != null) {
            StringBuilder d = new StringBuilder();
            collect(dialog.getWindow().getDecorView(), d);
            System.out.println("   dialog " + dialog.getClass().getSimpleName() + ": " + d);
        }
        // This is the latest toast of the whole run, so one toast can be printed again after later
        // steps.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {
            System.out.println("   clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
        }
        // Example: the fourth screenshot, of MainActivity, is named 03-MainActivity.
        String name = String.format("%02d-%s", shot++, front.getClass().getSimpleName());
        save(front.getWindow().getDecorView(), name);
        if (dialog != null) {
            save(dialog.getWindow().getDecorView(), name + "-" + dialog.getClass().getSimpleName());
        }
    }

    private static void save(View root, String name) throws Exception {
        // A view not yet laid out has zero size, and createBitmap would throw, so it is skipped.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void collect(View v, StringBuilder out) {
        // Skips a subtree that is not VISIBLE or lies wholly off screen, so the printed texts
        // match what a user could see.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append('[').append(((TextView) v).getText()).append("] ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
