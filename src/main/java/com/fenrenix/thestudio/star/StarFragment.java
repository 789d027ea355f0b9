/*
 * Shows one star's page: a list of star info, news, vote and live items, a fan counter, and a
 * title bar that fades in as the header scrolls away. Loading goes through StarContractPresenter.
 * loadStar clears the list and calls refreshData, the load-more footer calls loadData, and the
 * presenter answers through showList, showError, showEmpty, setFollowState and showAddedToMenu. A
 * separate vote presenter sends each vote result back by list position. List clicks arrive as view
 * types and action codes and open other screens, with login required for voting and following.
 */
package com.fenrenix.thestudio.star;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.ContentRouter;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.newsvote.NewsVoteContract;
import com.fenrenix.thestudio.newsvote.NewsVotePresenter;
import com.fenrenix.thestudio.core.event.EventBusHelper;
import com.fenrenix.thestudio.core.event.PlayEvent;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsVoteItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsVoteResultEntity;
import com.fenrenix.thestudio.core.model.entity.StarInfoEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.live.LiveActivity;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.newstopic.NewsTopicActivity;
import com.fenrenix.thestudio.route.RouteActivity;
import com.fenrenix.thestudio.star.StarContract.StarContractPresenter;
import com.fenrenix.thestudio.star.StarContract.StarContractView;
import com.fenrenix.thestudio.starfans.StarFansActivity;
import com.fenrenix.thestudio.util.AppUtils;
import com.fenrenix.thestudio.util.CountFormatter;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.baseview.TitleView;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreContainer;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreFooterStandardView;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreHandler;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

import java.util.List;

