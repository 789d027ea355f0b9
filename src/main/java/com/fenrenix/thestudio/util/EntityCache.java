package com.fenrenix.thestudio.util;

import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.UnAttitudeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表的本地缓存(Db4o)：打开页面时先显示，网络数据到了再替换
 */
public class EntityCache {

    private static final String KEY_ATTITUDES = "entity_cache_attitudes_";

    private static EntityCache instance;

    public static synchronized EntityCache getInstance() {
        if (instance == null) {
            instance = new EntityCache();
        }
        return instance;
    }

    /** type 0: 收到的态度 */
    @SuppressWarnings("unchecked")
    public List<UnAttitudeEntity> getAttitudes(int type) {
        List<UnAttitudeEntity> list = (List<UnAttitudeEntity>) Db4o.get(key(type));
        return list == null ? new ArrayList<UnAttitudeEntity>() : list;
    }

    /** 保存收到的态度 */
    public void saveAttitudes(List<UnAttitudeEntity> attitudes) {
        Db4o.put(key(0), new ArrayList<UnAttitudeEntity>(attitudes));
    }

    private String key(int type) {
        return KEY_ATTITUDES + type;
    }
}
