/*
 * Calls the application's PermissionUtils.requestPermissions with the activity, request code and
 * permissions, and returns its result unchanged.
 */
package com.fenrenix.library.util;

import android.app.Activity;

import com.fenrenix.thestudio.util.PermissionUtils;

/**
 * 权限都已有时返回true，否则申请(结果回到Activity的onRequestPermissionsResult)，交给应用的PermissionUtils
 */
public class PermissionUtil {

    public static boolean checkPermissions(Activity activity, int requestCode, String... permissions) {
        return PermissionUtils.requestPermissions(activity, requestCode, permissions);
    }
}