public class StarFragment extends BaseFragment implements Listener, StarContractView {
    @BindView(R.id.title)
    TitleView mTitle;
    @BindView(R.id.background)
    View mBackground;
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.loading_layout)
    LoadingDataBaseLayout mLoadingLayout;
    @BindView(R.id.pull_up)
    LoadMoreListViewContainer mPullUp;
    @BindView(R.id.fans)
    TextView mFans;
    /**
     * Assigned only through setPresenter; StarPresenter.create(this) is called in onCreate.
     */
    private StarContractPresenter starPresenter;
    /**
     * Set through the anonymous vote view created in registerVoteListener.
     */
    private NewsVoteContract.VotePresenter votePresenter;
    private LoadMoreFooterStandardView loadMoreFooter;
    private StarListAdapter adapter;
    private int screenWidth;
    /**
     * The id of the star on show. refresh, load-more, reload and the fans link all read it.
     */
    private long starId;
    /**
     * Kept from the header callback so the route screen can be opened with the star's name.
     */
    private String starName;
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StarPresenter.create(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so binding, adapter creation and listener registration
        // happen once even if onCreateView runs again for this instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_star, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
            initLoadMore();
            registerVoteListener();
        }
        return rootView;
    }

    @Override
    public void setPresenter(StarContractPresenter presenter) {
        this.starPresenter = presenter;
    }

    private void initViews() {
        loadMoreFooter = new LoadMoreFooterStandardView(getContext());
        mPullUp.setLoadMoreView(loadMoreFooter);
        mPullUp.setLoadMoreUIHandler(loadMoreFooter);

        // Full screen width in pixels, used to work out the 16:9 header height for the title fade.
        screenWidth = AppUtils.getDisplayMetrics(getContext()).widthPixels;
        adapter = new StarListAdapter(getContext(), this);
        mList.setAdapter(adapter);
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mTitle.setLineVisible(false);
        mTitle.setSelectTitle(true);
        mTitle.setSelectBack(true);
        mFans.setSelected(true);
        mPullUp.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onListScrolled(view, firstVisibleItem);
            }
        });
        mFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StarFansActivity.start(getContext(), starId);
            }
        });
        mLoadingLayout.setReloadDataListener(new LoadingDataBaseLayout.ReloadDataListener() {
            @Override
            public void onReload() {
                // The reload button on the error page retries a full refresh for the current
                // starId.
                starPresenter.refreshData(getContext(), starId);
            }
        });
    }

    // Fades the title bar in while the 16:9 header scrolls out of view
    private void onListScrolled(AbsListView view, int firstVisibleItem) {
        if (view != null && view.getChildAt(0) != null) {
            int top = view.getChildAt(0).getTop();
            float barH = DisplayUtil.dpToPx(getContext(), 44.0F);
            // The int math runs before the float conversion. For a 1080px-wide screen, 1080*9/16 =
            // 607.5, which is truncated to h = 607.
            float h = screenWidth * 9 / 16;
            float alpha = 1.0F;
            // Once the first row has scrolled off, the fade is skipped and alpha stays 1.
            if (firstVisibleItem == 0) {
                // The fade reaches 1 when the header has scrolled up by h minus the bar height.
                // With h = 607 and barH = 132, top = -475 gives 475/475 = 1 and top = -95 gives
                // 0.2.
                alpha = -top / (h - barH);
            }
            if (alpha > 1) {
                alpha = 1;
            }
            applyTitleAlpha(alpha);
            Logger.debug("onScroll", "top==" + top + "==h==" + h + "==alpha==" + alpha);
        }
    }

    private void registerVoteListener() {
        NewsVotePresenter.create(new NewsVoteContract.NewsVoteView() {
            @Override
            public void showVoteResult(NewsVoteResultEntity resultEntity, int position) {
                // The list may have changed since the vote was sent, so the result is applied only
                // if the position still exists and still holds a vote item.
                if (adapter.getCount() > position && adapter.getItemAt(position) instanceof NewsVoteItemEntity) {
                    NewsVoteItemEntity itemEntity = (NewsVoteItemEntity) adapter.getItemAt(position);
                    itemEntity.setNewVoteResultEntity(resultEntity);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void setPresenter(NewsVoteContract.VotePresenter votePresenter) {
                StarFragment.this.votePresenter = votePresenter;
            }
        });
    }

    public void loadStar(long starId) {
        this.starId = starId;
        // Emptying the adapter makes getCount() 0, so showList, showEmpty and showError treat the
        // next answer as a first page.
        adapter.replaceItems((List) null);
        loadMoreFooter.reset();
        // Marks load-more as finished with nothing more to load, so the footer stays idle until
        // showList reports hasMore.
        mPullUp.loadMoreFinish(false, false);
        starPresenter.refreshData(getContext(), this.starId);
    }

    /**
     * Switches the title bar between its over-header look and its solid look. The selected styles
     * apply below 0.5 and the divider line above 0.5, so at exactly 0.5 neither is on. Below 0.1
     * the shape_star_title background is used; otherwise the background is transparent.
     */
    private void applyTitleAlpha(float alpha) {
        mBackground.setAlpha(alpha);
        mTitle.setSelectTitle(alpha < 0.5);
        mTitle.setSelectBack(alpha < 0.5);
        mFans.setSelected(alpha < 0.5);
        mTitle.setLineVisible(alpha > 0.5);
        if (alpha < 0.1) {
            mTitle.setBackgroundResource(R.drawable.shape_star_title);
        } else {
            mTitle.setBackgroundResource(R.color.transparent);
        }
    }

    private void initLoadMore() {
        mPullUp.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The presenter's isLoading() state later decides in showList whether the page is
                // appended or replaces the list.
                starPresenter.loadData(getContext(), starId);
            }
        });
    }

    /**
     * The empty message is shown inside the load-more footer, so any header rows stay visible
     * above it.
     */
    private void showEmptyView() {
        View view = View.inflate(getContext(), R.layout.item_star_load_empty_layout, null);
        loadMoreFooter.setEmptyView(view);
    }

    /**
     * Fills the header rather than reporting an error. It stores the name for the route screen,
     * puts the formatted fan count into the fans_num format, and sets the title text.
     */
    @Override
    public void showError(int num, String name) {
        starName = name;
        String fansFormat = getResources().getString(R.string.fans_num);
        mFans.setText(String.format(fansFormat, CountFormatter.formatCount(num)));
        mTitle.setTitleText(name);
    }

    @Override
    public void showEmpty() {
        // The full-page empty state appears only when nothing is listed yet; otherwise the
        // existing rows stay.
        if (adapter.getCount() == 0) {
            mLoadingLayout.showEmpty();
        }
    }

    @Override
    public void showData(List<BaseEntity> entity, boolean hasMore) {
    }

    @Override
    public void showList(List<BaseEntity> entity, boolean hasMore, boolean hasData) {
        // The footer empty view is added only for a first page that reports no data.
        if (adapter.getCount() == 0 && !hasData) {
            showEmptyView();
        }
        // A load-more page is appended; any other answer replaces the whole list.
        if (starPresenter.isLoading()) {
            adapter.addItems(entity);
        } else {
            adapter.replaceItems(entity);
        }
        mLoadingLayout.showContent();
        // hasMore decides whether the footer will offer another page.
        mPullUp.loadMoreFinish(false, hasMore);
    }

    @Override
    public void showLoading() {
        mLoadingLayout.showLoading();
    }

    @Override
    public void showError(int errorType, int code, String message, boolean isLoadMore) {
        // With no rows, the full-page error with its reload button is shown; with rows already
        // listed, only a toast appears so the content stays.
        if (adapter.getCount() == 0) {
            mLoadingLayout.showError();
        } else {
            ToastUtil.showToastRes(R.string.load_fail);
        }
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onActionLegacy(int viewType, int position, long arg0, int arg1, String arg2) {
        Logger.debug("onItemClick", "viewType=" + viewType + "=position=" + position + "=arg0=" + arg0 + "=arg1=" + arg1 + "=arg2=" + arg2);
        // View type 9 goes to the star header menu and 11 opens the route screen for this star.
        // Every other type goes to handleOtherClick.
        switch (viewType) {
            case 9:
                onStarMenuClick(position, arg0);
                break;
            case 11:
                RouteActivity.start(getContext(), starId, starName);
                break;
            default:
                handleOtherClick(viewType, arg0, arg1, position, arg2);
                break;
        }
    }

    @Override
    public void onAction(int action, int arg, EntityAdapter.ViewHolder holder) {
        // Only action 4 is handled. The holder's item is cast to NewsListItemEntity, and styles
        // other than 6 and 5 do nothing.
        if (action == 4) {
            NewsListItemEntity itemEntity = (NewsListItemEntity) holder.getItem();
            if (itemEntity.getStyleType() == 6) { //直播
                LiveActivity.start(getContext(), itemEntity.getLiveId(), itemEntity.getLiveStreamType());
            } else if (itemEntity.getStyleType() == 5) {
                ContentRouter.openNewsItem(getContext(), itemEntity);
            }
        }
    }

    private void onStarMenuClick(int position, long arg0) {
        // arg0 picks the menu entry: 1 opens the info dialog for the item at position, 2 follows
        // or unfollows, and 3 adds the star to the menu. Any other value does nothing.
        if (arg0 == 1) {
            StarInfoEntity infoEntity = (StarInfoEntity) adapter.getItemAt(position);
            showStarInfoDialog(infoEntity);
        }
        if (arg0 == 2) {
            // Following needs a logged-in user; otherwise the login screen opens, and its success
            // result reloads the page in onActivityResult.
            if (UserPrefs.isLoggedIn(getContext())) {
                starPresenter.toggleFollow(getContext());
            } else {
                LoginActivity.start(getActivity());
            }
        }
        if (arg0 == 3) {
            starPresenter.addToMenu(getContext());
        }
    }

    private void handleOtherClick(int viewType, long arg0, int arg1, int position, String arg2) {
        // The checks run in order, so a full-span type always opens news details by id arg0, even
        // if it also equals one of the numbers below.
        if (StarListAdapter.isFullSpanType(viewType)) {
            NewsDetailsActivity.start(getContext(), arg0);
        } else if (viewType == 3 || viewType == 5 || viewType == 8) {
            if (UserPrefs.isLoggedIn(getContext())) {
                // Vote with ids arg0 and arg1; position is passed so showVoteResult can update the
                // same row.
                votePresenter.vote(arg0, arg1, position);
            } else {
                LoginActivity.start(getActivity());
            }
        } else if (viewType == 6) {
            // For view type 6, only arg1 == 5 opens the item; other values are ignored.
            if (arg1 == 5) {
                ContentRouter.openNewsItem(getContext(), (NewsListItemEntity) adapter.getItemAt(position));
            }
        } else if (viewType == 4) {
            NewsTopicActivity.start(getContext(), arg0);
        }
    }

    private void showStarInfoDialog(StarInfoEntity infoEntity) {
        StarInfoViewHolder holder = new StarInfoViewHolder(getContext(), infoEntity);
        // The dialog is as tall as the list, and the holder also handles its clicks, so the cancel
        // button can dismiss it.
        DialogBuilder.newDialog(getContext())
                .setBackgroundColorResourceId(R.color.white)
                .setContentHolder(holder)
                .setOnClickListener(holder)
                .setContentHeight(mList.getHeight())
                .setInAnimation(R.anim.slide_in_top)
                .setOutAnimation(R.anim.slide_out_top)
                .create()
                .show();
    }

    @Override
    public void setFollowState(boolean attitude) {
        // Posts a PlayEvent on the event bus before the list is updated.
        EventBusHelper.post(new PlayEvent());
        // The star info row is expected at position 0; its follow flag is updated in place and the
        // list redrawn.
        StarInfoEntity infoEntity = (StarInfoEntity) adapter.getItemAt(0);
        ToastUtil.showToastRes(attitude ? R.string.attitude_success : R.string.cancel_success);
        if (ValidationUtils.isNotNull(infoEntity)) {
            infoEntity.setAttitudeState(attitude);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showAddedToMenu() {
        // Marks the star info row at position 0 as added to the menu and redraws the list.
        StarInfoEntity infoEntity = (StarInfoEntity) adapter.getItemAt(0);
        if (ValidationUtils.isNotNull(infoEntity)) {
            infoEntity.setMenuState(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        if (ValidationUtils.isNotNull(starPresenter)) {
            // The presenter is released before the view is torn down, so its callbacks stop with
            // the view.
            starPresenter.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // StarActivity forwards results here. A login success reloads the page for the current
        // starId.
        if (resultCode == LoginActivity.RESULT_LOGIN_SUCCESS) {
            starPresenter.refreshData(getContext(), starId);
        }
    }
}
