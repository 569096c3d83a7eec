/*
 * Starts the idiom detail screen. It passes the idiom, its pinyin and its meaning as three string
 * extras rather than passing the entity itself.
 */
package com.zalvabex.jubaopen.chengyu;

import android.content.Context;
import android.content.Intent;

import com.zalvabex.jubaopen.chengyu.activity.CyDetailActivity;

/**
 * Opens the idiom screens.
 */
public class CYUIHelper {

    private static final CYUIHelper INSTANCE = new CYUIHelper();

    public static CYUIHelper getInstance() {
        return INSTANCE;
    }

    /** Shows the idiom with its pinyin and meaning. */
    public void toIdiomDetailActivity(Context context, Chengyu chengyu) {
        // A null chengyu throws at the first getter, after the intent is built but before anything
        // starts.
        Intent intent = new Intent(context, CyDetailActivity.class);
        intent.putExtra("chengyu", chengyu.getChengyu());
        intent.putExtra("pinyin", chengyu.getPinyin());
        intent.putExtra("shiyi", chengyu.getShiyi());
        context.startActivity(intent);
    }
}
