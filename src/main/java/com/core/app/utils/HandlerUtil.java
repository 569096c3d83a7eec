package com.core.app.utils;

import android.os.Message;

/**
 * Takes a Message from the global pool with a what code and a payload.
 */
public class HandlerUtil {

    public static Message obtainMessage(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        return message;
    }
}
