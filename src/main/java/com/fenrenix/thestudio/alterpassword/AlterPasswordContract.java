/*
 * Pairs the change-password view and presenter: the presenter's changePassword sends the request,
 * and the view receives the resulting LoginResultEntity through onAlterSuccess.
 */
package com.fenrenix.thestudio.alterpassword;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;
import com.fenrenix.thestudio.core.model.entity.LoginResultEntity;

public interface AlterPasswordContract extends Marker {
    interface AlterPasswordView extends ViewBindable<AlterPasswordContract.AlterPasswordPresenter> {

        void onAlterSuccess(LoginResultEntity entity);

    }

    abstract class AlterPasswordPresenter extends BasePresenter {

        /**
         * The fragment passes the current-password field as old and the new-password field as pwd.
         */
        public abstract void changePassword(String old, String pwd);
    }

}
