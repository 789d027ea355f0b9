/*
 * Keeps one string under "news" in the "release_news" preference file, with "" passed as the
 * default on read.
 */
package com.fenrenix.thestudio.core.prefs;

import android.content.Context;

public class NewsPrefs {

    private static final String PREFS_NAME = "release_news";

    public static final String KEY_NEWS = "news";

    public static String getNews(Context context) {
        return PrefsHelper.get(context, KEY_NEWS, "", PREFS_NAME);
    }

    public static void setNews(Context context, String news) {
        PrefsHelper.put(context, KEY_NEWS, news, PREFS_NAME);
    }

}
