/*
 * Defines the failed-news screen's contract. The view is a PagedView of FailNewsEntity lists that
 * can also be refreshed with showNews. The presenter extends PagingHelper with first-page loading,
 * paging, and deletion by id and list position.
 */
package com.fenrenix.thestudio.failnews;

import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.PagedView;
import com.fenrenix.thestudio.base.mvp.PagingHelper;
import com.fenrenix.thestudio.core.model.entity.FailNewsEntity;

import java.util.List;

public interface FailNewsContract extends Marker {

	interface FailNewsView extends PagedView<List<FailNewsEntity>, FailNewsPresenter> {

		void showNews(List<FailNewsEntity> data, boolean hasMore);

	}

	abstract class FailNewsPresenter extends PagingHelper {

		public abstract void loadFirstPage();

		public abstract void loadMore();

		public abstract void deleteNews(long id, int position);

	}

}
