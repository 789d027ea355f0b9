package com.fenrenix.library.net.urlimageviewhelper;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Implementations must handle a null bitmap, because the same method reports failures as well as
 * successes.
 */
public interface UrlImageViewCallback {
    /**
     * This is the callback that can be used when loading Url's into UrlImageViews. This can be passed to
     * loadUrlDrawable to notify the callee with success/not and the bitmap and loadedFromCache. This callback
     * can be triggered successfully or not and the drawable can always be null.
     * @param imageView
     * @param loadedBitmap
     * @param url
     * @param loadedFromCache
     */
    public void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache);
}
