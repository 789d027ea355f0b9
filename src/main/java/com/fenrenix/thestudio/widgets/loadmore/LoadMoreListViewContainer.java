/*
 * Adds paging to the first ListView among its inflated children and takes over that list's scroll
 * listener. A load starts when the list comes to rest at its end, or when the footer is tapped.
 * Each load calls the UI handler's onLoading and then the LoadMoreHandler, and the screen must
 * answer with loadMoreFinish or loadMoreError to clear isLoading and update the footer. The alias
 * methods only forward to useDefaultFooter, loadMoreFinish or loadMoreError.
 */
package com.fenrenix.thestudio.widgets.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 上拉加载更多：包住布局里的 ListView，滑到底部停下（或点击底部视图）时向 LoadMoreHandler 要下一页。
 * It asks only while the last page said there is more and no page is loading; after an error it
 * waits for a tap on the footer.
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {
    private ListView listView;
    private View footerView;
    private LoadMoreUIHandler loadMoreUIHandler;
    private LoadMoreHandler loadMoreHandler;
    private AbsListView.OnScrollListener onScrollListener;

    /**
     * hasMore starts false, so neither scrolling nor a tap loads anything until a loadMoreFinish
     * call reports that another page exists.
     */
    private boolean isLoading;
    private boolean hasMore;
    private boolean loadError;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first ListView child is used; the scroll listener and the footer below are
        // attached to it.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                listView = (ListView) getChildAt(i);
                break;
            }
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // atEnd is refreshed on every scroll frame but is read only when scrolling goes idle,
            // so a load starts when the list stops, not while it is still moving.
            private boolean atEnd;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
                if (scrollState == SCROLL_STATE_IDLE && atEnd) {
                    onReachBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // totalItemCount counts the footer row. With 20 items, first visible 12 and 7
                // visible, 19 >= 19 holds, so the list counts as at the end while one item is
                // still below the screen.
                atEnd = firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
        // A footer set before inflation finished had no list to go into, so it is attached here.
        if (footerView != null) {
            addFooter(footerView);
        }
    }

    /**
     * The list's own scroll listener is taken by the container; screens listen here instead.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.loadMoreHandler = handler;
    }

    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        this.loadMoreUIHandler = handler;
    }

    /**
     * 底部视图，点击时加载下一页（加载失败后也用它重试）。
     */
    public void setLoadMoreView(View view) {
        if (view == footerView) {
            return;
        }
        if (footerView != null && listView != null) {
            listView.removeFooterView(footerView);
        }
        footerView = view;
        // A tap goes straight to tryToPerformLoadMore and skips the loadError check in
        // onReachBottom, which is how a failed page is retried. This listener replaces any click
        // listener the view already had.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tryToPerformLoadMore();
            }
        });
        if (listView != null) {
            addFooter(view);
        }
    }

    private void addFooter(View view) {
        listView.addFooterView(view, null, false);
    }

    /**
     * The new view becomes both the list footer and the UI handler, replacing any earlier ones;
     * each call builds a fresh view.
     */
    public void useDefaultFooter() {
        LoadMoreDefaultFooterView footer = new LoadMoreDefaultFooterView(getContext());
        setLoadMoreView(footer);
        setLoadMoreUIHandler(footer);
    }

    /**
     * setupFooter, initFooter, init, initLoadMoreView and enableLoadMore each do exactly what
     * useDefaultFooter does.
     */
    public void setupFooter() {
        useDefaultFooter();
    }

    public void initFooter() {
        useDefaultFooter();
    }

    public void init() {
        useDefaultFooter();
    }

    public void initLoadMoreView() {
        useDefaultFooter();
    }

    public void enableLoadMore() {
        useDefaultFooter();
    }

    private void onReachBottom() {
        // After an error only a tap on the footer loads again.
        if (!loadError) {
            tryToPerformLoadMore();
        }
    }

    private void tryToPerformLoadMore() {
        // The isLoading check keeps a second scroll stop or tap from asking again while a page is
        // still loading.
        if (isLoading || !hasMore) {
            return;
        }
        isLoading = true;
        loadError = false;
        // The footer is updated before the handler runs, so if the handler reports back at once,
        // the finished or error text replaces the loading text.
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoading(this);
        }
        if (loadMoreHandler != null) {
            loadMoreHandler.onLoadMore(this);
        }
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        this.isLoading = false;
        this.loadError = false;
        // A false hasMore stops every later scroll or tap load until another call reports true.
        this.hasMore = hasMore;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    /**
     * finishLoadMore, loadMoreComplete, onLoadMoreFinished and setLoadMoreState all just forward
     * to loadMoreFinish.
     */
    public void finishLoadMore(boolean emptyResult, boolean hasMore) {
        loadMoreFinish(emptyResult, hasMore);
    }

    public void loadMoreComplete(boolean emptyResult, boolean hasMore) {
        loadMoreFinish(emptyResult, hasMore);
    }

    public void onLoadMoreFinished(boolean emptyResult, boolean hasMore) {
        loadMoreFinish(emptyResult, hasMore);
    }

    public void setLoadMoreState(boolean emptyResult, boolean hasMore) {
        loadMoreFinish(emptyResult, hasMore);
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        isLoading = false;
        // hasMore is left as it was, so a footer tap can retry, while a scroll stop at the end is
        // ignored until a tap starts a new load.
        loadError = true;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }

    public void showLoadMoreError(int errorCode, String errorMessage) {
        loadMoreError(errorCode, errorMessage);
    }

    /**
     * Back to the start: nothing loading, no next page until a first page is reported.
     */
    public void reset() {
        // Only the flags change; the footer keeps its current text and visibility.
        isLoading = false;
        loadError = false;
        hasMore = false;
    }
}
