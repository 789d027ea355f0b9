/*
 * Stores a single record of a long id, a long time and a title string in the "live_subscribe"
 * file, with one key per field.
 */
package com.fenrenix.thestudio.core.prefs;

import android.content.Context;

/**
 * 直播
 */
public class LiveSubscribePrefs
{

    private static final String PREFS_NAME = "live_subscribe";

    public static final String KEY_ID = "id";
    public static final String KEY_TIME = "time";
    public static final String KEY_TITLE = "title";

    /**
     * Each field is written by its own setter, so after calling only some of them a reader sees
     * new and old fields mixed.
     */
    public static long getId(Context context)
    {
        return PrefsHelper.get(context, KEY_ID, 0L, PREFS_NAME);
    }

    public static void setId(Context context, long id)
    {
        PrefsHelper.put(context, KEY_ID, id, PREFS_NAME);
    }

    public static long getTime(Context context)
    {
        return PrefsHelper.get(context, KEY_TIME, 0L, PREFS_NAME);
    }

    public static void setTime(Context context, long time)
    {
        PrefsHelper.put(context, KEY_TIME, time, PREFS_NAME);
    }

    public static String getTitle(Context context)
    {
        return PrefsHelper.get(context, KEY_TITLE, "", PREFS_NAME);
    }

    public static void setTitle(Context context, String title)
    {
        PrefsHelper.put(context, KEY_TITLE, title, PREFS_NAME);
    }

}
