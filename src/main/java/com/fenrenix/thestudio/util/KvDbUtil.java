/*
 * Stores typed preferences in KvDb as strings and converts them back using the type of the default
 * value passed to getPreferences.
 */
package com.fenrenix.thestudio.util;

import com.fenrenix.thestudio.db.KvDb;

public class KvDbUtil {

    // 值统一以字符串形式保存
    public static <T> void putPreferences(String key, T value) {
        KvDb.save(key, value + "");
    }

    public static <T> T getPreferences(String key, T def) {
        String str = KvDb.read(key);
        T value = def;
        // A missing key returns def. A Boolean, Integer, Float or Long default selects the parser,
        // and any other type returns the raw string. A malformed number throws
        // NumberFormatException, e.g. a stored "abc" read with def 0.
        if (str != null) {
            Object obj = str;

            if (def instanceof Boolean) {
                obj = Boolean.parseBoolean(str);
            } else if (def instanceof Integer) {
                obj = Integer.parseInt(str);
            } else if (def instanceof Float) {
                obj = Float.parseFloat(str);
            } else if (def instanceof Long) {
                obj = Long.parseLong(str);
            }
            value = (T) obj;
        }
        return value;
    }

}
