/*
 * Loads a native library whose name is decrypted when the class loads, logs that name, and
 * declares two native string methods backed by it.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.utils;

import android.content.Context;
import android.util.Log;

public class Panda {

    static {
        Log.e("qqqqq", AesUtils.decrypt("RuJwFMmhQ3j++fAZugK8iQ==", "KEY_PANDA"));
        System.loadLibrary(AesUtils.decrypt("RuJwFMmhQ3j++fAZugK8iQ==", "KEY_PANDA"));
    }

    public static native String panda1(Context context);

    public static native String panda2(String key);
}
