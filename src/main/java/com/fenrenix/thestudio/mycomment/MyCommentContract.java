/*
 * Groups the comment list's view and presenter types. The view is a paged view of comment entity
 * lists tied to this presenter, and the presenter adds refresh and loadMore to the paging helper.
 */
package com.fenrenix.thestudio.mycomment;

import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.PagedView;
import com.fenrenix.thestudio.base.mvp.PagingHelper;
import com.fenrenix.thestudio.core.model.entity.MyCommentEntity;

import java.util.List;

public interface MyCommentContract extends Marker {
    interface MyCommentView extends PagedView<List<MyCommentEntity>, MyCommentPresenter> {
    }

    abstract class MyCommentPresenter extends PagingHelper {
        public abstract void refresh();

        public abstract void loadMore();
    }
}
