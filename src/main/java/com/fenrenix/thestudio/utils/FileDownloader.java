/*
 * Creates a download task that saves url as destName under destFile and, when the result is an
 * existing regular file, posts its file Uri string as a UrlEvent on the event bus; errors are only
 * logged and progress is ignored. Returns null without creating anything when any of the three
 * strings is empty.
 */
package com.fenrenix.thestudio.utils;

import android.net.Uri;

import com.fenrenix.thestudio.core.event.EventBusHelper;
import com.fenrenix.thestudio.core.event.UrlEvent;
import com.fenrenix.thestudio.core.netfile.download.DownloadCallback;
import com.fenrenix.thestudio.core.netfile.download.DownloadFileTask;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.io.File;

public class FileDownloader {

    public static DownloadFileTask downloadFile(String url,final String destFile,final String destName){
        DownloadFileTask downApi=null;
        if (ValidationUtils.isNotEmpty(url) && ValidationUtils.isNotEmpty(destFile) && ValidationUtils.isNotEmpty(destName)) {
            downApi = DownloadFileTask.create(url, "", new DownloadCallback(destFile, destName) {
                @Override
                public void onFileReady(File file) {
                    // Listeners get a UrlEvent only for an existing regular file, and the string
                    // they receive is a file-scheme Uri built from that file.
                    if (file.exists() && file.isFile()) {
                        EventBusHelper.post(new UrlEvent(Uri.fromFile(file).toString()));
                    }
                    Logger.debug("downUserIcon", "success");
                }

                @Override
                public void onError(Throwable error) {
                    Logger.debug("downUserIcon","onError");
                }

                @Override
                public void onProgress(long current,long total) {

                }
            });
        }
        return downApi;
    }

}
