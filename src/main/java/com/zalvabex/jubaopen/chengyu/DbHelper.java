package com.zalvabex.jubaopen.chengyu;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Opens the app's idiom database (xUtils, file chengyu.db) and hands out its DbManager; xUtils
 * keeps one open manager per configuration.
 */
public class DbHelper {

    private static DbHelper instance;

    private final DbManager.DaoConfig config = new DbManager.DaoConfig()
            .setDbName("chengyu.db")
            .setDbVersion(1)
            .setAllowTransaction(true);

    public static synchronized DbHelper getInstance() {
        if (instance == null) {
            instance = new DbHelper();
        }
        return instance;
    }

    /** Throws IllegalStateException when the database cannot be opened. */
    public DbManager getDbManager() {
        try {
            return x.getDb(config);
        } catch (DbException e) {
            throw new IllegalStateException(e);
        }
    }
}
