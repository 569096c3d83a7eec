package com.taoni.android.answer.model.local;

import com.taoni.android.answer.model.bean.QuestionBean;
import com.zalvabex.jubaopen.chengyu.DbHelper;

import org.xutils.ex.DbException;

import java.util.List;

/**
 * The local (audit-mode) records in the app's local database. When the device leaves audit mode
 * the splash clears them. This app keeps local quiz records only: it has no local lucky draw or
 * daily tasks, so those two clears have nothing to remove.
 */
public class DBManager {
    private static final DBManager INSTANCE = new DBManager();

    public static DBManager getInstance() {
        return INSTANCE;
    }

    public List<QuestionBean> getQuestionList() throws DbException {
        return DbHelper.getInstance().getDbManager().findAll(QuestionBean.class);
    }

    public void delQuizRecord() throws DbException {
        DbHelper.getInstance().getDbManager().delete(QuestionBean.class);
    }

    public void delLuckDrawAll() {
    }

    public void delDailyTaskRecord() {
    }
}
