/*
 * Robolectric shadows that make DownloadManager really fetch its downloads. enqueue first gets an
 * id from the parent shadow, then copies the request's URI to the request's destination before it
 * returns, and records success or failure on the request's shadow. It then posts
 * ACTION_DOWNLOAD_COMPLETE with that id to the main looper. The nested request shadow turns
 * setDestinationInExternalPublicDir into a file under the public external storage folder, creating
 * the folder, and enqueue reads that destination back through getDestination.
 */
package com.fenrenix.thestudio.service;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * The system's DownloadManager as a device has it for an app that targets SDK 23 (legacy external
 * storage): a download may go to any folder of the public external storage, and an enqueued download
 * is fetched to its destination and then announced with ACTION_DOWNLOAD_COMPLETE.
 */
@Implements(DownloadManager.class)
public class ShadowDeviceDownloadManager extends ShadowDownloadManager {

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        // The parent shadow stores the request and assigns the id; the broadcast and the return
        // value both need that id.
        long id = super.enqueue(request);
        ShadowRequest download = Shadow.extract(request);
        // java.net.URL opens the URI, so its scheme must be one the JVM supports, such as http or
        // file; an unsupported one throws MalformedURLException, an IOException, and the download
        // is marked failed.
        try (InputStream in = new URL(download.getUri().toString()).openStream()) {
            // The destination's parent folder must already exist, or the copy throws and the
            // status becomes failed; REPLACE_EXISTING lets a repeat download overwrite the same
            // path.
            Files.copy(in, Paths.get(download.getDestination().getPath()), StandardCopyOption.REPLACE_EXISTING);
            download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        } catch (IOException e) {
            download.setStatus(DownloadManager.STATUS_FAILED);
        }
        // Posting delivers the broadcast only when the main looper runs, after the caller has got
        // the id back, so a receiver can match EXTRA_DOWNLOAD_ID against an id the caller stored.
        // Failed downloads are announced too.
        new Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)));
        return id;
    }

    @Implements(DownloadManager.Request.class)
    public static class ShadowLegacyRequest extends ShadowRequest {
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            // mkdirs is tried only when the folder is missing; a false result then means it could
            // not be made, and the error surfaces here instead of as a failed copy in enqueue.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IllegalStateException("Unable to create directory: " + dir);
            }
            // Joins dir and subPath into the destination that enqueue later reads through
            // getDestination.
            setDestinationFromBase(dir, subPath);
            // The real request is returned so that builder calls can chain.
            return request;
        }
    }
}
