/*
 * Runs paged keyword searches for the search result view. search cancels any pending call and
 * resets to page 1, and loadMore moves to the next page. Both go through loadData, which enqueues
 * one request. Its callback reads the shared loadingMore flag to decide whether results replace
 * the list or are appended. The constructor attaches the presenter to the view, so create must run
 * with the view before any search.
 */
package com.fenrenix.thestudio.searchresult;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.SearchApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.core.model.entity.SearchResultEntity;
import com.fenrenix.thestudio.core.model.entity.SearchResultStarEntity;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.Collections;
import java.util.List;

public class SearchResultPresenter extends SearchResultContract.Presenter {
    private SearchResultContract.SearchResultView view;
    private ApiCall<SearchResultEntity> searchCall;
    private SearchApi api;
    private String keyword = "";
    private int page = 1;
    /**
     * A page counts as full at 30 items, which signals the view that more may follow.
     */
    private int pageSize = 30;
    /**
     * Set only by loadMore for a next-page request; it picks the success and error branches.
     */
    private boolean loadingMore = false;


    private SearchResultPresenter(SearchResultContract.SearchResultView view) {
        this.view = view;
        view.attach(this);
    }

    public static SearchResultPresenter create(SearchResultContract.SearchResultView view) {
        return new SearchResultPresenter(view);
    }

    @Override
    public void search(String key) {
        this.keyword = key;
        // Cancels the previous request so only the newest search stays pending.
        if (ValidationUtils.isNotNull(searchCall)) {
            searchCall.cancel();
        }
        loadingMore = false;
        this.page = 1;
        view.showLoading();
        loadData();
    }

    @Override
    public void refresh() {
        view.showLoading();
        search(keyword);
    }

    @Override
    public void loadMore() {
        // The page is bumped before loading, and onError steps it back if that page fails.
        page++;
        loadingMore = true;
        loadData();
    }

    private boolean isFullPage(int loadedItemCount) {
        // Example: 30 items returns true and 12 returns false, which marks the last page.
        return loadedItemCount >= pageSize;
    }

    private void loadData() {
        // The API is created on the first load and then reused.
        if (api == null) {
            api = createApi(SearchApi.class);
        }
        searchCall = api.searchResults(page, pageSize, keyword);
        searchCall.enqueue(new ApiCallback<SearchResultEntity>() {
            @Override
            public void onSuccess(Response<SearchResultEntity> apiResponse, SearchResultEntity entity) {
                if (!loadingMore) {
                    // Empty means neither stars nor news came back, which puts the view in its
                    // empty state.
                    boolean isEmpty = entity.getStar().size() == 0 && entity.getNews().size() == 0;
                    view.showStars(entity.getStar());
                    view.showNews(entity.getNews(), isFullPage(entity.getNews().size()), isEmpty);
                } else {
                    view.appendNews(entity.getNews(), isFullPage(entity.getNews().size()));
                }
            }

            @Override
            public void onError(int status, int code, String desc) {
                super.onError(status, code, desc);
                if (loadingMore) {
                    // A failed next page keeps the rows, and the footer offers that page again.
                    page--;
                    view.appendNews(Collections.<NewsListItemEntity>emptyList(), true);
                } else {
                    view.showError(status, code, desc);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clearing loadingMore makes the next response count as a first page unless
                // loadMore sets the flag again.
                view.hideLoading();
                loadingMore = false;
            }
        });
    }

    /**
     * Wraps the whole star list as one row, so the data set can place all stars at position 0.
     */
    public static class SearchResultStarsEntity implements BaseEntity {
        private List<SearchResultStarEntity> stars;

        public SearchResultStarsEntity(List<SearchResultStarEntity> stars) {
            this.stars = stars;
        }

        public List<SearchResultStarEntity> getStars() {
            return NullSafe.nullToEmptyList(stars);
        }
    }

    /**
     * Heading row placed before news in mixed results; the constructor's value replaces the
     * default.
     */
    public static class SearchTitleEntity implements BaseEntity {
        private String title = "标题";

        public SearchTitleEntity(String title) {
            this.title = title;
        }

        public String getTitle() {
            return NullSafe.nullToEmpty(title);
        }

        public void setTitle(String title) {

            this.title = title;
        }
    }

    @Override
    public void release() {
        // Also cancels any pending search call.
        super.release();
        if (ValidationUtils.isNotNull(searchCall)) {
            searchCall.cancel();
        }
    }
}
