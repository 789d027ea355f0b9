/*
 * Drives the live-video screen: it fetches a live entry through a LiveApi created on first use and
 * passes the result, empty state, errors and end of loading to the attached view. Subscribing sets
 * a local reminder through LiveReminder and reports success to the view at once, then tells the
 * server in the background. loadLiveUrl downloads an .m3u8 playlist into the cache directory,
 * reads its EXT-X-TARGETDURATION and gives the view a seek value. loadLive must succeed before
 * scheduleLive, because the reminder title comes from the last successful load.
 */
package com.fenrenix.thestudio.live;

import retrofit2.Response;

import android.content.Context;

import com.fenrenix.thestudio.AllApplication;
import com.fenrenix.thestudio.core.api.LiveApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ApiResult;
import com.fenrenix.thestudio.core.model.entity.LiveVideoEntity;
import com.fenrenix.thestudio.core.netfile.download.DownloadCallback;
import com.fenrenix.thestudio.core.netfile.download.DownloadFileTask;
import com.fenrenix.thestudio.util.FileSizeUtil;
import com.fenrenix.thestudio.util.FileTypeUtils;
import com.fenrenix.thestudio.util.FileUtil;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.io.File;

public class LivePresenter extends LiveContract.Presenter {

    private LiveContract.LiveView view;
    private LiveApi apiService;

    /**
     * Each request is held so release can cancel it; a new request overwrites its field, so only
     * the latest call of each kind is cancelled.
     */
    private ApiCall<LiveVideoEntity> liveCall = null;
    private ApiCall<LiveVideoEntity> subscribeCall = null;
    private ApiCall<ApiResult> statusCall = null;
    private LiveReminder liveReminder;
    private DownloadFileTask downloadTask;

    /**
     * Cached from the last successful loadLive and passed to the reminder alarm; it stays null
     * until a load succeeds.
     */
    private String liveTitle;

    /**
     * Instances come only from create; passing itself to the view through attach gives the view
     * its presenter before any request is made.
     */
    private LivePresenter(LiveContract.LiveView view) {
        this.view = view;
        this.view.attach(this);
        this.liveReminder = new LiveReminder();
    }

    public static LivePresenter create(LiveContract.LiveView view) {
        return new LivePresenter(view);
    }


