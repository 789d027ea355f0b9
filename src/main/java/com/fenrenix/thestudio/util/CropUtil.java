/*
 * Builds the two Intents that camera capture and square cropping need; callers start them, and the
 * crop result file named by the caller receives the image.
 */
package com.fenrenix.thestudio.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照与裁剪的 Intent
 */
public class CropUtil {

    /**
     * 拍照，照片写入 output
     */
    public static Intent getCaptureIntent(File output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output File is passed as a file Uri, so the caller must create the File first, for
        // example in a folder from FileUtil.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        return intent;
    }

    /**
     * 裁剪为 size x size 的正方形，结果以 JPEG 写入 output
     */
    public static Intent getCropIntent(Uri source, Uri output, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect together with equal outputX and outputY asks for a square of size pixels
        // per side.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        // With return-data false the image is not packed into the result Intent; the caller reads
        // it from output instead.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    /**
     * Same as getCropIntent, under another name.
     */
    public static Intent createCropIntent(Uri source, Uri output, int size) {
        return getCropIntent(source, output, size);
    }
}
