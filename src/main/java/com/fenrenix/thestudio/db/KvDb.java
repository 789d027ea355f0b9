/*
 * Stores strings by key in the "kvdb" preferences file through PrefsHelper. init keeps one context
 * in a static field that the static save and read both pass along, so init has to run before
 * either of them.
 */
package com.fenrenix.thestudio.db;

import android.content.Context;

import com.fenrenix.thestudio.core.prefs.PrefsHelper;

/**
 * 键值存储：字符串按键保存在SharedPreferences中，进程重启后仍在
 */
public class KvDb {

    private static final String PREFS_NAME = "kvdb";

    private static Context context;

    public static void init(Context ctx) {
        // The application context is kept rather than the caller's, so the static field never
        // holds on to an activity.
        context = ctx.getApplicationContext();
    }

    /** null删除该键 */
    public static void save(String key, String value) {
        PrefsHelper.put(context, key, value, PREFS_NAME);
    }

    /** 没有该键时返回null */
    public static String read(String key) {
        return PrefsHelper.get(context, key, null, PREFS_NAME);
    }
}
