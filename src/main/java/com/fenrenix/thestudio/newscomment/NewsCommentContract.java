/*
 * Defines the contract between the article comment screen and its presenter: shared action codes
 * that the list adapter reports through onAction, the callbacks the view exposes, and the
 * presenter operations. Paging, loading and error callbacks come from PagedView and PagingHelper.
 * The extra view callbacks answer the send, laud and report requests, and resetSendLock and
 * resetLaudLock release the view's throttles.
 */
package com.fenrenix.thestudio.newscomment;

import android.content.Context;

import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.PagedView;
import com.fenrenix.thestudio.base.mvp.PagingHelper;
import com.fenrenix.thestudio.core.model.entity.NewsCommentEntity;

import java.util.List;

interface NewsCommentContract extends Marker {
    /**
     * Action codes passed to the adapter listener; the fragment handles 1 and 2 the same way (open
     * the publisher's profile) and 4 and 6 the same way (open the reply/report menu).
     */
    int ACTION_USER_ICON = 1;
    int ACTION_USER_NICK = 2;
    int ACTION_LAUD = 3;
    int ACTION_COMMENT = 4;
    int ACTION_REF_COMMENT = 5;
    int ACTION_COMMENT_TEXT = 6;

    interface NewsCommentView extends PagedView<List<NewsCommentEntity>, NewsCommentContract.NewsCommentPresenter> {
        void onCommentSent(List<NewsCommentEntity> items);

        void onLaudSuccess(int position);

        void resetSendLock();

        void resetLaudLock();

        void onReportSuccess();
    }

    abstract class NewsCommentPresenter extends PagingHelper {
        public abstract void loadFirstPage(long commentId, int commentType);

        public abstract void loadNextPage(long commentId, int commentType);

        public abstract void sendCommentRequest(Context context, String comment, int state, long replyId, long id, int type);

        public abstract void laudComment(long id, int pos);

        public abstract void reportComment(Context context, long id, int type);
    }
}
