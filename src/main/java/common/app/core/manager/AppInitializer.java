package common.app.core.manager;

import android.app.Application;

/**
 * Set-up done once the main screen opens: from then on AppManager knows the live activities.
 */
public class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    private boolean initialized;

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        if (initialized || application == null) {
            return;
        }
        initialized = true;
        application.registerActivityLifecycleCallbacks(AppManager.getInstance());
    }
}
