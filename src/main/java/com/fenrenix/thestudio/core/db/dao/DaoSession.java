/*
 * Builds the greenDAO session for the search-keyword history table. The constructor clones the
 * shared config for HistorySearchKeywordDao and gives the clone an identity scope of the requested
 * type. It then creates the DAO and registers it, so the session's generic entity methods route
 * HistorySearchKeyword objects to it.
 */
package com.fenrenix.thestudio.core.db.dao;

import com.fenrenix.thestudio.core.db.table.HistorySearchKeyword;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig historySearchKeywordDaoConfig;

    private final HistorySearchKeywordDao historySearchKeywordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity cache, apart from other sessions built from
        // the same map. A map with no entry for this DAO throws a NullPointerException here.
        historySearchKeywordDaoConfig = daoConfigMap.get(HistorySearchKeywordDao.class).clone();
        historySearchKeywordDaoConfig.initIdentityScope(type);

        historySearchKeywordDao = new HistorySearchKeywordDao(historySearchKeywordDaoConfig, this);

        registerDao(HistorySearchKeyword.class, historySearchKeywordDao);
    }

    public void clear() {
        // Empties the identity cache, so later reads build fresh entities from the database.
        historySearchKeywordDaoConfig.clearIdentityScope();
    }

    public HistorySearchKeywordDao getHistorySearchKeywordDao() {
        return historySearchKeywordDao;
    }

}
