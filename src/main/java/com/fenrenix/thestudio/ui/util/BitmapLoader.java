/*
 * Static helpers that load a Bitmap from a drawable resource or from a file.
 */
package com.fenrenix.thestudio.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenrenix.thestudio.util.BitmapUtils;

/**
 * 读取图片
 */
public class BitmapLoader {

    /** 图片资源缩放为width x height；读不出时为null */
    public static Bitmap loadBitmap(Context context, int resId, int width, int height) {
        // decodeResource returns null when the resource can't be decoded, for example when it is
        // not a bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // Scaled to exactly width by height, so the aspect ratio is not kept; filtering smooths
        // the result.
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** 图片文件，缩小到不窄于width；读不出时为null */
    public static Bitmap loadBitmap(String path, int width) {
        return BitmapUtils.decodeScaled(path, width);
    }
}
