/*
 * Reads and writes boolean switches in the "app_sync" preferences file through PrefsHelper, each
 * getter supplying the default used when its key has never been written. The wizard uses two keys:
 * sync raises show_wizard and markWizardShown raises wizard_shown. No method here sets either back
 * to false, so deciding whether to show the wizard takes both shouldShowWizard and isWizardShown.
 */
package com.fenrenix.thestudio.core.prefs;

import android.content.Context;

/**
 * 应用设置和一次性提示的开关（推送、弹幕、仅 Wi-Fi 加载图片、底部菜单引导、发布新闻入口的 new 标记）
 */
public class AppSync {

    private static final String PREFS_NAME = "app_sync";

    public static final String KEY_PUSH_ENABLED = "push_enabled";
    public static final String KEY_BARRAGE_ENABLED = "barrage_enabled";
    public static final String KEY_WIFI_ONLY = "wifi_only";
    public static final String KEY_SHOW_WIZARD = "show_wizard";
    public static final String KEY_WIZARD_SHOWN = "wizard_shown";
    public static final String KEY_RELEASE_NEWS_VISITED = "release_news_visited";

    /**
     * On when unset.
     */
    public static boolean isPushEnabled(Context context) {
        // The boolean literal default is boxed to Boolean, which makes PrefsHelper call
        // getBoolean; the Boolean result is unboxed on return.
        return PrefsHelper.get(context, KEY_PUSH_ENABLED, true, PREFS_NAME);
    }

    public static void setPushEnabled(Context context, boolean enabled) {
        PrefsHelper.put(context, KEY_PUSH_ENABLED, enabled, PREFS_NAME);
    }

    /**
     * On when unset.
     */
    public static boolean isBarrageEnabled(Context context) {
        return PrefsHelper.get(context, KEY_BARRAGE_ENABLED, true, PREFS_NAME);
    }

    public static void setBarrageEnabled(Context context, boolean enabled) {
        PrefsHelper.put(context, KEY_BARRAGE_ENABLED, enabled, PREFS_NAME);
    }

    /**
     * Off when unset. isOnlyWifi reads the same flag.
     */
    public static boolean isWifiOnly(Context context) {
        return PrefsHelper.get(context, KEY_WIFI_ONLY, false, PREFS_NAME);
    }

    public static boolean isOnlyWifi(Context context) {
        // Delegates, so both names always return the same value.
        return isWifiOnly(context);
    }

    public static void setWifiOnly(Context context, boolean wifiOnly) {
        PrefsHelper.put(context, KEY_WIFI_ONLY, wifiOnly, PREFS_NAME);
    }

    /**
     * Set by sync once the bottom shortcut list has changed; the wizard over the bottom bar is then
     * wanted until it has been shown.
     */
    public static boolean shouldShowWizard(Context context) {
        // Stays false until sync has run once.
        return PrefsHelper.get(context, KEY_SHOW_WIZARD, false, PREFS_NAME);
    }

    public static boolean isWizardShown(Context context) {
        return PrefsHelper.get(context, KEY_WIZARD_SHOWN, false, PREFS_NAME);
    }

    public static void markWizardShown(Context context) {
        // Writes true under its own key and leaves show_wizard as it was.
        PrefsHelper.put(context, KEY_WIZARD_SHOWN, true, PREFS_NAME);
    }

    public static boolean isReleaseNewsVisited(Context context) {
        return PrefsHelper.get(context, KEY_RELEASE_NEWS_VISITED, false, PREFS_NAME);
    }

    public static void markReleaseNewsVisited(Context context) {
        // Like markWizardShown, a one-way flag: once true, nothing in this class turns it back.
        PrefsHelper.put(context, KEY_RELEASE_NEWS_VISITED, true, PREFS_NAME);
    }

    /**
     * Called after the bottom shortcut list has changed.
     */
    public static void sync(Context context) {
        PrefsHelper.put(context, KEY_SHOW_WIZARD, true, PREFS_NAME);
    }
}
