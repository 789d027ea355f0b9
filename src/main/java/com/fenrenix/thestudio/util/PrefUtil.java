package com.fenrenix.thestudio.util;

import com.fenrenix.thestudio.AllApplication;
import com.fenrenix.thestudio.core.prefs.PrefsHelper;

/**
 * 应用级的键值存储
 */
public class PrefUtil {

    private static final String PREFS_NAME = "pref_util";

    public static String getString(String key, String def) {
        return get(key, def);
    }

    /** 值的类型跟随def */
    public static <T> T get(String key, T def) {
        return PrefsHelper.get(AllApplication.getAppContext(), key, def, PREFS_NAME);
    }

    /** null删除该键 */
    public static void put(String key, Object value) {
        PrefsHelper.put(AllApplication.getAppContext(), key, value, PREFS_NAME);
    }
}
