/*
 * Application subclass that, on creation, stores the application context and display metrics in
 * static fields. It then derives width and height scale factors against a 640x1136 design.
 */
package com.fenrenix.library;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 库的Application基类：保存应用的Context和屏幕相对于设计稿(640x1136)的缩放比例
 */
public class Library extends Application {

    public static Context context;
    public static DisplayMetrics displayMetrics;
    public static float screenWidthScale;
    public static float screenHeightScale;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        displayMetrics = getResources().getDisplayMetrics();
        // Example: a 1080-pixel-wide screen gives 1080 / 640 = 1.6875.
        screenWidthScale = displayMetrics.widthPixels / 640f;
        screenHeightScale = displayMetrics.heightPixels / 1136f;
    }
}
