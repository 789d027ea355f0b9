/*
 * Returns the thestudio/video folder under external storage used to cache generated videos, with a
 * trailing separator so file names can be appended directly.
 */
package galdavo.camera;

import android.os.Environment;

import java.io.File;

/**
 * 视频文件的存放目录
 */
public class StorageDirs {

    /**
     * 裁剪等生成的视频的缓存目录，以分隔符结尾
     */
    public static String getCacheDir() {
        return Environment.getExternalStorageDirectory() + File.separator + "thestudio" + File.separator + "video" + File.separator;
    }
}
