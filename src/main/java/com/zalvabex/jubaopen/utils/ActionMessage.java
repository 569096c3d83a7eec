package com.zalvabex.jubaopen.utils;

import android.os.Message;

/**
 * Builds a Handler message from the global pool, carrying a what code and a payload.
 */
public class ActionMessage {

    public static Message obtainMessage(int what, Object obj) {
        return Message.obtain(null, what, obj);
    }
}
