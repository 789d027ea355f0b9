/*
 * Writes a file or a whole folder tree into one zip archive. ZipFolder opens the output and hands
 * the root to zip, which recurses through folders and copies each regular file into its own entry.
 */
package com.fenrenix.thestudio.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具
 */
public class ZipUtil {

    /** 把文件或目录(含子目录)压缩为zipPath */
    public static void ZipFolder(String srcPath, String zipPath) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            File src = new File(srcPath);
            // Entry names start with the source's own name, so zipping /a/b holding file c gives
            // the entry b/c.
            zip(out, src, src.getName());
        } finally {
            // Closing the ZipOutputStream finishes the archive, and the finally block runs it even
            // when a file fails partway through.
            out.close();
        }
    }

    private static void zip(ZipOutputStream out, File file, String name) throws IOException {
        // Folders add no entry of their own, so an empty folder is left out of the archive.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    zip(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            // Files are copied in 8 KB chunks, so large files are never held in memory whole.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        out.closeEntry();
    }
}
