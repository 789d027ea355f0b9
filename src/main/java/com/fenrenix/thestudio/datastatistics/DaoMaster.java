/*
 * Wires the event database's schema to greenDAO. It registers EventTableDao, creates or drops its
 * table, and opens DaoSession objects that share the registered config map. OpenHelper creates the
 * table when the database file is new; DevOpenHelper answers a version change by dropping and
 * recreating the table, so stored rows are lost. newDevSession chains the steps: open a writable
 * database, wrap it in a DaoMaster, open a session.
 */
package com.fenrenix.thestudio.datastatistics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
	/**
	 * Passed to the open helper; raising it on an existing database file triggers onUpgrade with
	 * the old and new numbers, for example 1 and 2.
	 */
	public static final int SCHEMA_VERSION = 1;

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
		EventTableDao.createTable(db, ifNotExists);
	}

	/** Drops underlying database table using DAOs. */
	public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
		EventTableDao.dropTable(db, ifExists);
	}

	/**
	 * WARNING: Drops all table on Upgrade! Convenience method using a {@link DevOpenHelper}.
	 */
	public static DaoSession newDevSession(Context context, String name) {
		org.greenrobot.greendao.database.Database db = new DaoMaster.DevOpenHelper(context, name)
				.getWritableDb();
		DaoMaster daoMaster = new DaoMaster(db);
		return daoMaster.openSession();
	}

	public DaoMaster(SQLiteDatabase db) {
		this(new org.greenrobot.greendao.database.StandardDatabase(db));
	}

	public DaoMaster(org.greenrobot.greendao.database.Database db) {
		super(db, SCHEMA_VERSION);
		// Each DAO class must be registered here so daoConfigMap holds its config. DaoSession
		// looks up EventTableDao.class in that map.
		registerDaoClass(EventTableDao.class);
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
		// Session scope makes the session cache entities by key, so loading the same row twice
		// returns one object.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public DaoSession openSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

	public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

		public OpenHelper(Context context, String name) {
			super(context, name, SCHEMA_VERSION);
		}

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(org.greenrobot.greendao.database.Database db) {
			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
			// false because the table should not exist yet, so CREATE TABLE runs without IF NOT
			// EXISTS.
			createAllTables(db, false);
		}
	}

	/** WARNING: Drops all table on Upgrade! */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name) {
			super(context, name);
		}

		public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to "
					+ newVersion + " by dropping all tables");
			// The drop comes first so that onCreate's plain CREATE TABLE does not fail on a table
			// that already exists.
			dropAllTables(db, true);
			onCreate(db);
		}
	}
}
