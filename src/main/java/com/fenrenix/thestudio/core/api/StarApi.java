/*
 * Declares Retrofit GET endpoints for star data: the home page, a paged list of changes, a star's
 * combined info, its trace filtered by month, and star search. Two home-page methods share one
 * path and differ only in the Cache-Control request header. One forces a network fetch; the other
 * asks an HTTP cache for a stored copy up to 2419200 seconds (28 days) stale, and with
 * only-if-cached it does not fall back to the network. getStarInfo's body is handed to
 * StarAllInfoParser through ConvertWith.
 */
package com.fenrenix.thestudio.core.api;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.fenrenix.thestudio.core.api.jsonparser.StarAllInfoParser;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ConvertWith;
import com.fenrenix.thestudio.core.model.entity.RouteAllEntity;
import com.fenrenix.thestudio.core.model.entity.SearchStarEntity;
import com.fenrenix.thestudio.core.model.entity.StarAllInfoEntity;
import com.fenrenix.thestudio.core.model.entity.StarHomeEntity;
import com.fenrenix.thestudio.core.model.entity.StarListEntity;

public interface StarApi {

    // 获取记者主页
    @GET("star/index")
    @Headers("Cache-Control: no-cache")
    public ApiCall<StarHomeEntity> getStarHome();

    // 历史获取记者主页
    @GET("star/index")
    @Headers("Cache-Control: public, only-if-cached, max-stale=2419200")
    public ApiCall<StarHomeEntity> getStarHomeCached();

    // 获取跟踪记者
    @GET("star/change")
    public ApiCall<StarListEntity> getStarChange(@Query("page_index") Integer pageIndex,
                                                 @Query("page_size") Integer pageSize);

    //  获取跟踪记者所有（跟踪记者、好评记者、记者路线）
    @GET("star/{id}")
    @ConvertWith(value = StarAllInfoParser.class)
    public ApiCall<StarAllInfoEntity> getStarInfo(@Path("id") Long id,
                                                  @Query("page_index") Integer pageIndex,
                                                  @Query("page_size") Integer pageSize);

    //  获取记者路线
    @GET("star/trace/{id}")
    public ApiCall<RouteAllEntity> getStarTrace(@Path("id") Long id,
                                                @Query("page_index") Integer pageIndex,
                                                @Query("page_size") Integer pageSize,
                                                @Query("date_month") String dateMonth);

    // 搜索记者
    @GET("search/star")
    public ApiCall<SearchStarEntity> search(@Query("keyword") String keyword,
                                                 @Query("page_index") Integer pageIndex,
                                                 @Query("page_size") Integer pageSize);

}
