/*
 * Tracks whether the welcome screen is still due. A read returns true by default from
 * "first_launch", and markWelcomeShown writes false; no method here sets it back to true.
 */
package com.fenrenix.thestudio.core.prefs;

import android.content.Context;

/**
 * 欢迎页Pre
 */
public class WelcomePrefs
{

    private static final String PREFS_NAME = "first_launch";

    public static final String KEY_WELCOME = "welcome";

    public static boolean isWelcome(Context context)
    {
        return PrefsHelper.get(context, KEY_WELCOME, true, PREFS_NAME);
    }

    public static void markWelcomeShown(Context context)
    {
        PrefsHelper.put(context, KEY_WELCOME, false, PREFS_NAME);
    }
}
