/*
 * Callback through which a finished AnswerReward40Result is handed to the implementing caller.
 */
package com.zalvabex.jubaopen.xstone.android.xsbusi.bridge.android;

import com.zalvabex.jubaopen.xstone.android.xsbusi.module.AnswerReward40Result;

public interface AnswerReward40Callback {

    void getAnswerReward(AnswerReward40Result result);
}
