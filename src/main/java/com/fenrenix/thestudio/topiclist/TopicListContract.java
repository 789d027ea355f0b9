/*
 * Pairs the topic list view with its presenter. The presenter adds loadData, keyed by subject and
 * group ids, to PagingHelper's paging state, and the view shows lists of news items.
 */
package com.fenrenix.thestudio.topiclist;

import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.PagedView;
import com.fenrenix.thestudio.base.mvp.PagingHelper;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;

import java.util.List;

public interface TopicListContract extends Marker {

	abstract class TopicListPresenter extends PagingHelper {

		public abstract void loadData(long subjectId, long groupId);
	}

	interface TopicListView extends PagedView<List<NewsListItemEntity>, TopicListPresenter> {
	}

}
