/*
 * Runs paged keyword searches through SearchApi and reports the results to the view. search resets
 * to page 1 and shows loading; loadMore moves to the next page and marks the request as an append.
 * Each request cancels the one before it and captures its own page and append flag, so its
 * callback knows whether to replace or append and, if an append fails, can roll the page back.
 * release cancels whatever call is still pending.
 */
package com.fenrenix.thestudio.keywordlist;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.SearchApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.SearchResultEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

public class KeywordListPresenterImpl extends KeywordListContract.KeywordListContractPresenter {

    private KeywordListContract.KeywordListContractView view;

    /**
     * keyword, page and loadingMore are shared state read by requestSearch; each request copies
     * page and loadingMore before it is enqueued.
     */
    private String keyword = "";
    private int page = 1;
    /**
     * A response with at least this many news items counts as full, so another page may be
     * requested.
     */
    private int pageSize = 30;

    private ApiCall<SearchResultEntity> searchCall;
    private SearchApi searchService;

    private boolean loadingMore = false;

    private KeywordListPresenterImpl(KeywordListContract.KeywordListContractView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    public static KeywordListPresenterImpl create(KeywordListContract.KeywordListContractView view) {
        return new KeywordListPresenterImpl(view);
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        this.page = 1;
        // Clearing loadingMore makes this request replace the list even if a load-more was in
        // flight; that older call is cancelled in requestSearch.
        this.loadingMore = false;

        view.showLoading();

        requestSearch();
    }

    @Override
    public void loadMore() {
        // The page advances before the request, for example from 1 to 2; onError steps it back if
        // this request fails.
        page++;
        loadingMore = true;

        requestSearch();
    }

    // A full page means more results may follow
    private boolean isFullPage(int size) {
        return size >= pageSize;
    }

    private void requestSearch() {
        if (searchService == null) {
            // createApi is inherited; the service is built on the first request and reused after
            // that.
            searchService = createApi(SearchApi.class);
        }

        // The previous request is cancelled first, so searchCall is the only pending one and release cancels it.
        if (ValidationUtils.isNotNull(searchCall)) {
            searchCall.cancel();
        }
        // Copied now because a later search or loadMore can change page and loadingMore before
        // this callback runs.
        final int requestPage = page;
        final boolean append = loadingMore;
        searchCall = searchService.searchResults(page, pageSize, keyword);
        searchCall.enqueue(new ApiCallback<SearchResultEntity>() {
            @Override
            public void onSuccess(Response<SearchResultEntity> response, SearchResultEntity data) {
                if (!append) {
                    // Emptiness counts both star and news results, but only news is listed; for
                    // example 2 stars and 0 news is not empty, so the content state is shown over
                    // an empty list.
                    boolean isEmpty = data.getStar().size() == 0 && data.getNews().size() == 0;
                    // With pageSize 30, 30 news items report more pages and 12 report none.
                    view.showList(data.getNews(), isFullPage(data.getNews().size()), isEmpty);
                } else {
                    view.appendList(data.getNews(), isFullPage(data.getNews().size()));
                }
            }

            @Override
            public void onError(int errorCode, int statusCode, String message) {
                super.onError(errorCode, statusCode, message);
                // The page is rolled back only if no newer loadMore has moved it on; for example,
                // page 3 failing while page is still 3 sets it to 2, so the next pull up retries
                // page 3.
                if (append && page == requestPage) {
                    page = requestPage - 1;
                }

                view.showError(errorCode, statusCode, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.hideLoading();
                // loadingMore is cleared after each finished request, so the next request replaces
                // the list unless loadMore sets the flag again.
                loadingMore = false;
            }
        });
    }

    @Override
    public void release() {
        super.release();

        if (ValidationUtils.isNotNull(searchCall)) {
            searchCall.cancel();
        }
    }


}
