/*
 * Loads pages of subject news for the topic list view through NewsApi and reports back to the
 * view. create builds the presenter and registers it with the view. Each loadData builds a request
 * from the paging state inherited from PagingHelper, enqueues it, and on success saves the
 * response's lsc value as lastLoadTime for the next request.
 */
package com.fenrenix.thestudio.topiclist;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.NewsApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.NewsListEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

class TopicListPresenterImpl extends TopicListContract.TopicListPresenter {

	private TopicListContract.TopicListView view;
	private NewsApi api;
	private ApiCall<NewsListEntity> call;

	private TopicListPresenterImpl(TopicListContract.TopicListView view) {
		this.view = view;
		this.view.setPresenter(this);
	}

	public static TopicListPresenterImpl create(TopicListContract.TopicListView view) {
		return new TopicListPresenterImpl(view);
	}

	@Override
	public void loadData(long subjectId, long groupId) {
		// The API object is created on first use and reused for every later page.
		if (ValidationUtils.isNull(api)) {
			api = createApi(NewsApi.class);
		}
		// Only the latest call is stored, so release can cancel only that request.
		call = api.getSubjectNews(pageIndex, pageSize, subjectId, groupId, lastLoadTime);
		call.enqueue(new ApiCallback<NewsListEntity>() {
			@Override
			public void onSuccess(Response<NewsListEntity> response, NewsListEntity newsListEntity) {
				lastLoadTime = newsListEntity.getLsc();
				// An empty page by item count goes to showLoading. Otherwise the items go to
				// showData, with isFull of the same count telling the view whether the page was
				// full.
				if (isEmptyPage(newsListEntity.getNewsList().size())) {
					view.showLoading();
				} else {
					view.showData(newsListEntity.getNewsList(), isFull(newsListEntity.getNewsList().size()));
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				view.hideLoading();
			}

			@Override
			public void onStart() {
				super.onStart();
				view.showEmpty();
			}
		});
	}

	@Override
	public void release() {
		// After the base release, the latest request is cancelled if one was made.
		super.release();
		if (ValidationUtils.isNotNull(call)) {
			call.cancel();
		}
	}

}
