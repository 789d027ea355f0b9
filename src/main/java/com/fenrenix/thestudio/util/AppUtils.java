/*
 * Static helpers for screen metrics, the installed version name, comparing it with a server
 * version, and choosing a WebView cache mode by network state.
 */
package com.fenrenix.thestudio.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

/**
 * 应用与屏幕信息
 */
public class AppUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * In pixels, as DisplayMetrics reports it.
     */
    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * The versionName of the installed package, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Reads the app's own package, so the name-not-found case should not arise in
            // practice; it still yields "".
            return NullSafe.nullToEmpty(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e.getMessage());
            return "";
        }
    }

    /**
     * 服务器版本是否比当前版本新。Names are compared number by number, so "4.10.0" is newer than
     * "4.2.1"; a missing part counts as 0 and a part that is not a number as 0.
     */
    public static boolean isNewVersion(Context context, String serverVersionName) {
        // A missing server version never counts as newer.
        if (ValidationUtils.isEmpty(serverVersionName)) {
            return false;
        }
        // The dot is escaped because split takes a regular expression, in which a bare dot matches
        // any character.
        String[] server = serverVersionName.trim().split("\\.");
        String[] current = getVersionName(context).trim().split("\\.");
        // Runs to the longer array, with missing parts as 0: "4.2" against "4.2.0" compares equal,
        // and "4.10.0" against "4.2.1" stops at 10 > 2 and returns true.
        for (int i = 0; i < Math.max(server.length, current.length); i++) {
            int s = versionPart(server, i);
            int c = versionPart(current, i);
            if (s != c) {
                return s > c;
            }
        }
        // Equal versions are not newer.
        return false;
    }

    /**
     * Same result as isNewVersion.
     */
    public static boolean checkVersion(Context context, String serverVersionName) {
        return isNewVersion(context, serverVersionName);
    }

    private static int versionPart(String[] parts, int index) {
        try {
            // A part like "1b" is not a number and counts as 0, as does an index past the end.
            return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * WebView 缓存模式：有网络时按默认规则，没有网络时优先用缓存
     */
    public static int getCacheMode(Context context) {
        // Offline, cached pages load even when stale, falling back to the network.
        return NetUtil.isNetworkAvailable(context) ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK;
    }
}
