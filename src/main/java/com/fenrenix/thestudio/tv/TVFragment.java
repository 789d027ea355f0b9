/*
 * Shows the TV feed as a pull-to-refresh, load-more list of mixed news rows, a focus-image
 * carousel, vote cards and inline videos. TvPresenterImpl is created in onCreate and hands itself
 * back through setPresenter. The view tree is built once in onCreateView. The presenter then
 * fetches a cached first page and the live first page, and answers through showFocusData,
 * showData, showError and stopRefresh. Row taps arrive in onActionLegacy and onAction and go to
 * detail, live, topic or video screens, to votes, or to the shared list player borrowed from
 * MainActivity. That player is detached when its row scrolls away, a refresh starts or visibility
 * changes.
 */
package com.fenrenix.thestudio.tv;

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
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.newsvote.NewsVoteContract;
import com.fenrenix.thestudio.newsvote.NewsVotePresenter;
import com.fenrenix.thestudio.core.model.entity.FocusImageItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsFocusImageEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsVoteItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsVoteResultEntity;
import com.fenrenix.thestudio.core.model.entity.TvHomeEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.live.LiveActivity;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.newstopic.NewsTopicActivity;
import com.fenrenix.thestudio.tv.item.TvFocusImageView;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.NetUtil;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.componentview.VideoView;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreContainer;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreHandler;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.norbenex.videoplayer.listvideo.ListVideoControl;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Serves as the rows' Listener, the presenter's view, the carousel's exposure listener and the
 * loading layout's reload target, so all four kinds of callback land on this fragment.
 */
public class TVFragment extends BaseFragment implements Listener, TvContract.TvView, TvFocusImageView.ExposureListener, LoadingDataBaseLayout.ReloadDataListener {

