package com.fenrenix.thestudio.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenrenix.thestudio.html.render.ImageCache;

/**
 * Clears the image caches (disk and memory) whose size the settings screen shows, on the main
 * looper.
 */
public class CacheClearHandler extends Handler {
    public static final int MSG_CLEAR_CACHE = 21;

    public CacheClearHandler(Context context) {
        super(context.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MSG_CLEAR_CACHE) {
            new ImageCache().clearCache();
        }
    }
}
