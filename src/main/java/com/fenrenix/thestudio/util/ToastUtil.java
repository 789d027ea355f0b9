/*
 * Shows toasts through one shared Toast instance that init creates. Every show method funnels into
 * showToastDuration, which rewrites that instance's text and duration and shows it, so messages
 * reuse a single toast rather than creating one per call. Before init runs, appContext is null and
 * all calls are dropped without effect.
 */
package com.fenrenix.thestudio.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类 可以直接调用 showToast() 进行Toast
 */
public class ToastUtil
{
	private static Toast toast;

	private static Context appContext;

	/**
	 * Off by default, so debug messages are dropped until setShowDebug(true) is called.
	 */
	private static boolean showDebug = false;

	@SuppressLint("ShowToast")
	public static void init(Context context)
	{
		appContext = context.getApplicationContext();
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	public static void setShowDebug(boolean isShow){
		showDebug = isShow;
	}

	/**
	 * 仅仅debug显示错误信息
	 * @param msg
     */
	public static void debug(String msg){
		if (showDebug){
			showToast("调试：" + msg);
		}
	}

	/**
	 * 显示简单的Toast, Toast使用Toast.LENGTH_SHORT
	 * @param msg
	 */
	public static void showToast(String msg)
	{
		showToastDuration(msg, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示简单的Toast, Toast使用Toast.LENGTH_SHORT
	 * @param res
	 */
	public static void showToastRes(int res)
	{
		// Resource ids of zero or below are skipped, as is any call made before init.
		if (appContext != null && res > 0)
		{
			String msg = appContext.getResources().getString(res);
			showToastDuration(msg, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 显示自定义Toast
	 * @param msg
	 * @param formatArgs
	 */
	public static void showFormatToast(String msg, int duration, Object... formatArgs)
	{
		String format = String.format(msg, formatArgs);
		showToastDuration(format, duration);
	}

	/**
	 * 显示可自定义Toast显示时长的Toast
	 * @param msg
	 * @param duration
	 */
	public static void showToastDuration(String msg, int duration)
	{
		if (appContext != null)
		{
			toast.setText(msg);
			toast.setDuration(duration);
			toast.show();
		}
	}
}
