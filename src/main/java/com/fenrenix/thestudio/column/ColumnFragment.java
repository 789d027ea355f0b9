/*
 * Shows one news column in a pull-to-refresh ListView with load-more paging, fed by a
 * ColumnContract.Presenter that calls back into showData, showNews, showStars and the loading and
 * error methods. Row clicks come in through onActionLegacy and onAction, which open detail screens
 * or start a vote, a star follow or a recommendation refresh. Vote results arrive through a
 * separate anonymous NewsVoteView that patches the clicked row. Inline video uses the host
 * MainActivity's shared ListVideoControl. That player is detached whenever the playing row scrolls
 * out of view, the fragment's visibility hint changes, or a pull-to-refresh starts.
 */
package com.fenrenix.thestudio.column;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenrenix.thestudio.ContentRouter;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.FocusImageItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsFocusImageEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsVoteItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsVoteResultEntity;
import com.fenrenix.thestudio.core.model.entity.RecommendEntity;
import com.fenrenix.thestudio.core.model.entity.RecommendRouteEntity;
import com.fenrenix.thestudio.core.model.entity.StarEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.live.LiveActivity;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.newsvote.NewsVoteContract;
import com.fenrenix.thestudio.newsvote.NewsVotePresenter;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.newstopic.NewsTopicActivity;
import com.fenrenix.thestudio.recommendlist.RecommendListActivity;
import com.fenrenix.thestudio.route.RouteActivity;
import com.fenrenix.thestudio.star.StarActivity;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.NetUtil;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.webview.WebviewActivity;
import com.fenrenix.thestudio.widgets.componentview.BaseNewsView;
import com.fenrenix.thestudio.widgets.componentview.FocusImageView;
import com.fenrenix.thestudio.widgets.componentview.VideoView;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreContainer;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreHandler;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

import com.norbenex.videoplayer.listvideo.ListVideoControl;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 栏目页
 */
public class ColumnFragment extends BaseFragment implements Listener, ColumnContract.ColumnView, FocusImageView.ExposureListener, LoadingDataBaseLayout.ReloadDataListener {

