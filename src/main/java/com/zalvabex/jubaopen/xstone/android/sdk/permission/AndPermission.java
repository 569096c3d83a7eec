/*
 * Builds a permission request as a chain: with(context) returns an Option, permission, onGranted
 * and onDenied fill it, and start() answers at once when everything is held, or else parks the
 * Option in PermissionActivity and launches that screen, which later calls deliver with the split
 * result.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests from any context: what is already held is granted at once, the rest
 * is asked through PermissionActivity, and the answer is split into granted and denied.
 */
public class AndPermission {

    public static Option with(Context context) {
        return new Option(context);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Below Android 6.0 permissions are granted at install, so everything counts as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String p : permissions) {
            // One missing permission is enough to go through the request screen; an empty array
            // counts as all held.
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class Option {
        private final Context context;
        private String[] permissions = new String[0];
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Option(Context context) {
            this.context = context;
        }

        /**
         * Does nothing; it only returns the same Option so the chain continues.
         */
        public Option runtime() {
            return this;
        }

        public Option permission(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public Option onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public Option onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        public void start() {
            if (hasPermissions(context, permissions)) {
                deliver(Arrays.asList(permissions), new ArrayList<>());
                return;
            }
            // The Option must be parked before the activity starts, because PermissionActivity
            // reads it in onCreate.
            PermissionActivity.request(this);
            Intent intent = new Intent(context, PermissionActivity.class);
            // NEW_TASK lets a context that is not an activity, such as the application, start the
            // screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        String[] getPermissions() {
            return permissions;
        }

        /** Granted ones first (if any), then denied ones (if any). */
        void deliver(List<String> grantedList, List<String> deniedList) {
            // An empty list skips its callback, so a fully granted request never calls onDenied.
            if (!grantedList.isEmpty() && granted != null) {
                granted.onAction(grantedList);
            }
            if (!deniedList.isEmpty() && denied != null) {
                denied.onAction(deniedList);
            }
        }
    }
}
