/*
 * Sends the SMS code request and the registration request through API objects created on first
 * use, and reports results to the view. A successful registration sets the returned user's type to
 * 0, starts an asynchronous icon download when the result carries an icon, and then notifies the
 * view. Calls and the download task are kept in fields so release can cancel them. The volatile
 * released flag stops an icon download from starting if release ran before the file-type lookup
 * finished.
 */
package com.fenrenix.thestudio.register;

import java.io.File;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.SmsCodeApi;
import com.fenrenix.thestudio.core.api.UserApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.LoginResultEntity;
import com.fenrenix.thestudio.core.netfile.download.DownloadFileTask;
import com.fenrenix.thestudio.util.FileTypeUtils;
import com.fenrenix.thestudio.util.FileUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.utils.FileDownloader;

public class RegisterPresenter extends RegisterContract.Presenter {
    private RegisterContract.RegisterView view;
    private ApiCall<String> codeCall;
    private ApiCall<LoginResultEntity> loginCall;
    private DownloadFileTask iconDownload;
    private SmsCodeApi codeApi;
    private UserApi loginApi;
    /**
     * Volatile so that the write in release is seen by the callback of the asynchronous file-type
     * lookup.
     */
    private volatile boolean released;

    /**
     * The constructor is private, so instances come only from create. It links itself into the
     * view immediately.
     */
    private RegisterPresenter(RegisterContract.RegisterView view) {
        this.view = view;
        view.setPresenter(this);
    }

    public static RegisterPresenter create(RegisterContract.RegisterView view) {
        return new RegisterPresenter(view);
    }

    @Override
    public void requestCode(String mobile) {
        if (codeApi == null) {
            codeApi = createApi(SmsCodeApi.class);
        }
        // Each request overwrites codeCall, so release cancels only the most recent code request.
        codeCall = codeApi.sendRegisterCode(mobile);
        codeCall.enqueue(new ApiCallback<String>() {
            @Override
            public void onSuccess(Response<String> response, String smsCode) {
                view.onCodeSent();
            }

            @Override
            public void onError(int errorType, int code, String msg) {
                // Error handling is left entirely to the base callback; the view gets no notice of
                // failure.
                super.onError(errorType, code, msg);
            }
        });
    }

    @Override
    public void register(String mobile, String password, int code) {
        if (loginApi == null) {
            loginApi = createApi(UserApi.class);
        }
        loginCall = loginApi.register(mobile, password, code);
        loginCall.enqueue(new ApiCallback<LoginResultEntity>(){
            @Override
            public void onSuccess(Response<LoginResultEntity> response, LoginResultEntity data) {
                // Type is set to 0 before the view is notified, so the user the fragment saves to
                // preferences carries this value.
                if (ValidationUtils.isNotNull(data.getUser())) {
                    data.getUser().setType(0);
                }
                // The icon download is started before the view is told, and its outcome is never
                // reported to the view.
                downloadIcon(data);
                view.onRegisterSuccess(data);
            }

            @Override
            public void onError(int errorType, int code, String msg) {
                super.onError(errorType, code, msg);
            }
        });
    }

    private void downloadIcon(LoginResultEntity data) {
        if (ValidationUtils.isNotNull(data) && data.isNotNullIcon()) {
            final String url = data.getUser().getIcon();
            FileTypeUtils.getExtensionAsync(url, new FileTypeUtils.TypeCallback() {
                @Override
                public void onResult(String fileType) {
                    // After release nothing is started, because a task created now would never be
                    // cancelled.
                    if (released) {
                        return;
                    }
                    String extension =  ".jpg";    //没有获取到文件类型 默认使用jpg
                    if (ValidationUtils.isNotEmpty(fileType)) {
                        extension = fileType;
                    }
                    // The icon is saved in the download directory under a generated name with the
                    // chosen extension, for example ".jpg" when the type lookup returned nothing.
                    File parentFile = FileUtil.getDownloadDir();
                    String fileName = FileUtil.generateFileName(extension);
                    iconDownload = FileDownloader.downloadFile(url, parentFile.getAbsolutePath(), fileName);
                }
            });
        }
    }

    @Override
    public void release() {
        // released is set before the cancels, so a file-type callback that fires afterward returns
        // without starting a download.
        super.release();
        released = true;
        if (codeCall != null) {
            codeCall.cancel();
        }

        if (loginCall != null) {
            loginCall.cancel();
        }

        if (iconDownload != null) {
            iconDownload.cancel();
        }
    }
}
