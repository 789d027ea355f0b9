package com.fenrenix.thestudio.core.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.model.entity.BarrageEntity;
import com.fenrenix.thestudio.core.model.entity.MyCommentListEntity;
import com.fenrenix.thestudio.core.model.entity.NewsCommentEntity;
import com.fenrenix.thestudio.core.model.entity.NewsCommentListEntity;

/**
 * All parameters are boxed, and Retrofit omits any that are null, so callers can leave a parameter
 * out by passing null. getBarrages also sends page_index and page_size, but it places them after
 * id, type and lsc, so its argument order differs from getComments.
 */
public interface CommentApi {

    /**
     * 获取我收到的评论
     *
     * @param pageIndex pageIndex
     * @param pageSize  pageSize
     * @param lsc       lsc
     * @return {@link com.fenrenix.thestudio.core.model.entity.MyCommentListEntity}
     */
    @GET("comment/received")
    ApiCall<MyCommentListEntity> getReceivedComments(@Query("page_index") Integer pageIndex, @Query("page_size") Integer pageSize, @Query("lsc") Long lsc);

    /**
     * 获取某条新闻，某条视频的评论
     *
     * @param type      type
     * @param id        新闻/视频id
     * @param pageIndex pageIndex
     * @param pageSize  pageSize
     * @param lsc       lsc
     * @return {@link com.fenrenix.thestudio.core.model.entity.NewsCommentListEntity}
     */
    @GET("comment/list")
    ApiCall<NewsCommentListEntity> getComments(@Query("type") Integer type, @Query("id") Long id, @Query("page_index") Integer pageIndex, @Query("page_size") Integer pageSize, @Query("lsc") Long lsc);

    /**
     * 点赞
     *
     * @param comment_id 评论id
     */
    @POST("comment/up")
    @FormUrlEncoded
    ApiCall<String> likeComment(@Field("comment_id") Long comment_id);

    /**
     * 举报
     *
     * @param comment_id 评论id
     * @param reason     举报原因
     */
    @POST("comment/report")
    @FormUrlEncoded
    ApiCall<String> reportComment(@Field("comment_id") Long comment_id, @Field("reason") Integer reason);

    /**
     * 获取弹幕数据
     *
     * @param id   内容id
     * @param type type
     * @param lsc  lsc
     *
     * @return {@link com.fenrenix.thestudio.core.model.entity.BarrageEntity}
     */
    @GET("comment/barrage")
    ApiCall<BarrageEntity> getBarrages(@Query("id") Long id, @Query("type") Integer type, @Query("lsc") Long lsc, @Query("page_index") Integer pageIndex, @Query("page_size") Integer pageSize);

    /**
     * Retrofit drops any null argument from the form body, for example a null ref_comment_id or
     * attitude.
     */
    @POST("comment/add")
    @FormUrlEncoded
    ApiCall<NewsCommentEntity> addComment(@Field("content") String content, @Field("attitude") Integer attitude, @Field("ref_comment_id") Long ref_comment_id, @Field("id") Long id, @Field("type") Integer type);

}
