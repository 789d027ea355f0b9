/*
 * Wraps string and int values kept in the "launch_app" preference file, each behind a getter and
 * setter pair that goes through PrefsHelper with a fixed key. Nothing is cached here. Every call
 * reads or writes the store directly, so a value written by one setter is seen by the matching
 * getter on its next call. String getters pass "" as the default, and the int getters pass 0 or
 * 16.
 */
package com.fenrenix.thestudio.core.prefs;

import android.content.Context;

public class AppPrefs {

    /**
     * Every key below lives in this one file, so renaming it would leave values saved under the
     * old name unread.
     */
    private static final String PREFS_NAME = "launch_app";

    public static final String KEY_HOME_COLUMN = "home_column";
    public static final String KEY_RELEASE_NEWS_TAGS = "release_news_tags";
    public static final String KEY_SPLASH_AD = "splash_ad";
    public static final String KEY_SHARE_PAGE = "share_page";
    public static final String KEY_NEWS_CDN_API = "news_cdn_api";
    public static final String KEY_NEWS_TEST_API = "news_test_api";
    public static final String KEY_VERSION = "version";

    public static final String KEY_UN_READ = "un_read";
    public static final String KEY_VIDEO_CATEGORY_ID = "video_category_id";

    public static String getHomeColumn(Context context) {
        return PrefsHelper.get(context, KEY_HOME_COLUMN, "", PREFS_NAME);
    }

    public static void setHomeColumn(Context context, String homeColumn) {
        PrefsHelper.put(context, KEY_HOME_COLUMN, homeColumn, PREFS_NAME);
    }

    /**
     * The version is kept as a string, so callers must compare it as text or parse it themselves.
     */
    public static String getVersion(Context context) {
        return PrefsHelper.get(context, KEY_VERSION, "", PREFS_NAME);
    }

    public static void setVersion(Context context, String version) {
        PrefsHelper.put(context, KEY_VERSION, version, PREFS_NAME);
    }

    public static String getReleaseNewsTags(Context context) {
        return PrefsHelper.get(context, KEY_RELEASE_NEWS_TAGS, "", PREFS_NAME);
    }

    public static void setReleaseNewsTags(Context context, String tags) {
        PrefsHelper.put(context, KEY_RELEASE_NEWS_TAGS, tags, PREFS_NAME);
    }

    public static String getSplashAd(Context context) {
        return PrefsHelper.get(context, KEY_SPLASH_AD, "", PREFS_NAME);
    }

    public static void setSplashAd(Context context, String splashAd) {
        PrefsHelper.put(context, KEY_SPLASH_AD, splashAd, PREFS_NAME);
    }

    /**
     * Stores whatever string the caller passes; nothing here parses or checks it as JSON.
     */
    public static void setNewsCdnApi(Context context, String json) {
        PrefsHelper.put(context, KEY_NEWS_CDN_API, json, PREFS_NAME);
    }

    public static String getNewsCdnApi(Context context) {
        return PrefsHelper.get(context, KEY_NEWS_CDN_API, "", PREFS_NAME);
    }

    public static void setNewsTestApi(Context context, String testApi) {
        PrefsHelper.put(context, KEY_NEWS_TEST_API, testApi, PREFS_NAME);
    }

    public static String getNewsTestApi(Context context) {
        return PrefsHelper.get(context, KEY_NEWS_TEST_API, "", PREFS_NAME);
    }

    public static String getSharePage(Context context) {
        return PrefsHelper.get(context, KEY_SHARE_PAGE, "", PREFS_NAME);
    }

    public static void setSharePage(Context context, String sharePage) {
        PrefsHelper.put(context, KEY_SHARE_PAGE, sharePage, PREFS_NAME);
    }

    public static void setUnRead(Context context, int unread) {
        PrefsHelper.put(context, KEY_UN_READ, unread, PREFS_NAME);
    }

    /**
     * Reads the same KEY_UN_READ that setUnRead writes, passing 0 as the default.
     */
    public static int getUnread(Context context) {
        return PrefsHelper.get(context, KEY_UN_READ, 0, PREFS_NAME);
    }

    /**
     * Passes 16 to PrefsHelper as the default value, unlike getUnread, which passes 0.
     */
    public static int getVideoCategoryId(Context context) {
        return PrefsHelper.get(context, KEY_VIDEO_CATEGORY_ID, 16, PREFS_NAME);
    }

    public static void setVideoCategoryId(Context context, int categoryId) {
        PrefsHelper.put(context, KEY_VIDEO_CATEGORY_ID, categoryId, PREFS_NAME);
    }

}
