/*
 * Pairs the album video screen's view and presenter. The view receives its presenter through
 * setPresenter from ViewBindable, and the presenter must supply queryVideos, which
 * AlbumVideoPresenter implements over a ContentResolver.
 */
package com.fenrenix.thestudio.videomanage;

import android.content.ContentResolver;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;

import java.util.List;

/**
 * 相册视频列表的契约接口
 */
public interface VideoManageContract extends Marker {

    interface VideoListView extends ViewBindable<VideoListPresenter>{

    }

    abstract class VideoListPresenter extends BasePresenter {
        public abstract List<AlbumVideoEntity> queryVideos(ContentResolver resolver);
    }

}
