/*
 * Loads the device's JPEG and PNG images from the external media store, newest modified first,
 * into PictureEntity objects that carry a file URI, id, dimensions and size. The static
 * queryPictures does the work so the picture management presenter can reuse it, and the instance
 * method only delegates to it. Building an instance through create registers the presenter with
 * its view.
 */
package com.fenrenix.thestudio.picturepreview;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.fenrenix.thestudio.AllApplication;
import com.fenrenix.thestudio.core.model.entity.PictureEntity;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

public class PicturePreviewPresenterImpl extends PicturePreviewContract.PicturePreviewPresenter {
    private PicturePreviewContract.PicturePreviewView view;

    private PicturePreviewPresenterImpl(PicturePreviewContract.PicturePreviewView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    public static PicturePreviewPresenterImpl create(PicturePreviewContract.PicturePreviewView view) {
        return new PicturePreviewPresenterImpl(view);
    }

    @Override
    List<PictureEntity> loadPictures(ContentResolver contentResolver) {
        return queryPictures(contentResolver);
    }

    @TargetApi(value = 16)
    public static List<PictureEntity> queryPictures(ContentResolver contentResolver) {
        List<PictureEntity> list = new ArrayList<>();
        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            // The null projection returns all columns, and the selection matches either MIME type,
            // so a GIF, for example, is left out.
            cursor = contentResolver.query(external, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            // A null cursor yields an empty list and no toast.
            if (ValidationUtils.isNotNull(cursor)) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    long pictureId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    int height;
                    int width;
                    // Below API 16 the width and height columns are not read. Height falls back to
                    // a third of the screen height, and width falls back to -1.
                    if (Build.VERSION.SDK_INT < 16) {
                        height = DisplayUtil.getScreenHeight(AllApplication.getAppContext()) / 3;
                        width = -1;
                    } else {
                        height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                        width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                    }
                    PictureEntity imageModel = new PictureEntity("file://" + path, pictureId, width, height, size);
                    list.add(imageModel);
                }
                cursor.close();
            }
        } catch (Exception e) {
            // On any exception, such as missing storage permission, the error is logged, a toast
            // asks the user to grant storage read permission, and an empty list replaces any rows
            // already read.
            Logger.error("PicturePreviewPresenter", e.getMessage(), e);
            ToastUtil.showToast("请打开读取手机扩展卡权限！");
            list = new ArrayList<>();
        }
        return list;
    }
}
