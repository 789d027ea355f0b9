package com.fenrenix.thestudio.core.api;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import com.fenrenix.thestudio.core.api.jsonparser.NewsListParser;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ConvertWith;
import com.fenrenix.thestudio.core.model.entity.NewsListEntity;

/**
 * NewsApi2 loads news data from server
 */
public interface NewsApi2 {

    // load news list
    @GET("recommend/list")
    @ConvertWith(value = NewsListParser.class)
    ApiCall<NewsListEntity> loadRecommendList(@Query("page_index") Integer page_index,
                                        @Query("page_size") Integer page_size);

    @GET("recommend/list")
    @Headers("Cache-Control: public, only-if-cached, max-stale=2419200")
    @ConvertWith(value = NewsListParser.class)
    ApiCall<NewsListEntity> loadCachedRecommendList(@Query("page_index") Integer page_index,
                                              @Query("page_size") Integer page_size);

}