    @Override
    void loadLive(long liveId) {
        // Whichever request runs first creates the API; every later request reuses it.
        if (ValidationUtils.isNull(apiService)) {
            apiService = createApi(LiveApi.class);
        }
        liveCall = apiService.getLiveVideo(liveId);
        liveCall.enqueue(new ApiCallback<LiveVideoEntity>() {

            @Override
            public void onSuccess(Response<LiveVideoEntity> response, LiveVideoEntity result) {
                view.showData(result);
                // The title cached here is what scheduleLive later passes to the reminder.
                liveTitle = result.getTitle();
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                view.showEmpty();
            }

            @Override
            public void onError(int errorType, int code, String message) {
                super.onError(errorType, code, message);
                view.showError(errorType, code, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                view.hideLoading();
            }
        });
    }

    @Override
    void subscribe(long liveId) {
        if (ValidationUtils.isNull(apiService)) {
            apiService = createApi(LiveApi.class);
        }
        subscribeCall = apiService.getLiveVideo(liveId);
        subscribeCall.enqueue(new ApiCallback<LiveVideoEntity>() {
            @Override
            public void onSuccess(Response<LiveVideoEntity> response, LiveVideoEntity result) {
                // Only the live-ended flag is reported: it is true once the server clock reaches
                // the end time, so serverTime 1000 and liveEndTime 1000 gives true. Only onSuccess
                // is overridden, so an empty or failed response leaves the view unchanged.
                view.onLiveEndChanged(result.getServerTime() >= result.getLiveEndTime());
            }
        });
    }


    @Override
    void scheduleLive(long liveId, long time) {
        // time is a delay in milliseconds from now, not an absolute time. The alarm and the view's
        // success result do not wait for the server: the view is always handed a success ApiResult
        // here.
        liveReminder.setAlarm(AllApplication.getAppContext(), liveId, time, liveTitle);
        view.onSubscribeResult(new ApiResult(0, true, ""));

        if (ValidationUtils.isNull(apiService)) {
            apiService = createApi(LiveApi.class);
        }
        // The server is sent 1 here and 2 in unsubscribe. Its response is ignored, and the call
        // reuses statusCall, so a later subscribe or unsubscribe replaces the call that release
        // would cancel.
        statusCall = apiService.subscribeLive(liveId, 1);
        statusCall.enqueue(new ApiCallback<ApiResult>() {
            @Override
            public void onSuccess(Response<ApiResult> response, ApiResult result) {
            }
        });
    }

    @Override
    void unsubscribe(long liveId) {
        // Clears whichever reminder is stored, not one tied to liveId, since LiveReminder keeps
        // only one.
        liveReminder.cancelAlarm(AllApplication.getAppContext());
        view.onUnsubscribeResult(new ApiResult(0, true, ""));

        if (ValidationUtils.isNull(apiService)) {
            apiService = createApi(LiveApi.class);
        }
        statusCall = apiService.subscribeLive(liveId, 2);
        statusCall.enqueue(new ApiCallback<ApiResult>() {
            @Override
            public void onSuccess(Response<ApiResult> response, ApiResult result) {
            }
        });
    }

    @Override
    boolean isSubscribed(Context context, long liveId) {
        // Answered from the locally stored reminder id, not from the server.
        return liveReminder.isLiveSubscribed(context, liveId);
    }

    @Override
    public void loadLiveUrl(String url) {
        String ext = FileTypeUtils.getExtensionFromPath(url);

        // Only URLs whose extension matches .m3u8, ignoring case, are fetched; any other URL does
        // nothing.
        if (ext.toLowerCase().equals(".m3u8")) {
            // The cache file name is the text after the last slash, so a URL ending in
            // /live/index.m3u8 gives index.m3u8.
            int s = url.lastIndexOf("/");
            String name = url.substring(s + 1, url.length());

            // The task is kept so release can cancel it; only onFileReady reaches the view, and
            // download errors are only logged.
            downloadTask = DownloadFileTask.create(url, "", new DownloadCallback(FileUtil.getCacheDir().getPath(), name) {
                @Override
                public void onFileReady(File file) {
                    if (file.exists() && file.isFile()) {
                        readDuration(file);
                    }
                }

                @Override
                public void onProgress(long cur, long total) {

                }

                @Override
                public void onError(Throwable e) {
                    if (ValidationUtils.isNotNull(e)) {
                        Logger.error(e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 读取duration时间
     *
     * @param file m3u8文件
     */
    private void readDuration(File file) {
        float duration = 0.f;
        try {
            String content = FileSizeUtil.readText(file.getAbsolutePath());

            if (ValidationUtils.isNotEmpty(content)) {

                Logger.debug("m3u8-info", "file==" + file.getAbsoluteFile() + ";=content=" + content);

                // Splitting on # gives one item per playlist tag, so #EXT-X-TARGETDURATION:10
                // becomes EXT-X-TARGETDURATION:10.
                String[] ext = content.split("#");
                if (ValidationUtils.isNotEmpty(ext)) {

                    duration = parseTargetDuration(ext);
                }
            }
            // The file is deleted only when reading succeeds; an exception skips this line.
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A zero duration falls back to 6.5. It is zero when the tag is missing, the file is empty
        // or reading or parsing throws. Any other value gets 0.5 added, so a target duration of 10
        // yields 10.5.
        if (duration == 0.f) {
            duration = 6.5f;
        } else {
            duration += 0.5f;
        }
        Logger.debug("m3u8-info", "duration=" + duration);

        // Reached on every path, including after a caught exception, so the view always gets a
        // seek value once the file is ready.
        view.onSeek(duration);

    }


    /**
     * 解析duration值
     *
     * @param ext 分割后的字符串数组
     * @return duration值, 如果没有, 则为0
     */
    private float parseTargetDuration(String[] ext) {
        // Stops at the first item that contains the tag and takes the text after the first colon,
        // trimmed; EXT-X-TARGETDURATION:10 followed by a newline gives 10. A tag with no colon
        // leaves 0, and a non-numeric value throws to readDuration, which catches it.
        float duration = 0.f;
        for (String item : ext) {
            if (ValidationUtils.isNotEmpty(item) && item.contains("EXT-X-TARGETDURATION")) {
                String[] info = item.split(":");
                if (ValidationUtils.isNotEmpty(info) && info.length > 1) {
                    duration = Float.parseFloat(info[1].trim());
                }
                break;
            }
        }
        return duration;
    }

    @Override
    public void release() {
        super.release();
        // Only calls and a download that were actually started are cancelled; the fields are not
        // cleared afterwards.
        if (ValidationUtils.isNotNull(liveCall)) {
            liveCall.cancel();
        }
        if (ValidationUtils.isNotNull(statusCall)) {
            statusCall.cancel();
        }
        if (ValidationUtils.isNotNull(subscribeCall)) {
            subscribeCall.cancel();
        }
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }
}
