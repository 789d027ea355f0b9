/*
 * Checks runtime permissions from an Activity or a support Fragment and, when any listed one is
 * missing, asks the system for the first listed permission only. The result is true when nothing
 * is requested: API below 23, a list ValidationUtils.isEmpty treats as empty, or every permission
 * granted. It is false when a request went out or an exception was caught. The user's answer
 * arrives later through the caller's permission result callback under the given code.
 */
package com.fenrenix.thestudio.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /**
     * 是否不允许权限
     *
     * @param permission
     * @return
     */
    public static boolean isPermissionDenied(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }


    /**
     * 申请权限列表
     *
     * @param activity
     * @return
     */
    public static boolean requestPermissions(Activity activity, int code, String... permissions) {
        boolean isSuccess = false;
        try {
            if (Build.VERSION.SDK_INT >= 23 && !ValidationUtils.isEmpty(permissions)) {// 检测手机版本号为6.0及以上
                boolean isDenied = false;
                for (String permission : permissions) {
                    // The |= keeps checking every entry, and one denied entry is enough to make
                    // isDenied true.
                    isDenied |= isPermissionDenied(activity, permission);
                }

                if (isDenied) {// 申请第一个权限
                    activity.shouldShowRequestPermissionRationale(permissions[0]);
                    // Only permissions[0] goes into the request, whichever entry was the denied
                    // one.
                    activity.requestPermissions(new String[]{permissions[0]},
                            code);
                } else {
                    isSuccess = true;
                }
            } else {
                isSuccess = true;
            }

        } catch (Exception e) {
            // This goes through Logger, so nothing is written unless Logger.setEnabled(true) was
            // called.
            Logger.error("PermissionUtil", e.getMessage(), e);
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * 申请权限列表
     *
     * @param activity
     * @return
     */
    public static boolean requestPermissions(Fragment activity, int code, String... permissions) {
        // Same rules as the Activity overload. The context for the check comes from activity.getContext().
        boolean isSuccess = false;
        try {
            if (Build.VERSION.SDK_INT >= 23 && !ValidationUtils.isEmpty(permissions)) {// 检测手机版本号为6.0及以上
                boolean isDenied = false;
                for (String permission : permissions) {
                    isDenied |= isPermissionDenied(activity.getContext(), permission);
                }

                if (isDenied) {// 申请第一个权限
                    activity.shouldShowRequestPermissionRationale(permissions[0]);
                    activity.requestPermissions(new String[]{permissions[0]},
                            code);
                } else {
                    isSuccess = true;
                }
            } else {
                isSuccess = true;
            }

        } catch (Exception e) {
            Logger.error("PermissionUtil", e.getMessage(), e);
            isSuccess = false;
        }

        return isSuccess;
    }

}
