/*
 * Passes the debug switch, plain toasts and debug toasts to the application's ToastUtil, written
 * with its full name because the two class names clash.
 */
package com.fenrenix.library.util;

/**
 * 库的Toast，交给应用的ToastUtil
 */
public class ToastUtil {

    public static void setDebugMode(boolean debug) {
        com.fenrenix.thestudio.util.ToastUtil.setShowDebug(debug);
    }

    public static void toast(String msg) {
        com.fenrenix.thestudio.util.ToastUtil.showToast(msg);
    }

    public static void debug(String msg) {
        com.fenrenix.thestudio.util.ToastUtil.debug(msg);
    }
}
