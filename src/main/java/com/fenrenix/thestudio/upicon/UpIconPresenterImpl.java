/*
 * Processes the picked avatar and saves the profile. cropIcon detects the image type, and
 * startCrop then launches a crop into a timestamped temp file. After the crop result, compressIcon
 * shrinks that file and hands the final path to the view. updateProfile sends the nick and icon
 * URL, stores the returned user locally, downloads the new avatar into the temp directory and
 * closes the view. mImagePath and mImageSuffix are shared across these calls, so cropIcon has to
 * run before compressIcon.
 */
package com.fenrenix.thestudio.upicon;

import retrofit2.Response;

import android.app.Activity;
import android.net.Uri;

import com.fenrenix.thestudio.core.api.UserApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.UserProfileEntity;
import com.fenrenix.thestudio.core.netfile.download.DownloadFileTask;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.util.BitmapUtils;
import com.fenrenix.thestudio.util.CropUtil;
import com.fenrenix.thestudio.util.FileTypeUtils;
import com.fenrenix.thestudio.util.FileUtil;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.utils.ActivityHelper;
import com.fenrenix.thestudio.utils.FileDownloader;

import java.io.File;
import java.util.Date;

public class UpIconPresenterImpl extends UpIconContract.Presenter
{
    private UserApi                          mApiService;
    private ApiCall<UserProfileEntity>       mRequestCall;
    private UpIconContract.View              mView;
    /**
     * Suffix for the crop and compress outputs. It stays .jpg until type detection returns a
     * value, then keeps the last detected value for later pictures.
     */
    private String                           mImageSuffix = ".jpg";
    /**
     * Side length passed both to the crop intent and to the compression.
     */
    private static final int                 ICON_SIZE    = 180;
    /**
     * Path of the newest image in the chain: first the picked file, then the crop destination,
     * then the compressed file.
     */
    private String                           mImagePath   = "";
    private DownloadFileTask                 mDownloadTask;

    private UpIconPresenterImpl(UpIconContract.View view)
    {
        super();
        this.mView = view;
        // Registering with the view here is what gives the fragment its presenter, so newInstance
        // callers need not keep the result.
        this.mView.setPresenter(this);
    }

    public static UpIconPresenterImpl newInstance(UpIconContract.View view)
    {
        return new UpIconPresenterImpl(view);
    }

    @Override
    public void updateProfile(final Activity activity, String nick, String iconUrl)
    {
        if(mApiService == null) {
            // The API is created on first use and reused by later calls.
            mApiService = createApi(UserApi.class);
        }
        // The call is kept so that release can cancel it.
        mRequestCall = mApiService.updateProfile(nick, iconUrl, null, null, 0);
        mRequestCall.enqueue(new ApiCallback<UserProfileEntity>()
        {
            /**
             * The API request was successfully executed.
             */
            @Override
            public void onSuccess(Response<UserProfileEntity> response, UserProfileEntity object)
            {
                // The user is saved with type 0 and its id is sent as the alias. The view is
                // closed even when the response carries no user.
                if(ValidationUtils.isNotNull(object) && ValidationUtils.isNotNull(object.getUser())) {
                    object.getUser().setType(0);
                    UserPrefs.setUser(activity, object.getUser());
                    UserPrefs.setUserId(activity, object.getUser().getId());
                    ActivityHelper.sendAliasMessage(String.valueOf(object.getUser().getId()));
                    downloadIcon(object);
                }
                mView.finishWithResult();
            }

            @Override
            public void onError(int errorType, int errorCode, String errorMessage)
            {
                super.onError(errorType, errorCode, errorMessage);
            }
        });
    }

    /**
     * 下载用户头像到本地
     */
    private void downloadIcon(UserProfileEntity result)
    {
        // The returned icon URL is downloaded into the temp directory under a name built from the
        // detected extension, falling back to .jpg. No download starts when there is no temp
        // directory.
        if(ValidationUtils.isNotNull(result) && result.isNotNullIcon()) {
            final String url = result.getUser().getIcon();
            FileTypeUtils.getExtensionAsync(url, new FileTypeUtils.TypeCallback()
            {
                @Override
                public void onResult(String type)
                {
                    String suffix = ".jpg";
                    if(ValidationUtils.isNotEmpty(type)) {
                        suffix = type;
                    }

                    File file = FileUtil.getTempDir();
                    if(ValidationUtils.isNull(file)) {
                        return;
                    }
                    String name = FileUtil.createFileName(suffix);

                    // The task is kept so that release can cancel it.
                    mDownloadTask = FileDownloader.downloadFile(url, file.getAbsolutePath(), name);
                }
            });

        }
    }

    @Override
    public void cropIcon(final Activity activity, final String iconPath)
    {
        mImagePath = iconPath;
        if(ValidationUtils.isNotEmpty(mImagePath)) {
            Uri path = Uri.parse(mImagePath);
            mImagePath = path.getPath();

            FileTypeUtils.getExtensionAsync(mImagePath, new FileTypeUtils.TypeCallback()
            {
                @Override
                public void onResult(String type)
                {
                    // The detected type is used as the suffix when one is detected.
                    if(ValidationUtils.isNotEmpty(type)) {
                        mImageSuffix = type;
                    }
                    Uri inputUri = Uri.fromFile(new File(mImagePath));
                    startCrop(activity, inputUri, ICON_SIZE, UpIconFragment.REQUEST_CROP_PICTURE);
                }
            });
        }
    }

    private void startCrop(Activity activity, Uri source, int cropSizeLength, int requestCode)
    {
        File cropDir = FileUtil.getTempDir();
        // Without a temp directory no crop is launched, so no crop result follows.
        if(ValidationUtils.isNotNull(cropDir)) {
            // Example: temp directory /t and a current time of 123456 ms give /t/123456.jpg.
            // mImagePath now names the crop destination, which compressIcon reads next.
            mImagePath = cropDir.getPath() + File.separator + new Date().getTime() + mImageSuffix;
            Uri dest = Uri.fromFile(new File(mImagePath));
            activity.startActivityForResult(CropUtil.createCropIntent(source, dest, cropSizeLength), requestCode);
        }
    }

    @Override
    public void compressIcon()
    {
        File cropDir = FileUtil.getTempDir();
        if(ValidationUtils.isNotNull(cropDir)) {
            // Compresses the cropped file to ICON_SIZE with quality argument 100 into a new
            // timestamped file. On an exception or a missing temp directory, mImagePath keeps the
            // crop path.
            String dest = cropDir.getPath() + File.separator + new Date().getTime() + mImageSuffix;
            try {
                mImagePath = BitmapUtils.compressBitmap(mImagePath, ICON_SIZE, dest, 100);
            } catch(Exception e) {
                Logger.error(e.getMessage());
                e.printStackTrace();
            }
        }

        // Reached on every path, so the view always receives the latest path.
        mView.showIcon(mImagePath);
    }

    @Override
    public void release()
    {
        // Cancels whichever of the profile request and the avatar download have been started.
        super.release();
        if(mRequestCall != null) {
            mRequestCall.cancel();
        }
        if(mDownloadTask != null){
            mDownloadTask.cancel();
        }
    }
}
