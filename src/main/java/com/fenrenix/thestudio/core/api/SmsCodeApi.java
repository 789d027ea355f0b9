package com.fenrenix.thestudio.core.api;

import a.b.c;
import a.b.e;
import a.b.o;

import com.fenrenix.thestudio.core.api.manager.call.ApiCall;

public interface SmsCodeApi {

    static final int SMS_COUNTDOWN_SECONDS = 60;

    // 获取原来的手机号验证码
    @o(a = "user/sms_code/mobile_origin")
    public ApiCall<String> sendOriginMobileCode();

    // 校验原来手机号验证码
    @e
    @o(a = "user/sms_code/verify_origin")
    public ApiCall<String> verifyOriginCode(@c(a = "sms_code") int smsCode);

    // 注册
    @e
    @o(a = "user/sms_code/register")
    public ApiCall<String> sendRegisterCode(@c(a = "mobile") String mobile);

    // 重设密码
    @e
    @o(a = "user/sms_code/reset_pass")
    public ApiCall<String> sendResetPassCode(@c(a = "mobile") String mobile);

    // 获取新手机验证码
    @e
    @o(a = "user/sms_code/mobile_new")
    public ApiCall<String> sendNewMobileCode(@c(a = "mobile") String mobile);
}
