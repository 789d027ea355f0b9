/*
 * Shows a paged list of users for userId, with pull-down refresh, a load-more footer and a loading
 * layout for the empty and error states. onCreate builds the presenter, which hands itself back
 * through setPresenter, so the presenter exists before onCreateView binds the views and starts the
 * first refresh. Row clicks come back through the adapter listener and turn into follow, unfollow,
 * login or profile calls. The presenter answers through the view methods below, which pick the
 * empty, error or content view by whether the adapter already holds rows.
 */
package com.fenrenix.thestudio.attitudeuser;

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

/**
 * 功能： 关注着/作者粉丝列表 fragment
 */

public class AttitudeUserFragment extends BaseFragment implements AttitudeUserContract
        .AttitudeUserView {

    private long userId; // 作者id ：0 查询的是关注者；非0 查询的是粉丝
    private View rootView;

    private AttitudeUserAdapter adapter;

    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.pull_up)
    LoadMoreListViewContainer mPullUp;
    @BindView(R.id.pull_down)
    PtrClassicFrameLayout mPullDown;
    @BindView(R.id.loading_layout)
    LoadingDataBaseLayout mLoadingLayout;

    private AttitudeUserContract.AttitudeUserPresenter presenter;

    public AttitudeUserFragment() {
    }

    /**
     * userId also goes into the arguments, so a fragment that the system recreates through the
     * no-argument constructor reads it back in onCreate. 0 requests the followed-users list.
     */
    public AttitudeUserFragment(long id) {
        this.userId = id;
        Bundle args = new Bundle();
        args.putLong("userId", id);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments win over the field set in the constructor; a missing key gives 0, the
        // followed-users list.
        if (ValidationUtils.isNotNull(getArguments())) {
            userId = getArguments().getLong("userId", 0);
        }
        // This must run before onCreateView, because init calls presenter.refreshUsers.
        AttitudeUserPresenterImpl.create(this);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is kept when the view is recreated, so binding, listener setup and the
        // first request happen only once per fragment instance.
        if (this.rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_attitude_user, null);
            unbinder = ButterKnife.bind(this, rootView);
            init();
        }
        return rootView;
    }

    private void init() {
        initPullRefresh();
        initLoadMore();
        initAdapter();
        presenter.refreshUsers(userId);
        // The loading layout's reload view repeats the first-page request, for example after
        // showErrorView on an empty list.
        mLoadingLayout.setReloadDataListener(new LoadingDataBaseLayout.ReloadDataListener() {
            @Override
            public void onReloadData() {
                presenter.refreshUsers(userId);
            }
        });
    }

    private void initAdapter() {
        adapter = new AttitudeUserAdapter(getContext());
        mList.setAdapter(adapter);
        adapter.setListener(new Listener() {
            @Override
            public void onActionLegacy(int viewType, int position, long arg0, int arg1, String arg2) {

            }

            @Override
            public void onAction(int action, int arg, EntityAdapter.ViewHolder holder) {
                // Only the row position is passed on; the arg value is ignored.
                handleItemAction(action, holder.getPosition());
            }
        });
    }

    /**
     * Reads the user at position and does nothing if the lookup is null. The follow button needs a
     * login, and without one the login screen opens. The current isFollowing flag chooses unfollow
     * or follow, and position goes along so updateAttitude can redraw this row when the call
     * succeeds.
     */
    private void handleItemAction(int action, int position) {
        final UserEntity user = adapter.getItemAt(position);
        if (ValidationUtils.isNotNull(user)) {
            if (action == AttitudeUserAdapter.ACTION_ATTITUDE) {
                if (UserPrefs.isLoggedIn(getContext())) {
                    if (user.isFollowing()) {
                        presenter.unfollow(user.getId(), position);
                    } else {
                        presenter.follow(user.getId(), position);
                    }
                } else {
                    LoginActivity.start(getActivity());
                }
            } else if (action == AttitudeUserAdapter.ACTION_PROFILE) {
                UserNavigator.openProfile(getContext(), user.getId());
            }
        }
    }

    private void initLoadMore() {
        mPullUp.setupFooter();
        mPullUp.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                presenter.loadMoreUsers(userId);
            }
        });
    }

    private void initPullRefresh() {
        mPullDown.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.refreshUsers(userId);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down starts only when mList itself cannot scroll further up; the content
                // view passed in is not checked.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }
        });
    }

    @Override
    public void setPresenter(AttitudeUserContract.AttitudeUserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showEmpty() {
        // When rows are already shown, an empty answer leaves them in place.
        if (adapter.getCount() == 0) {
            mLoadingLayout.showEmptyView();
        }
    }

    @Override
    public void showData(List<UserEntity> entity, boolean hasMore) {
        // presenter.isLoading() marks a next-page answer, which is appended, while a first-page
        // answer replaces every row; for example, after a refresh gave 20 rows, a next page of 20
        // makes 40. hasMore tells the footer whether another page may be requested.
        if (presenter.isLoading()) {
            adapter.addItems(entity);
        } else {
            adapter.replaceItems(entity);
        }
        mLoadingLayout.showContentView();
        mPullUp.finishLoadMore(false, hasMore);
    }

    @Override
    public void showLoading() {
        // The presenter calls this for an empty page.
        if (adapter.getCount() == 0) {
            mLoadingLayout.showEmptyView();
        } else {
            // With rows already listed, the footer is finished with no further pages instead of
            // covering the list with the empty view.
            mPullUp.finishLoadMore(true, false);
        }
    }

    @Override
    public void showError(int errorType, int code, String message, boolean isLoadMore) {
        // The error view appears only for an empty list. With rows present, only a next-page
        // failure shows in the footer, and a failed refresh leaves the list unchanged.
        if (adapter.getCount() == 0) {
            mLoadingLayout.showErrorView();
        } else if (isLoadMore) {
            mPullUp.loadMoreError(code, message);
        }
    }

    @Override
    public void hideLoading() {
        // The presenter calls this from the list request's onFinish to close the pull-down header.
        mPullDown.refreshComplete();
    }

    @Override
    public void updateAttitude(int index, boolean state) {
        // index is the position sent with follow or unfollow. The flag is changed on the entity
        // itself, and notifyDataSetChanged redraws the button through bindViewHolder.
        UserEntity user = adapter.getItemAt(index);
        if (ValidationUtils.isNotNull(user)) {
            user.setFollowing(state);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter's pending calls are cancelled here, before super.onDestroyView runs.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroyView();
    }
}
