/*
 * Defines the contract between the video submission screen and its presenter. The view receives
 * the title and video paragraphs to display, plus upload progress, loading, error and result
 * callbacks. The presenter holds the draft, takes edits from the view, uploads the video and
 * publishes or updates the submission.
 */
package com.fenrenix.thestudio.releasevideo;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;
import com.fenrenix.thestudio.core.model.entity.NewsTitleParagraphEntity;
import com.fenrenix.thestudio.core.model.entity.ReleaseNewsEntity;
import com.fenrenix.thestudio.core.model.entity.VideoParagraphEntity;

import java.io.File;

/**
 * 视频投稿契约类
 */
public interface ReleaseVideoContract extends Marker {

    /**
     * UI绑定
     */
    interface ReleaseVideoView extends ViewBindable<ReleaseVideoPresenter> {

        /**
         * 展示数据
         *
         * @param title 投稿标题
         * @param video 视频段落
         */
        void showData(NewsTitleParagraphEntity title, VideoParagraphEntity video);

        /**
         * Called with the upload key and the progress value reported by the uploader while the
         * video file is being sent.
         */
        void showProgress(String key, double progress);

        void showLoading();

        void hideLoading();

        void showMessage(String msg);

        void showError(int errorType, int code, String error);

        void onPublishSuccess();

        void onUploadSuccess();
    }

    /**
     * 视频投稿表现层逻辑
     */
    abstract class ReleaseVideoPresenter extends BasePresenter {

        /**
         * With isPreview set, the draft is loaded from the server by id and the other arguments go
         * unused. Otherwise the draft is built from poster, size, duration and url.
         */
        abstract void initData(String poster, long size, float duration, String url, long id, boolean isPreview);

        public abstract void setAnonymous(boolean anonymous);

        public abstract void setTitle(String title);

        public abstract void setDescribe(String des);

        public abstract void setTagSelected(int position, boolean selected);

        public abstract void setLocation(ReleaseNewsEntity.GeoInfo location);

        public abstract String getTitle();

        public abstract String getVideoUrl();

        public abstract boolean isModified();

        public abstract void updateNews(long id);

        public abstract void publishNews();

        public abstract void cancelUpload();

        public abstract void uploadVideo(File video);
    }
}
