package com.fenrenix.thestudio.base;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    private static Context appContext;
    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getAppContext returns null until the application has been created.
        appContext = this;
    }

    public static Context getAppContext() {
        return appContext;
    }

}
