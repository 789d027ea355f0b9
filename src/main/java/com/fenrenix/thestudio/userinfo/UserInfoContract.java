/*
 * Pairs the presenter and view for editing a user's profile. UserInfoFragment calls updateUser
 * with a File when a new avatar is pending, and with false otherwise. The presenter reports back
 * through onUpdateSuccess, which carries the updated entity, or through onUpdateFailed.
 */
package com.fenrenix.thestudio.userinfo;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;
import com.fenrenix.thestudio.core.model.entity.UserEntity;

import java.io.File;

public interface UserInfoContract extends Marker{

    abstract class UserInfoPresenter extends BasePresenter{
        public abstract void updateUser(UserEntity userEntity, boolean isChanged);
        public abstract void updateUser(UserEntity userEntity, File avatarFile);
    }

    interface UserInfoView extends ViewBindable<UserInfoPresenter> {
        void onUpdateSuccess(UserEntity userEntity);
        void onUpdateFailed();
    }


}