    /**
     * Argument key under which newInstance stores the type int in the fragment's Bundle.
     */
    public static final String TYPE_KEY = "type";
    /**
     * Inflated once and kept across view re-creation, so later onCreateView calls return the same
     * tree without rebinding or reloading.
     */
    private View rootView;
    @BindView(R.id.pull_down)
    PtrClassicFrameLayout mPullDown;
    @BindView(R.id.loading_layout)
    LoadingDataBaseLayout mLoadingLayout;
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.pull_up)
    LoadMoreListViewContainer mPullUp;
    /**
     * Set by TvPresenterImpl's constructor via setPresenter during onCreate; every list request
     * goes through it.
     */
    private TvContract.TvPresenter presenter;
    private TvAdapter adapter;
    /**
     * Arrives through the anonymous vote view's setPresenter callback registered in onCreate;
     * vote() uses it only for logged-in users.
     */
    private NewsVoteContract.VotePresenter votePresenter;
    /**
     * Adapter position of the row that last started inline playback; it starts at 0 and onScroll
     * compares it against the visible range.
     */
    private int playingPosition;
    /**
     * Latest first visible adapter position from onScroll; onImageExposed logs only while it is 0.
     */
    private int firstVisiblePosition;

    /**
     * The shared player from MainActivity; it stays null under any other host, and each use checks
     * for that.
     */
    private ListVideoControl videoPlayer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onCreateView, because initViews calls
        // presenter.requestFocus and load at once.
        TvPresenterImpl.create(this);
        registerVoteCallback();
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only the first call inflates, binds and starts loading; later calls reuse rootView with
        // its data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tv, null);
            this.unbinder = ButterKnife.bind(this, rootView);
            initViews();
        }

        // Fetched on every view creation, so videoPlayer follows the current host activity.
        if (getActivity() instanceof MainActivity) {
            videoPlayer = ((MainActivity) getActivity()).getVideoControl();
        }
        return rootView;
    }


    private void initViews() {
        // Handlers and the adapter are wired before any request starts, since the presenter's
        // callbacks touch mPullUp, adapter and mLoadingLayout.
        initRefresh();
        initLoadMore();
        initAdapter();

        mLoadingLayout.setReloadDataListener(this);

        // Two requests run side by side: the cached first page fills the list early via
        // showFocusData, while load() shows the loader and fetches the live first page.
        presenter.requestFocus();
        presenter.load();
    }

    private void initAdapter() {
        adapter = new TvAdapter(getContext(), this, this);
        mList.setAdapter(adapter);
    }

    private void initLoadMore() {
        mPullUp.initFooter();
        mPullUp.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The footer is settled later in showData or showError.
                presenter.loadMore();
            }
        });
        mPullUp.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Images pause during a fling and resume only at idle; touch scrolling leaves the
                // pipeline as it is.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Fresco.getImagePipeline().pause();
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 3 and visibleItemCount 5 cover positions 3 to 7, so a
                // playingPosition of 2 or 8 detaches the player. It stays attached in fullscreen
                // or while this page is not the visible one.
                firstVisiblePosition = firstVisibleItem;
                // 正在播放的条目滑出可见范围时停止播放
                if ((playingPosition < firstVisibleItem || playingPosition >= firstVisibleItem + visibleItemCount)
                        && ValidationUtils.isNotNull(videoPlayer) && !videoPlayer.isFullScreen() && getUserVisibleHint()) {
                    videoPlayer.detachPlayerView();
                    Logger.debug("tvlog", "mPlayingPos = " + playingPosition
                            + "firstVisibleItem = " + firstVisibleItem
                            + "visibleItemCount = " + visibleItemCount);
                }
            }
        });
    }

    private void initRefresh() {
        mPullDown.disableWhenHorizontalMove(true);
        mPullDown.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A missing network only shows a toast; the refresh still runs, and its failure
                // reaches showError.
                if (!NetUtil.isNetworkAvailable(getContext())) {
                    // 无网络连接
                    ToastUtil.showToastRes(R.string.no_net);
                }
                presenter.refresh();
                if (ValidationUtils.isNotNull(videoPlayer)) {
                    // The rows are about to be reloaded, so the inline player is taken off its row
                    // first.
                    videoPlayer.detachPlayerView();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // Tests mList rather than the passed content view, so a pull starts a refresh only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }
        });
    }

    @Override
    public void onLazyLoad() {
        // Skipped while an auto refresh is already running; otherwise the list jumps to the top
        // and the header triggers onRefreshBegin, and with it presenter.refresh.
        if (ValidationUtils.isNotNull(mPullDown) && !mPullDown.isAutoRefresh()) {
            mList.setSelection(0);
            mPullDown.autoRefresh();
        }

    }

    private void registerVoteCallback() {
        NewsVotePresenter.create(new NewsVoteContract.NewsVoteView() {
            @Override
            public void showVoteResult(NewsVoteResultEntity result, int position) {
                // Guards against a result whose row index is now out of range or holds an item of
                // another type.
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
    public void setPresenter(TvContract.TvPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // The full-screen loader shows only on an empty list, so a reload over existing rows keeps
        // them visible.
        if (adapter.getCount() == 0) {
            mLoadingLayout.showLoading();
        }

    }

    @Override
    public void showData(TvHomeEntity entity, boolean hasMore) {
        // presenter.isLoading() picks append or replace: when true the page goes after the
        // existing rows, otherwise it replaces them.
        if (presenter.isLoading()) {
            adapter.addItems(entity.getTvList());
        } else {
            adapter.replaceItems(entity.getTvList());
        }
        mLoadingLayout.showContent();
        mPullUp.loadMoreComplete(false, hasMore);
    }

    @Override
    public void hideLoading() {
        mLoadingLayout.hideLoading();
    }

    @Override
    public void showError(int errorType, int code, String message, boolean isLoadMore) {
        // A first-page failure shows the error screen only when nothing is on screen; a load-more
        // failure goes to the footer instead.
        if (!isLoadMore && adapter.getCount() == 0) {
            mLoadingLayout.showError();
        }
        if (isLoadMore) {
            mPullUp.loadMoreError(code, message);
        }
    }

    @Override
    public void stopRefresh() {
        // Called from the presenter's onFinish after each list request, so the pull-down header
        // closes on success and on failure.
        mPullDown.refreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the in-flight list and focus requests so their callbacks do not reach a
        // destroyed fragment.
        presenter.cancelRequests();
    }

    @Override
    public void onActionLegacy(int viewType, int position, long arg0, int arg1, String arg2) {
        Logger.debug(pageName, "onItemClick viewType: " + viewType + " position: " + position + " arg0: " + arg0
                + " arg1: " + arg1);
        if (isBigImageType(viewType)) {
            NewsDetailsActivity.start(getContext(), arg0);
        } else if (viewType == 4 || viewType == 5 || viewType == 10) {
            //投票
            vote(position, arg0, arg1);
        } else if (viewType == 6) {
            // Here position is an adapter position, so the row is read back for its live stream
            // type and routing.
            NewsListItemEntity item = (NewsListItemEntity) adapter.getItemAt(position);
            if (ValidationUtils.isNotNull(item)) {
                if (arg1 == 6) {
                    LiveActivity.start(getContext(), arg0, item.getLiveStreamType());
                } else if (arg1 == 5) {
                    ContentRouter.openNewsItem(getContext(), item);
                }

            }

        } else if (viewType == 3) {
            NewsTopicActivity.start(getContext(), arg0);
        }
        // 焦点图局部点击
        else if (viewType == 7) {
            // For viewType 7, position is the index inside the carousel, not a list position.
            onFocusItemClick(position);
        } else if (viewType == 9) {
            ContentRouter.openVideo(getContext(), arg0, 2, arg1, arg2);
        }

        // Runs after routing for every tap; trackItemClick decides which view types get logged.
        trackItemClick(viewType, position, arg0, arg1, arg2);

    }

    @Override
    public void onAction(int action, int arg, EntityAdapter.ViewHolder holder) {
        if (action == 4) {
            //VideoView
            NewsListItemEntity item = (NewsListItemEntity) holder.getItem();
            if (item.getStyleType() == 6) {
                LiveActivity.start(getContext(), item.getLiveId(), item.getLiveStreamType());
            } else if (item.getStyleType() == 5) {
                if (item.getVideoResourceType() == 1) {
                    playVideo(holder.getPosition(), item);
                } else {
                    ContentRouter.openNewsItem(getContext(), item);
                }
            }
        }
    }

    private void playVideo(int pos, NewsListItemEntity item) {
        if (ValidationUtils.isNull(videoPlayer)) {
            return;
        }
        // Tapping the row that is already playing does nothing; a different row or a stopped
        // player starts playback.
        if (pos != playingPosition || !videoPlayer.isPlaying()) {
            if (ValidationUtils.isEmpty(item.getVideoUrl())) {
                ToastUtil.showToast("无效的视频资源，暂时无法播放");
            } else {
                // Converts the adapter position to a child index: pos 5 with first visible 3 is
                // child 2. A row off screen yields null and nothing is attached.
                View view = mList.getChildAt(pos - mList.getFirstVisiblePosition());
                if (view != null && view.getTag() instanceof VideoView.ViewHolder) {
                    VideoView.ViewHolder holder = (VideoView.ViewHolder) view.getTag();
                    videoPlayer.attachAndPlay(holder.mVideoContainer, item.getVideoUrl(), item.getTitle());
                }
                // Recorded even when the row view was not found, so onScroll tracks this position
                // from now on.
                playingPosition = pos;
            }
        }

    }

    private void trackItemClick(int viewType, int position, long arg0, int arg1, String arg2) {
        // Carousel taps log only the carousel index; big-image, viewType 6 and topic rows also log
        // id and text; viewTypes 4, 5, 9 and 10 log nothing.
        if (viewType == 7) {
            UmengStatistical.logEvent("tv_focus_click", UmengStatistical.builder().setPosition(position));
        } else if (isBigImageType(viewType) || viewType == 6 || viewType == 3) {
            UmengStatistical.logEvent("tv_item_click",
                    UmengStatistical.builder().setPosition(position)
                            .setId(arg0).setContent(arg2));
        }
    }

    //焦点图点击
    private void onFocusItemClick(int position) {
        // The carousel is expected as adapter item 0; if that item is anything else, the tap is
        // ignored.
        if (adapter.getItemAt(0) instanceof NewsFocusImageEntity) {
            NewsFocusImageEntity newsFocusImageEntity = (NewsFocusImageEntity) adapter.getItemAt(0);
            // Bounds check on the carousel index before the list lookup.
            if (newsFocusImageEntity.getItemList().size() > position) {
                FocusImageItemEntity item = (FocusImageItemEntity) newsFocusImageEntity.getItemList().get(position);
                ContentRouter.openFocusImage(getContext(), item);
                // Items with refContentType 9 also log the ad_click event under the carousel
                // label.
                if (9 == item.getRefContentType()) {
                    UmengStatistical.logEvent("ad_click", UmengStatistical.builder().setLabel("TV焦点图").setPosition(position));
                }
            }
        }
    }

    private void vote(int position, long arg0, int agree) {
        // A logged-out user goes to login instead; the vote is not retried, and onActivityResult
        // only reloads the list after a successful login.
        if (UserPrefs.isLoggedIn(getContext())) {
            votePresenter.vote(arg0, agree, position);
        } else {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivityForResult(intent, LoginActivity.REQUEST_LOGIN);
        }
    }

    /**
     * As getItemType values, 0, 1, 2 and 8 stand for styleType 1, 3, 2 and 11; every one of them
     * opens NewsDetailsActivity.
     */
    public boolean isBigImageType(int viewType) {
        return viewType == 2 || viewType == 1 || viewType == 0 || viewType == 8;
    }

    @Override
    public void onReload() {
        // A retry from the error screen runs a full load, which shows the loader again because the
        // list is empty.
        presenter.load();
    }

    @Override
    public void refreshAfterLogin() {
        // Reloads the whole list; reached from onActivityResult after a successful login.
        presenter.load();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (LoginActivity.REQUEST_LOGIN == requestCode && resultCode == LoginActivity.RESULT_LOGIN_SUCCESS) {
            refreshAfterLogin();
        }
    }


    @Override
    public void showFocusData(TvHomeEntity result) {
        // Unlike showData, this leaves the footer and its hasMore state untouched.
        mLoadingLayout.showContent();
        adapter.replaceItems(result.getTvList());
    }

    @Override
    public void onImageExposed(int position) {
        //当联动图下标为0时才埋点
        if (resumed && !isHidden() && firstVisiblePosition == 0) {
            UmengStatistical.logEvent("tv_focus_exposure", UmengStatistical.builder().setPosition(position));
        }
    }


    /**
     * 在这里让正在播放的视频停止，并解绑播放视图
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs on every change, including becoming visible, so switching tabs either way leaves no
        // player attached.
        if (ValidationUtils.isNotNull(videoPlayer)) {
            videoPlayer.detachPlayerView();
            Logger.debug("setUserVisibleHint", "stopVideo");
        }
    }

    /**
     * Keeping type in the arguments Bundle lets it survive fragment re-creation.
     */
    public static TVFragment newInstance(int type) {
        TVFragment fragment = new TVFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }


}
