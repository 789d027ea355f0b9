/*
 * Screen that lists the stars followed by the user given in targetId, or by the current user when
 * targetId is 0. onCreate reads targetId from the arguments and creates the presenter, which
 * registers itself through setPresenter. onCreateView then builds the page once: it wires
 * pull-to-refresh, the load-more footer and row taps to presenter calls, then starts the first
 * refresh. The presenter answers through the AttitudeStarView callbacks, which choose loading,
 * content, empty or error states depending on whether the adapter already holds rows.
 * onDestroyView releases the presenter, which cancels its pending calls.
 */
package com.fenrenix.thestudio.attitudestar;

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
import com.fenrenix.thestudio.core.model.entity.FollowStarEntity;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.star.StarActivity;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreContainer;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreHandler;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class AttitudeStarFragment extends BaseFragment implements AttitudeStarContract.AttitudeStarView {

    /**
     * Set through setPresenter while AttitudeStarPresenter.create runs in onCreate, and every
     * later call relies on that having happened.
     */
    private AttitudeStarContract.AttitudeStarPresenterBase presenter;

    @BindView(R.id.pull_up)
    LoadMoreListViewContainer mPullUp;
    @BindView(R.id.pull_down)
    PtrClassicFrameLayout mPullDown;
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.loading_layout)
    LoadingDataBaseLayout mLoadingLayout;

    /**
     * Kept across view recreation, so onCreateView returns the same inflated and bound view
     * instead of building it again.
     */
    private View rootView;
    private AttitudeStarAdapter adapter;

    /**
     * Kept in the arguments, so a fragment that the system recreates through the no-argument
     * constructor reads it back in onCreate. 0 makes the presenter request the current user's list.
     */
    private long targetId;

    public AttitudeStarFragment() {
    }

    public AttitudeStarFragment(long id) {
        targetId = id;
        Bundle args = new Bundle();
        args.putLong("targetId", id);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments (the empty constructor), targetId stays 0 and the screen shows the
        // current user's list.
        if (ValidationUtils.isNotNull(getArguments())) {
            targetId = getArguments().getLong("targetId", 0);
        }

        // The presenter's constructor calls setPresenter on this fragment, so the returned object
        // does not need to be kept here.
        AttitudeStarPresenter.create(this);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Only the first call inflates, binds and starts loading. Later calls return the kept view
        // and send no new request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_attitude_star, null);
            unbinder = ButterKnife.bind(this, rootView);

            initPage();
        }

        return rootView;
    }

    /**
     * The pull-down, footer and adapter are set up before refreshStarList, because that request's
     * callbacks, such as showLoading, read the adapter and the views.
     */
    private void initPage() {
        initPullDown();
        initLoadMore();
        initAdapter();

        presenter.refreshStarList(targetId);

        // The loading layout's reload action reruns the first-page request for the same targetId.
        mLoadingLayout.setReloadDataListener(new LoadingDataBaseLayout.ReloadDataListener() {
            @Override
            public void onReloadData() {
                AttitudeStarFragment.this.presenter.refreshStarList(targetId);
            }
        });
    }

    private void initAdapter() {
        adapter = new AttitudeStarAdapter(getContext());
        mList.setAdapter(adapter);
        adapter.setListener(new Listener() {
            @Override
            public void onActionLegacy(int viewType, int position, long arg0, int arg1, String arg2) {
            }

            @Override
            public void onAction(int action, int arg, EntityAdapter.ViewHolder holder) {
                // Only the action and the holder's current position are used, and arg is ignored.
                onItemAction(action, holder.getPosition());
            }
        });
    }

    /**
     * Looks up the row by position again and returns if no entity is there. A follow-button tap
     * goes to unfollowStar or followStar depending on the current isFollowing. For example, a
     * followed star at position 3 calls unfollowStar(id, 3), and the later updateAttitude(3,
     * false) repaints that row. When the presenter reports no network, the tap opens the login
     * screen instead. A row tap opens the star's page.
     */
    private void onItemAction(int action, int position) {

        FollowStarEntity entity = adapter.getItemAt(position);
        if (!ValidationUtils.isNotNull(entity))
            return;

        if (action == AttitudeStarAdapter.ACTION_ATTITUDE) {
            if (presenter.isNetworkAvailable()) {
                if (entity.isFollowing()) {
                    this.presenter.unfollowStar(entity.getId(), position);
                } else {
                    this.presenter.followStar(entity.getId(), position);
                }
            } else {
                LoginActivity.start(getActivity());
            }
        } else if (action == AttitudeStarAdapter.ACTION_OPEN_STAR) {
            StarActivity.start(getContext(), entity.getId());
        }
    }

    /**
     * When the list reaches its end, the footer asks the presenter for the next page of the same
     * targetId.
     */
    private void initLoadMore() {

        mPullUp.useDefaultFooter();
        mPullUp.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                AttitudeStarFragment.this.presenter.loadMoreStarList(targetId);
            }
        });
    }

    private void initPullDown() {
        mPullDown.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                AttitudeStarFragment.this.presenter.refreshStarList(targetId);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when mList itself cannot scroll further up. The check
                // uses mList, not the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }
        });
    }

    @Override
    public void setPresenter(AttitudeStarContract.AttitudeStarPresenterBase presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // The full-screen loader appears only over an empty list, so rows already shown stay
        // visible during a refresh or a page load.
        if (adapter.getCount() == 0)
            mLoadingLayout.showLoading();
    }

    @Override
    public void showData(List<FollowStarEntity> entity, boolean hasMore) {
        // The presenter's isLoading state marks a next-page answer, which is appended after the
        // current rows. Any other answer replaces the rows.
        if (presenter.isLoading()) {
            adapter.addItems(entity);
        } else {
            adapter.replaceItems(entity);
        }

        mLoadingLayout.showContent();
        // hasMore is passed to the footer so it knows whether another page can be requested.
        mPullUp.loadMoreFinish(false, hasMore);
    }

    @Override
    public void showEmpty() {
        // An empty first page shows the empty state. An empty later page only closes the footer,
        // passing true and no further pages.
        if (adapter.getCount() == 0)
            mLoadingLayout.showEmpty();
        else
            mPullUp.loadMoreFinish(true, false);
    }

    @Override
    public void showError(int errorType, int code, String message, boolean isLoadMore) {

        // The error screen needs an empty list. With rows present, only a failed next page is
        // reported, to the footer, and a failed refresh leaves the rows as they are.
        if (adapter.getCount() == 0)
            mLoadingLayout.showError();
        else if (isLoadMore)
            mPullUp.loadMoreError(code, message);
    }

    @Override
    public void hideLoading() {
        // Called from the request's onFinish to close the pull-down header.
        mPullDown.refreshComplete();
    }

    @Override
    public void updateAttitude(int index, boolean attitude) {
        // Changes the stored entity in place and redraws the list. An index with no entity is
        // ignored.
        FollowStarEntity star = adapter.getItemAt(index);
        if (ValidationUtils.isNotNull(star)) {
            star.setFollowing(attitude);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Release cancels the presenter's pending list, follow and unfollow calls before the view
        // is torn down. The null check covers a presenter that was never set.
        if (presenter != null) presenter.release();

        super.onDestroyView();
    }
}
