/*
 * Saves the user profile in up to three steps: an optional avatar upload, then a profile update
 * request, then an optional local download of the returned avatar. updateUser with a File uploads
 * the file and, on success, writes the uploaded URL into the user's icon and calls updateUser with
 * alterImg set to true. updateUser with a flag only sends the profile. The three pending
 * operations are kept in fields, and each call replaces the previous one, so release cancels only
 * the most recent upload, request and download.
 */
package com.fenrenix.thestudio.userinfo;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.UserApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.UserEntity;
import com.fenrenix.thestudio.core.model.entity.UserProfileEntity;
import com.fenrenix.thestudio.core.netfile.download.DownloadFileTask;
import com.fenrenix.thestudio.core.netfile.upload.UploadFileCallback;
import com.fenrenix.thestudio.core.netfile.upload.UploadFileResult;
import com.fenrenix.thestudio.core.netfile.upload.UploadFileTask;
import com.fenrenix.thestudio.util.FileTypeUtils;
import com.fenrenix.thestudio.util.FileUtil;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.utils.FileDownloader;

import java.io.File;

public class UserInfoPresenter extends UserInfoContract.UserInfoPresenter {

    private UserInfoContract.UserInfoView view;
    private UserApi apiService;
    private ApiCall<UserProfileEntity> request;
    private DownloadFileTask downloadTask ;
    private UploadFileTask uploader;

    /**
     * Construction registers this presenter with the view, and callers go through create.
     */
    private UserInfoPresenter(UserInfoContract.UserInfoView view) {
        this.view = view;
        this.view.attach(this);
    }

    public static UserInfoPresenter create(UserInfoContract.UserInfoView view) {
        return new UserInfoPresenter(view);
    }

    @Override
    public void updateUser(final UserEntity user, File file) {
        // The success path of this task chains into the profile request below, while any upload
        // error ends the flow with onUpdateFailed.
        uploader = UploadFileTask.create(new UploadFileCallback() {

            @Override
            public void onSuccess(UploadFileResult uploadFileResult) {
                user.setIcon(uploadFileResult.getData().getUrl());
                updateUser(user ,true);
            }

            @Override
            public void onError(Throwable t) {
                if(t != null) {
                    Logger.debug(t.getMessage());
                    t.printStackTrace();
                }
                view.onUpdateFailed();
            }

            @Override
            public void onProgress(int what, long bytesWritten, long totalSize) {
                Logger.debug("onVideoUploadProgress", "progress==" + bytesWritten);
            }

            @Override
            public void onComplete() {

            }


        }, 3, file);
    }

    @Override
    public void updateUser(final UserEntity user, boolean alterImg) {
        // The API client is created on first use and reused for later updates.
        if (apiService == null) {
            apiService = createApi(UserApi.class);
        }

        // All five profile fields are sent each time, taken from the user as it stands, including
        // an icon URL just set by the upload.
        request = apiService.updateProfile(user.getNick(), user.getIcon(), user.getSignatureInfo(), user.getBirth(), user.getGender());
        request.enqueue(new ApiCallback<UserProfileEntity>() {
            @Override
            public void onSuccess(Response<UserProfileEntity> response, UserProfileEntity result) {
                // A response without a user reaches the view with no callback at all, and request
                // failures go only to the base ApiCallback handling in onError.
                if(ValidationUtils.isNotNull(result.getUser())) {
                    if(alterImg) {
                        downloadIcon(result);
                    }

                    // The type from the local user overwrites the one in the returned user before
                    // the view receives it.
                    result.getUser().setType(user.getType());
                    view.onUpdateSuccess(result.getUser());
                }
            }

            @Override
            public void onError(int errorType, int code, String message) {
                super.onError(errorType, code, message);
            }
        });
    }

    private void downloadIcon(UserProfileEntity result) {
        if(ValidationUtils.isNotNull(result) && result.isNotNullIcon()) {
            final String url = result.getUser().getIcon();
            FileTypeUtils.getExtensionAsync(url, new FileTypeUtils.TypeCallback() {
                @Override
                public void onResult(String type) {
                    String fileType = ".jpg";
                    if(ValidationUtils.isNotEmpty(type)) {
                        fileType = type;
                    }
                    File saveDir = FileUtil.getDownloadDir();
                    String saveName = FileUtil.createFileName(fileType);
                    downloadTask = FileDownloader.downloadFile(url, saveDir.getAbsolutePath(), saveName);
                }
            });
        }
    }

    /**
     * Cancels the pending avatar upload, profile request and icon download, if any.
     */
    @Override
    public void release() {
        super.release();
        if(uploader != null) {
            uploader.cancel();
        }
        if(request != null) {
            request.cancel();
        }
        if(downloadTask != null) {
            downloadTask.cancel();
        }
    }
}
