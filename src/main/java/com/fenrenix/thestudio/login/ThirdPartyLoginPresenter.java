/*
 * Runs a two-stage login. For third-party login, it first gets OAuth through ShareHelper and then
 * logs in to the server with the returned uid and access token. Phone and password logins go
 * straight to the server stage. After a server login succeeds, it fetches the user's avatar in the
 * background. The thirdPartyLogin flag links the two stages so that login() does not show the
 * loading overlay again after loginWithPlatform has handled it. release() cancels whichever server
 * request or avatar download was last started.
 */
package com.fenrenix.thestudio.login;

import retrofit2.Response;

import android.app.Activity;

import com.example.thirdsupport.RegisterEntity;
import com.example.thirdsupport.callback.ThirdLoginCallback;
import com.fenrenix.thestudio.core.api.UserApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.LoginResultEntity;
import com.fenrenix.thestudio.core.netfile.download.DownloadFileTask;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.util.FileTypeUtils;
import com.fenrenix.thestudio.util.FileUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.utils.FileDownloader;
import com.fenrenix.thestudio.utils.ShareHelper;
import com.fenrenix.thestudio.widgets.LoadingHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

/**
 * 第三方登录Presenter
 * <p/>
 */
public class ThirdPartyLoginPresenter extends LoginContract.LoginPresenter {

    /**
     * Private, so instances come only from create(); the presenter hands itself to the view
     * through attach so the view can call back into it.
     */
    private ThirdPartyLoginPresenter(LoginContract.LoginView view) {
        this.view = view;
        view.attach(this);
    }

    public static ThirdPartyLoginPresenter create(LoginContract.LoginView view) {
        return new ThirdPartyLoginPresenter(view);
    }

    @Override
    public void loginWithPlatform(final com.fenrenix.thestudio.utils.ShareHelper util, final Activity activity, final int type) {
        thirdPartyLogin = true;
        // type is 1-based and indexes both platformNames and platforms at type - 1, so type 2
        // gives "微信" and SHARE_MEDIA.WEIXIN; a type outside 1..3 throws
        // ArrayIndexOutOfBoundsException.
        UmengStatistical.logEvent("third_party_login", UmengStatistical.builder().putValue(platformNames[type - 1]));//第三方登录
        final SHARE_MEDIA platform = platforms[type - 1];
        // The overlay is shown here only when the platform's app is installed on the device.
        if (ShareHelper.create().isInstalled(activity, platform))
            LoadingHelper.getInstance().show(activity, view.getHeight());
        util.oauthLogin(activity, platform, new ThirdLoginCallback() {
            @Override
            public void onFailure() {
                // Clearing the flag means a later direct login() call shows the overlay itself.
                thirdPartyLogin = false;
            }

            @Override
            public void onCancel() {
                thirdPartyLogin = false;
            }

            @Override
            public void onSuccess(RegisterEntity e) {
                // The OAuth result enters the shared server login with empty mobile and password,
                // using the platform uid as openid and the same type.
                login(activity, type, "", "", e.getUid(), e.getAccessToken());
            }
        });
    }

    /**
     * These two arrays must stay in the same order as each other and as the 1-based type values
     * the callers pass.
     */
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[]{SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ};
    private String[] platformNames = new String[]{"微博", "微信", "QQ"};

    @Override
    public void login(final Activity activity, final int type, String mobile, String password, String openid, String token) {
        // Direct logins show the overlay here; a call that follows loginWithPlatform finds the
        // flag set and skips it.
        if (!thirdPartyLogin)
            LoadingHelper.getInstance().show(activity, view.getHeight());
        // Reset straight away so the next call, of either kind, starts from a cleared flag.
        thirdPartyLogin = false;
        // The API object is created on first use and reused for later logins.
        if (loginService == null) {
            loginService = createApi(UserApi.class);
        }
        // Kept in a field so release() can cancel a request that is still in flight.
        loginRequest = loginService.login(type, mobile, password, openid, token);
        loginRequest.enqueue(new ApiCallback<LoginResultEntity>() {
            @Override
            public void onSuccess(Response<LoginResultEntity> rsp, LoginResultEntity result) {
                // Stamps the login type onto the returned user when the server included one.
                if (ValidationUtils.isNotNull(result.getUser())) {
                    result.getUser().setType(type);
                }
                // The avatar download starts before the view is told, and it runs asynchronously,
                // so the view is not held up by it.
                downloadAvatar(result);
                view.onLoginSuccess(result);
            }

            @Override
            public void onFailure(int errorType, int errCode, String msg) {
                // The base callback handles the error first; the overlay is then dismissed here
                // because no success callback will follow.
                super.onFailure(errorType, errCode, msg);
                LoadingHelper.getInstance().dismiss();
            }
        });
    }

    /**
     * Does nothing for a null result or one without an icon. Otherwise it asks FileTypeUtils for
     * the URL's extension and falls back to ".jpg" when that comes back empty. It then saves the
     * file under the image directory with a name FileUtil generates.
     */
    private void downloadAvatar(final LoginResultEntity result) {
        if (!ValidationUtils.isNotNull(result))
            return;
        if (result.isNotNullIcon()) {
            final String url = result.getUser().getIcon();
            FileTypeUtils.getExtensionAsync(url, new FileTypeUtils.TypeCallback() {
                @Override
                public void onResult(String ext) {
                    String postfix = ".jpg";
                    if (ValidationUtils.isNotEmpty(ext))
                        postfix = ext;
                    File file = FileUtil.getImageDir();
                    String name = FileUtil.getImageName(postfix);
                    // The task is stored so release() can cancel it.
                    avatarDownload = FileDownloader.downloadFile(url, file.getAbsolutePath(), name);
                }
            });
        }
    }

    private LoginContract.LoginView view;
    private UserApi loginService;
    private DownloadFileTask avatarDownload;
    private ApiCall<LoginResultEntity> loginRequest;
    /**
     * True between loginWithPlatform and the end of its OAuth step, or the next login() call.
     */
    private boolean thirdPartyLogin;

    /**
     * Cancels the pending server request and avatar download if they were ever started, on top of
     * the base release.
     */
    @Override
    public void release() {
        super.release();
        if (loginRequest != null)
            loginRequest.cancel();
        if (avatarDownload != null)
            avatarDownload.cancel();
    }
}
