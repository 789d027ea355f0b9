/*
 * Presenter for the image preview screen that turns an image URL into a local file name and hands
 * the transfer to DownloadFileTask. The constructor registers the presenter with the view, so
 * create is the way in and the view receives its presenter as a side effect. download drops the
 * query, takes the last path segment as the name and forces an image extension. It skips the
 * transfer when a file with that name is already in the download directory, and release cancels
 * the last task created.
 */
package com.fenrenix.thestudio.preview;

import android.content.Context;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.netfile.download.DownloadCallback;
import com.fenrenix.thestudio.core.netfile.download.DownloadFileTask;
import com.fenrenix.thestudio.util.FileTypeUtils;
import com.fenrenix.thestudio.util.FileUtil;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.io.File;

public class DownloadPresenter extends PreviewContract.Presenter
{
    private PreviewContract.PreviewView view;
    /**
     * Holds only the most recent task: each download that passes the existence check replaces it,
     * so release cancels only that one.
     */
    private DownloadFileTask downloader;

    private DownloadPresenter(PreviewContract.PreviewView view)
    {
        this.view = view;
        // Hands this presenter to the view before create returns, which is how PreviewActivity
        // gets its presenter field set.
        this.view.setPresenter(this);
    }

    public static DownloadPresenter create(PreviewContract.PreviewView view)
    {
        return new DownloadPresenter(view);
    }

    @Override
    public void release()
    {
        // Still null if no download got past the checks, in which case there is nothing to cancel.
        if (downloader != null)
        {
            downloader.cancel();
        }
        super.release();
    }

    @Override
    public void download(Context context, String url)
    {
        if (ValidationUtils.isNotEmpty(url))
        {
            // The query is dropped first so it cannot end up in the name or extension, e.g.
            // a/b/c.png?w=1 becomes a/b/c.png.
            int qmark = url.indexOf("?");
            if (qmark != -1)
            {
                url = url.substring(0, qmark);
            }

            int slash1 = url.lastIndexOf("/");
            // The current time in milliseconds is the fallback name, kept only when the URL has no
            // slash.
            String name = System.currentTimeMillis() + "";
            if (slash1 != -1)
            {
                name = url.substring(slash1 + 1);
            }

            String ext = FileTypeUtils.getExtensionFromPath(url);
            // An empty or non-image extension is replaced by .jpg, e.g. a name photo with an empty
            // extension ends up as photo.jpg.
            if (ValidationUtils.isEmpty(ext) || !FileTypeUtils.isImageExtension(ext))
            {
                ext = ".jpg";
            }
            // Keeps an extension the name already ends with from being appended a second time.
            if (!name.endsWith(ext))
            {
                name = name + ext;
            }

            String path = "";

            File md = FileUtil.getDownloadDir();
            if (ValidationUtils.isNotNull(md))
            {
                path = md.getPath();
            }
            // An empty path means no download directory was returned, which is reported with the
            // not_find_file message.
            if (ValidationUtils.isNotEmpty(path))
            {
                File img = new File(path + "/" + name);
                // An existing file with the same name blocks the download, and the user only sees
                // the file_exist toast.
                if (img.exists())
                {
                    ToastUtil.showToastRes(R.string.file_exist);
                }
                else
                {
                    // The callback is built with the directory and name where the file goes.
                    // Progress reports are ignored.
                    downloader = DownloadFileTask.create(url, "", new DownloadCallback(path, name)
                    {
                        @Override
                        public void onProgress(long read, long count)
                        {
                        }

                        @Override
                        public void onFileReady(File file)
                        {
                            // The success toast appears only when the returned file actually
                            // exists on disk.
                            if (file.exists())
                            {
                                ToastUtil.showToastRes(R.string.down_success);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable)
                        {
                            // Errors are logged and printed, with no message shown to the user.
                            if (ValidationUtils.isNotNull(throwable))
                            {
                                Logger.error(throwable.getMessage());
                                throwable.printStackTrace();
                            }
                        }
                    });
                }
            }
            else
            {
                ToastUtil.showToastRes(R.string.not_find_file);
            }
        }
        else
        {
            // Reached for a null or empty URL.
            ToastUtil.showToastRes(R.string.not_find_img);
        }
    }
}
