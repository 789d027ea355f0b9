/*
 * Static screen helpers that read the context's display metrics and the SDK level.
 */
package galdavo.camera.util;

import android.content.Context;
import android.os.Build;

/**
 * 屏幕工具
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3dp at density
        // 1.5 is 4.5, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isSdkAtLeastJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Same result as isSdkAtLeastJellyBean.
     */
    public static boolean hasJellyBean() {
        return isSdkAtLeastJellyBean();
    }
}
