/*
 * Measures and clears the app's cache directories. Both the size and the clearing cover the
 * internal cache dir and, only while external storage is mounted, the external cache dir.
 * getCacheSizeText turns the byte total into a two-decimal MB, GB or TB string.
 */
package com.fenrenix.thestudio.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Application Cache 工具类
 */
public class FileSizeUtils {

    public static long getCacheSize(Context mContext) throws Exception {
        long cacheSize = 0;
        cacheSize += getFolderSize(mContext.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(mContext.getExternalCacheDir());
        }
        return cacheSize;
    }

    public static String getCacheSizeText(Context mContext) throws Exception {
        long cacheSize = 0L;
        cacheSize += getCacheSize(mContext);
        return formatSize(cacheSize);
    }

    public static void clearCache(Context mContext) {
        deleteRecursively(mContext.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(mContext.getExternalCacheDir());
        }
    }

    /**
     * 递归删除目录
     * @param dir 将要删除的文件目录
     * @return
     */
    private static boolean deleteRecursively(File dir) {
        // Children are removed depth-first before the directory itself. The first failure stops
        // the walk and returns false, and a null or missing file also yields false.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteRecursively(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return dir != null && dir.exists() && dir.delete();
    }

    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // A null or unlistable file makes the loop throw, and the catch then returns the size
            // gathered so far, which is 0 for such input.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static String formatSize(long size) {
        String fileSize = "";
        // Bytes are first integer-divided by 1024, which drops any remainder under 1 KB. For
        // example, 5242880 bytes becomes 5120 KB, then 5.0 MB, shown as 5.00MB.
        double megaByte = (Math.abs(size) / 1024L) / 1024d;
        double gigaByte = megaByte / 1024d;
        if (gigaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(megaByte));
            fileSize = result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        } else {
            // From 1 GB up, 1610612736 bytes is 1536 MB or 1.5 GB, giving 1.50GB. TB is used once
            // the value reaches 1024 GB.
            double teraBytes = gigaByte / 1024d;
            if (teraBytes < 1) {
                BigDecimal result2 = new BigDecimal(Double.toString(gigaByte));
                fileSize = result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "GB";
            } else {
                BigDecimal result3 = new BigDecimal(Double.toString(teraBytes));
                fileSize = result3
                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "TB";
            }
        }
        return fileSize;
    }
}
