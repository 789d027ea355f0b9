/*
 * Defines the login screen's contract. The view receives successful results and reports its root
 * height; the presenter logs in either with phone credentials or through a third-party platform.
 * LoginFragment calls login with type 0 and an empty token and icon, and calls loginWithPlatform
 * with platform ids 1, 2 and 3.
 */
package com.fenrenix.thestudio.login;

import android.app.Activity;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;
import com.fenrenix.thestudio.core.model.entity.LoginResultEntity;
import com.fenrenix.thestudio.utils.ShareHelper;

public interface LoginContract extends Marker {

    /**
     * 登录回调
     */
    interface LoginView extends ViewBindable<LoginPresenter> {

        /**
         * 登陆成功回调
         */
        void onLoginSuccess(LoginResultEntity loginResultEntity);

        /**
         * 获取根布局高度
         */
        int getHeight();
    }

    /**
     * 登录请求类
     */
    abstract class LoginPresenter extends BasePresenter {

        /**
         * 登录
         */
        public abstract void login(Activity activity, int loginType, String mobile, String password, String userToken, String userIcon);

        /**
         * 第三方登录
         */
        public abstract void loginWithPlatform(ShareHelper wechatInfo, Activity activity, int platform);
    }
}
