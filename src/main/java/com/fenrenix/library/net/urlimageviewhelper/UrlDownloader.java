/*
 * Downloader contract: callers check canDownloadUrl and allowCache, then call download with a
 * callback that receives the stream and filename, plus a completion Runnable.
 */
package com.fenrenix.library.net.urlimageviewhelper;

import android.content.Context;

import java.io.InputStream;

public interface UrlDownloader {
    public boolean allowCache();
    public boolean canDownloadUrl(String url);
    public void download(Context context, String url, String filename, UrlDownloaderCallback callback, Runnable completion);

    public interface UrlDownloaderCallback {
        public void onDownloadComplete(UrlDownloader downloader, InputStream in, String filename);
    }
}
