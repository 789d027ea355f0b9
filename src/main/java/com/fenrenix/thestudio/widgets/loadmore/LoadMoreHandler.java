/*
 * Implementations start fetching the next page and report the result through the container they
 * receive.
 */
package com.fenrenix.thestudio.widgets.loadmore;

/**
 * 加载更多：列表滑到底部（或点击底部）时请求下一页。
 */
public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
