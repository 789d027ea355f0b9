/*
 * Reports whether a package holds the named permission, using PackageManager.checkPermission.
 */
package com.fenrenix.thestudio.ui.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

	/**
	 * 检查权限是否开启
	 * @param permName  Manifest.permission
	 * @param packageName 应用包名
	 */
	public static boolean isHas(Context context,String permName,String packageName){
		PackageManager pm = context.getPackageManager();
		if(PackageManager.PERMISSION_GRANTED == pm.checkPermission(permName,packageName)){
			return true;
		}else{
			return false;
		}
	}
}
