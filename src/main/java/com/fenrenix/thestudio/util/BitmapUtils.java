package com.fenrenix.thestudio.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片解码、缩放与保存
 */
public class BitmapUtils {

    /**
     * Decodes the picture at path, sampled down by powers of two while it stays at least
     * reqWidth wide. Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeScaled(String path, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (reqWidth > 0 && options.outWidth / (sampleSize * 2) >= reqWidth) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Scales the picture at srcPath so that its longer side is at most maxSize, writes it as JPEG
     * with the given quality to destPath and returns destPath.
     */
    public static String compressImage(String srcPath, int maxSize, String destPath, int quality) throws IOException {
        Bitmap bitmap = decodeScaled(srcPath, maxSize);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > maxSize) {
            float scale = maxSize / (float) longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        try {
            if (!saveBitmap(bitmap, destPath, quality)) {
                throw new IOException("cannot write " + destPath);
            }
        } finally {
            bitmap.recycle();
        }
        return destPath;
    }

    public static String compressBitmap(String srcPath, int maxSize, String destPath, int quality) throws IOException {
        return compressImage(srcPath, maxSize, destPath, quality);
    }

    /**
     * Writes the bitmap as JPEG; returns false when it cannot be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Logger.error(e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.error(e.getMessage());
                }
            }
        }
    }
}
