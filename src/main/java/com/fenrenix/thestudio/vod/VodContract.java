/*
 * Defines the view methods the video detail screen provides and the presenter methods that load a
 * video and send a comment; the presenter reports back through the view callbacks.
 */
package com.fenrenix.thestudio.vod;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;

import java.util.List;

/**
 * Contract between the video detail screen and its presenter.
 */
public interface VodContract extends Marker {

    interface VodView {
        void setPresenter(Presenter presenter);

        void showLoading();

        /**
         * The loaded detail, a VodVideoEntity.
         */
        void showData(Object data);

        void showComments(List<BaseEntity> list);

        void onCommentSent(int position, int attitude);

        void onRequestFailed(int errorType, int code, String message);

        void onNoData();
    }

    abstract class Presenter extends BasePresenter {
        /**
         * These abstract methods are package-private, so only presenters in the vod package can
         * implement or call them.
         */
        abstract void loadVideo(long id, int newsType);

        abstract void submitComment(int vote, long newsId, int type, String comment);

        /**
         * Does nothing by default; a subclass overrides it if it has requests to stop.
         */
        public void cancelRequests() {
        }
    }
}
