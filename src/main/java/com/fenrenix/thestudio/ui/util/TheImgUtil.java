/*
 * Downloads and decodes a network picture in one blocking call.
 */
package com.fenrenix.thestudio.ui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具
 */
public class TheImgUtil {

    /** 下载网络图片(在调用的线程上)；失败时为null */
    public static Bitmap returnBitMap(String url) {
        try {
            // Blocking network I/O; Android throws NetworkOnMainThreadException when this runs on
            // the main thread.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream in = connection.getInputStream();
                try {
                    // decodeStream also returns null when the data is not a picture, so null means
                    // either kind of failure.
                    return BitmapFactory.decodeStream(in);
                } finally {
                    // The stream is closed before the connection is disconnected, in both the
                    // success and the failure case.
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
