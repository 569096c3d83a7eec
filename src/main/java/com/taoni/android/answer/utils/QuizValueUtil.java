package com.taoni.android.answer.utils;

import com.zalvabex.jubaopen.application.MainApplication;

import common.core.app.util.SpUtil;

/**
 * Counts of right answers per achievement task, sent with the task's reward claim.
 */
public class QuizValueUtil {
    private static final QuizValueUtil INSTANCE = new QuizValueUtil();

    public static QuizValueUtil getInstance() {
        return INSTANCE;
    }

    public int getRightNumById(int taskId) {
        return SpUtil.getInt(MainApplication.getAppContext(), "quiz_right_num_" + taskId, 0);
    }
}
