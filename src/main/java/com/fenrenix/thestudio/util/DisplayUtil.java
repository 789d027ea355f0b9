/*
 * Converts dp values to pixels and reports screen width and height from the display metrics,
 * caching each dimension in a static field after its first read.
 */
package com.fenrenix.thestudio.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DisplayUtil {
	private static int screenWidth = 0;
	private static int screenHeight = 0;

	public static float dpToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, context.getResources().getDisplayMetrics());
	}

    /**
     * 获取屏幕宽
     * @param context
     * @return
     */
	public static int getScreenWidth(Context context) {
		// Zero marks an unmeasured width, so the metrics are read only once and later calls return
		// that first value even if the orientation changes.
		if (screenWidth == 0) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
		}
		return screenWidth;
	}

    /**
     * 获取屏幕高
     * @param context
     * @return
     */
	public static int getScreenHeight(Context context) {
		if (screenHeight == 0) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			screenHeight = dm.heightPixels;
		}
		return screenHeight;
	}
}
