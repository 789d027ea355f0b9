/*
 * Shows the paged news list for one subject and group and routes taps on its rows. onCreate
 * creates the presenter, which registers itself through setPresenter. The host then calls
 * loadData, and the results come back through showData, showError and the other view callbacks.
 * Reaching the end of the list advances the page and reloads with the stored ids. A separate vote
 * presenter submits votes and writes each result back into the adapter row that asked for it.
 */
package com.fenrenix.thestudio.topiclist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.ContentRouter;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsVoteItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsVoteResultEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.live.LiveActivity;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.newsvote.NewsVoteContract;
import com.fenrenix.thestudio.newsvote.NewsVotePresenter;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.newstopic.NewsTopicActivity;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.componentview.BaseNewsView;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreContainer;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreHandler;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

import java.util.List;

public class TopicListFragment
		extends BaseFragment
		implements TopicListContract.TopicListView {

	private TopicListContract.TopicListPresenter presenter;

	@BindView(R.id.list)
	ListView mList;
	@BindView(R.id.pull_up)
	LoadMoreListViewContainer mPullUp;
	@BindView(R.id.loading_layout)
	LoadingDataBaseLayout mLoadingLayout;

	private View rootView;

	private TopicListAdapter adapter;
	private NewsVoteContract.VotePresenter votePresenter;
	private long subjectId;
	private long groupId;

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter is created before any view exists, and this call is what sets presenter.
		// loadData and the load-more handler then use it without a null check.
		TopicListPresenterImpl.create(this);
	}

	@SuppressLint("InflateParams")
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated root is cached, so when the view is recreated the same views are returned
		// and binding and setup run only once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_topic_list, null);
			unbinder = ButterKnife.bind(this, rootView);

			initViews();
		}
		return rootView;
	}

	private void initViews() {
		setupLoadMore();
		setupAdapter();
		registerVoteCallback();
	}

	private void registerVoteCallback() {
		// NewsVotePresenter.create hands its presenter back through attach, the only place where
		// votePresenter is set.
		NewsVotePresenter.create(new NewsVoteContract.NewsVoteView() {
			@Override
			public void showVoteResult(NewsVoteResultEntity newsVoteResultEntity, int position) {
				// The position was recorded with the vote request, and the list may have changed
				// since then. The size and type checks drop the result if that row is gone or is
				// no longer a vote item. Example: with 3 rows, a result for position 3 is ignored.
				if (adapter.getCount() > position && adapter.getItemAt(position) instanceof NewsVoteItemEntity) {
					NewsVoteItemEntity entity = (NewsVoteItemEntity) adapter.getItemAt(position);
					entity.setNewVoteResultEntity(newsVoteResultEntity);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void attach(NewsVoteContract.VotePresenter presenter) {
				votePresenter = presenter;
			}
		});
	}

	private void setupAdapter() {
		adapter = new TopicListAdapter(getContext(), new Listener() {
			@Override
			public void onActionLegacy(int templateType, int position, long id, int proType, String data) {
				// The checks run in this order, so a type that BaseNewsView supports always opens
				// details. Types 4, 5 and 10 vote, or open login for a result when no user is
				// logged in. Type 6 routes by proType and type 3 opens the topic screen; any other
				// type does nothing.
				if (BaseNewsView.isSupportedType(templateType)) {
					NewsDetailsActivity.start(getContext(), id);
				} else if (templateType == 4 || templateType == 5 || templateType == 10) {
					if (UserPrefs.isLoggedIn(getContext())) {
						votePresenter.vote(id, proType, position);
					} else {
						Intent intent = new Intent(getContext(), LoginActivity.class);
						startActivityForResult(intent, LoginActivity.REQUEST_LOGIN);
					}
				} else if (templateType == 6) {
					// The cast assumes the row at position is a NewsListItemEntity; a null row is
					// skipped.
					NewsListItemEntity item = (NewsListItemEntity) adapter.getItemAt(position);
					if (ValidationUtils.isNotNull(item)) {
						// A proType of 6 starts live playback with the row's stream type, and 5
						// hands the row to ContentRouter; other values do nothing.
						if (proType == 6) {
							LiveActivity.start(getContext(), id, item.getLiveStreamType());
						} else if (proType == 5) {
							ContentRouter.openNewsItem(getContext(), item);
						}
					}
				} else if (templateType == 3) {
					NewsTopicActivity.start(getContext(), id);
				}
			}

			@Override
			public void onAction(int position, int primaryKey, EntityAdapter.ViewHolder holder) {
				// Only a position of 4 is handled. The row's styleType then picks live playback
				// (6) or ContentRouter (5), as in the template 6 branch above.
				if (position == 4) {
					NewsListItemEntity entity = (NewsListItemEntity) holder.getItem();
					if (entity.getStyleType() == 6) {
						LiveActivity.start(getContext(), entity.getLiveId(), entity.getLiveStreamType());
					} else if (entity.getStyleType() == 5) {
						ContentRouter.openNewsItem(getContext(), entity);
					}
				}
			}
		});

		mList.setAdapter(adapter);
	}

	private void setupLoadMore() {
		mPullUp.init();
		mPullUp.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// nextPage runs before loadData so that the new request is built from the advanced
				// paging state. It reuses the ids stored by the last loadData call.
				presenter.nextPage();
				presenter.loadData(subjectId, groupId);
			}
		});
	}

	public void loadData(long id, long groupId) {
		// The ids are kept so that load-more requests repeat the same subject and group.
		this.subjectId = id;
		this.groupId = groupId;
		presenter.loadData(id, groupId);
	}

	@Override
	public void setPresenter(TopicListContract.TopicListPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void showEmpty() {
		if (adapter.getCount() == 0) {
			mLoadingLayout.showLoading();
		}
	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showData(List<NewsListItemEntity> entity, boolean endOfPage) {
		// When the presenter reports a load in progress, the page is appended; otherwise it
		// replaces the rows already in the list.
		if (presenter.isLoading()) {
			adapter.addItems(entity);
		} else {
			adapter.replaceItems(entity);
		}
		mLoadingLayout.showContent();
		// endOfPage is the presenter's isFull result for the page size and is passed on to end the
		// load-more state.
		mPullUp.finishLoadMore(false, endOfPage);
	}

	@Override
	public void showLoading() {
		mLoadingLayout.showEmpty();
	}

	@Override
	public void showError(int errorType, int code, String message, boolean isLoadMore) {
		// On error, rows already shown stay on screen; the error state appears only while the list
		// is empty, as after a failed first page.
		if (adapter.getCount() == 0) {
			mLoadingLayout.showError();
		}
	}

	@Override
	public void onDestroyView() {
		// Both presenters are released before the view goes. The null check on votePresenter
		// covers the case where attach never ran.
		if (ValidationUtils.isNotNull(presenter))
			presenter.release();
		if (ValidationUtils.isNotNull(votePresenter))
			votePresenter.release();
		super.onDestroyView();
	}

}
