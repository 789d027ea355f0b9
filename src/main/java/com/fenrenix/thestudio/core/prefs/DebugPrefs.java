/*
 * Keeps one boolean flag in its own "debug_setting" preference file, read with false as the
 * default and written through PrefsHelper.
 */
package com.fenrenix.thestudio.core.prefs;

import android.content.Context;

public class DebugPrefs {

    private static final String PREFS_NAME = "debug_setting";

    public static final String KEY_TEST_API = "test_api";


    public static boolean isTestApi(Context context) {
        return PrefsHelper.get(context, KEY_TEST_API, false, PREFS_NAME);
    }

    public static void setTestApi(Context context, boolean testApi) {
        PrefsHelper.put(context, KEY_TEST_API, testApi, PREFS_NAME);
    }

}
