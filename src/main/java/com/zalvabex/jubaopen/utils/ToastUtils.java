/*
 * Shows toasts from the application context. The three show methods share one static Toast, so
 * each new message cancels the one still on screen. toastTask instead posts a string-resource
 * toast to the main thread and leaves the shared field alone.
 */
package com.zalvabex.jubaopen.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.zalvabex.jubaopen.application.MainApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ToastUtils {
    public static Toast toast = null;


    public static void showShortToast(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(MainApplication.getAppContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showShortToastCenter(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        // Uses the long duration and centres the toast with zero offsets.
        toast = Toast.makeText(MainApplication.getAppContext(), msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showLongToast(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(MainApplication.getAppContext(), msg, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void toastTask(int tipid) {
        // An id of 0 is skipped because it never names a resource. The toast is built on the main
        // thread through RxAndroid's main-thread scheduler, so callers may use any thread.
        if (tipid != 0)
            AndroidSchedulers.mainThread().scheduleDirect(new ToastTask(tipid));
    }

    static class ToastTask implements Runnable {

        final int tipid;

        ToastTask(int tipid) {
            this.tipid = tipid;
        }

        @Override
        public void run() {
            Toast.makeText(MainApplication.getAppContext(), tipid, Toast.LENGTH_SHORT).show();
        }
    }

}
