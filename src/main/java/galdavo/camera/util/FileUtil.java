/*
 * File helpers: recursive directory removal, a single-file delete that tolerates null, and a size
 * lookup that yields 0 instead of failing.
 */
package galdavo.camera.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 删除目录及其中的所有文件
     */
    public static boolean deleteDirectory(File dir) {
        // listFiles is null when dir is not a directory or cannot be read; then only dir itself is
        // deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Child results are not checked, but a child left behind makes the final
                    // dir.delete fail, so the return value covers the whole tree.
                    deleteDirectory(child);
                } else {
                    deleteFile(child);
                }
            }
        }
        return dir.delete();
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /**
     * 文件大小（字节），文件不存在时为 0
     */
    public static long getFileSize(String path) {
        if (StringUtil.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        // A directory or missing path gives 0, as does an empty or null path above.
        return file.isFile() ? file.length() : 0;
    }
}
