package com.taoni.android.answer.presenter.contract;

import android.content.Context;
import android.text.Spanned;

/**
 * What the idiom shell's main screen and its presenter offer each other.
 */
public interface MainActivityContract {

    interface View {
        void showError();

        void complete();

        void showNotifi(Spanned content);

        void updateChaiPkgNum(String counts);
    }

    interface Presenter {
        /** Plays a short sound from res/raw once. */
        void playRawFile(Context context, int rawRes);
    }
}
