package com.fenrenix.thestudio.core.api;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.fenrenix.thestudio.core.api.jsonparser.NewsListParser;
import com.fenrenix.thestudio.core.api.jsonparser.NewsTopicParser;
import com.fenrenix.thestudio.core.api.jsonparser.NewsVoteResultParser;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ApiResult;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ConvertWith;
import com.fenrenix.thestudio.core.model.entity.ExtResultListEntity;
import com.fenrenix.thestudio.core.model.entity.InteractResultEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListEntity;
import com.fenrenix.thestudio.core.model.entity.NewsTopicEntity;
import com.fenrenix.thestudio.core.model.entity.NewsVoteResultEntity;
import com.fenrenix.thestudio.core.model.entity.ReleaseNewsEntity;
import com.fenrenix.thestudio.core.model.html.HtmlEntity;

/**
 * NewsApi loads news data from server
 */
public interface NewsApi {

    /**
     * 获取新闻的扩展数据
     *
     * @param news_id 新闻ID
     * @return {@link com.fenrenix.thestudio.core.model.entity.ExtResultListEntity}
     */
    @GET("news/detail_ext")
    ApiCall<ExtResultListEntity> getNewsDetailExt(@Query("news_id") long news_id);

    /**
     * 发布新闻
     *
     * @param newsEntity newsEntity
     * @return {@link ApiResult}
     */
    @POST("ugc/publish")
    ApiCall<ApiResult> publishNews(@Body ReleaseNewsEntity newsEntity);

    /**
     * 更新新闻数据
     *
     * @param id         新闻id
     * @param newsEntity 新闻内容实体
     * @return {@link ApiResult}
     */
    @POST("ugc/update/{id}")
    ApiCall<ApiResult> updateNews(@Path("id") Long id, @Body ReleaseNewsEntity newsEntity);

    /**
     * 获取我编辑的新闻的内容
     *
     * @param id 新闻ID
     * @return {@link com.fenrenix.thestudio.core.model.entity.ReleaseNewsEntity}
     */
    @GET("ugc/detail/{id}")
    ApiCall<ReleaseNewsEntity> getReleaseNews(@Path("id") Long id);

    /**
     * 获取subject下的新闻
     *
     * @param subject_id subject id
     * @param groupId    分组id
     * @param pageIndex  pageIndex
     * @param pageSize   pageSize
     * @param lsc        lsc
     * @return {@link com.fenrenix.thestudio.core.model.entity.NewsListEntity}
     */
    @GET("news/subject")
    @ConvertWith(NewsListParser.class)
    ApiCall<NewsListEntity> getSubjectNews(@Query("page_index") Integer pageIndex, @Query("page_size") Integer pageSize, @Query("subject_id") Long subject_id,
                                           @Query("subject_group_id") Long groupId, @Query("lsc") Long lsc);

    /**
     * 提交投票
     *
     * @param sourceType  新闻来源类型
     * @param interact_id 投票的interact_id
     * @param selected    选中的标签索引
     *
     * @return 返回投票结果数据 {@link NewsVoteResultEntity}
     */
    @POST("interact/submit_vote")
    @FormUrlEncoded
    @ConvertWith(NewsVoteResultParser.class)
    ApiCall<NewsVoteResultEntity> submitVoteResult(@Field("source_type") Integer sourceType, @Field("interact_id") Long interact_id,
                                                   @Field("selected") String selected);

    /**
     * 提交投票
     *
     * @param sourceType  新闻来源类型
     * @param news_id     新闻ID
     * @param interact_id 投票的interact_id
     * @param selected    选中的标签索引
     * @param start_time  开始时间
     * @param end_time    结束时间
     * @return 返回投票结果数据 {@link com.fenrenix.thestudio.core.model.entity.InteractResultEntity}
     */
    @POST("interact/submit_vote")
    @FormUrlEncoded
    ApiCall<InteractResultEntity> submitVote(@Field("source_type") Integer sourceType, @Field("news_id") Long news_id, @Field("interact_id") Long interact_id,
                                             @Field("selected") String selected, @Field("start_time") Long start_time, @Field("end_time") Long end_time);

    /**
     * 获取新闻
     *
     * @param subject_id   subject id
     * @param pageIndex    页码
     * @param pageSize     每页个数
     * @param lastLoadTime lsc
     * @return {@link NewsListEntity}
     */
    @GET("news")
    @ConvertWith(NewsListParser.class)
    ApiCall<NewsListEntity> getNewsByTopic(@Query("subject_id") Long subject_id, @Query("page_index") Integer pageIndex, @Query("page_size") Integer pageSize, @Query("lsc") Long lastLoadTime);

    /**
     * 获取新闻(缓存)
     *
     * @param subject_id   subject id
     * @param pageIndex    页码
     * @param pageSize     每页个数
     * @param lastLoadTime lsc
     * @return {@link NewsListEntity}
     */
    @GET("news")
    @ConvertWith(NewsListParser.class)
    @Headers(ApiConstants.CACHE_CONTROL_OFFLINE)
    ApiCall<NewsListEntity> getNewsByTopicCached(@Query("subject_id") Long subject_id, @Query("page_index") Integer pageIndex, @Query("page_size") Integer pageSize, @Query("lsc") Long lastLoadTime);

    /**
     * 获取新闻详细
     *
     * @param news_id 新闻ID
     * @return {@link com.fenrenix.thestudio.core.model.html.HtmlEntity}
     */
    @GET("news/detail")
    ApiCall<HtmlEntity> getNewsDetail(@Query("news_id") Long news_id);

    /**
     * 获取subjectTopic头部
     *
     * @param subject_id subject id
     * @param pageIndex  pageIndex
     * @param pageSize   pageSize
     * @param lsc        lsc
     * @return {@link NewsTopicEntity}
     */
    @GET("news/subject")
    @Headers(ApiConstants.CACHE_CONTROL_NO_CACHE)
    @ConvertWith(NewsTopicParser.class)
    ApiCall<NewsTopicEntity> getSubjectTopic(@Query("page_index") Integer pageIndex, @Query("page_size") Integer pageSize,
                                             @Query("subject_id") Long subject_id, @Query("lsc") Long lsc);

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
