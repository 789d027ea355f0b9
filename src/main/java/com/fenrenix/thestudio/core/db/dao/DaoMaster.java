/*
 * Sets up the cache database schema for greenDAO. The constructors wrap the database and register
 * the one DAO. OpenHelper creates the table in a fresh file, and DevOpenHelper rebuilds it when
 * the version changes. Sessions made by openSession share the master's database and DAO
 * configuration.
 */
package com.fenrenix.thestudio.core.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Owns the schema version of the app cache and registers HistorySearchKeywordDao, which
 * DaoSession looks up in daoConfigMap.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Used by both the master and the open helper; raising it makes DevOpenHelper drop and
     * recreate the table on the next open, erasing the stored rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        HistorySearchKeywordDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        HistorySearchKeywordDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's StandardDatabase, so both constructors end in
        // the same setup.
        this(new org.greenrobot.greendao.database.StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Must run in the constructor, before any openSession, because sessions are built from
        // daoConfigMap.
        registerDaoClass(HistorySearchKeywordDao.class);
    }

    @Override
    public AbstractDaoSession newSession() {
        return openSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return openSession(type);
    }

    public DaoSession openSession() {
        // The default scope is Session, so within one session, loading the same key again returns
        // the same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession openSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a database file that has no
            // schema yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to "
                    + newVersion + " by dropping all tables");
            // ifExists true tolerates a missing table; onCreate then rebuilds the schema empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
