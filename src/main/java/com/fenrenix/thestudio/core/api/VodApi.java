/*
 * Declares Retrofit GET endpoints for single-video details and a paged list of past programs in a
 * TV category.
 */
package com.fenrenix.thestudio.core.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.model.entity.PassProgramEntity;
import com.fenrenix.thestudio.core.model.entity.VodVideoEntity;

public interface VodApi {

    /**
     * news/detail and vod/detail both map to VodVideoEntity. They differ only in path and in the
     * id query name: news_id here, id below.
     */
    @GET("news/detail")
    public ApiCall<VodVideoEntity> getNewsDetail(@Query("news_id") Long newsId);

    @GET("vod/detail")
    public ApiCall<VodVideoEntity> getVodDetail(@Query("id") Long id);

    // 往期节目
    @GET("tv/past")
    public ApiCall<PassProgramEntity> getPastPrograms(@Query("tv_category_id") Long tvCategoryId,
                                                      @Query("page_index") Integer pageIndex,
                                                      @Query("page_size") Integer pageSize);

}
