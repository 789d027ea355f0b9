/*
 * Loads network images into an ImageView through Ion, using a lazily created singleton. Both
 * overloads start from the shared builder, which uses the placeholder while loading and on error
 * and fits the image inside a size-by-size box. The rounded overload then adds a corner transform
 * before loading.
 */
package com.fenrenix.library.net;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fenrenix.library.util.ImageUtil;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.bitmap.Transform;
import com.koushikdutta.ion.builder.Builders;

/**
 * 网络图片加载到ImageView(Ion)：加载中和失败时显示placeholder，图片缩到size以内
 */
public class ImageLoading {

    private static ImageLoading instance;

    public static synchronized ImageLoading getInstance() {
        if (instance == null) {
            instance = new ImageLoading();
        }
        return instance;
    }

    public void downLoadImage(ImageView imageView, String url, int placeholder, int size) {
        builder(imageView, placeholder, size).load(url);
    }

    /** 圆角图片：圆角半径为size / roundness，例如48和2得到圆形 */
    public void downLoadImage(ImageView imageView, String url, int placeholder, int size, float roundness) {
        // Example: size 48 and roundness 2 give radius 24, half the box side, so a square image
        // comes out as a circle.
        final float radius = size / roundness;
        Builders.IV.F<?> builder = builder(imageView, placeholder, size);
        builder.transform(new Transform() {
            @Override
            public Bitmap transform(Bitmap bitmap) {
                return ImageUtil.getRoundedCornerBitmap(bitmap, radius);
            }

            @Override
            public String key() {
                // The key carries the radius, so Ion keeps bitmaps rounded with different radii
                // apart.
                return "round" + radius;
            }
        });
        builder.load(url);
    }

    private Builders.IV.F<?> builder(ImageView imageView, int placeholder, int size) {
        Builders.IV.F<?> builder = Ion.with(imageView);
        builder.placeholder(placeholder);
        builder.error(placeholder);
        builder.resize(size, size);
        builder.centerInside();
        return builder;
    }
}
