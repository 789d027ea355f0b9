/*
 * Holds a serialized shortcut list and the integer version of its format in the "goto_page_info"
 * file. ShortcutManager reads both when it is built and writes them back after migration and
 * saves.
 */
package com.fenrenix.thestudio.core.prefs;

import android.content.Context;

/**
 * Goto Info Pre
 */
public class GotoInfoPrefs {

    private static final String PREFS_NAME = "goto_page_info";

    public static final String KEY_GOTO_INFO = "goto_info";
    public static final String KEY_GOTO_INFO_VERSION = "goto_info_version";


    public static String getGotoInfo(Context context) {
        return PrefsHelper.get(context, KEY_GOTO_INFO, "", PREFS_NAME);
    }

    public static void setGotoInfo(Context context, String gotoInfo) {
        PrefsHelper.put(context, KEY_GOTO_INFO, gotoInfo, PREFS_NAME);
    }

    /**
     * Passes 0 as the default; ShortcutManager treats any value below 3 as needing migration.
     */
    public static int getGotoInfoVersion(Context context) {
        return PrefsHelper.get(context, KEY_GOTO_INFO_VERSION, 0, PREFS_NAME);
    }

    public static void setGotoInfoVersion(Context context, int version) {
        PrefsHelper.put(context, KEY_GOTO_INFO_VERSION, version, PREFS_NAME);
    }

}
