// Stand-in for the Shumeng device-id SDK (cn.shuzilm.core.Main), which is not served: no device id is issued.
package cn.shuzilm.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Main {
    public static void init(Context context, String apiKey) {
    }

    /** Answers on the main thread with an empty id, as the service does when it cannot identify the device. */
    public static void getQueryID(Context context, String channel, String message, int option, final Listener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.handler(""));
        }
    }
}
