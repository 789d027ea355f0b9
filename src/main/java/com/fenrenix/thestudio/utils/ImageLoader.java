/*
 * Fits a bitmap to the screen by scaling it through the ImageView's image matrix and centering it.
 * It then hands the bitmap, the matrix, the screen size and the scale to an ImageTouchListener
 * that handles later touches on the view.
 */
package com.fenrenix.thestudio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.fenrenix.thestudio.util.AppUtils;

public class ImageLoader {
    public static ImageLoader create() {
        return new ImageLoader();
    }

    public void fitBitmap(Context context, ImageView imageView, Bitmap bitmap, ImageTouchListener.TapListener listener) {

        // A null bitmap leaves the view, its matrix and its touch listener unchanged.
        if (bitmap != null) {

            float bti_img_w = bitmap.getWidth();
            float bti_img_h = bitmap.getHeight();
            float atv_layout_w = AppUtils.getDisplayMetrics(context).widthPixels;
            float atv_layout_h = AppUtils.getScreenHeight(context);
            float scale;

            float distance_w = atv_layout_w - bti_img_w;
            float distance_h = atv_layout_h - bti_img_h;

            // Scales by the smaller of the two ratios so the bitmap fits. For example, on a 1080x1920
            // screen a 540x1600 bitmap gives 2 and 1.2, so scale = 1920 / 1600 = 1.2.
            if (atv_layout_w / bti_img_w < atv_layout_h / bti_img_h) {
                scale = Math.abs(atv_layout_w / bti_img_w);
            } else {
                scale = Math.abs(atv_layout_h / bti_img_h);
            }

            // Measuring with a 0 spec (UNSPECIFIED) gives the view's wanted size before layout.
            // The scale pivots on that centre, and the translation moves it to the screen centre;
            // a 1080x1920 screen and a 540x960 view shift by (270, 480).
            imageView.measure(0, 0);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale, imageView.getMeasuredWidth() / 2, imageView.getMeasuredHeight() / 2);

            matrix.postTranslate((atv_layout_w - imageView.getMeasuredWidth()) / 2,
                    (atv_layout_h - imageView.getMeasuredHeight()) / 2);
            imageView.setImageMatrix(matrix);
            imageView.setOnTouchListener(new ImageTouchListener(bitmap, matrix, (int) atv_layout_w, (int) atv_layout_h, imageView, scale, listener));

        }
    }
}
