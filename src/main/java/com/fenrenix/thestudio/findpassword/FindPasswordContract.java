/*
 * Defines the contract between the password-reset screen and its presenter. The view receives its
 * presenter and two success callbacks, and the presenter exposes a request for a verification code
 * and a request for the reset itself.
 */
package com.fenrenix.thestudio.findpassword;

import android.content.Context;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;

/**
 * 账号Contract
 */

public interface FindPasswordContract extends Marker {

    interface FindPasswordView extends ViewBindable<Presenter> {
        void onResetPasswordSuccess();

        void onSendCodeSuccess();
    }

    abstract class Presenter extends BasePresenter {
        public abstract void sendCode(Context context, String mobile);

        /**
         * The code arrives already parsed to an int, so the caller handles non-numeric input.
         */
        public abstract void resetPassword(String mobile, String password, int code);
    }
}
