/*
 * Carries out the password-reset screen's two server requests and reports success back to its
 * view. create() links both sides, because the constructor hands itself to the view's
 * setPresenter. Each request builds its API with createApi on first use and reuses it after that,
 * keeps the returned ApiCall in a field, and enqueues it. release() cancels whichever calls are
 * stored.
 */
package com.fenrenix.thestudio.findpassword;

import retrofit2.Response;

import android.content.Context;

import com.fenrenix.thestudio.core.api.SmsCodeApi;
import com.fenrenix.thestudio.core.api.UserApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;

/**
 * 账号Presenter
 */

public class FindPasswordPresenter extends FindPasswordContract.Presenter {


    private FindPasswordContract.FindPasswordView mView;
    private SmsCodeApi mSmsApi;
    private ApiCall<String> mSendCodeCall;
    private ApiCall<String> mResetCall;
    private UserApi mAccountApi;

    private FindPasswordPresenter(FindPasswordContract.FindPasswordView view) {
        // Presenter和View双向绑定
        mView = view;
        mView.setPresenter(this);
    }

    public static FindPasswordPresenter create(FindPasswordContract.FindPasswordView view) {
        return new FindPasswordPresenter(view);
    }

    @Override
    public void sendCode(Context context, String mobile) {
        if (mSmsApi == null) {
            mSmsApi = createApi(SmsCodeApi.class);
        }
        // Each call replaces the previously stored one, so release() can cancel only the most
        // recent send-code call.
        mSendCodeCall = mSmsApi.sendResetPassCode(mobile);
        mSendCodeCall.enqueue(new ApiCallback<String>() {
            @Override
            public void onSuccess(Response<String> result, String data) {
                // Only success reaches the view. Failures go to ApiCallback's own handling through
                // super, and the view is not told.
                mView.onSendCodeSuccess();
            }

            @Override
            public void onFailure(int responseCode, int resultCode, String msg) {
                super.onFailure(responseCode, resultCode, msg);
            }
        });
    }

    @Override
    public void resetPassword(String mobile, String password, int code) {
        if (mAccountApi == null) {
            mAccountApi = createApi(UserApi.class);
        }
        mResetCall = mAccountApi.resetPassword(mobile,password,code);
        mResetCall.enqueue(new ApiCallback<String>() {
            @Override
            public void onSuccess(Response<String> result, String data) {
                // As with sending a code, only success is passed on, and failures stay in
                // ApiCallback's handling.
                mView.onResetPasswordSuccess();
            }

            @Override
            public void onFailure(int responseCode, int resultCode, String msg) {
                super.onFailure(responseCode, resultCode, msg);
            }
        });
    }

    @Override
    public void release() {
        // The base release runs first, and then each stored call is cancelled if that request was
        // ever made.
        super.release();
        if (mSendCodeCall != null){
            mSendCodeCall.cancel();
        }
        if (mResetCall != null){
            mResetCall.cancel();
        }
    }
}
