/*
 * Reads values from the library's own SharedPreferences file through PrefsHelper. It uses
 * Library.context, which Library.onCreate must have set.
 */
package com.fenrenix.library.util;

import com.fenrenix.library.Library;
import com.fenrenix.thestudio.core.prefs.PrefsHelper;

/**
 * 库的SharedPreferences存储(旧版本的数据，新数据在KvDb中)
 */
public class PreferencesUtil {

    private static final String PREFS_NAME = "library_preferences";

    /** 值的类型跟随def */
    public static <T> T getPreferences(String key, T def) {
        return PrefsHelper.get(Library.context, key, def, PREFS_NAME);
    }
}
