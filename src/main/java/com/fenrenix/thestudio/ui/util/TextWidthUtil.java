/*
 * Measures text width in pixels at a given text size.
 */
package com.fenrenix.thestudio.ui.util;

import android.content.Context;
import android.graphics.Paint;

/**
 * 文字在给定字号(像素)下的宽度
 */
public class TextWidthUtil {

    public static float measureWidth(Context context, String text, int textSize) {
        // A new default Paint, so the typeface may differ from a TextView's and the width with it.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }
}
