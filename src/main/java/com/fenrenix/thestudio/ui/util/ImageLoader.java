/*
 * A singleton that shows network pictures in an ImageView, either through Ion directly or through
 * ImageLoading with a placeholder and a size.
 */
package com.fenrenix.thestudio.ui.util;

import android.widget.ImageView;

import com.fenrenix.library.net.ImageLoading;
import com.koushikdutta.ion.Ion;

/**
 * 网络图片加载到ImageView，交给ImageLoading
 */
public class ImageLoader {

    private static ImageLoader instance;

    /**
     * Created lazily on first use; synchronized so concurrent callers get the same instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void display(ImageView imageView, String url) {
        // No placeholder and no size limit on this path.
        Ion.with(imageView).load(url);
    }

    /** circle为true时裁成圆形 */
    public void display(ImageView imageView, String url, int placeholder, int width, int height, boolean circle) {
        // ImageLoading takes one size, so the larger side is passed: 100 wide and 60 high gives
        // 100.
        int size = Math.max(width, height);
        if (circle) {
            ImageLoading.getInstance().downLoadImage(imageView, url, placeholder, size, 2);
        } else {
            ImageLoading.getInstance().downLoadImage(imageView, url, placeholder, size);
        }
    }
}
