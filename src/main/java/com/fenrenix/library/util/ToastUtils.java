/*
 * Both methods call the application's ToastUtil.showToast in the same way.
 */
package com.fenrenix.library.util;

import com.fenrenix.thestudio.util.ToastUtil;

/**
 * 库的Toast，交给应用的ToastUtil
 */
public class ToastUtils {

    public static void show(String msg) {
        ToastUtil.showToast(msg);
    }

    public static void showToast(String msg) {
        ToastUtil.showToast(msg);
    }
}
