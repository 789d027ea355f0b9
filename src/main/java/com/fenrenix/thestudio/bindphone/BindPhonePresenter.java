/*
 * Sends the SMS code and bind requests for the phone-binding view and reports successes back to
 * it. Each API proxy is created on first use and reused after that, and each call object is kept
 * so release can cancel it. Errors go to ApiCallback's own onError handling and are not passed on
 * to the view.
 */
package com.fenrenix.thestudio.bindphone;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.SmsCodeApi;
import com.fenrenix.thestudio.core.api.UserApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.LoginResultEntity;

/**
 * 描述：绑定手机的Presenter
 */

public class BindPhonePresenter extends BindPhoneContract.Presenter {
    private BindPhoneContract.BindPhoneView view;
    private SmsCodeApi smsApi;
    private UserApi loginApi;
    /**
     * Holds only the most recent call of each kind; a new sendCode or login overwrites the field,
     * so release cancels just that latest one.
     */
    private ApiCall<LoginResultEntity> loginCall;
    private ApiCall<String> sendCodeCall;

    private BindPhonePresenter(BindPhoneContract.BindPhoneView view) {
        this.view = view;
        // Attaching inside the constructor gives the view its presenter before create returns, so
        // callers need not keep the returned instance.
        this.view.attach(this);
    }

    public static BindPhonePresenter create(BindPhoneContract.BindPhoneView view) {
        return new BindPhonePresenter(view);
    }

    @Override
    public void sendCode(String mobile) {
        if (smsApi == null) {
            smsApi = createApi(SmsCodeApi.class);
        }
        sendCodeCall = smsApi.sendNewMobileCode(mobile);
        sendCodeCall.enqueue(new ApiCallback<String>() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                view.showCodeSent();
            }

            @Override
            public void onError(int errorType, int code, String message) {
                super.onError(errorType, code, message);
            }
        });
    }

    @Override
    public void login(String mobile, String password, int code) {
        if (loginApi == null) {
            loginApi = createApi(UserApi.class);
        }
        // The view passes mobile, password, code; the API takes mobile, code, password, so the
        // order is switched here.
        loginCall = loginApi.modifyMobileWithPassword(mobile, code, password);
        loginCall.enqueue(new ApiCallback<LoginResultEntity>() {
            @Override
            public void onSuccess(Response<LoginResultEntity> response, LoginResultEntity result) {
                view.showLoginSuccess(result);
            }

            @Override
            public void onError(int errorType, int code, String message) {
                super.onError(errorType, code, message);
            }
        });
    }

    @Override
    public void release() {
        super.release();
        if (sendCodeCall != null) {
            sendCodeCall.cancel();
        }
        if (loginCall != null) {
            loginCall.cancel();
        }
    }
}
