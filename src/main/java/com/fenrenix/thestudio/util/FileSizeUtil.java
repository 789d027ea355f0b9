package com.fenrenix.thestudio.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 文件大小与内容：adds the size of one file or folder in a chosen unit and reading a text file to
 * FileSizeUtils.
 */
public class FileSizeUtil extends FileSizeUtils {
    public static final int SIZE_TYPE_B = 1;
    public static final int SIZE_TYPE_KB = 2;
    public static final int SIZE_TYPE_MB = 3;
    public static final int SIZE_TYPE_GB = 4;

    /**
     * Size of the file or folder at path in the unit sizeType (1 B, 2 KB, 3 MB, 4 GB). A path that
     * does not exist gives 0.
     */
    public static double getFileSize(String path, int sizeType) {
        long size = 0;
        File file = new File(path == null ? "" : path);
        try {
            size = file.isDirectory() ? getFolderSize(file) : file.length();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        double value = size;
        for (int i = SIZE_TYPE_B; i < sizeType; i++) {
            value /= 1024d;
        }
        return value;
    }

    public static double getSizeMb(String path, int sizeType) {
        return getFileSize(path, sizeType);
    }

    /**
     * 读取文本文件（UTF-8）
     */
    public static String readText(String path) throws IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        return builder.toString();
    }
}
