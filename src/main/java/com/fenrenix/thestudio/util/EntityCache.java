/*
 * Keeps a per-user list of attitude entities in Db4o through a lazily created singleton. Keys
 * combine a fixed prefix, the logged-in user id read from KvDbUtil, and a type, so switching users
 * reads a separate list. Reads never return null, and saves merge the new items into the stored
 * list before writing it back.
 */
package com.fenrenix.thestudio.util;

import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.UnAttitudeEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 列表的本地缓存(Db4o，按登录用户分开)：打开页面时先显示，网络数据到了并入其中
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
        // A key with nothing stored gives a new empty list, so callers can iterate without a null
        // check.
        List<UnAttitudeEntity> list = (List<UnAttitudeEntity>) Db4o.get(key(type));
        return list == null ? new ArrayList<UnAttitudeEntity>() : list;
    }

    /** 保存收到的态度：并入已缓存的，按时间新的在前 */
    public void saveAttitudes(List<UnAttitudeEntity> attitudes) {
        List<UnAttitudeEntity> list = new ArrayList<UnAttitudeEntity>(getAttitudes(0));
        // Cached entries equal to incoming ones are dropped, so the fresh copies replace them
        // instead of appearing twice.
        list.removeAll(attitudes);
        list.addAll(0, attitudes);
        // Collections.sort is stable, so entries with equal ct keep incoming items ahead of older
        // cached ones; cached ct 5 and 3 plus incoming 4 is stored as 5, 4, 3.
        Collections.sort(list, new Comparator<UnAttitudeEntity>() {
            @Override
            public int compare(UnAttitudeEntity a, UnAttitudeEntity b) {
                return Long.compare(b.ct, a.ct);
            }
        });
        Db4o.put(key(0), list);
    }

    private String key(int type) {
        // User id 42 with type 0 gives the key entity_cache_attitudes_42_0.
        return KEY_ATTITUDES + KvDbUtil.getPreferences(TheStudioCfg.USER_ID, "") + "_" + type;
    }
}
