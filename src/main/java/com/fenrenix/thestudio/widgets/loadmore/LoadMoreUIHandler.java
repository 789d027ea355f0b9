package com.fenrenix.thestudio.widgets.loadmore;

/**
 * The footer shown under the list: it follows the load-more state.
 */
public interface LoadMoreUIHandler {
    void onLoading(LoadMoreContainer container);

    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
