/*
 * Wraps android.util.Log so that every level writes only after setEnabled(true); logging starts
 * off. Each tag becomes ">>>DemoApp<<< " followed by the given tag, and each message gets a " >> "
 * prefix. The one-argument forms pass an empty tag.
 */
package com.fenrenix.thestudio.util;

import android.util.Log;

public class Logger {
	private static boolean enabled = false ;
	private static String tagPrefix = "DemoApp";
	
	public static void setEnabled(boolean isShow){
		enabled = isShow ;
	}
	
	public static void debug(String msg) {
		debug("", msg);
	}

	public static void error(String msg) {
		error("", msg);
	}

	public static void info(String msg) {
		info("", msg);
	}

	public static void warn(String msg) {
		warn("", msg);
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(">>>" + tagPrefix + "<<< " + tag, " >> " + msg);
		}
	}

	public static void error(String tag, String msg) {
		if (enabled) {
			Log.e(">>>" + tagPrefix + "<<< " + tag, " >> " + msg);
		}
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(">>>" + tagPrefix + "<<< " + tag, " >> " + msg);
		}
	}

	public static void warn(String tag, String msg) {
		if (enabled) {
			Log.w(">>>" + tagPrefix + "<<< " + tag, " >> " + msg);
		}
	}

	public static void warn(String tag, String msg, Throwable tr) {
		if (enabled) {
			Log.w(">>>" + tagPrefix + "<<< " + tag, " >> " + msg, tr);
		}
	}

	public static void error(String tag, String msg, Throwable tr) {
		if (enabled) {
			Log.e(">>>" + tagPrefix + "<<< " + tag, " >> " + msg, tr);
		}
	}

	public static void info(String tag, String msg, Throwable tr) {
		if (enabled) {
			Log.i(">>>" + tagPrefix + "<<< " + tag, " >> " + msg, tr);
		}
	}
	
	/**
	 * String.format runs only while logging is enabled, so a mismatched format string throws only
	 * then.
	 */
	public static void debugFormat(String tag, String msg, Object... args){
		if (enabled) {
			Log.d(">>>" + tagPrefix + "<<< " + tag, " >> " + String.format(msg, args));
		}
	}
}
