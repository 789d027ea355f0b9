package com.fenrenix.library.util;

import android.util.Log;

/**
 * Debug log of the library module.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