    private static final String HOME_COLUMN_KEY = "home_column";
    private static final String COLUMN_ID_KEY = "column_id";
    private static final String COLUMN_NAME_KEY = "column_name";

    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.pull_up)
    LoadMoreListViewContainer mPullUp;
    @BindView(R.id.pull_down)
    PtrClassicFrameLayout mPullDown;
    @BindView(R.id.loading_layout)
    LoadingDataBaseLayout mLoadingLayout;

    private ColumnContract.Presenter presenter;
    private NewsVoteContract.VotePresenter votePresenter;
    private long columnId;
    private String columnName;
    /**
     * When true, the fragment also asks the presenter for refreshHome() and loadHomeColumn(). The
     * results of those calls can arrive through showNews.
     */
    private boolean isHomeColumn = false;
    private ColumnAdapter adapter;
    private View rootView;

    /**
     * Written on every scroll and read by onItemExposed, so focus exposures are logged only while
     * row 0 is at the top.
     */
    private int lastFirstVisibleItem;
    /**
     * Holds the list position last passed to playVideo. It starts at 0, so before anything plays,
     * scrolling row 0 out of view already triggers a detach whenever a player exists.
     */
    private int playingPosition;
    /**
     * Set only when the host is MainActivity; otherwise it stays null, and every use below checks
     * for null first.
     */
    private ListVideoControl videoPlayer;

    /**
     * Packs the id, name and home flag under the same keys that onCreate(Bundle) reads back, so both
     * places must change together.
     */
    public static ColumnFragment newInstance(long columnId, String columnName, boolean isHome) {

        ColumnFragment fragment = new ColumnFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(COLUMN_ID_KEY, columnId);
        bundle.putBoolean(HOME_COLUMN_KEY, isHome);
        bundle.putString(COLUMN_NAME_KEY, columnName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter field is filled only through setPresenter. It must be set here, before
        // onCreateView uses it.
        NewsColumnPresenter.create(this);
        registerVoteCallback();
        // Assumes creation through newInstance; a fragment created without arguments gets null
        // from getArguments() and fails here.
        columnId = getArguments().getLong(COLUMN_ID_KEY);
        columnName = getArguments().getString(COLUMN_NAME_KEY);
        isHomeColumn = getArguments().getBoolean(HOME_COLUMN_KEY);
    }

    /**
     * votePresenter is only assigned through setPresenter on this anonymous view, and onDestroyView() releases
     * it, so this must run before any vote or teardown.
     */
    private void registerVoteCallback() {
        NewsVotePresenter.create(new NewsVoteContract.NewsVoteView() {
            @Override
            public void showVoteResult(NewsVoteResultEntity result, int position) {
                // A vote result can come back after the list has been replaced. The size check and
                // type check keep it from being written into a row it no longer belongs to.
                if (adapter.getCount() > position) {
                    if (adapter.getItemAt(position) instanceof NewsVoteItemEntity) {
                        NewsVoteItemEntity entity = (NewsVoteItemEntity) adapter.getItemAt(position);
                        entity.setNewVoteResultEntity(result);
                        // The entity is changed in place, so the adapter has to be told explicitly
                        // to redraw.
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void setPresenter(NewsVoteContract.VotePresenter presenter) {
                votePresenter = presenter;
            }
        });
    }

    @Override
    public
    @SuppressLint("InflateParams")
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is cached for the fragment's lifetime. A second onCreateView reuses it
        // and skips binding, view setup and loading.
        if (rootView == null) {
            // Inflating with a null parent leaves the root's layout params to the container; this
            // is why the InflateParams lint warning is suppressed.
            rootView = inflater.inflate(R.layout.fragment_column, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
            loadData();

        }
        // Fetched on every onCreateView call, so a recreated view picks up the activity's current
        // controller.
        if (getActivity() instanceof MainActivity) {
            videoPlayer = ((MainActivity) getActivity()).getVideoControl();
        }
        return rootView;
    }

    /**
     * The column id and name are handed to the presenter before reset(), so whatever reset()
     * starts already has them. The home column additionally loads its home data.
     */
    private void loadData() {
        presenter.loadColumn(columnId);
        presenter.setColumnName(columnName);
        if (isHomeColumn) {
            presenter.loadHomeColumn(columnId);
        }
        presenter.reset();
    }

    /**
     * The adapter is created last here, and onCreateView calls loadData() only after initViews(),
     * so the adapter exists before paged loading begins.
     */
    private void initViews() {
        if (isHomeColumn) {
            presenter.refreshHome();
        }
        mLoadingLayout.setReloadDataListener(this);
        initPullDown();
        initLoadMore();
        initAdapter();
    }

    private void initAdapter() {
        adapter = new ColumnAdapter(getContext(), this, this);
        mList.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (ValidationUtils.isNotNull(videoPlayer)) {
            videoPlayer.detachPlayerView();
            Logger.debug("setUserVisibleHint", "stopVideo");
        }
    }

    private void initLoadMore() {
        mPullUp.useDefaultFooter();
        mPullUp.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Paging state lives in the presenter. This handler only asks it for the next
                // page, and the result comes back through showData.
                presenter.nextPage();
            }
        });
        mPullUp.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused during a fling and resumed at idle. The touch-scroll
                // state changes neither, so a fling that turns directly into touch scrolling stays
                // paused until the list is idle.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) { // 是否在滑动
                    Fresco.getImagePipeline().pause();
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // check video view visibility state here.
                lastFirstVisibleItem = firstVisibleItem;
                // The playing row counts as visible when it lies in [first, first + count). For
                // example, with first=3 and count=5, rows 3 to 7 are visible, so playingPosition 8
                // detaches the player. This is skipped in full screen and when the fragment is not
                // the visible page.
                if ((playingPosition < firstVisibleItem || playingPosition >= firstVisibleItem + visibleItemCount) && ValidationUtils.isNotNull(videoPlayer)
                        && !videoPlayer.isFullScreen() && getUserVisibleHint()) {
                    videoPlayer.detachPlayerView();
                    Logger.debug("dev", "mPlayingPos = " + playingPosition + "firstVisibleItem = " + firstVisibleItem + "visibleItemCount = " + visibleItemCount);
                }
            }
        });
    }

    private void initPullDown() {
        mPullDown.disableWhenHorizontalMove(true);
        mPullDown.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Without a network the toast is only a warning; the refresh still proceeds into
                // resetAll().
                if (!NetUtil.isNetworkAvailable(getContext())) {
                    ToastUtil.showToastRes(R.string.no_net);
                }
                presenter.resetAll();
                if (ValidationUtils.isNotNull(videoPlayer)) {
                    videoPlayer.detachPlayerView();
                }
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // The pull gesture is allowed only when mList cannot scroll further up, so a pull
                // in mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }
        });
    }

    private void playVideo(int position, NewsListItemEntity item) {
        if (ValidationUtils.isNull(videoPlayer)) return;
        // Tapping the row that is already playing does nothing. If the same row is paused or
        // stopped, the tap goes on and plays it again.
        if (position == playingPosition && videoPlayer.isPlaying()) {
            // 只限制播放状态
            return;
        }
        if (ValidationUtils.isEmpty(item.getVideoUrl())) {
            ToastUtil.showToast("无效的视频资源，暂时无法播放");
            return;
        }
        // ListView children are indexed from the first visible row. For position 10 with first
        // visible 7, this takes child 3; it is null when the row is off screen.
        View view = mList.getChildAt(position - mList.getFirstVisiblePosition());
        // When the row's view is not on screen or is not a video row, nothing is attached, but
        // playingPosition is still updated to the requested position.
        if (view != null && view.getTag() instanceof VideoView.ViewHolder) { // 处于显示状态，立即播放
            VideoView.ViewHolder holder = (VideoView.ViewHolder) view.getTag();
            videoPlayer.attachAndPlay(holder.mVideoContainer, item.getVideoUrl(), item.getTitle());
        }
        playingPosition = position;
    }

    @Override
    public void onLazyLoad() {
        // mPullDown is null until views are bound. An auto-refresh already in progress is not
        // restarted; otherwise the list jumps to the top and refreshes.
        if (ValidationUtils.isNotNull(mPullDown) && !mPullDown.isAutoRefresh()) {
            mList.setSelection(0);
            mPullDown.autoRefresh();
        }
    }

    @Override
    public void setPresenter(ColumnContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActionLegacy(int viewType, int position, long arg0, int arg1, String arg2) {
        Logger.debug(pageName, "onItemClick viewType: " + viewType + " position: " + position + " arg0: " + arg0 + " arg1: " + arg1);
        if (BaseNewsView.isSupportedType(viewType)) {
            NewsDetailsActivity.start(getContext(), arg0); // id
        } else if (viewType == 4 || viewType == 5 || viewType == 10) {
            // Voting needs a signed-in user. Otherwise the login screen opens, and a successful
            // login reloads the column through onActivityResult.
            if (UserPrefs.isLoggedIn(getContext())) {
                votePresenter.vote(arg0, arg1, position);
            } else {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                // Request code REQUEST_LOGIN must match the check in onActivityResult(int, int, Intent),
                // which reloads on result RESULT_LOGIN_SUCCESS.
                startActivityForResult(intent, LoginActivity.REQUEST_LOGIN);
            }
        } else if (viewType == 6) {
            // This cast assumes the row at this position holds a NewsListItemEntity. In this
            // branch arg1 chooses the target: 6 opens live, 5 routes the item, and any other value
            // does nothing.
            NewsListItemEntity item = (NewsListItemEntity) adapter.getItemAt(position);
            if (ValidationUtils.isNotNull(item)) {
                if (arg1 == 6) {
                    LiveActivity.start(getContext(), item.getLiveId(), item.getLiveStreamType());
                } else if (arg1 == 5) {
                    ContentRouter.openNewsItem(getContext(), item);
                }
            }
        } else if (viewType == 3) {
            NewsTopicActivity.start(getContext(), arg0);
        } else if (viewType == 7) {
            // Here position is an index into the focus-image list, not a list row.
            trackFocusClick(position);
        } else if (viewType == 9) {
            // For ads, arg2 is the URL opened in the web view.
            WebviewActivity.start(getContext(), arg2, getString(R.string.ad_title), true);
        } else if (viewType == 11) { // recommend
            handleSubItemAction(position, arg0, arg1);
        }
        // Statistics run after every branch, including the vote and login paths; trackItemClick
        // decides whether anything is logged.
        trackItemClick(viewType, position, arg0, arg2);
    }

    @Override
    public void onAction(int action, int arg, EntityAdapter.ViewHolder holder) {
        if (action == 4) {
            NewsListItemEntity item = (NewsListItemEntity) holder.getItem();
            if (item.getStyleType() == 6) {
                LiveActivity.start(getContext(), item.getLiveId(), item.getLiveStreamType());
            } else if (item.getStyleType() == 5) {
                if (item.getVideoResourceType() == 1) {
                    // The holder's position is used as the list position, which playVideo needs in
                    // order to find the on-screen row and track playingPosition.
                    playVideo(holder.getPosition(), item);
                } else {
                    ContentRouter.openNewsItem(getContext(), item);
                }
            }
        }
    }

    /**
     * The event is chosen in this order: ad first, then focus image, then ordinary news, live or
     * topic. Vote and recommendation clicks log nothing.
     */
    private void trackItemClick(int viewType, int position, long id, String title) {
        if (viewType == 9) {
            UmengStatistical.logEvent("ad_click", UmengStatistical.builder().column(columnName).label("首页栏目").position(position));
        } else if (viewType == 7) {
            UmengStatistical.logEvent("news_column_focus_click", UmengStatistical.builder().column(columnName).position(position));
        } else if (BaseNewsView.isSupportedType(viewType) || viewType == 6 || viewType == 3) {
            UmengStatistical.logEvent("news_column_item_click", UmengStatistical.builder().position(position).column(columnName).id(id).title(title));
        }
    }

    private void trackFocusClick(int position) {
        // Focus images are expected to be the first row. For example, position 2 with three focus
        // items opens the third item, while position 3 is ignored.
        if (adapter.getItemAt(0) instanceof NewsFocusImageEntity) {
            NewsFocusImageEntity newsFocusImageEntity = (NewsFocusImageEntity) adapter.getItemAt(0);
            if (newsFocusImageEntity.getItemList().size() > position) {
                FocusImageItemEntity item = newsFocusImageEntity.getItemList().get(position);
                ContentRouter.openFocusImage(getContext(), item);
                if (FocusImageItemEntity.AD == item.getRefContentType()) { // ad
                    UmengStatistical.logEvent("ad_click", UmengStatistical.builder().column(columnName).label("栏目焦点图").position(position));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showEmpty() {
        // A failed or empty refresh keeps showing existing rows; the empty state appears only when
        // the list has nothing.
        if (adapter.getCount() == 0) {
            mLoadingLayout.showEmpty();
        }
    }

    @Override
    public void showData(List<BaseEntity> entity, boolean hasMore) {
        mLoadingLayout.showContent();
        // While the presenter reports a load in progress, the page is appended; otherwise it
        // replaces the list, as after a reset or refresh.
        if (presenter.isLoading()) {
            adapter.addItems(entity);
        } else {
            adapter.replaceItems(entity);
        }
        // The hasMore value from the presenter decides whether the footer keeps offering another
        // page.
        mPullUp.loadMoreFinish(false, hasMore);
    }

    @Override
    public void showLoading() {
        mLoadingLayout.showLoading();
    }

    @Override
    public void showError(int errorType, int code, String message, boolean isLoadMore) {
        // Existing content stays visible on error. The full error view appears only for an empty
        // list, and the footer error is shown only during a page load.
        if (adapter.getCount() == 0) {
            mLoadingLayout.showError();
        }
        if (presenter.isLoading()) {
            mPullUp.loadMoreError(0, "");
        }
    }

    @Override
    public void hideLoading() {
        // Only the pull-down header is completed here; the loading layout is switched by showData,
        // showEmpty and showError.
        mPullDown.refreshComplete();
    }


    @Override
    public void onDestroyView() {
        // Both presenters are released on view teardown. votePresenter must already have been set
        // through registerVoteCallback in onCreate.
        presenter.release();
        votePresenter.release();
        super.onDestroyView();
    }

    @Override
    public void onReload() {
        presenter.reset();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login started by the vote path reloads; a cancelled login leaves the
        // list as it is.
        if (LoginActivity.REQUEST_LOGIN == requestCode) {
            if (resultCode == LoginActivity.RESULT_LOGIN_SUCCESS) {
                onReload();
            }
        }
    }

    @Override
    public void showNews(List<BaseEntity> newsList) {
        // Home news fills only an empty list, so it never overwrites rows that paged loading has
        // already shown.
        if (adapter.getCount() == 0) {
            adapter.replaceItems(newsList);
        }
        mLoadingLayout.showContent();
    }

    @Override
    public void onItemExposed(int position) {
        // Logs only while resumed, with isHidden() false, getUserVisibleHint() true, and row 0 at the top.
        if (resumed && !isHidden() && lastFirstVisibleItem == 0 && getUserVisibleHint()) {
            UmengStatistical.logEvent("news_column_focus_exposure", UmengStatistical.builder().position(position).id(columnId).column(columnName));
        }
    }

    @Override
    public void onStarFollowed(int position, int index) {
        // Marks the star at that index as followed by setting state 1, then writes the row back so
        // the adapter redraws it. An out-of-range position or index leaves everything unchanged.
        if (adapter.getCount() > position) {
            BaseEntity entity = adapter.getItemAt(position);
            if (entity != null && entity instanceof RecommendEntity) {
                RecommendEntity recommendEntity = (RecommendEntity) entity;
                if (ValidationUtils.isNotEmpty(recommendEntity.getStarList()) && recommendEntity.getStarList().size() > index) {
                    recommendEntity.getStarList().get(index).setState(1);
                    adapter.setItemAt(position, recommendEntity);
                }
            }
        }
    }

    @Override
    public void showStars(List<StarEntity> modules, int position) {
        // Rows out of range or not holding a RecommendEntity are ignored; an empty module list
        // leaves the current stars in place.
        BaseEntity entity = adapter.getItemAt(position);
        if (entity instanceof RecommendEntity) {
            if (ValidationUtils.isNotEmpty(modules)) {
                RecommendEntity recommendEntity = (RecommendEntity) entity;
                recommendEntity.setStarList(modules);
                adapter.setItemAt(position, recommendEntity);
            }
        }
    }

    private void handleSubItemAction(int position, long arg0, int arg1) {
        // arg1 selects the sub-action. For 1, 3 and 4, arg0 carries the index inside the
        // recommendation row. 2 opens the full recommendation list, 5 asks for new stars for this
        // row, and any other value is ignored.
        switch (arg1) {
            case 1:
            case 3:
            case 4:
                // The long arg0 is narrowed to int because it is used as a list index.
                handleRecommendClick(position, (int) arg0, arg1);
                break;
            case 2:
                RecommendListActivity.start(getContext());
                break;
            case 5:
                presenter.onRecommendRefresh(position);
                break;

        }
    }

    private void handleRecommendClick(int position, int index, int type) {
        BaseEntity entity = adapter.getItemAt(position);
        if (entity != null && entity instanceof RecommendEntity) {
            RecommendEntity recommendEntity = (RecommendEntity) entity;
            if (type == 3 ||
                    type == 4) {
                // Type 3 opens the star's page; type 4 follows the star, which requires login.
                StarEntity starEntity = recommendEntity.getStarList().get(index);
                if (type == 3) {
                    StarActivity.start(getContext(), starEntity.getId());
                } else {
                    if (UserPrefs.isLoggedIn(getContext())) {
                        presenter.onRecommendAction(position, index, starEntity.getId());
                    } else {
                        // This login is not started for a result, so onActivityResult does not
                        // reload after it.
                        LoginActivity.start(getActivity());
                    }
                }
            } else if (type == 1) {
                List<BaseEntity> recommendList = recommendEntity.getRecommendList();
                // Out-of-range indexes and empty recommendation lists are ignored.
                if (ValidationUtils.isNotEmpty(recommendList) && recommendList.size() > index) {
                    BaseEntity item = recommendList.get(index);
                    openRecommendEntity(item);
                }
            }
        }
    }


    private void openRecommendEntity(BaseEntity item) {
        if (ValidationUtils.isNotNull(item)) {
            if (item instanceof RecommendRouteEntity) {
                RecommendRouteEntity routeEntity = (RecommendRouteEntity) item;
                // A route entry opens with its first star only; a route without stars does
                // nothing.
                if (ValidationUtils.isNotEmpty(routeEntity.getStars())) {
                    StarEntity star = routeEntity.getStars().get(0);
                    RouteActivity.start(getContext(), star.getId(), star.getName());
                }
            } else if (item instanceof NewsListItemEntity) {
                NewsListItemEntity news = (NewsListItemEntity) item;
                openNewsItem(news);
            }
        }
    }

    private void openNewsItem(NewsListItemEntity news) {
        // Style 8, and any style outside these cases, does nothing when opened from a
        // recommendation.
        switch (news.getStyleType()) {
            case 1:
            case 2:
            case 3:
            case 7:
            case 9:
            case 11:
            case 12:
                NewsDetailsActivity.start(getContext(), news.getId());
                break;
            case 4:
                NewsTopicActivity.start(getContext(), news.getId());
                break;
            case 5:
                ContentRouter.openNewsItem(getContext(), news);
                break;
            case 6:
                LiveActivity.start(getContext(), news.getLiveId(), news.getLiveStreamType());
                break;
            case 10:
                WebviewActivity.start(getContext(), news.getJumpUrl(), getString(R.string.ad_title), true);
                break;

        }
    }
}
