package com.taoni.android.answer;

/**
 * Build-wide switches of the SDK layer.
 */
public class AppConstant {
    /** Debug builds replace real ads by TextWatchAdDialog. Release: false. */
    public static boolean isDebug = false;
    /** True while the app runs its local (idiom) business instead of the server-driven one. */
    public static boolean isLocalBusiOpen = false;
}
