/*
 * Defines what the registration screen and its presenter may call on each other. The view receives
 * the code-sent and registration-success callbacks. The presenter offers a code request for a
 * mobile number and a registration that takes the code as an int.
 */
package com.fenrenix.thestudio.register;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;
import com.fenrenix.thestudio.core.model.entity.LoginResultEntity;

public interface RegisterContract extends Marker {
    interface RegisterView extends ViewBindable<Presenter> {
        // 跳转到头像设置界面
        void onRegisterSuccess(LoginResultEntity result);

        // 验证码已发送
        void onCodeSent();
    }

    abstract class Presenter extends BasePresenter {
        // 请求验证码
        public abstract void requestCode(String mobile);
        // 注册并登录
        public abstract void register(String mobile, String password, int code);
    }
}
