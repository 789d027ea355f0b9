/*
 * Static helpers that create a directory and check whether a path exists.
 */
package com.fenrenix.thestudio.ui.util;

import java.io.File;

/**
 * 应用目录和文件工具
 */
public class FileUtils {

    /** 建立目录(含上级目录)，已存在时不做什么 */
    public static boolean createAppDir(String path) {
        File dir = new File(path);
        // isDirectory is checked first because mkdirs returns false for a directory that already
        // exists.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean isFileExists(String path) {
        return new File(path).exists();
    }
}
