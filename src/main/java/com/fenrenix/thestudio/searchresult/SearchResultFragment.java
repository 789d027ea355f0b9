/*
 * Shows search results in a list with load-more paging and loading, error and empty states.
 * onCreate builds the presenter, which attaches itself back through attach. onCreateView then
 * binds views, builds the adapter and starts a search for the keyword in the arguments. The
 * presenter answers through showStars, showNews and appendNews, which push rows into the adapter
 * as section 1 or 2. List clicks open detail, star, live or news pages.
 */
package com.fenrenix.thestudio.searchresult;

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
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.SearchResultStarEntity;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.live.LiveActivity;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.star.StarActivity;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreContainer;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreHandler;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

import java.util.List;

/**
 * 搜索结果
 */
public class SearchResultFragment extends BaseFragment implements Listener, SearchResultContract.SearchResultView,
        LoadingDataBaseLayout.ReloadDataListener {
    /**
     * With the mixed type the list gets a stars row and a title row; with any other type it shows
     * news rows only.
     */
    public static final int TYPE_MIXED = 0;
    public static final int TYPE_NEWS = 1;

    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.loading_layout)
    LoadingDataBaseLayout mLoadingLayout;
    @BindView(R.id.pull_up)
    LoadMoreListViewContainer mPullUp;

    private String keyword;
    private int searchType;
    private SearchResultAdapter adapter;
    private SearchResultContract.Presenter presenter;
    private View rootView;

    /**
     * Stores the keyword for click statistics and forwards it; before a presenter is attached,
     * only the keyword is stored.
     */
    public void search(String key) {
        this.keyword = key;
        if (this.presenter != null) {
            this.presenter.search(key);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because the search started there needs the presenter that
        // this call attaches.
        SearchResultPresenter.create(this);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        searchType = bundle.getInt("type");
        String search = bundle.getString("search");
        // The root view is inflated and bound only once, so a recreated view reuses its list and
        // adapter, while the search below runs on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_result, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
        }
        search(search);
        return rootView;
    }


    private void initViews() {
        initLoadMore();
        initAdapter();
        mLoadingLayout.setReloadDataListener(this);
    }

    private void initAdapter() {
        adapter = new SearchResultAdapter(getContext(), this, searchType);
        mList.setAdapter(adapter);
    }

    private void initLoadMore() {
        mPullUp.useDefaultFooter();
        mPullUp.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Reaching the footer asks the presenter for the next page, whose rows come back
                // through appendNews.
                presenter.loadMore();
            }
        });
    }


    @Override
    public void attach(SearchResultContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActionLegacy(int viewType, int position, long id, int styleType, String title) {
        Logger.debug(pageName, "viewType " + viewType);
        // Types 2, 3 and 5 open news details, and type 1 opens the star page. Type 4 rows open
        // through the content router only for style 5, reading the entity back from the adapter at
        // that position.
        if (viewType == 3
                || viewType == 2
                || viewType == 5) {
            NewsDetailsActivity.start(getContext(), id);
        } else if (viewType == 1) {
            StarActivity.start(getContext(), id);
        }else if (viewType == 4 && styleType == 5) {
            ContentRouter.openNewsItem(getContext(),(NewsListItemEntity)adapter.getItemAt(position));
        }
        // The click is logged for every view type, including ones that open nothing.
        UmengStatistical.logEvent("search_result_click", UmengStatistical.builder().keyword(keyword).position(position).id(id).title(title));

    }

    @Override
    public void onAction(int action, int extra, EntityAdapter.ViewHolder holder) {
        // Action 4 opens a live room for style 6 rows and the news item for style 5 rows; other
        // actions are ignored.
        if (action == 4) {
            NewsListItemEntity item = (NewsListItemEntity) holder.getItem();
            if (item.getStyleType() == 6) {
                LiveActivity.start(getContext(), item.getLiveId(), item.getLiveStreamType());
            } else if (item.getStyleType() == 5) {
                ContentRouter.openNewsItem(getContext(), item);
            }

        }
    }


    @Override
    public void showLoading() {
        mLoadingLayout.showLoading();
    }

    @Override
    public void showError(int errorType, int code, String message) {
        mLoadingLayout.showError();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showStars(List<SearchResultStarEntity> stars) {
        adapter.setData(stars, 1);
    }

    @Override
    public void showNews(List<NewsListItemEntity> news, boolean isLoadComplete, boolean emptyData) {
        // Section 2 replaces the news rows; the stars row set by showStars stays.
        adapter.setData(news, 2);
        if (emptyData) {
            mLoadingLayout.showEmpty();
        } else {
            mLoadingLayout.showContent();
        }
        // The presenter passes isLoadComplete as true when a full page arrived.
        mPullUp.loadMoreFinish(emptyData, isLoadComplete);
    }

    @Override
    public void appendNews(List<NewsListItemEntity> news, boolean isLoadComplete) {
        // Appending keeps the stars and title rows and adds rows after the last news row.
        adapter.addData(news, 2);
        mLoadingLayout.showContent();
        mPullUp.loadMoreFinish(false, isLoadComplete);
    }

    public SearchResultContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending search call before the views are torn down.
        if (ValidationUtils.isNotNull(presenter)) {
            presenter.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onReloadData() {
        // Reloading from the loading layout restarts the search from page 1 with the presenter's
        // stored keyword.
        presenter.refresh();
    }
}
