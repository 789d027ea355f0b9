/*
 * Shows one image full-screen, preferring a local file from the INTENT_IMG_FILE extra when it
 * exists and otherwise loading the address in INTENT_IMG_URL. Both paths store the bitmap and then
 * call show, which fits it to the screen with a centred matrix and passes that matrix to
 * ImageTouch for gestures.
 */
package com.fenrenix.thestudio.ui.activity.pic;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.fenrenix.library.net.urlimageviewhelper.UrlImageViewCallback;
import com.fenrenix.library.net.urlimageviewhelper.UrlImageViewHelper;
import com.fenrenix.library.util.ImageUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.util.ImageTouch;

import java.io.File;

/*** 处理图片页面* */
public class ImageActivity extends BaseActivity {

    public static final String INTENT_IMG_URL = "action_img_url";
    public static final String INTENT_IMG_FILE = "action_img_file";
    private ImageView img = null;
    private ImageView image;
    private Dialog dialog = null;
    private Bitmap bitmap;
    /**
     * Size limit passed to the URL image loader; local files are decoded with a limit of 640
     * instead.
     */
    private int maxSize = 1136;
    private String url;
    private String file;
    private String filename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        image = (ImageView) findViewById(R.id.img_image);
        url = getIntent().getStringExtra(INTENT_IMG_URL);
        file = getIntent().getStringExtra(INTENT_IMG_FILE);

        initHeader();
        setImage();
    }

    @Override
    public void initHeader() {
    }

    @Override
    protected void initWidget() {
    }

    @Override
    protected void setWidgetState() {
    }

    /**
     * Broadcasts a media-scanner request so the file at fName gets indexed.
     */
    public void fileScan(String fName) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(fName));
        intent.setData(uri);
        sendBroadcast(intent);
    }

    private void setImage() {
        String str;
        // A file path is used only if it is non-empty and present on disk.
        if (file != null && file.length() != 0 && new File(file).exists()) {
            // 显示本地图片
            str = file;
            bitmap = ImageUtil.convertBitmap(file, 640);
            image.setImageBitmap(bitmap);
            show();
        } else {
            // 显示网络图片
            str = url;
            // The placeholder shows until loading ends; the bitmap is stored and fitted inside the
            // callback, not right after this call.
            UrlImageViewHelper.setUrlDrawable(image, url, R.drawable.test_act_login_head, maxSize,
                    new UrlImageViewCallback() {
                        @Override
                        public void onLoaded(ImageView imageView, Bitmap _bitmap, String s, boolean b) {
                            bitmap = _bitmap;
                            imageView.setImageBitmap(bitmap);
                            show();
                        }
                    });
        }

        // Builds a path in the app's files directory from the hash of whichever source was chosen,
        // plus the .urlimage suffix.
        filename = getFileStreamPath(str.hashCode() + ".urlimage").getAbsolutePath();
        System.out.println("filename------->" + filename);
    }

    public void show() {
        // Without a bitmap nothing is fitted, so the view gets neither a matrix nor a touch
        // handler.
        if (bitmap != null) {
            float btWidth = bitmap.getWidth();
            float btHeight = bitmap.getHeight();
            float wWidth = TheStudio.displayMetrics.widthPixels;
            float wHeight = TheStudio.displayMetrics.heightPixels;

            float w = wWidth - btWidth;
            float y = wHeight - btHeight;
            float scale;
            // On a 720x1280 screen, a 1000x2000 bitmap overflows both axes (w=-280, y=-720). The
            // axis with the smaller ratio wins, giving scale 0.64, so it fits as 640x1280.
            if (w < 0 && y < 0) {
                if (wWidth / btWidth < wHeight / btHeight) {
                    scale = Math.abs(wWidth / btWidth);
                } else {
                    scale = Math.abs(wHeight / btHeight);
                }
            } else {
                // When at least one axis fits, the axis with less spare room decides. A 360x400
                // bitmap on 720x1280 gives w=360 and y=880, so scale 2 and 720x800. An 800x600 one
                // gives w=-80 and y=680, so scale 0.9 and 720x540.
                if (w < y) {
                    scale = Math.abs(wWidth / btWidth);
                } else {
                    scale = Math.abs(wHeight / btHeight);
                }
            }

            // Measuring with zero specs yields the view's unconstrained size, whose centre becomes
            // the pivot of the scale.
            image.measure(0, 0);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale, image.getMeasuredWidth() / 2, image.getMeasuredHeight() / 2);
            // Shifts by half the gap between the screen and the measured view size so the image
            // sits centred.
            matrix.postTranslate((TheStudio.displayMetrics.widthPixels - image.getMeasuredWidth()) / 2,
                    (TheStudio.displayMetrics.heightPixels - image.getMeasuredHeight()) / 2);
            image.setImageMatrix(matrix);
            // ImageTouch gets the same matrix and base scale so gestures continue from the fitted
            // state; its finish callback does nothing here.
            image.setOnTouchListener(new ImageTouch(bitmap, matrix, TheStudio.displayMetrics.widthPixels,
                    TheStudio.displayMetrics.heightPixels, image, scale, new ImageTouch.PreViewListener() {
                @Override
                public void doFinish() {
                }
            }));
        }
    }
}
