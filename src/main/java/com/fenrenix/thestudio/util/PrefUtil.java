package com.fenrenix.thestudio.util;

import com.fenrenix.thestudio.AllApplication;
import com.fenrenix.thestudio.core.prefs.PrefsHelper;

/**
 * 应用级的键值存储
 */
public class PrefUtil {

    private static final String PREFS_NAME = "pref_util";

    public static String getString(String key, String def) {
        return PrefsHelper.get(AllApplication.getAppContext(), key, def, PREFS_NAME);
    }
}
