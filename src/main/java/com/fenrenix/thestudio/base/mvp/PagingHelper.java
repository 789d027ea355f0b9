package com.fenrenix.thestudio.base.mvp;

/**
 * Presenter base class that keeps the paging state (page size, page index,
 * loading flag and last load time).
 */
public abstract class PagingHelper extends BasePresenter {

    /**
     * Default paging size: 10
     */
    protected int pageSize = 10;

    /**
     * Current paging index, default: 1
     */
    protected int pageIndex = 1;

    /**
     * Indicates whether a next page is currently being loaded
     */
    protected boolean loading = false;

    protected long lastLoadTime = 0;

    public PagingHelper() {
    }

    /**
     * Check whether the page is full (should load more)
     */
    public boolean isFull(int itemCount) {
        // A count at or above pageSize means the page came back full, so another page may follow.
        // With pageSize 10, 10 items gives true and 9 gives false.
        return pageSize <= itemCount;
    }

    public boolean isEmptyPage(int itemCount) {
        // A load in progress is never reported as empty, even with zero items.
        return !loading && itemCount == 0;
    }

    public boolean isLoading() {
        return loading;
    }

    public void reset() {
        loading = false;
        pageIndex = 1;
        lastLoadTime = 0;
    }

    public void resetAll() {
        loading = false;
        pageIndex = 1;
        lastLoadTime = 0;
    }

    /**
     * Invoke this method to move to the next page
     */
    public void nextPage() {
        loading = true;
        // loading stays true until reset() or resetAll() clears it. No other method of this class
        // clears it.
        pageIndex++;
    }
}
