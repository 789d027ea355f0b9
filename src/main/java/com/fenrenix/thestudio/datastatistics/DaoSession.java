/*
 * Per-session holder of the event DAO. It copies the event table's config, gives the copy the
 * requested identity scope, and registers the DAO for EventRecord.
 */
package com.fenrenix.thestudio.datastatistics;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 工程中所有的表的操作
 * 
 */
public class DaoSession extends AbstractDaoSession {

    private final org.greenrobot.greendao.internal.DaoConfig daoConfig;
    
    private final EventTableDao eventTableDao;
    
    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, 
            org.greenrobot.greendao.internal.DaoConfig>
            daoConfigMap) {
        super(db);
        
        // Cloned so that this session's identity scope stays apart from other sessions opened on
        // the same config map.
        daoConfig = daoConfigMap.get(EventTableDao.class).clone();
        daoConfig.initIdentityScope(type);
        
        eventTableDao = new EventTableDao(daoConfig, this);
        
        // Lets the generic session methods find this DAO from an EventRecord's class.
        registerDao(EventRecord.class, eventTableDao);
    }
    
    public void clearIdentityScope() {
        daoConfig.clearIdentityScope();
    }
    
    public EventTableDao getEventTableDao() {
        return eventTableDao;
    }
    
}
