/*
 * Two dialogs that cannot be cancelled, shown on the given activity. Each shows the msg text, or
 * the string net_error_msg when msg is null or empty. One dialog's button repeats the failed step;
 * the other's closes the screen.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.zalvabex.jubaopen.R;

import lib.app.core.callback.RetryListener;

/**
 * The network-error dialog (retry runs the step again) and the server-driven action for a refused
 * request: the server's message is shown and the screen closes.
 */
public class NetErrorUtils {

    public static void showNetLessDialogShowMsg(Activity activity, String msg) {
        // Showing a dialog on an activity that is finishing can fail for want of a window, so the
        // method returns without showing anything.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(TextUtils.isEmpty(msg) ? activity.getString(R.string.net_error_msg) : msg)
                .setCancelable(false)
                .setPositiveButton(R.string.net_error_retry, (dialog, which) -> {
                    // An activity that implements RetryListener decides for itself how to redo its
                    // step. Any other activity is rebuilt by recreate(), which runs its creation
                    // again.
                    if (activity instanceof RetryListener) {
                        ((RetryListener) activity).onRetry();
                    } else {
                        activity.recreate();
                    }
                })
                .show();
    }

    public static void handlerLoginAction(Activity activity, String action, String msg) {
        if (activity.isFinishing()) {
            return;
        }
        // Back and outside touches cannot dismiss this dialog. The only way out is OK, which
        // finishes the activity.
        new AlertDialog.Builder(activity)
                .setMessage(TextUtils.isEmpty(msg) ? activity.getString(R.string.net_error_msg) : msg)
                .setCancelable(false)
                .setPositiveButton(R.string.net_error_ok, (dialog, which) -> activity.finish())
                .show();
    }
}
