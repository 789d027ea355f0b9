package com.fenrenix.thestudio.core.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.model.entity.FollowStarListEntity;
import com.fenrenix.thestudio.core.model.entity.UserListEntity;

public interface FollowApi {

    /**
     * 获取我关注的用户
     *
     * @param pageIndex pageIndex
     * @param pageSize  pageSize
     * @param lsc       lsc
     * @return {@link com.fenrenix.thestudio.core.model.entity.UserListEntity}
     */
    @GET("follow/u/following")
    ApiCall<UserListEntity> getFollowingUsers(@Query("page_index") Integer pageIndex, @Query("page_size") Integer pageSize, @Query("lsc") Long lsc);

    /**
     * 关注用户
     *
     * @param target_id 用户id
     */
    @POST("follow/u/add")
    @FormUrlEncoded
    ApiCall<String> followUser(@Field("target_id") Long target_id);

    /**
     * 获取用户id编号为的用户关注的用户
     *
     * @param id        用户ID
     * @param pageIndex pageIndex
     * @param pageSize  pageSize
     * @param lsc       lsc
     * @return {@link com.fenrenix.thestudio.core.model.entity.UserListEntity}
     */
    @GET("follow/u/{id}/following")
    ApiCall<UserListEntity> getUserFollowing(@Path("id") Long id, @Query("page_index") Integer pageIndex, @Query("page_size") Integer pageSize, @Query("lsc") Long lsc);

    /**
     * 获取关注我的用户
     *
     * @param pageIndex pageIndex
     * @param pageSize  pageSize
     * @param lsc       lsc
     * @return {@link com.fenrenix.thestudio.core.model.entity.UserListEntity}
     */
    @GET("follow/u/followed")
    ApiCall<UserListEntity> getFollowedUsers(@Query("page_index") Integer pageIndex, @Query("page_size") Integer pageSize, @Query("lsc") Long lsc);

    /**
     * 请求取关用户
     *
     * @param target_id 用户ID
     */
    @POST("follow/u/remove")
    @FormUrlEncoded
    ApiCall<String> unfollowUser(@Field("target_id") Long target_id);

    /**
     * 获取关注用户id编号为的用户的用户
     *
     * @param id        用户ID
     * @param pageIndex pageIndex
     * @param pageSize  pageSize
     * @param lsc       lsc
     * @return {@link com.fenrenix.thestudio.core.model.entity.UserListEntity}
     */
    @GET("follow/u/{id}/followed")
    ApiCall<UserListEntity> getUserFollowed(@Path("id") Long id, @Query("page_index") Integer pageIndex, @Query("page_size") Integer pageSize, @Query("lsc") Long lsc);

    /**
     * 获取我关注的名人
     *
     * @param pageIndex pageIndex
     * @param pageSize  pageSize
     * @param lsc       lsc
     * @return {@link com.fenrenix.thestudio.core.model.entity.FollowStarListEntity}
     */
    @GET("follow/u/star/following")
    ApiCall<FollowStarListEntity> getFollowingStars(@Query("page_index") Integer pageIndex, @Query("page_size") Integer pageSize, @Query("lsc") Long lsc);

    /**
     * 请求关注名人
     *
     * @param target_id 名人ID
     */
    @POST("follow/u/star/add")
    @FormUrlEncoded
    ApiCall<String> followStar(@Field("target_id") Long target_id);


    /**
     * 获取编号为ID的用户关注的名人
     *
     * @param id        用户编号
     * @param pageIndex pageIndex
     * @param pageSize  pageSize
     * @param lsc       lsc
     * @return {@link com.fenrenix.thestudio.core.model.entity.FollowStarListEntity}
     */
    @GET("follow/u/{id}/star/following")
    ApiCall<FollowStarListEntity> getUserFollowingStars(@Path("id") Long id, @Query("page_index") Integer pageIndex, @Query("page_size") Integer pageSize, @Query("lsc") Long lsc);

    /**
     * 请求取关名人
     *
     * @param target_id 名人ID
     */
    @POST("follow/u/star/remove")
    @FormUrlEncoded
    ApiCall<String> unfollowStar(@Field("target_id") Long target_id);

    /**
     * 获取关注此明星的用户
     *
     * @param id        明星ID
     * @param pageIndex pageIndex
     * @param pageSize  pageSize
     * @param lsc       lsc
     * @return {@link com.fenrenix.thestudio.core.model.entity.UserListEntity}
     */
    @GET("follow/s/{id}/followed")
    ApiCall<UserListEntity> getFollowersOf(@Path("id") Long id, @Query("page_index") Integer pageIndex, @Query("page_size") Integer pageSize, @Query("lsc") Long lsc);

}
