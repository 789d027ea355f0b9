/*
 * Shows a paged, pull-to-refresh list of users and acts as the view side of the fans contract.
 * onCreate creates the presenter, whose constructor calls attach, so presenter is set before any
 * view method runs. Refresh can come from loadFans, pull-down or the reload button, and load more
 * comes from pull-up; both go through the presenter, which answers with showLoading, showData,
 * showEmpty, showError and hideLoading. A tap on a row's follow button sends follow or unfollow
 * and ends in updateFollowState; a tap elsewhere on the row opens that user's profile.
 */
package com.fenrenix.thestudio.personalfans;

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
import com.fenrenix.thestudio.core.model.entity.UserEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.login.LoginActivity;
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

public class FansFragment extends BaseFragment implements FansContract.FansView {
    @BindView(R.id.list)            ListView mList;
    @BindView(R.id.pull_up)         LoadMoreListViewContainer mPullUp;
    @BindView(R.id.pull_down)       PtrClassicFrameLayout     mPullDown;
    @BindView(R.id.loading_layout)  LoadingDataBaseLayout     mLoadingLayout;

    private View rootView;

    /**
     * Stays 0 until loadFans sets it. Every later refresh, reload and load more reuses it.
     */
    private long userId;
    private FansContract.FansPresenter presenter;
    private FansAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FansPresenterImpl.create(this);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, binding and setup run only while rootView is null; after that the same view
        // is returned, so handlers and the adapter are not created twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_fans, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        setupPullRefresh();
        setupLoadMore();
        setupAdapter();
        mLoadingLayout.setReloadDataListener(new LoadingDataBaseLayout.ReloadDataListener() {
            @Override
            public void onReload() {
                presenter.refresh(userId);
            }
        });
    }

    private void setupAdapter() {
        adapter = new FansAdapter(getContext());
        mList.setAdapter(adapter);
        adapter.setListener(new Listener() {
            @Override
            public void onActionLegacy(int action, int group, long child, int position, String url) {}

            @Override
            public void onAction(int action, int arg, EntityAdapter.ViewHolder holder) {
                // The legacy callback does nothing; only the action code and the holder's position
                // are used.
                handleAction(action, holder.getPosition());
            }
        });
    }

    private void handleAction(int action, int position) {
        UserEntity user = adapter.getItemAt(position);
        if (ValidationUtils.isNotNull(user)) {
            if (action == FansAdapter.ACTION_ATTITUDE) {
                // Following requires a signed-in user; otherwise the login screen opens and no
                // request is sent.
                if (UserPrefs.isLoggedIn(getContext())) {
                    // The local entity state picks the request. The row changes only once the
                    // presenter reports success through updateFollowState.
                    if (user.isFollowing()) {
                        presenter.unfollow(getContext(), user.getId(), position);
                    } else {
                        presenter.follow(getContext(), user.getId(), position);
                    }
                } else {
                    LoginActivity.start(getActivity());
                }
            } else if (action == FansAdapter.ACTION_PROFILE) {
                UserNavigator.openProfile(getContext(), user.getId());
            }
        }
    }

    /**
     * Called by the hosting activity. It stores the id for later pages and pull-to-refresh before
     * it sends the first request.
     */
    public void loadFans(long userId) {
        this.userId = userId;
        presenter.refresh(userId);
    }

    private void setupLoadMore() {
        mPullUp.enableLoadMore();
        mPullUp.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                presenter.loadMore(userId);
            }
        });
    }

    private void setupPullRefresh() {
        mPullDown.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.refresh(userId);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull-down starts only when the list itself can be pulled down, as checked by
                // the library helper.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }
        });
    }

    @Override
    public void attach(FansContract.FansPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // The full-screen loading state appears only for an empty list, so refreshing a filled
        // list keeps its rows visible.
        if (adapter.getCount() == 0) {
            mLoadingLayout.showLoading();
        }
    }

    @Override
    public void showData(List<UserEntity> entity, boolean hasMore) {
        // Whether a page is appended or replaces the list depends only on presenter.isLoading().
        // showError receives the same flag.
        if (presenter.isLoading()) {
            adapter.addItems(entity);
        } else {
            adapter.replaceItems(entity);
        }

        mLoadingLayout.hideStatus();
        // hasMore is the presenter's isFull result for this page's item count.
        mPullUp.finishLoadMore(false, hasMore);
    }

    @Override
    public void showEmpty() {
        // With rows already shown, an empty page only closes load more and keeps the existing
        // rows.
        if (adapter.getCount() == 0) {
            mLoadingLayout.showEmpty();
        } else {
            mPullUp.finishLoadMore(true, false);
        }
    }

    @Override
    public void showError(int errorCode, int statusCode, String errorMsg, boolean isLoading) {
        // An error takes over the screen only when nothing is listed. With rows shown, only a
        // failure flagged as loading reaches the pull-up footer, and other failures leave the
        // screen as it is.
        if (adapter.getCount() == 0) {
            mLoadingLayout.showError();
        } else if (isLoading) {
            mPullUp.finishLoadMore(false, true);
        }
    }

    @Override
    public void hideLoading() {
        // Called from each list request's onFinish to close the pull-down header.
        mPullDown.refreshComplete();
    }

    @Override
    public void updateFollowState(int position, boolean isFollowed) {
        UserEntity user = adapter.getItemAt(position);
        if (ValidationUtils.isNotNull(user)) {
            // The entity is changed in place and the whole list is redrawn, and bindViewHolder
            // then rereads isFollowing. A null item at the position is ignored.
            user.setFollowing(isFollowed);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Release cancels any held list, follow and unfollow calls when the view is torn down.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroyView();
    }
}
