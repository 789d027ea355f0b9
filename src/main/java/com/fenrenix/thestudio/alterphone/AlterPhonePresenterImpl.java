/*
 * Issues the change-phone requests for an AlterPhoneView and maps each success to a view callback.
 * Both code sends lead to onCodeSent, verifying the old code leads to onGoToNewPhone, and changing
 * the phone leads to onAlterSuccess with the LoginResultEntity. SmsCodeApi serves the three code
 * requests and UserApi the final change; each is created on first use and then reused. Every
 * request kind has its own call field, and release cancels whichever of them are non-null.
 * Building through create registers the presenter with its view.
 */
package com.fenrenix.thestudio.alterphone;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.SmsCodeApi;
import com.fenrenix.thestudio.core.api.UserApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.LoginResultEntity;

public class AlterPhonePresenterImpl extends AlterPhoneContract.AlterPhonePresenter {
    private AlterPhoneContract.AlterPhoneView view;
    /**
     * One field per request kind, so release can cancel each. Repeating a request of the same kind
     * overwrites its field, leaving only the latest one cancellable.
     */
    private ApiCall<String> sendOldCodeCall, sendNewCodeCall;
    private ApiCall<String> verifyOldCodeCall;
    private ApiCall<LoginResultEntity> changePhoneCall;
    private UserApi api;
    private SmsCodeApi smsApi;

    /**
     * create is the only way to build this; the constructor calls view.setPresenter before create
     * returns, so the fragment's presenter is set during its onCreate.
     */
    private AlterPhonePresenterImpl(AlterPhoneContract.AlterPhoneView view){
        this.view=view;
        view.setPresenter(this);
    }

    public static AlterPhonePresenterImpl create(AlterPhoneContract.AlterPhoneView view){
        return new AlterPhonePresenterImpl(view);
    }

    @Override
    public void verifyOldCode(int code) {
        // Built lazily through the inherited createApi and shared by verifyOldCode, sendNewCode
        // and sendOldCode.
        if(smsApi==null){
            smsApi=createApi(SmsCodeApi.class);
        }
        // The String result is ignored; reaching onSuccess alone moves the flow to the new-phone
        // step.
        verifyOldCodeCall=smsApi.verifyOriginCode(code);
        verifyOldCodeCall.enqueue(new ApiCallback<String>() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                view.onGoToNewPhone();
            }

            @Override
            public void onError(int errorType, int code, String message) {
                // Errors go to ApiCallback's default handling and no view method is called, so the
                // fragment stays on its current step.
                super.onError(errorType, code, message);
            }
        });
    }

    @Override
    public void sendNewCode(String mobile) {
        if(smsApi==null){
            smsApi=createApi(SmsCodeApi.class);
        }
        // The number entered in the fragment is sent here, unlike sendOldCode, which passes none.
        sendNewCodeCall=smsApi.sendNewMobileCode(mobile);
        sendNewCodeCall.enqueue(new ApiCallback<String>() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                // Both send paths end in onCodeSent, which starts the fragment's countdown.
                view.onCodeSent();
            }

            @Override
            public void onError(int errorType, int code, String message) {
                super.onError(errorType, code, message);
            }
        });
    }

    @Override
    public void changePhone(String mobile, int code) {
        if(api==null){
            // UserApi is created separately from smsApi, on the first changePhone call.
            api=createApi(UserApi.class);
        }
        changePhoneCall=api.modifyMobile(mobile,code);
        changePhoneCall.enqueue(new ApiCallback<LoginResultEntity>() {
            @Override
            public void onSuccess(Response<LoginResultEntity> response, LoginResultEntity result) {
                // The fragment saves the returned user and token and then finishes its activity.
                view.onAlterSuccess(result);
            }

            @Override
            public void onError(int errorType, int code, String message) {
                super.onError(errorType, code, message);
            }
        });
    }

    @Override
    public void sendOldCode() {
        if(smsApi==null){
            smsApi=createApi(SmsCodeApi.class);
        }
        // This request takes no number.
        sendOldCodeCall=smsApi.sendOriginMobileCode();
        sendOldCodeCall.enqueue(new ApiCallback<String>() {
            @Override
            public void onSuccess(Response<String> response, String result) {
                view.onCodeSent();
            }

            @Override
            public void onError(int errorType, int code, String message) {
                super.onError(errorType, code, message);
            }
        });
    }

    @Override
    public void release() {
        // super.release runs first, then each of the four call fields that is non-null is
        // cancelled.
        super.release();
        if(sendNewCodeCall!=null)
            sendNewCodeCall.cancel();
        if(sendOldCodeCall!=null)
            sendOldCodeCall.cancel();
        if(verifyOldCodeCall!=null)
            verifyOldCodeCall.cancel();
        if(changePhoneCall!=null)
            changePhoneCall.cancel();
    }
}
