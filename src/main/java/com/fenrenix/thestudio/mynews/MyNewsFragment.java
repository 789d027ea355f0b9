/*
 * Shows a news list that MyNewsPresenter loads page by page, with pull-down refresh and a
 * load-more footer, and opens an item's details or video screen on tap. onCreate creates
 * MyNewsPresenter, which hands itself back through setPresenter. The presenter is therefore set
 * before onCreateView runs initView and the first refresh. The presenter then drives the screen
 * through the view callbacks: showData appends or replaces adapter items, and showError chooses
 * between the full-screen error layout and the footer error. A separate vote presenter pushes vote
 * results into items already held by the adapter.
 */
package com.fenrenix.thestudio.mynews;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.newsvote.NewsVoteContract;
import com.fenrenix.thestudio.newsvote.NewsVotePresenter;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsVoteItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsVoteResultEntity;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.vod.VodActivity;
import com.fenrenix.thestudio.widgets.componentview.BaseNewsView;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreContainer;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreHandler;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class MyNewsFragment extends BaseFragment implements Listener, MyNewsContract.MyNewsView {

    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.pull_up)
    LoadMoreListViewContainer mPullUp;
    @BindView(R.id.pull_down)
    PtrClassicFrameLayout mPullDown;
    @BindView(R.id.loading_layout)
    LoadingDataBaseLayout mLoadingLayout;

    /**
     * Set only through setPresenter, which MyNewsPresenter's constructor calls; every listener
     * below reads it.
     */
    private MyNewsContract.Presenter presenter;
    private NewsVoteContract.VotePresenter votePresenter;
    private MyNewsAdapter adapter;

    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyNewsPresenter.create(this);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, binding and initView run only once per fragment instance. Later calls, such
        // as after onDestroyView, return the same view and start no new refresh.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_news, null);
            // The Unbinder is kept in the field inherited from BaseFragment.
            unbinder = ButterKnife.bind(this, rootView);
            initView();
        }
        return rootView;
    }

    /**
     * The listeners and the adapter are set up before presenter.refresh(), because the presenter's
     * callbacks read adapter.getCount() and need the adapter to exist when they arrive.
     */
    private void initView() {
        setupPullRefresh();
        setupLoadMore();
        setupAdapter();
        registerVoteListener();

        presenter.refresh();
        // The loading layout's reload action starts a fresh refresh, which resets paging before
        // loading.
        mLoadingLayout.setReloadDataListener(new LoadingDataBaseLayout.ReloadDataListener() {
            @Override
            public void onReload() {
                presenter.refresh();
            }
        });
    }

    private void setupAdapter() {
        adapter = new MyNewsAdapter(getContext(), this);
        mList.setAdapter(adapter);
    }

    private void setupLoadMore() {
        mPullUp.setupFooter();
        mPullUp.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Asks the presenter for the next page; showData appends that page's items.
                presenter.loadMore();
            }
        });
    }

    private void setupPullRefresh() {
        mPullDown.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks mList rather than the content view passed in, so a pull starts a refresh
                // only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }
        });
    }


    private void registerVoteListener() {
        NewsVotePresenter.create(new NewsVoteContract.NewsVoteView() {
            @Override
            public void showVoteResult(NewsVoteResultEntity result, int position) {
                // Both checks guard the cast: with 5 items, a result for position 5 is dropped,
                // and so is a result for an item that is not a vote item. notifyDataSetChanged
                // redraws the list with the new result.
                if (adapter.getCount() > position && adapter.getItemAt(position) instanceof NewsVoteItemEntity) {
                    NewsVoteItemEntity entity = (NewsVoteItemEntity) adapter.getItemAt(position);
                    entity.setNewVoteResultEntity(result);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void setPresenter(NewsVoteContract.VotePresenter presenter) {
                votePresenter = presenter;
            }
        });
    }

    @Override
    public void setPresenter(MyNewsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showEmpty() {
        if (adapter.getCount() == 0) {
            mLoadingLayout.showLoading();
        }
    }

    @Override
    public void showData(List<NewsListItemEntity> entity, boolean hasMore) {
        if (presenter.isLoading())
            adapter.addItems(entity);
        else
            adapter.replaceItems(entity);

        mLoadingLayout.showContent();
        mPullUp.finishLoadMore(false, hasMore);
    }

    @Override
    public void showLoading() {
        mLoadingLayout.showEmpty();
    }

    @Override
    public void showError(int errorType, int code, String message, boolean isLoadMore) {
        if (adapter.getCount() == 0) {
            mLoadingLayout.showError();
        } else if (isLoadMore) {
            mPullUp.loadMoreError(code, message);
        }
    }

    @Override
    public void hideLoading() {
        mPullDown.refreshComplete();
    }

    @Override
    public void onActionLegacy(int viewType, int position, long id, int action, String label) {
        openItem(viewType, position, id);
    }

    @Override
    public void onAction(int viewType, int position, EntityAdapter.ViewHolder holder) {

    }

    private void openItem(int viewType, int position, long id) {
        // Supported news types open the details screen by id. Type 6 reads the item at position
        // and starts VodActivity with its id and its video module and resource types. Any other
        // type does nothing.
        if (BaseNewsView.isSupportedType(viewType)) {
            NewsDetailsActivity.start(getContext(), id);
        } else if (viewType == 6) {
            // 视频
            NewsListItemEntity entity = (NewsListItemEntity) adapter.getItemAt(position);
            VodActivity.start(getContext(), entity.getId(), entity.getVideoModuleType(), entity.getVideoResourceType());
        }
    }

    @Override
    public void onDestroyView() {
        // Releasing the presenter cancels its pending request before the views are torn down.
        if (presenter != null)
            presenter.release();
        super.onDestroyView();
    }
}
