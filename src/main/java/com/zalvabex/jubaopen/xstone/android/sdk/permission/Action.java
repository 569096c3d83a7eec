package com.zalvabex.jubaopen.xstone.android.sdk.permission;

/**
 * Result callback of a permission request.
 */
public interface Action<T> {
    void onAction(T data);
}
