/*
 * Keeps a static reference to the application object once onCreate runs, so code without a Context
 * can reach it.
 */
package com.fenrenix.thestudio.base;

import android.content.Context;

import com.fenrenix.thestudio.TheStudio;

public class BaseApplication extends TheStudio {
    private static Context appContext;
    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getAppContext returns null.
        appContext = this;
    }

    public static Context getAppContext() {
        return appContext;
    }

}
