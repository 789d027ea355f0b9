/*
 * Shows received comments in a list with pull-down refresh, a load-more footer and a loading
 * layout for the loading, empty and error states. The presenter is made in onCreate and hands
 * itself back through attach(), so it exists before onCreateView starts the first refresh.
 * Refresh, reload and load-more gestures all call the presenter. Its results come back through the
 * show and hide methods, which use a full-screen state when the adapter is empty and the footer
 * otherwise. Row clicks open a news page, a video or a user profile.
 */
package com.fenrenix.thestudio.mycomment;

import android.annotation.SuppressLint;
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
import com.fenrenix.thestudio.core.model.entity.MyCommentEntity;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.utils.UserNavigator;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreContainer;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreHandler;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class MyCommentFragment extends BaseFragment implements MyCommentContract.MyCommentView {
    private MyCommentContract.MyCommentPresenter presenter;
    private MyCommentAdapter adapter;
    @BindView(R.id.list)
    ListView mList;

    @BindView(R.id.pull_down)
    PtrClassicFrameLayout mPullDown;

    @BindView(R.id.pull_up)
    LoadMoreListViewContainer mPullUp;

    @BindView(R.id.loading_layout)
    LoadingDataBaseLayout mLoadingLayout;
    /**
     * Inflated once and kept, so a later onCreateView returns the same tree without binding or
     * loading again.
     */
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return value is not kept; the presenter reaches this fragment's field through
        // attach().
        MyCommentPresenterImpl.create(this);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_comment, null);
            unbinder = ButterKnife.bind(this, rootView);

            initViews();
        }
        return rootView;
    }

    private void initViews() {
        initPullRefresh();
        initLoadMore();
        initAdapter();
        // Comes after initAdapter, because the request's callbacks read adapter.getCount() and
        // would fail on a null adapter.
        presenter.refresh();
        // The reload action in the error view starts a full refresh, the same as a pull-down.
        mLoadingLayout.setReloadDataListener(new LoadingDataBaseLayout.ReloadDataListener() {
            @Override
            public void onReload() {
                presenter.refresh();
            }
        });
    }

    private void initAdapter() {
        adapter = new MyCommentAdapter(getContext());
        mList.setAdapter(adapter);

        // Both callbacks turn the position back into an entity and do nothing when getItemAt gives
        // null.
        adapter.setListener(new MyCommentAdapter.OnItemActionListener() {
            @Override
            public void onNewsClick(int position) {
                MyCommentEntity entity = adapter.getItemAt(position);
                if (ValidationUtils.isNotNull(entity)) {
                    openDetail(entity.getNewsType(), entity.getNewsId(), entity.getVideoType(),
                            entity.getResource(), entity.getVideoUrl());
                }
            }

            @Override
            public void onUserClick(int position) {
                MyCommentEntity entity = adapter.getItemAt(position);
                if (ValidationUtils.isNotNull(entity)) {
                    //打开用户主页
                    UserNavigator.openProfile(getContext(), entity.getUserId());
                }
            }
        });
    }

    /**
     * TYPE_NEWS opens the news page by id, and TYPE_VOD opens the video with its video type,
     * resource and URL. Any other type opens nothing.
     */
    private void openDetail(int newsType, long newsId, int videoType, int resource, String videoUrl) {
        if (newsType == MyCommentEntity.TYPE_NEWS) {
            NewsDetailsActivity.start(getContext(), newsId);
        } else if (newsType == MyCommentEntity.TYPE_VOD) {
            ContentRouter.openVideo(getContext(), newsId, videoType, resource, videoUrl);
        }
    }

    private void initLoadMore() {
        mPullUp.initLoadMoreView();
        // The footer's load-more event asks the presenter for the next page.
        mPullUp.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                presenter.loadMore();
            }
        });
    }

    /**
     * 初始化下拉刷新
     */
    private void initPullRefresh() {
        mPullDown.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down starts only when the list cannot scroll further up, so dragging in the
                // middle of the list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }
        });
    }


    @Override
    public void attach(MyCommentContract.MyCommentPresenter presenter) {
        // Called from the presenter's constructor during onCreate.
        this.presenter = presenter;
    }

    @Override
    public void showEmpty() {
        // The presenter calls this as a request starts: the loading view shows only when no rows
        // are listed yet; existing rows stay visible.
        if (adapter.getCount() == 0)
            mLoadingLayout.showLoadingView();
    }

    @Override
    public void showData(List<MyCommentEntity> data, boolean hasMore) {
        // The presenter's isLoading() decides between append and replace: a page is added to the
        // rows already shown only while it reports true.
        if (presenter.isLoading()) {
            adapter.addItems(data);
        } else {
            adapter.replaceItems(data);
        }
        mLoadingLayout.showContentView();
        // hasMore tells the footer whether another page may follow.
        mPullUp.setLoadMoreState(false, hasMore);
    }

    @Override
    public void showLoading() {
        // The presenter calls this for an empty page: the empty view when nothing is listed,
        // otherwise the load-more footer ends.
        if (adapter.getCount() == 0)
            mLoadingLayout.showEmptyView();
        else
            mPullUp.setLoadMoreState(true, false);
    }

    @Override
    public void showError(int type, int code, String message, boolean isLoadMore) {
        // With rows listed, the error goes to the footer with its code and message; otherwise the
        // full error view with its reload action is shown.
        if (adapter.getCount() == 0)
            mLoadingLayout.showErrorView();
        else
            mPullUp.showLoadMoreError(code, message);
    }

    @Override
    public void hideLoading() {
        // Runs when the presenter's request completes, closing the pull-down header.
        mPullDown.refreshComplete();
    }

    @Override
    public void onDestroyView() {
        // Released before super so any pending request is cancelled while the views still exist.
        // The null check covers a presenter that was never attached.
        if (presenter != null)
            presenter.release();
        super.onDestroyView();
    }

}
