/*
 * Shows recommended news as a list with pull-to-refresh, load-more and a loading/error layout, and
 * turns row taps into navigation, votes or tracking events. In onCreate the list presenter and a
 * vote presenter are created, and each hands itself back through setPresenter or attach. Only the
 * first onCreateView binds the widgets, starts loading with presenter.reset and builds the
 * adapter. Presenter callbacks then fill or extend the adapter and switch the loading layout.
 * Pull-down calls resetAll, pull-up calls nextPage, and a login result or retry calls reset;
 * onDestroyView releases both presenters.
 */
package com.fenrenix.thestudio.recommendlist;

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
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsVoteItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsVoteResultEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.live.LiveActivity;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.newstopic.NewsTopicActivity;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.webview.WebviewActivity;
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

public class RecommendListFragment extends BaseFragment implements Listener, RecommendListContract.RecommendListView, LoadingDataBaseLayout.ReloadDataListener {
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.pull_up)
    LoadMoreListViewContainer mPullUp;
    @BindView(R.id.pull_down)
    PtrClassicFrameLayout mPullDown;
    @BindView(R.id.loading_layout)
    LoadingDataBaseLayout mLoadingLayout;

    private RecommendListAdapter adapter;

    private RecommendListContract.RecommendListPresenter presenter;
    private NewsVoteContract.VotePresenter votePresenter;



    /**
     * Index of the topmost visible row, updated on every scroll event.
     */
    private int firstVisibleItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter's constructor calls setPresenter on this fragment, so presenter is set
        // before onCreateView runs initViews.
        RecommendListPresenterImpl.create(this);
        setupVoteCallback();
    }

    private void setupVoteCallback() {
        // The anonymous view gets the vote presenter through attach and receives results as
        // showVoteResult calls.
        NewsVotePresenter.create(new NewsVoteContract.NewsVoteView() {
            @Override
            public void showVoteResult(NewsVoteResultEntity resultEntity, int actionPos) {
                // actionPos is checked against the adapter size and the row type before the cast,
                // so a result whose position is out of range or points at a non-vote row is
                // ignored.
                if (adapter.getCount() > actionPos) {
                    if (adapter.getItemAt(actionPos) instanceof NewsVoteItemEntity) {
                        NewsVoteItemEntity voteItemEntity = (NewsVoteItemEntity) adapter.getItemAt(actionPos);

                        // The result is stored on the item and the list is redrawn so the row can
                        // show it.
                        voteItemEntity.setNewVoteResultEntity(resultEntity);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void attach(NewsVoteContract.VotePresenter presenter) {
                votePresenter = presenter;
            }
        });
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused on later calls
        if (rootView == null) {
            // Inflated with a null parent, which is why the InflateParams lint warning is
            // suppressed.
            rootView = inflater.inflate(R.layout.fragment_recommend_list, null);
            ButterKnife.bind(this, rootView);
            initViews();
        }
        return rootView;
    }
    private View rootView;
    private void initViews() {
        // reset calls showEmpty synchronously, and that uses mLoadingLayout, so ButterKnife.bind
        // must already have run.
        presenter.reset();
        setupPullDown();
        setupLoadMore();
        initAdapter();
        mLoadingLayout.setReloadDataListener(this);
    }

    private void initAdapter() {
        adapter = new RecommendListAdapter(getActivity(), this);
        mList.setAdapter(adapter);
    }

    private void setupLoadMore() {
        mPullUp.useDefaultFooter();
        // Reaching the end of the list asks the presenter for the next page; showData or showError
        // later ends the footer's loading state.
        mPullUp.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                presenter.nextPage();
            }
        });

        mPullUp.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Fresco's image pipeline is paused during a fling and resumed when scrolling goes
                // idle; the touch-scroll state leaves it unchanged.
                if (scrollState == SCROLL_STATE_FLING) {
                    Fresco.getImagePipeline().pause();
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                RecommendListFragment.this.firstVisibleItem = firstVisibleItem;
            }
        });
    }

    private void setupPullDown() {
        mPullDown.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // When the request finishes, whether it succeeds or fails, hideLoading closes this
                // refresh header.
                presenter.resetAll();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Refresh is allowed only when PtrDefaultHandler finds that mList is scrolled to
                // its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, mList, header);
            }
        });
    }

    @Override
    public void setPresenter(RecommendListContract.RecommendListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAction(int viewType, int position, EntityAdapter.ViewHolder holder) {

    }

    @Override
    public void onActionLegacy(int viewType, int position, long index, int action, String url) {
        Logger.debug(pageName, "onItemClick viewType: " + viewType + " position: " + position + " arg0: " + index + " arg1: " + action);

        // Dispatch by view type. News types that BaseNewsView supports open details by index;
        // types 4, 5 and 10 vote; 6 opens a live room or the item; 3 opens a topic; 9 opens the
        // url in a web view with the ad title. Any other type only reaches tracking.
        if (BaseNewsView.isSupportedType(viewType)) {
            NewsDetailsActivity.start(getActivity(), index);
        } else if (viewType == 4 || viewType == 5 || viewType == 10) {
            // Voting needs a logged-in user; otherwise login is started for a result, and
            // onActivityResult reloads the list when it succeeds.
            if (UserPrefs.isLoggedIn(getActivity())) {  // 判断用户是否登录
                votePresenter.vote(index, action, position);
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, LoginActivity.REQUEST_LOGIN); //登陆后刷新数据
            }
        } else if (viewType == 6) {
            // The row is read from the adapter by position, and action picks the target: 6 starts
            // LiveActivity with the item's live id and stream type, 5 hands the item to
            // ContentRouter, and any other action does nothing.
            NewsListItemEntity currentItemEntity = (NewsListItemEntity) adapter.getItemAt(position);
            if (ValidationUtils.isNotNull(currentItemEntity)) {
                if (action == 6) {
                    LiveActivity.start(getActivity(), currentItemEntity.getLiveId(), currentItemEntity.getLiveStreamType());
                } else if (action == 5) {
                    ContentRouter.openNewsItem(getActivity(), currentItemEntity);
                }
            }
        } else if (viewType == 3) {
            NewsTopicActivity.start(getActivity(), index);
        }else if (viewType == 9){
            WebviewActivity.start(getActivity(), url, getString(R.string.ad_title),true);
        }

        // Tracking runs after every branch, even when nothing was opened or login was started.
        trackItemClick(viewType, position, index, action,url);
    }

    private void trackItemClick(int viewType, int position, long index, int action, String url) {
        // Type 9 logs an ad click with column and position. News types, 6 and 3 log a column item
        // click that also carries id and url. The vote types log nothing.
        if(viewType == 9){
            UmengStatistical.logEvent("ad_click", UmengStatistical.builder().column("推荐列表").position(position));
        }else if (BaseNewsView.isSupportedType(viewType) ||
                viewType == 6 || viewType == 3) {
            UmengStatistical.logEvent("news_column_item_click", UmengStatistical.builder()
                    .position(position)
                    .column("推荐列表")
                    .id(index)
                    .url(url)
            );
        }
    }

    @Override
    public void showNewsList(List<NewsListItemEntity> list) {
        // Only an empty adapter takes this list; once rows are present, a later call keeps them
        // but still shows the content.
        if (adapter.getCount() == 0) {
            adapter.replaceItems(list);
        }

        mLoadingLayout.showContent();

    }

    @Override
    public void showEmpty() {
        // The presenter calls this as a first page is requested.
        mLoadingLayout.showLoading();
    }

    @Override
    public void showData(List<NewsListItemEntity> list, boolean hasMore) {
        // When presenter.isLoading() is true the page is appended; otherwise it replaces the whole
        // list, as after reset or pull-down.
        if (presenter.isLoading()) {
            adapter.addItems(list);
        } else {
            adapter.replaceItems(list);
        }
        mLoadingLayout.showContent();
        // The load-more container gets false as the first argument and the response's hasMore as
        // the second.
        mPullUp.loadMoreFinish(false, hasMore);
    }

    @Override
    public void showLoading() {
        // The presenter calls this for an empty page.
        mLoadingLayout.showEmpty();
    }

    @Override
    public void showError(int errorType, int code, String msg, boolean isLoadMore) {
        // The full error screen appears only when no rows are shown; if rows exist, they stay
        // visible.
        if (adapter.getCount() == 0) {
            mLoadingLayout.showError();
        }

        // A failed load-more puts the footer into its error state with code 0 and an empty
        // message.
        if (presenter.isLoading()) {
            mPullUp.loadMoreError(0, "");
        }
    }


    @Override
    public void hideLoading() {
        // Called from every request's onFinish, so the pull-down header closes after both success
        // and error.
        mPullDown.refreshComplete();
    }

    @Override
    public void reloadData() {
        // Full reload, used by the loading layout's retry and after login; it also switches to the
        // loading state first.
        presenter.reset();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the login request with a success result triggers the reload; any other result goes
        // to super alone.
        if (LoginActivity.REQUEST_LOGIN == requestCode && resultCode == LoginActivity.RESULT_LOGIN_SUCCESS) {
            reloadData();
        }
    }

    @Override
    public void onDestroyView() {
        // Both presenters are released before super; the list presenter's release cancels its
        // pending calls.
        if (presenter != null) {
            presenter.release();
        }
        if (votePresenter != null) {
            votePresenter.release();
        }
        super.onDestroyView();
    }
}
