/*
 * Turns text into a gzip byte array for a request body, with no network work done here.
 */
package com.fenrenix.thestudio.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

/**
 * 统计日志的请求体：gzip 压缩后的 UTF-8 文本
 */
public class DataPostUtil {

    public static byte[] doPost(String data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            // The bytes are gzipped only after try-with-resources closes the stream, which writes
            // the gzip trailer, so toByteArray must stay after the try.
            gzip.write(data.getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
