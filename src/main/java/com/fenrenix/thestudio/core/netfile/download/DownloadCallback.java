/*
 * Abstract Retrofit callback that writes a downloaded body to destDir/destFileName and reports
 * progress, success or failure through the subclass's abstract methods. The constructor registers
 * the instance with EventBusHelper, and the finishing paths (complete, the catch in saveResponse,
 * onFailure) unregister it, so progress events posted by ProgressResponseBody reach onMessageEvent
 * only while the download is live. The events carry no download identity, so every registered
 * callback receives the progress of any download in flight. Because DownloadFileApi has no
 * @Streaming, Retrofit reads the whole body before onResponse, so progress events arrive during
 * that read and saveResponse then copies from memory.
 */
package com.fenrenix.thestudio.core.netfile.download;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.support.annotation.NonNull;

import com.fenrenix.thestudio.core.event.DownloadProgressEvent;
import com.fenrenix.thestudio.core.event.EventBusHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DownloadCallback implements Callback<ResponseBody> {
    private String destDir;
    //目标文件名称
    private String destFileName;

    public DownloadCallback(String destFileDir, String destFileName) {
        this.destDir = destFileDir;
        this.destFileName = destFileName;
        EventBusHelper.register(this);
    }

    /**
     * Unregistering first means no progress event reaches onProgress after onFileReady has
     * reported the file.
     */
    public void complete(File file) {
        unregister();
        onFileReady(file);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        unregister();
        call.cancel();
        onError(t);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // saveResponse already reports its own failures through onError, so this catch only sees
        // exceptions that escape it.
        try {
            saveResponse(response);
        } catch (Exception ex) {
            onError(ex);
        }
    }

    public abstract void onProgress(long progress, long total);

    public abstract void onError(Throwable ex);

    public abstract void onFileReady(File file);

    /**
     * Delivered on the main thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NonNull DownloadProgressEvent event) {
        onProgress(event.getProgress(), event.getTotal());
    }

    /**
     * Copies the body in 2048-byte chunks and returns the written file, or null after reporting
     * the error. onFileReady runs inside complete before the finally block closes the streams,
     * after the data has been flushed.
     */
    public File saveResponse(Response<ResponseBody> response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            File dir = new File(destDir);
            if (!dir.exists()) {
                // If mkdirs fails, opening the FileOutputStream below throws and the failure goes
                // to onError.
                dir.mkdirs();
            }
            File file = new File(dir, destFileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            complete(file);
            return file;
        } catch (Exception ex) {
            unregister();
            onError(ex);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Public so DownloadFileTask can release the registration when it cancels or fails to start.
     */
    public void unregister() {
        EventBusHelper.unregister(this);
    }
}
