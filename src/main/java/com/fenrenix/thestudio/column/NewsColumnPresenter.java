/*
 * Drives a news column screen: it loads pages of news for a column id, turns them into the item
 * list the view shows, and handles the follow and refresh actions of the recommended-star card.
 * loadColumn and setColumnName only store the column id and name, so they must be called before
 * reset, resetAll or nextPage. Those three fetch from the server using paging fields shared with
 * the parent presenter (pageIndex, pageSize, lastLoadTime, loading). Duplicate filtering stays off
 * until refreshHome runs. Each request is kept in a field so release can cancel whatever is still
 * in flight.
 */
package com.fenrenix.thestudio.column;

import android.support.v4.util.LongSparseArray;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.FollowApi;
import com.fenrenix.thestudio.core.api.NewsApi;
import com.fenrenix.thestudio.core.api.StarApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.StarListEntity;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsColumnPresenter extends ColumnContract.Presenter {

    private ColumnContract.ColumnView view;
    private NewsApi newsApi;
    private FollowApi followApi;
    private StarApi starApi;

    private long columnId;
    /**
     * Off until refreshHome runs. While it is off, filterDuplicates passes lists through unchanged
     * and idCache may still be null.
     */
    private boolean dedupeEnabled = false;
    private LongSparseArray<Long> idCache;
    private ApiCall<NewsListEntity> columnListCall;
    private ApiCall<NewsListEntity> subjectListCall;
    private ApiCall<String> followCall;
    private ApiCall<StarListEntity> starListCall;
    /**
     * The next page onRecommendRefresh asks for. It starts at 2, advances by one after each
     * successful refresh and wraps back to 1 after the last page.
     */
    private int starPage = 2;
    private int starPageSize = 5;
    private String pageName;

    private NewsColumnPresenter(ColumnContract.ColumnView view) {
        this.view = view;
        this.view.attach(this);
    }

    public static NewsColumnPresenter create(ColumnContract.ColumnView view) {
        return new NewsColumnPresenter(view);
    }

    @Override
    public void refreshHome() {
        dedupeEnabled = true;
        idCache = new LongSparseArray<>();
    }

    public void clearDedupe() {
        if (dedupeEnabled && idCache != null) {
            idCache.clear();
        }
    }

    @Override
    public void reset() {
        // super.reset runs first so any paging state it changes is in place before the request
        // below. Clearing the id cache keeps reloaded items from being dropped as duplicates of
        // the previous load.
        super.reset();
        view.showEmpty();
        clearDedupe();
        loadNewsList(columnId);
    }

    @Override
    public void resetAll() {
        super.resetAll();
        clearDedupe();
        loadNewsList(columnId);
    }

    @Override
    public void nextPage() {
        super.nextPage();
        loadNewsList(columnId);
    }

    /**
     * With dedupe off, the same list instance is returned. With it on, a new list keeps items in
     * order. An item is kept only when idCache.get returns null for its id, and that id is then
     * passed to idCache.put.
     */
    private List<NewsListItemEntity> filterDuplicates(List<NewsListItemEntity> list) {
        List<NewsListItemEntity> result;
        if (dedupeEnabled) {
            result = new ArrayList<>();
            for (NewsListItemEntity item : list) {
                if (item.getId() == -1) {//id为-1的条目直接加入列表，不参与去重
                    result.add(item);
                    continue;
                }

                // Ids stay in idCache across pages until clearDedupe or refreshHome, so an id 42
                // kept on page 1 is dropped when it comes back on page 2.
                if (idCache.get(item.getId()) == null) {
                    idCache.put(item.getId(), item.getId());
                    result.add(item);
                }
            }
        } else {
            result = list;
        }

        return result;
    }

    /**
     * 先从缓存获取的
     */
    @Override
    void loadHomeColumn(long columnId) {
        if (ValidationUtils.isNull(newsApi)) {
            newsApi = createApi(NewsApi.class);
        }

        // Asks for page 1 with an lsc of 0 under the offline cache header, so only a cached
        // response can answer. Only a successful, non-empty page reaches the view, and it skips
        // dedupe.
        subjectListCall = newsApi.getNewsByTopicCached(columnId, 1, pageSize, 0L);
        subjectListCall.enqueue(new ApiCallback<NewsListEntity>() {
            @Override
            public void onSuccess(Response<NewsListEntity> response, NewsListEntity result) {
                if (!isEmptyPage(result.getNewsList().size())) {
                    List<BaseEntity> items = buildItems(result, false);
                    view.showNews(items);
                }
            }
        });
    }

    /**
     * 从服务器获取最新的
     */
    private void loadNewsList(long columnId) {
        if (ValidationUtils.isNull(newsApi)) {
            newsApi = createApi(NewsApi.class);
        }

        columnListCall = newsApi.getNewsByTopic(columnId, pageIndex, pageSize, lastLoadTime);
        columnListCall.enqueue(new ApiCallback<NewsListEntity>() {
            @Override
            public void onSuccess(Response<NewsListEntity> response, NewsListEntity result) {
                // lastLoadTime takes the server's lsc before the emptiness check, so the next
                // request carries it even when this page came back empty.
                lastLoadTime = result.getLsc();

                if (isEmptyPage(result.getNewsList().size())) {
                    view.showEmpty();
                } else {
                    // Emptiness was judged on the unfiltered size. If dedupe removes every item,
                    // an empty list still goes to showData rather than showEmpty.
                    List<BaseEntity> items = buildItems(result, true);
                    view.showData(items, result.isHasMore());

                    UmengStatistical.onEvent("news_column_page_exposure", UmengStatistical.newParams()
                            .withId(NewsColumnPresenter.this.columnId)
                            .withName(pageName)
                            .withPage(pageIndex));
                }
            }

            @Override
            public void onError(int errorType, int code, String errorMessage) {
                super.onError(errorType, code, errorMessage);
                view.showError(errorType, code, errorMessage, loading);

                // On page 1 the index is left alone so it never drops to 0. For example, a failed
                // load at pageIndex 3 sets it back to 2.
                if (loading && pageIndex > 1) {
                    pageIndex--;//刷新失败时页码不进位
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.hideLoading();
            }
        });

    }

    @Override
    public void onRecommendAction(final int position, final int starId, long targetId) {
        if (followApi == null) {
            followApi = createApi(FollowApi.class);
        }

        // Only a successful follow notifies the view, passing the card position and star id it was
        // given. A failure gets just the default ApiCallback handling.
        followCall = followApi.followStar(targetId);
        followCall.enqueue(new ApiCallback<String>() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                view.onStarFollowed(position, starId);
            }

            @Override
            public void onError(int errorType, int code, String errorMessage) {
                super.onError(errorType, code, errorMessage);
            }
        });
    }

    @Override
    public void onRecommendRefresh(final int position) {
        if (starApi == null) {
            starApi = createApi(StarApi.class);
        }

        starListCall = starApi.getStarChange(starPage, starPageSize);
        starListCall.enqueue(new ApiCallback<StarListEntity>() {
            @Override
            public void onSuccess(Response<StarListEntity> response, StarListEntity result) {
                view.showStars(result.getItems(), position);

                // Example: page 3 of 3 resets starPage to 1, while page 2 of 3 moves it from 2 to
                // 3. The increment applies to starPage itself, not to the page number the server
                // returned.
                if (result.getTotalPage() <= result.getPage()) {//当前页码大于等于总页码，说明已是最后一页，下次累加就从头开始。
                    starPage = 1;
                } else {
                    starPage++;
                }
            }

            @Override
            public void onError(int errorType, int code, String errorMessage) {
                super.onError(errorType, code, errorMessage);
            }
        });
    }

    /**
     * Returns a new list of the news items, deduplicated when asked, with the recommend entry
     * inserted when pageIndex is 1. An empty or fully filtered news list yields an empty result
     * with no recommend entry.
     */
    private List<BaseEntity> buildItems(NewsListEntity news, boolean applyDedupe) {
        List<BaseEntity> result = new ArrayList<>();
        List<NewsListItemEntity> newsItems = news.getNewsList();
        if (applyDedupe) {
            if (ValidationUtils.isNotEmpty(newsItems)) {
                newsItems = filterDuplicates(newsItems);
            }
        }
        if (ValidationUtils.isNotEmpty(newsItems)) {
            NewsListItemEntity firstItem = newsItems.get(0);

            result.addAll(newsItems);
            
            if (pageIndex == 1 && ValidationUtils.isNotNull(news.getRecommend())) {//第一页时加入推荐的名人
                // When the first item's style type is 8, the recommend entry goes second, after
                // that item; otherwise it leads the list.
                if (firstItem.getStyleType() == 8) {
                    result.add(1, news.getRecommend());
                } else {
                    result.add(0, news.getRecommend());
                }
            }
        }

        return result;
    }

    @Override
    public void release() {
        // Each call is cancelled and its field nulled, so calling release twice, or before any
        // load, does nothing more.
        if (ValidationUtils.isNotNull(columnListCall)) {
            columnListCall.cancel();
            columnListCall = null;
        }

        if (ValidationUtils.isNotNull(subjectListCall)) {
            subjectListCall.cancel();
            subjectListCall = null;
        }

        if (ValidationUtils.isNotNull(followCall)) {
            followCall.cancel();
            followCall = null;
        }

        if (ValidationUtils.isNotNull(starListCall)) {
            starListCall.cancel();
            starListCall = null;
        }
    }

    @Override
    void loadColumn(long columnId) {
        // Only stores the id; no request starts until reset, resetAll or nextPage.
        this.columnId = columnId;
    }

    @Override
    void setColumnName(String pageName) {
        this.pageName = pageName;
    }
}
