/*
 * Declares the account and profile endpoints as Retrofit methods: login, registration, password
 * and phone-number changes, profile reads and updates, lists and deletion of user-published
 * content, and system or user messages. Each method returns an ApiCall for the relative path in
 * its annotation. @FormUrlEncoded POSTs send their arguments as form fields, @Query arguments go
 * in the query string, and {id} path segments take the @Path argument. Most list calls page with
 * page_index and page_size, and two of them also pass lsc; getUserMessages uses page and size
 * instead.
 */
package com.fenrenix.thestudio.core.api;

import com.fenrenix.thestudio.core.api.jsonparser.UserProfileParser;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ConvertWith;
import com.fenrenix.thestudio.core.model.entity.FailNewsListEntity;
import com.fenrenix.thestudio.core.model.entity.LoginResultEntity;
import com.fenrenix.thestudio.core.model.entity.MsgEntity;
import com.fenrenix.thestudio.core.model.entity.MsgListEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListInfoEntity;
import com.fenrenix.thestudio.core.model.entity.UserProfileEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

public interface UserApi {

    /**
     * 登录
     *
     * @param accountType      登录类型
     * @param mobile           手机号
     * @param password         密码
     * @param third_open_id    第三方openid
     * @param third_access_token 第三方token
     * @return {@link com.fenrenix.thestudio.core.model.entity.LoginResultEntity}
     */
    @POST("user/login")
    @FormUrlEncoded
    ApiCall<LoginResultEntity> login(@Field("account_type") int accountType, @Field("mobile") String mobile, @Field("password") String password, @Field("third_open_id") String third_open_id,
                                     @Field("third_access_token") String third_access_token);

    /**
     * 修改绑定手机号
     */
    @POST("user/modify_mobile")
    @FormUrlEncoded
    ApiCall<LoginResultEntity> modifyMobile(@Field("mobile") String mobile, @Field("sms_code") int check_code);

    /**
     * 绑定/修改手机号，同时设置密码
     *
     * @param mobile     phone
     * @param check_code check_code
     * @param pwd        password
     */
    @FormUrlEncoded
    @POST("user/modify_mobile")
    ApiCall<LoginResultEntity> modifyMobileWithPassword(@Field("mobile") String mobile, @Field("sms_code") int check_code, @Field("password") String pwd);

    /**
     * 更改密码
     *
     * @return {@link com.fenrenix.thestudio.core.model.entity.LoginResultEntity}
     */
    @POST("user/change_password")
    @FormUrlEncoded
    ApiCall<LoginResultEntity> changePassword(@Field("old_password") String old_password, @Field("password") String new_password);

    /**
     * 注册
     *
     * @param mobile          手机号
     * @param password        密码
     * @param verification_id 验证码
     */
    @POST("user/register")
    @FormUrlEncoded
    ApiCall<LoginResultEntity> register(@Field("mobile") String mobile, @Field("password") String password, @Field("sms_code") int verification_id);

    /**
     * 更新用户信息
     *
     * @param userName    用户昵称
     * @param headerImage 头像地址
     * @param signature   签名
     * @param brithday    生日
     * @param genger      性别
     * @return {@link com.fenrenix.thestudio.core.model.entity.UserProfileEntity}
     */
    @POST("user/update_profile")
    @FormUrlEncoded
    ApiCall<UserProfileEntity> updateProfile(@Field("user_name") String userName, @Field("header_image") String headerImage, @Field("signature") String signature, @Field("brithday") String brithday, @Field("gender") int genger);

    /**
     * 重置密码
     *
     * @param mobile     电话号码
     * @param password   新的密码
     * @param check_code 验证码
     */
    @POST("user/reset_password")
    @FormUrlEncoded
    ApiCall<String> resetPassword(@Field("mobile") String mobile, @Field("password") String password, @Field("sms_code") int check_code);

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
