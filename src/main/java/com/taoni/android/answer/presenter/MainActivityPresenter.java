/*
 * Fulfils the contract by handing the context and raw resource straight to SoundUtil.play. It
 * keeps no state and no view reference.
 */
package com.taoni.android.answer.presenter;

import android.content.Context;

import com.taoni.android.answer.presenter.contract.MainActivityContract;

import common.core.app.util.SoundUtil;

/**
 * Presenter of the idiom shell's main screen.
 */
public class MainActivityPresenter implements MainActivityContract.Presenter {

    @Override
    public void playRawFile(Context context, int rawRes) {
        SoundUtil.play(rawRes, context);
    }
}
