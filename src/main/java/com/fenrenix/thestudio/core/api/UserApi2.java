package com.fenrenix.thestudio.core.api;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.fenrenix.thestudio.core.api.jsonparser.UserProfileParser;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ConvertWith;
import com.fenrenix.thestudio.core.model.entity.FailNewsListEntity;
import com.fenrenix.thestudio.core.model.entity.MsgEntity;
import com.fenrenix.thestudio.core.model.entity.MsgListEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListInfoEntity;
import com.fenrenix.thestudio.core.model.entity.UserProfileEntity;

import java.util.List;

public interface UserApi2 {

    // 用户主页
    @GET("user/profile")
    public ApiCall<UserProfileEntity> getUserProfile();

    // 删除视频/投票
    @POST("ugc/delete/{id}")
    public ApiCall<String> deleteUgc(@Path("id") long id);

    // 获取我发布的新闻(视频/投票)
    @GET("user/profile/published")
    public ApiCall<NewsListInfoEntity> getPublishedNews(@Query("page_index") Integer pageIndex,
                                                        @Query("page_size") Integer pageSize);

    // 获取系统通知
    @GET("msg/sys")
    public ApiCall<MsgListEntity> getSysMessages(@Query("page_index") Integer pageIndex,
                                                 @Query("page_size") Integer pageSize,
                                                 @Query("lsc") Long lsc);

    // 用户主页
    @GET("user/profile/{id}")
    @ConvertWith(value = UserProfileParser.class)
    public ApiCall<UserProfileEntity> getUserProfileById(@Path("id") Long id,
                                                         @Query("page_index") Integer pageIndex,
                                                         @Query("page_size") Integer pageSize);

    // 系统通知（发送）
    @POST("msg/sys/send")
    public ApiCall<MsgEntity> sendSysMessage(@Query("content") String content);

    // 用户通知
    @GET("user/msg")
    public ApiCall<List<MsgEntity>> getUserMessages(@Query("page") Integer page,
                                                    @Query("size") Integer size);


    //  获取我发布的新闻（视频/投票），包含审核失败（待审核、审核失败）的记录
    @GET("ugc/me/list")
    public ApiCall<FailNewsListEntity> getMyUgcList(@Query("page_index") Integer pageIndex,
                                                    @Query("page_size") Integer pageSize,
                                                    @Query("lsc") Long lsc);

}
