package com.fenrenix.thestudio.widgets.loadmore;

/**
 * A list that asks its LoadMoreHandler for the next page. The screen reports back how the page
 * load ended.
 */
public interface LoadMoreContainer {
    /**
     * @param emptyResult the first page came back empty
     * @param hasMore     there is a next page
     */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    void loadMoreError(int errorCode, String errorMessage);
}
