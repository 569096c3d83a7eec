/*
 * A singleton lifecycle callback that keeps a list of live activities. A create or resume adds the
 * activity if it is absent, and a destroy removes it. exitApp copies and clears the list, finishes
 * each listed activity, then finishes the given activity's task.
 */
package common.app.core.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive (once AppInitializer has registered it) so that exitApp
 * can finish them all.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /** Finishes every known activity and the given one, and the rest of its task. */
    public void exitApp(Activity activity) {
        // The loop runs over a copy, and the list is cleared first. Removals made by later destroy
        // callbacks then never touch the list being looped over.
        List<Activity> alive = new ArrayList<>(activities);
        activities.clear();
        for (Activity a : alive) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
        if (activity != null && !activity.isFinishing()) {
            // finishAffinity also closes activities below this one in its task, including any the
            // list does not hold.
            activity.finishAffinity();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A resume adds the activity as well, which picks up activities created before this
        // callback was registered. The contains check keeps each one listed once.
        onActivityCreated(activity, null);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
