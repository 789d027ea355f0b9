/*
 * Loads the user profile, hands it to the view, and then caches the profile icon as a file. On
 * success, refresh's request passes the profile to the view, then downloadIcon resolves the icon's
 * file extension asynchronously and starts a download into the cache directory. A volatile
 * released flag is set by release and cleared by refresh. It is checked inside the extension
 * callback, so no download begins after release, and release also cancels the pending request and
 * any download task.
 */
package com.fenrenix.thestudio.mine;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.UserApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.UserProfileEntity;
import com.fenrenix.thestudio.core.netfile.download.DownloadFileTask;
import com.fenrenix.thestudio.util.FileTypeUtils;
import com.fenrenix.thestudio.util.FileUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.utils.FileDownloader;

import java.io.File;

public class MinePresenter extends MineContract.Presenter {

  private MineContract.MineView view;

  private UserApi apiService;
  private ApiCall<UserProfileEntity> call;

  private DownloadFileTask downloadTask;
  private volatile boolean released;

  private MinePresenter(MineContract.MineView view) {
    this.view = view;
    this.view.setPresenter(this);
  }

  public static MinePresenter create(MineContract.MineView view) {
    return new MinePresenter(view);
  }

  @Override
  public void refresh(final boolean init) {
    if (apiService == null) {
      apiService = createApi(UserApi.class);
    }
    // Cleared here so a refresh after release can download the icon again. The call field keeps
    // only the newest request, and that is the one release cancels.
    released = false;
    call = apiService.getUserProfile();
    call.enqueue(new ApiCallback<UserProfileEntity>() {

      @Override
      public void onSuccess(Response<UserProfileEntity> response, UserProfileEntity result) {
        view.showProfile(result, init);
        downloadIcon(result);
      }
    });

  }

  private void downloadIcon(final UserProfileEntity result) {
    if (ValidationUtils.isNotNull(result) && result.isNotNullIcon()) {
      final String url = result.getUser().getIcon();
      FileTypeUtils.getExtensionAsync(url, new FileTypeUtils.TypeCallback() {
        @Override
        public void onResult(String s) {
          // fall back to .jpg when the image type is unknown
          String fileType = ".jpg";
          if (ValidationUtils.isNotEmpty(s)){
            fileType = s;
          }
          File filePath = FileUtil.getCacheDir();
          String fileName = FileUtil.createFileName(fileType);
          // The extension lookup may finish after release, so the flag is checked only now, just
          // before the download task is created and stored.
          if (released) {
            return;
          }
          downloadTask = FileDownloader.downloadFile(url, filePath.getAbsolutePath(), fileName);
        }
      });
    }
  }

  @Override
  public void release() {
    super.release();
    released = true;
    if (call != null) {
      call.cancel();
    }
    if (downloadTask != null){
      downloadTask.cancel();
    }
  }
}
