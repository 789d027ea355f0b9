/*
 * Declares Retrofit GET endpoints for search. One loads hot keywords and the other fetches a page
 * of results, with paging and keyword sent as query parameters.
 */
package com.fenrenix.thestudio.core.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.fenrenix.thestudio.core.api.jsonparser.SearchResultParser;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ConvertWith;
import com.fenrenix.thestudio.core.model.entity.SearchHotKeywordEntity;
import com.fenrenix.thestudio.core.model.entity.SearchResultEntity;

public interface SearchApi {

    @GET("search/hot")
    public ApiCall<SearchHotKeywordEntity> loadHotKeywords();

    /**
     * ConvertWith hands the response body to SearchResultParser, which parses the news and star
     * arrays separately. Retrofit omits any query parameter whose argument is null.
     */
    @GET("search/result")
    @ConvertWith(value = SearchResultParser.class)
    public ApiCall<SearchResultEntity> searchResults(@Query("page_index") Integer pageIndex,
                                                     @Query("page_size") Integer pageSize,
                                                     @Query("keyword") String keyword);
}
