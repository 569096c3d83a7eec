/*
 * Checks whether a package is installed by asking the PackageManager for its info; a
 * NameNotFoundException for an unknown package means it is not installed.
 */
package common.core.app.util;

import android.content.pm.PackageManager;

import com.zalvabex.jubaopen.application.MainApplication;

/**
 * Package look-ups on this device.
 */
public class AppUtil {

    public static boolean isAppInstalled(String packageName) {
        try {
            MainApplication.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
