/*
 * Static facade whose reads go through KvDbUtil.getPreferences and whose writes go straight to
 * KvDb.
 */
package com.fenrenix.thestudio.util;

import com.fenrenix.thestudio.db.KvDb;

/**
 * 应用级的键值存储：与KvDbUtil同一个存储(KvDb)
 */
public class PrefUtil {

    public static String getString(String key, String def) {
        return get(key, def);
    }

    /** 值的类型跟随def */
    public static <T> T get(String key, T def) {
        return KvDbUtil.getPreferences(key, def);
    }

    /** null删除该键 */
    public static void put(String key, Object value) {
        // Every value is stored as text, so 5 becomes "5" and true becomes "true".
        KvDb.save(key, value == null ? null : value + "");
    }
}
