package com.zalvabex.jubaopen.callback;

/**
 * One-shot answer of an asynchronous look-up (e.g. the Shumeng device id).
 */
public interface CommonCallback {
    void onCallback(String value);
}
