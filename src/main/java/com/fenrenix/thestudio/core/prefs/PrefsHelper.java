/*
 * Reads and writes single values in a named SharedPreferences file, choosing the typed getter or
 * putter from the runtime class of the default or of the value.
 */
package com.fenrenix.thestudio.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin SharedPreferences wrapper used by the *Prefs classes. The type of the default value picks
 * the getter: String, Integer, Long, Boolean or Float.
 */
public class PrefsHelper {

    private static SharedPreferences getPrefs(Context context, String prefsName) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T def, String prefsName) {
        SharedPreferences prefs = getPrefs(context, prefsName);
        Object value;
        // Example: get(ctx, "k", 3, name) boxes 3 to Integer, so getInt runs and 3 comes back when
        // "k" was never written.
        if (def instanceof Integer) {
            value = prefs.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            value = prefs.getLong(key, (Long) def);
        } else if (def instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) def);
        } else if (def instanceof Float) {
            value = prefs.getFloat(key, (Float) def);
        } else {
            // Strings and a null default land here; with a null default, getString returns null
            // when the key is unset.
            value = prefs.getString(key, (String) def);
        }
        return (T) value;
    }

    /**
     * A null value removes the key.
     */
    public static <T> void put(Context context, String key, T value, String prefsName) {
        SharedPreferences.Editor editor = getPrefs(context, prefsName).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // get right after put already sees the new value.
        editor.apply();
    }
}
