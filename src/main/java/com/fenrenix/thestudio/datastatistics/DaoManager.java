/*
 * Lazily builds one greenDAO session for the event database and hands the same session to every
 * caller. getInstance creates the manager with double-checked locking. getDaoSession is
 * synchronized on that manager: on first use it opens the database through UpgradeOpenHelper, then
 * caches the session.
 */
package com.fenrenix.thestudio.datastatistics;

import android.content.Context;

import com.fenrenix.thestudio.util.Logger;

public class DaoManager {
	// 数据统计库名
	private static final String DB_NAME = "datastatistics.db";

	/**
	 * volatile, so a thread that sees a non-null instance also sees it fully constructed.
	 */
	private static volatile DaoManager instance = null;

	private DaoSession daoSession;

	public static DaoManager getInstance() {
		if (instance == null) {
			synchronized (DaoManager.class) {
				if (instance == null) {
					instance = new DaoManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Only the first call uses its Context; later calls return the cached session whatever Context
	 * they pass.
	 */
	public synchronized DaoSession getDaoSession(Context context) {
		if (daoSession == null) {
			DaoMaster.DevOpenHelper helper = new UpgradeOpenHelper(context, DB_NAME);
			org.greenrobot.greendao.database.Database db = helper.getWritableDb();
			DaoMaster daoMaster = new DaoMaster(db);
			daoSession = daoMaster.openSession();
		}
		return daoSession;
	}

	/**
	 * 在此实现数据库升级策略
	 * 
	 */
	private static class UpgradeOpenHelper extends DaoMaster.DevOpenHelper {
		public UpgradeOpenHelper(Context context, String name) {
			super(context, name);
		}

		@Override
		public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
			Logger.info("greenDAO", "Upgrading schema from version " + oldVersion
					+ " to " + newVersion + " by dropping all tables");
			// Replaces the parent's drop-and-recreate: no tables are dropped, and only missing ones are
			// created, so stored events are kept.
			DaoMaster.createAllTables(db, true);
		}
	}

}
