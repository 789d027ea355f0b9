/*
 * Holds one greenDAO session over the cache database, created on first demand through DaoMaster's
 * DevOpenHelper.
 */
package com.fenrenix.thestudio.core.db;

import android.content.Context;

import com.fenrenix.thestudio.core.db.dao.DaoMaster;
import com.fenrenix.thestudio.core.db.dao.DaoSession;

/**
 * 应用缓存库（搜索历史等）
 */
public class DBManager {
    // 缓存库名
    private static final String DB_NAME = "thestudio_cache.db";

    private static DBManager instance = null;

    private DaoSession daoSession;

    public static DBManager getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    /**
     * The session and database are opened on the first call; later calls ignore the context.
     */
    public DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            // DevOpenHelper creates the table in a new file and drops and recreates it when
            // SCHEMA_VERSION changes, so cached rows do not survive an upgrade.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
            DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
            // The session is kept, so every caller shares its identity scope.
            daoSession = daoMaster.openSession();
        }
        return daoSession;
    }
}
