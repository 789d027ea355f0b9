/*
 * Declares Retrofit POST endpoints that request or verify SMS codes. Every method except
 * sendOriginMobileCode is marked FormUrlEncoded, which Retrofit requires for @Field parameters, so
 * the mobile number or code goes in a form body.
 */
package com.fenrenix.thestudio.core.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.fenrenix.thestudio.core.api.manager.call.ApiCall;

public interface SmsCodeApi {

    /**
     * Interface fields are implicitly public static final, so callers can read this 60-second
     * countdown length as SmsCodeApi.SMS_COUNTDOWN_SECONDS.
     */
    static final int SMS_COUNTDOWN_SECONDS = 60;

    // 获取原来的手机号验证码
    @POST("user/sms_code/mobile_origin")
    public ApiCall<String> sendOriginMobileCode();

    // 校验原来手机号验证码
    @FormUrlEncoded
    @POST("user/sms_code/verify_origin")
    public ApiCall<String> verifyOriginCode(@Field("sms_code") int smsCode);

    // 注册
    @FormUrlEncoded
    @POST("user/sms_code/register")
    public ApiCall<String> sendRegisterCode(@Field("mobile") String mobile);

    // 重设密码
    @FormUrlEncoded
    @POST("user/sms_code/reset_pass")
    public ApiCall<String> sendResetPassCode(@Field("mobile") String mobile);

    // 获取新手机验证码
    @FormUrlEncoded
    @POST("user/sms_code/mobile_new")
    public ApiCall<String> sendNewMobileCode(@Field("mobile") String mobile);
}
