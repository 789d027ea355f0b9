/*
 * Holds paths on external storage and a key prefix for stored values. The paths are built once,
 * when the class loads.
 */
package com.fenrenix.thestudio;

import android.os.Environment;

/**
 * 文件路径与存储键
 */
public class AppConstants {
    /**
     * Read when the class loads, so every path below is fixed to the storage root found on first
     * use of the class.
     */
    private static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * 下载目录，相对于外部存储根目录（DownloadManager.setDestinationInExternalPublicDir 用）
     */
    public static final String SDPATH_FENDOWNLOAD = "thestudio/download";
    /**
     * Joins the root, a slash, the relative download directory and a trailing slash.
     */
    public static final String DOWNLOAD_PATH = SDCARD + "/" + SDPATH_FENDOWNLOAD + "/";
    public static final String SAVE_PATH = SDCARD + "/thestudio/save/";
    public static final String IMAGE_PATH = SDCARD + "/thestudio/image/";
    public static final String STORE_PATH_COMPRESS = SDCARD + "/thestudio/compress/";

    /**
     * 发布草稿副标题的存储键前缀，后接新闻 id
     */
    public static final String ISSUE_SUBTITLE = "issue_subtitle_";
}
