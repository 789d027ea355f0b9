/*
 * Sends the change-password request for an AlterPasswordView. Building it through create registers
 * the presenter with its view. changePassword builds the UserApi lazily, enqueues the call and
 * passes a successful LoginResultEntity to view.onAlterSuccess. release cancels the last enqueued
 * call.
 */
package com.fenrenix.thestudio.alterpassword;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.UserApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.LoginResultEntity;

public class AlterPasswordPresenterImpl extends AlterPasswordContract.AlterPasswordPresenter {
    private AlterPasswordContract.AlterPasswordView view;
    /**
     * Holds only the most recent request; a second changePassword overwrites it, so release
     * cancels only that one.
     */
    private ApiCall<LoginResultEntity> call;
    private UserApi api;

    private AlterPasswordPresenterImpl(AlterPasswordContract.AlterPasswordView view) {
        this.view = view;
        view.setPresenter(this);
    }


    public static AlterPasswordPresenterImpl create(AlterPasswordContract.AlterPasswordView view) {
        return new AlterPasswordPresenterImpl(view);
    }

    @Override
    public void changePassword(String old, String pwd) {
        if (api == null) {
            // The inherited createApi builds the UserApi on first use, and later calls reuse it.
            api = createApi(UserApi.class);
        }
        call = api.changePassword(old, pwd);
        call.enqueue(new ApiCallback<LoginResultEntity>() {
            @Override
            public void onSuccess(Response<LoginResultEntity> response, LoginResultEntity result) {
                view.onAlterSuccess(result);
            }

            @Override
            public void onError(int errorType, int code, String message) {
                // Errors go to ApiCallback's default handling and no view method is called.
                super.onError(errorType, code, message);
            }
        });
    }

    @Override
    public void release() {
        // The fragment calls this from onDestroyView; super.release runs before the pending call
        // is cancelled.
        super.release();
        if (call != null)
            call.cancel();
    }
}
