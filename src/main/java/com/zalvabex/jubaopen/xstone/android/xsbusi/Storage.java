/*
 * Persists string pairs in one private SharedPreferences file. Both the key and the value pass
 * through AesUtils with a fixed key string before they are stored. Every method reads
 * XSBusi.context, so XSBusi.init must have run first or the call throws.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvabex.jubaopen.xstone.android.sdk.utils.AesUtils;

/**
 * Key/value storage whose keys and values are stored encrypted in shared preferences.
 */
public class Storage {
    private static final String GAME_STORAGE = "GAME_LOCAL_STORAGE";

    public static String getItem(String key) {
        SharedPreferences sharedPreferences = XSBusi.context.getSharedPreferences(GAME_STORAGE, Context.MODE_PRIVATE);
        String aesKey = AesUtils.encrypt(key, "KEY_ABU");
        // A missing entry yields the default "", which is handed to AesUtils.decrypt, so what an
        // absent key returns is decided by that method.
        String aesValue = sharedPreferences.getString(aesKey, "");
        return AesUtils.decrypt(aesValue, "KEY_ABU");
    }

    public static void setItem(String key, String value) {
        SharedPreferences sharedPreferences = XSBusi.context.getSharedPreferences(GAME_STORAGE, Context.MODE_PRIVATE);
        String aesKey = AesUtils.encrypt(key, "KEY_ABU");
        String aesValue = AesUtils.encrypt(value, "KEY_ABU");
        // commit writes synchronously and blocks the calling thread until the file is written.
        sharedPreferences.edit().putString(aesKey, aesValue).commit();
    }

    public static void removeItem(String key) {
        SharedPreferences sharedPreferences = XSBusi.context.getSharedPreferences(GAME_STORAGE, Context.MODE_PRIVATE);
        String aesKey = AesUtils.encrypt(key, "KEY_ABU");
        sharedPreferences.edit().remove(aesKey).commit();
    }

    /**
     * Removes every entry in the file, including any not written through setItem.
     */
    public static void clear() {
        SharedPreferences sharedPreferences = XSBusi.context.getSharedPreferences(GAME_STORAGE, Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
    }


}
