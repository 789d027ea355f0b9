/*
 * Pairs the chat screen's view and presenter. ChatView receives paged message lists and, after a
 * send, the full list. ChatPresenterBase adds send, refresh, load-more and plain load on top of
 * PagingHelper's paging state.
 */
package com.fenrenix.thestudio.chat;

import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.PagedView;
import com.fenrenix.thestudio.base.mvp.PagingHelper;
import com.fenrenix.thestudio.core.model.entity.MsgEntity;

import java.util.List;

public interface ChatContract extends Marker {
    interface ChatView extends PagedView<List<MsgEntity>, ChatPresenterBase> {
        void showMessages(List<MsgEntity> data);
    }

    abstract class ChatPresenterBase extends PagingHelper {
        public abstract void sendMessage(long userId, String content);

        public abstract void refresh();

        public abstract void loadMore();

        public abstract void loadData();
    }
}
