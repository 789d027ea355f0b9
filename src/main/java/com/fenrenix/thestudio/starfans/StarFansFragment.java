/*
 * Shows a star's fans as a paged list with pull-down refresh, load-more at the bottom, and a
 * loading layout for empty and error states. The presenter created in onCreate registers itself
 * through setPresenter. Pull, load-more and reload gestures call refresh or loadMore with the star
 * id set by loadData, and the presenter answers through showData, showEmpty, showError and
 * hideLoading. Follow-button taps go out through toggleAttitude and come back as updateAttitude
 * for the same row. Once the list reaches StarFansPresenterImpl.MAX_FANS_COUNT, a fixed end footer
 * is shown.
 */
package com.fenrenix.thestudio.starfans;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.UserEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.utils.UserNavigator;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreContainer;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreFooterStandardView;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreHandler;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * FileName: StarFansFragment.java
 */
public class StarFansFragment extends BaseFragment implements StarFansContract.StarFansView {
    
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.pull_down)
    PtrClassicFrameLayout mPullDown;
    @BindView(R.id.pull_up)
    LoadMoreListViewContainer mPullUp;
    @BindView(R.id.loading_layout)
    LoadingDataBaseLayout mLoadingLayout;
    
    private View mRootView;
    private StarFansContract.StarFansPresenter mPresenter;
    private StarFansAdapter mAdapter;
    private View mFooterView;
    private LoadMoreFooterStandardView mLoadMoreFooter;

    /**
     * Holds the star whose fans are listed. It stays 0 until loadData runs, and every refresh and
     * loadMore uses it.
     */
    private long mStarId;

    /**
     * 创建Presenter，Presenter会把自己设置到当前视图
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        StarFansPresenterImpl.create(this);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept for the fragment's life. A later onCreateView returns the same
        // views and does not repeat binding or listener setup.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_star_fans, null);
            unbinder = ButterKnife.bind(this, mRootView);

            initViews();
        }
        return mRootView;
    }

    private void initViews() {
        initPullDown();
        initLoadMore();

        initAdapter();
        mAdapter.setListener(new Listener() {
            @Override
            public void onActionLegacy(int action, int position, long id,
                                       int curPage, String curTab) {

            }

            // The item comes from the holder. An item click opens that user's profile, a button
            // tap toggles follow state for that row's position, and a null item is ignored.
            @Override
            public void onAction(int action, int position, EntityAdapter.ViewHolder viewHolder) {
                UserEntity item = (UserEntity) viewHolder.getItem();
                if (ValidationUtils.isNotNull(item)) {
                    if (action == StarFansAdapter.ACTION_ITEM_CLICK) {
                        UserNavigator.openProfile(getContext(), item.getId());
                    }
                    if (action == StarFansAdapter.ACTION_ATTITUDE_CLICK) {
                        toggleAttitude(item, viewHolder.getPosition());
                    }
                }
            }

        });

        mLoadingLayout.setReloadDataListener(new LoadingDataBaseLayout.OnReloadListener() {
            @Override
            public void onReload() {
                mPresenter.refresh(mStarId);
            }
        });
    }

    private void initAdapter() {
        mAdapter = new StarFansAdapter(getContext());
        mList.setAdapter(mAdapter);

        //滑动到底部
        mFooterView = View.inflate(getContext(), R.layout.item_star_line, null);
        // Builds the footer row shown once the list hits the fans cap: full width, 56 dp tall,
        // with grey no-more-fans text. It is only built here and is attached in showData.
        int height = (int) DisplayUtil.dpToPx(getContext(), 56);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mFooterView.setLayoutParams(params);
        TextView mTitle = (TextView) mFooterView.findViewById(R.id.title);
        mTitle.setTextColor(getResources().getColor(R.color.color_cccccc));
        mTitle.setText(getResources().getString(R.string.not_watch_more_fans));
    }

    private void initLoadMore() {
        mLoadMoreFooter = new LoadMoreFooterStandardView(getContext());
        mPullUp.setLoadMoreView(mLoadMoreFooter);
        mPullUp.setLoadMoreUIHandler(mLoadMoreFooter);
        mPullUp.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer frame) {
                mPresenter.loadMore(mStarId);
            }
        });
    }

    private void initPullDown() {
        mPullDown.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.refresh(mStarId);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when mList itself can no longer scroll up; the check
                // uses mList rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }
        });
    }

    /**
     * Stores the star id and starts the first load; the presenter must already exist, which
     * onCreate ensures.
     */
    public void loadData(long starId) {
        mStarId = starId;
        mPresenter.refresh(mStarId);
    }

    private void toggleAttitude(UserEntity item, int position) {
        // Logged-out users are sent to the login screen instead; a later
        // LoginActivity.RESULT_LOGIN_SUCCESS in onActivityResult refreshes the list.
        if (UserPrefs.isLoggedIn(getContext())) {
            // The request follows the row's current state, so a followed user is unfollowed and
            // vice versa. The row only changes once the presenter reports success.
            if (item.isFollowing()) {
                mPresenter.unfollow(getContext(), item.getId(), position);
            } else {
                mPresenter.follow(getContext(), item.getId(), position);
            }
        } else {
            LoginActivity.start(getActivity());
        }
    }

    @Override
    public void setPresenter(StarFansContract.StarFansPresenter presenter) {
        mPresenter = presenter;
    }

    // 修改指定用户的被关注状态
    @Override
    public void updateAttitude(int position, boolean isFollowing) {
        // Changes the entity in place and redraws, so bindViewHolder picks up the new button label
        // and selection; a position with no item does nothing.
        UserEntity entity = mAdapter.getItemAt(position);
        if (ValidationUtils.isNotNull(entity)) {
            entity.setFollowing(isFollowing);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmpty() {
        // 当前页面没有数据的情况下才显示
        if (mAdapter.getCount() == 0) {
            mLoadingLayout.showEmpty();
        }
    }

    @Override
    public void showData(List<UserEntity> data, boolean hasMore) {
        // Rows are appended while the presenter is fetching a next page; after a refresh they
        // replace the old list.
        if (mPresenter.isLoading()) {
            mAdapter.addItems(data);
        } else {
            mAdapter.replaceItems(data);
        }

        mLoadingLayout.showContent();
        mPullUp.loadMoreFinish(false, hasMore);

        // At the cap, the end footer replaces the load-more view. For example, if pages held 20
        // items, the fifth page brings the count to 100 and shows it.
        if (mAdapter.getCount() >= StarFansPresenterImpl.MAX_FANS_COUNT) {
            mLoadMoreFooter.showEndView(mFooterView);
        }
    }

    @Override
    public void showLoading() {
        // The presenter calls this for an empty first page.
        mLoadingLayout.showEmpty();
    }

    @Override
    public void showError(int errorType, int errorCode, String message, boolean isLoadMore) {
        // 当前页面没有数据的情况下才显示
        if (mAdapter.getCount() == 0) {
            // With no rows yet, the full error layout and its reload action are shown; otherwise
            // the rows stay and only a toast appears.
            mLoadingLayout.showError();
        } else {
            ToastUtil.showToastRes(R.string.load_fail);
            if (isLoadMore) {
                // Finishing load-more with more-available still true lets the user pull up again
                // to retry the failed page.
                mPullUp.loadMoreFinish(false, true);
            }
        }
    }

    @Override
    public void hideLoading() {
        // Ends the pull-down animation; the presenter calls this when each list request finishes.
        mPullDown.refreshComplete();
    }

    @Override
    public void onDestroyView() {
        if (ValidationUtils.isNotNull(mPresenter)) {
            mPresenter.release();
        }

        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login reloads the list, so hidden-own-row and follow states match the newly
        // logged-in user.
        if (resultCode == LoginActivity.RESULT_LOGIN_SUCCESS) {
            mPresenter.refresh(mStarId);
        }
    }

    /**
     * Holds the title view of a footer row; the constructor binds it straight away from the given
     * view.
     */
    static class FooterHolder {
        @BindView(R.id.title)
        TextView mTitle;

        FooterHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
