/*
 * Pairs the two-step change-phone view and presenter. sendOldCode and verifyOldCode confirm the
 * current number, and sendNewCode and changePhone switch to the new one. The view hears back
 * through onCodeSent, onGoToNewPhone and onAlterSuccess.
 */
package com.fenrenix.thestudio.alterphone;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;
import com.fenrenix.thestudio.core.model.entity.LoginResultEntity;

public interface AlterPhoneContract extends Marker {
    interface AlterPhoneView extends ViewBindable<AlterPhonePresenter> {
        void onGoToNewPhone();

        void onAlterSuccess(LoginResultEntity entity);

        void onCodeSent();

    }

    abstract class AlterPhonePresenter extends BasePresenter {

        /**
         * code is the SMS code that the fragment parses from its input with Integer.parseInt.
         */
        public abstract void verifyOldCode(int code);

        public abstract void sendNewCode(String mobile);

        public abstract void changePhone(String mobile, int code);

        public abstract void sendOldCode();

    }

}
