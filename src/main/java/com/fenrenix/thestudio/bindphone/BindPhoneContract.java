/*
 * Groups the presenter and view roles of the phone-binding screen: the presenter sends an SMS code
 * and submits mobile, password and code, and the view is told when a code was sent or when binding
 * succeeded with a LoginResultEntity.
 */
package com.fenrenix.thestudio.bindphone;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;
import com.fenrenix.thestudio.core.model.entity.LoginResultEntity;

/**
 * 描述：绑定手机的合同
 */

public interface BindPhoneContract extends Marker {
    abstract class Presenter extends BasePresenter {
        /**
         * 发送短信验证码
         */
        public abstract void sendCode(String mobile);

        /***
         * 绑定手机号
         * @param mobile
         * @param code
         */
        public abstract void login(String mobile, String password, int code);
    }

    interface BindPhoneView extends ViewBindable<Presenter> {

        void showCodeSent();

        void showLoginSuccess(LoginResultEntity userEntity);
    }
}
