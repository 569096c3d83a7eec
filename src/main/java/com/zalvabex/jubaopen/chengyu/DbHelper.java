package com.zalvabex.jubaopen.chengyu;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * Opens the app's idiom database (xUtils, file chengyu.db) once and hands out its DbManager.
 */
public class DbHelper {

    private static DbHelper instance;

    private final DbManager dbManager;

    private DbHelper() {
        DbManager.DaoConfig config = new DbManager.DaoConfig()
                .setDbName("chengyu.db")
                .setDbVersion(1)
                .setAllowTransaction(true);
        dbManager = x.getDb(config);
    }

    public static synchronized DbHelper getInstance() {
        if (instance == null) {
            instance = new DbHelper();
        }
        return instance;
    }

    public DbManager getDbManager() {
        return dbManager;
    }
}
