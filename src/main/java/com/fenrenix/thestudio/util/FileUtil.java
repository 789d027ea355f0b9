/*
 * Works out where the app keeps downloads, images, temporary files, crops and caches, and empties
 * them. getAppDir picks the root. Each folder getter joins a fixed name to that root and passes it
 * through mkdirs before returning it. The avatar and QR code files sit inside the image folder.
 * The delete methods empty folders recursively but leave the folders themselves.
 */
package com.fenrenix.thestudio.util;

import android.content.Context;
import android.os.Environment;

import com.fenrenix.thestudio.AllApplication;

import java.io.File;

/**
 * 应用的文件目录。Files live in the app's own external storage folder while the SD card is
 * mounted, otherwise in its internal folder; every getter creates its folder when missing.
 */
public class FileUtil {
    private static final String DIR_DOWNLOAD = "download";
    private static final String DIR_IMAGE = "image";
    private static final String DIR_TEMP = "temp";
    private static final String DIR_CROP = "crop";

    private static final String AVATAR_NAME = "avatar.jpg";
    private static final String QR_CODE_NAME = "qrcode.jpg";

    private static Context context() {
        return AllApplication.getAppContext();
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static File getAppDir() {
        // getExternalFilesDir can return null even while storage is mounted, so null falls through
        // to the internal folder.
        File dir = isSdCardMounted() ? context().getExternalFilesDir(null) : null;
        return dir != null ? dir : context().getFilesDir();
    }

    private static File mkdirs(File dir) {
        // A folder that already exists is returned as it is.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getDownloadDir() {
        return mkdirs(new File(getAppDir(), DIR_DOWNLOAD));
    }

    public static File getImageDir() {
        return mkdirs(new File(getAppDir(), DIR_IMAGE));
    }

    public static File getTempDir() {
        return mkdirs(new File(getAppDir(), DIR_TEMP));
    }

    public static File getCropDir() {
        return mkdirs(new File(getAppDir(), DIR_CROP));
    }

    /**
     * 缓存目录：外部缓存目录，SD 卡不可用时为内部缓存目录
     */
    public static File getCacheDir() {
        File dir = isSdCardMounted() ? context().getExternalCacheDir() : null;
        return mkdirs(dir != null ? dir : context().getCacheDir());
    }

    /**
     * 内部缓存目录下的子目录；"" 为缓存目录本身
     */
    public static File getCacheDir(Context context, String name) {
        // Only the internal cache of the given context is used, whatever the SD card state.
        return mkdirs(new File(context.getCacheDir(), name));
    }

    /**
     * 外部缓存目录下的子目录；"" 为外部缓存目录本身
     */
    public static File getExternalCacheDir(String name) {
        // The mount state is not checked here; the code falls back to internal storage only when
        // the external cache dir is null.
        File dir = context().getExternalCacheDir();
        return mkdirs(new File(dir != null ? dir : context().getCacheDir(), name));
    }

    /**
     * 用户头像
     */
    public static File getAvatarFile() {
        return new File(getImageDir(), AVATAR_NAME);
    }

    public static File getIconFile() {
        return getAvatarFile();
    }

    /**
     * 邀请二维码图片
     */
    public static File getQrCodeFile() {
        return new File(getImageDir(), QR_CODE_NAME);
    }

    /**
     * 以当前时间命名的文件名；suffix 带点，例如 ".jpg"
     */
    public static String createFileName(String suffix) {
        // Suffix ".jpg" at time 1000 gives "1000.jpg"; two calls with the same suffix in the same
        // millisecond give the same name.
        return System.currentTimeMillis() + NullSafe.nullToEmpty(suffix);
    }

    public static String generateFileName(String suffix) {
        return createFileName(suffix);
    }

    public static String getImageName(String suffix) {
        return createFileName(suffix);
    }

    public static boolean isFileExists(File file) {
        // Returns false for null, for a missing path and for a directory.
        return file != null && file.exists() && file.isFile();
    }

    public static boolean isExistingFile(File file) {
        return isFileExists(file);
    }

    /**
     * 存在且不为空的文件
     */
    public static boolean isValidFile(File file) {
        return isFileExists(file) && file.length() > 0;
    }

    /**
     * 删除应用保存的文件（下载、图片、临时与裁剪目录）
     */
    public static void deleteAppFiles() {
        // Each getter recreates its folder if it is missing, so these folders still exist, empty,
        // afterwards.
        deleteContents(getDownloadDir());
        deleteContents(getImageDir());
        deleteContents(getTempDir());
        deleteContents(getCropDir());
    }

    /**
     * 清空内部与外部缓存目录
     */
    public static void deleteAppCache() {
        deleteContents(context().getCacheDir());
        // getExternalCacheDir may be null; deleteContents accepts null.
        deleteContents(context().getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // listFiles gives null for a path that is not a directory or cannot be read; then nothing
        // is deleted.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Subfolders are emptied first because File.delete does not remove a folder that
                // still has files in it.
                if (child.isDirectory()) {
                    deleteContents(child);
                }
                // The delete result is ignored, so a file that cannot be removed stays without any
                // error.
                child.delete();
            }
        }
    }
}
