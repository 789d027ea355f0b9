/*
 * Logging front for the library that passes the debug switch and each debug or error message to
 * the application's Logger.
 */
package com.fenrenix.library.util;

import com.fenrenix.thestudio.util.Logger;

/**
 * 库的日志，交给应用的Logger
 */
public class Lg {

    public static void setDebugMode(boolean debug) {
        Logger.setEnabled(debug);
    }

    public static void d(String msg) {
        Logger.debug(msg);
    }

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
