/*
 * Shows a pull-up paged list of news results for a keyword and routes taps on its items. The
 * hosting activity calls search, which forwards to the presenter; the presenter answers with
 * showList for a first page or appendList for later ones, and showLoading and showError switch the
 * LoadingDataBaseLayout between loading, error, empty and content states. Reaching the end of the
 * list asks the presenter for the next page, and the reload action reruns the stored keyword. A
 * separate vote presenter handles votes and writes results back into the adapter; both presenters
 * are released in onDestroy.
 */
package com.fenrenix.thestudio.keywordlist;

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

public class KeywordListFragment extends BaseFragment implements KeywordListContract.KeywordListContractView {

    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.loading_layout)
    LoadingDataBaseLayout mLoadingLayout;
    @BindView(R.id.pull_up)
    LoadMoreListViewContainer mPullUp;

    /**
     * Filled by setPresenter while KeywordListPresenterImpl.create runs in onCreate, so it exists
     * before the activity calls search.
     */
    private KeywordListContract.KeywordListContractPresenter presenter;
    private KeywordListAdapter adapter;

    /**
     * Kept after each search so the reload action can repeat it.
     */
    public String keyword;

    /**
     * Filled when NewsVotePresenter.create calls setPresenter on the anonymous vote view built in
     * initVoteListener.
     */
    private NewsVoteContract.VotePresenter votePresenter;

    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeywordListPresenterImpl.create(this);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound only once per fragment instance; later calls return the
        // same view with its adapter, listeners and items intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tag_list, null);
            ButterKnife.bind(this, rootView);
            initLayout();
        }

        return rootView;
    }

    private void initLayout() {
        // All three steps use the bound views, so they run only after binding.
        initLoadMore();
        initAdapter();
        initVoteListener();
    }

    private void initVoteListener() {
        NewsVotePresenter.create(new NewsVoteContract.NewsVoteView() {
            @Override
            public void showVoteResult(NewsVoteResultEntity resultEntity, int position) {
                // A result for a position that no longer exists, or no longer holds a vote item,
                // is dropped, for example when a new search has replaced the list since the vote
                // was sent.
                if (adapter.getCount() > position && adapter.getItemAt(position) instanceof NewsVoteItemEntity) {
                    NewsVoteItemEntity item = (NewsVoteItemEntity) adapter.getItemAt(position);
                    item.setNewVoteResultEntity(resultEntity);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void setPresenter(NewsVoteContract.VotePresenter presenter) {
                KeywordListFragment.this.votePresenter = presenter;
            }
        });
    }

    private void initAdapter() {
        adapter = new KeywordListAdapter(getContext(), new Listener() {
            @Override
            public void onActionLegacy(int viewType, int position, long arg0, int arg1, String arg2) {
                // Supported news types open details with arg0 as the id; the vote, live and topic
                // branches below are reached only for types that isSupportedType rejects.
                if (BaseNewsView.isSupportedType(viewType)) {
                    NewsDetailsActivity.start(getContext(), arg0); // details
                } else if (viewType == 4 || viewType == 5 || viewType == 10) { // vote
                    if (UserPrefs.isLoggedIn(getContext())) {
                        // The position goes along with the vote so showVoteResult can find the
                        // same item when the result arrives.
                        votePresenter.vote(arg0, arg1, position);
                    } else {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        // When not logged in, opens login with request code REQUEST_LOGIN instead of
                        // voting.
                        startActivityForResult(intent, LoginActivity.REQUEST_LOGIN);
                    }
                } else if(viewType == 6) { // live
                    // The item at position is cast to NewsListItemEntity; arg1 then picks the
                    // target: 6 opens the live stream with arg0 as the live id, 5 opens it as a
                    // news item, and any other value does nothing.
                    NewsListItemEntity entity = (NewsListItemEntity) adapter.getItemAt(position);

                    if (ValidationUtils.isNotNull(entity)) {
                        if (arg1 == 6) {
                            LiveActivity.start(getContext(), arg0, entity.getLiveStreamType());
                        } else if (arg1 == 5) { // news item
                            ContentRouter.openNewsItem(getContext(), entity);
                        }
                    }
                } else if(viewType == 3) { // topic
                    NewsTopicActivity.start(getContext(), arg0);
                }
            }

            @Override
            public void onAction(int action, int arg, EntityAdapter.ViewHolder holder) {
                if (action == 4) {
                    // Action 4 takes the item from the holder; its style type routes like the live
                    // branch above, and style types other than 6 and 5 are ignored.
                    NewsListItemEntity entity = (NewsListItemEntity) holder.getItem();

                    if (entity.getStyleType() == 6) { // live
                        LiveActivity.start(getContext(), entity.getLiveId(), entity.getLiveStreamType());
                    } else if (entity.getStyleType() == 5) { // news item
                        ContentRouter.openNewsItem(getContext(), entity);
                    }
                }
            }
        });

        mList.setAdapter(adapter);

        mLoadingLayout.setReloadDataListener(new LoadingDataBaseLayout.ReloadDataListener() {
            @Override
            public void onReload() {
                // Reload calls the presenter directly with the stored keyword, without the
                // empty-keyword check in search.
                presenter.search(keyword);
            }
        });
    }

    private void initLoadMore() {
        mPullUp.reset();
        mPullUp.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Each trigger makes the presenter advance to and request its next page.
                presenter.loadMore();
            }
        });
    }

    /**
     * Stores the keyword even when it is empty, so a later reload repeats it; a request starts
     * only when ValidationUtils.isNotEmpty accepts it.
     */
    public void search(String keyword) {
        this.keyword = keyword;

        if(ValidationUtils.isNotEmpty(keyword)) {
            presenter.search(keyword);
        }
    }

    @Override
    public void setPresenter(KeywordListContract.KeywordListContractPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // Full-screen loading appears only while the list is empty; once items exist they stay
        // visible during later requests.
        if (adapter.getCount() == 0) {
            mLoadingLayout.showLoading();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(int type, int errCode, String message) {
        // With nothing listed, the error state with its reload action is shown; otherwise the list
        // stays and load-more finishes as not empty with more available, so pulling up again
        // retries.
        if (adapter.getCount() == 0) {
            mLoadingLayout.showError();
        } else {
            mPullUp.finishLoadMore(false, true);
        }
    }

    @Override
    public void showList(List<NewsListItemEntity> list, boolean hasMore, boolean empty) {
        // Replaces all items, so results from an earlier keyword are gone before the empty or
        // content state is chosen.
        adapter.replaceItems(list);

        if (empty) {
            mLoadingLayout.showEmpty();
        } else {
            mLoadingLayout.showContent();
        }

        // The same flags tell the load-more container whether the list is empty and whether a
        // further page may exist.
        mPullUp.finishLoadMore(empty, hasMore);
    }

    @Override
    public void appendList(List<NewsListItemEntity> list, boolean hasMore) {
        // Appended pages never show the empty state; a page with fewer items than the page size
        // reports no more pages and ends load-more.
        adapter.addItems(list);
        mLoadingLayout.showContent();
        mPullUp.finishLoadMore(false, hasMore);
    }

    @Override
    public void onDestroy() {
        // Each presenter is released only if it was set, and both before the base class teardown.
        if (ValidationUtils.isNotNull(presenter)) {
            presenter.release();
        }

        if (ValidationUtils.isNotNull(votePresenter)) {
            votePresenter.release();
        }

        super.onDestroy();
    }

}
