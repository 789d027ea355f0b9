/*
 * Loads the device's mp4 and QuickTime videos from the MediaStore into AlbumVideoEntity objects
 * for the album video screen. The private constructor registers the presenter with its view
 * through setPresenter, so create must run before the view calls queryVideos.
 */
package com.fenrenix.thestudio.videomanage;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册视频列表表现层
 */
public class AlbumVideoPresenter extends VideoManageContract.VideoListPresenter {
    private VideoManageContract.VideoListView view;

    private AlbumVideoPresenter(VideoManageContract.VideoListView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    public static AlbumVideoPresenter create(VideoManageContract.VideoListView view) {
        return new AlbumVideoPresenter(view);
    }

    @Override
    public List<AlbumVideoEntity> queryVideos(ContentResolver resolver) {
        List<AlbumVideoEntity> videos = new ArrayList<>();
        try {
            // Selects rows whose MIME type is video/mp4 or video/quicktime, newest modification
            // first, so the grid shows the latest videos at the top.
            Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"video/mp4", "video/quicktime"}, MediaStore.Video.Media.DATE_MODIFIED + " desc");
            // A null cursor leaves the list empty rather than failing.
            if (ValidationUtils.isNotNull(cursor)) {
                while (cursor.moveToNext()) {
                    // 获取视频的路径
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    int width, height;
                    // The WIDTH and HEIGHT columns exist only from API 16, so older devices get a
                    // fixed 480 by 480.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        width = 480;
                        height = 480;
                    } else {
                        height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                        width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                    }
                    videos.add(new AlbumVideoEntity(path, id, width, height, size, duration));
                    Logger.debug(tag, path);
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Any exception, such as reading storage without permission, shows a permission toast
            // and discards rows collected so far, returning an empty list.
            Logger.error("PicturePreviewPresenter", e.getMessage(), e);
            ToastUtil.showToast("请打开读取手机扩展卡权限！");
            videos = new ArrayList<>();
        }
        return videos;
    }
}
