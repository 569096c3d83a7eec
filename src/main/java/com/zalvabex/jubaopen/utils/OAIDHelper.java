package com.zalvabex.jubaopen.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;
import com.zalvabex.jubaopen.listener.OAIDListener;

/**
 * Fetches the device's OAID (through Umeng's OAID reader) and answers once on the main thread:
 * with the id, or with "" when the device gives none.
 */
public class OAIDHelper {

    public OAIDHelper(Context context, OAIDListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final boolean[] answered = {false};
        Runnable none = () -> answer(answered, listener, "");
        try {
            UMConfigure.getOaid(context.getApplicationContext(), oaid -> main.post(() ->
                    answer(answered, listener, TextUtils.isEmpty(oaid) ? "" : oaid)));
            main.postDelayed(none, 3000);
        } catch (Throwable e) {
            main.post(none);
        }
    }

    private static void answer(boolean[] answered, OAIDListener listener, String oaid) {
        if (answered[0]) {
            return;
        }
        answered[0] = true;
        if (listener != null) {
            listener.onGetOAIdSuccess(oaid);
        }
    }
}
