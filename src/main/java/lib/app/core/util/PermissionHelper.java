package lib.app.core.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import lib.app.core.callback.RetryListener;

/**
 * Asks the user for the permissions not yet granted; the answer arrives in the activity's
 * onRequestPermissionsResult. When all are granted already, the listener goes on at once.
 */
public class PermissionHelper {

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions,
                                          String tag, RetryListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        Log.d(tag, "permissions missing: " + missing);
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onRetry();
            }
            return;
        }
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }
}
