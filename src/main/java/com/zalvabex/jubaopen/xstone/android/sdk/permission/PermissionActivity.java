/*
 * Keeps one pending AndPermission.Option in a static field; onCreate asks the system for its
 * permissions, and the result callback sorts them into granted and denied, delivers them and
 * closes the screen.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Invisible screen that asks for the permissions of the pending AndPermission request and hands
 * the answer back.
 */
public class PermissionActivity extends Activity {

    private static final int REQUEST_CODE = 4101;
    /**
     * Holds only one request, so a second request made before the answer replaces the first, and
     * the first one's callbacks never run.
     */
    private static AndPermission.Option pending;

    static synchronized void request(AndPermission.Option option) {
        pending = option;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With nothing parked there is nothing to ask, so the screen closes at once.
        if (pending == null) {
            finish();
            return;
        }
        requestPermissions(pending.getPermissions(), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AndPermission.Option option;
        // The slot is read and cleared together, so the answer is delivered once and a later
        // launch finds nothing.
        synchronized (PermissionActivity.class) {
            option = pending;
            pending = null;
        }
        if (option != null) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // A missing or non-granted result counts as denied; for example, permissions [A,
                // B] with results [GRANTED] give granted [A] and denied [B].
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }
            option.deliver(granted, denied);
        }
        finish();
    }
}
