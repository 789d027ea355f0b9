/*
 * Wraps FileUtils.createAppDir so that a failure becomes an IOException.
 */
package com.fenrenix.thestudio.util;

import com.fenrenix.thestudio.ui.util.FileUtils;

import java.io.IOException;

/**
 * 文件工具
 */
public class TheFileUtil {

    /** 建立目录(含上级目录)，建不成时抛出IOException */
    public static void createDir(String path) throws IOException {
        // A false result from createAppDir is the only failure signal used here.
        if (!FileUtils.createAppDir(path)) {
            throw new IOException("can't create " + path);
        }
    }
}
