// Stand-in for the com.fenrenix.push push client SDK: a plain push service that keeps whether it runs and the alias.
package com.fenrenix.push;

import android.content.Context;

public class PushManager {

    private static boolean started;
    private static boolean debugMode;
    private static String alias = "";

    public static synchronized void startPushService(Context context) {
        started = true;
    }

    public static synchronized void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** The name pushes are addressed to; "" for none. */
    public static synchronized void setAlias(String name) {
        alias = name == null ? "" : name;
    }

    public static synchronized boolean isStarted() {
        return started;
    }

    public static synchronized String getAlias() {
        return alias;
    }
}
