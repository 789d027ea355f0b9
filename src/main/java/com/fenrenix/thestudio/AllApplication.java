/*
 * Application entry point. After BaseApplication's setup it stores itself as a static instance,
 * then initialises, in order, toasts, logging, Fresco, the API environment, Umeng statistics and
 * JPush.
 */
package com.fenrenix.thestudio;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenrenix.thestudio.base.BaseApplication;
import com.fenrenix.thestudio.core.api.manager.ApiManager;
import com.fenrenix.thestudio.core.prefs.DebugPrefs;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ToastUtil;

/**
 * 应用入口：初始化各个工具类和第三方SDK
 */
public class AllApplication extends BaseApplication {

    private static AllApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        ToastUtil.init(this);
        // Logging follows the build type: on in debug builds, off in release builds.
        Logger.setEnabled(BuildConfig.DEBUG);
        Fresco.initialize(this);
        // 测试环境开关保存在DebugPrefs中
        ApiManager.getInstance().setTestApi(DebugPrefs.isTestApi(this));
        UmengStatistical.init(this);
        JPushInterface.init(this);
    }

    public static AllApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return BaseApplication.getAppContext();
    }
}
