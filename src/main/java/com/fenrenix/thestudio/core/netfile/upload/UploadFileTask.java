/*
 * Uploads a list of image files one after another as multipart POSTs and reports progress and
 * per-file results to an UploadFileCallback. Construction starts the work: startUpload picks one
 * of two base URLs from ApiManager's isTestServer flag, builds the Retrofit service and subscribes
 * this Subscriber to an Observable that runs the uploads on the io scheduler and delivers results
 * on the Android main thread. The OkHttp interceptor wraps each request body in
 * ProgressRequestBody, whose UploadProgressEvents arrive through EventBus at onMessageEvent while
 * this task is registered. The uploadCallback field is shared by all these paths and is cleared by
 * cancel, onError and onCompleted.
 */
package com.fenrenix.thestudio.core.netfile.upload;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import android.support.annotation.NonNull;

import com.fenrenix.thestudio.core.api.manager.ApiManager;
import com.fenrenix.thestudio.core.event.EventBusHelper;
import com.fenrenix.thestudio.core.event.UploadProgressEvent;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;

/**
 * 上传图片task
 */
public class UploadFileTask extends Subscriber<UploadFileResult> {

    /**
     * Passed as the type query parameter on every upload of the task; this class does not
     * interpret the values.
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;
    private static final int TIMEOUT_SECONDS = 10;

    /**
     * Set only when there are files to upload; cleared after the first terminal event or on
     * cancel, so later events reach no one.
     */
    private UploadFileCallback uploadCallback;
    private UploadFileApi apiService;
    private List<File> files = new ArrayList<>();
    /**
     * Count of files finished, reported as current in progress events: after the file at position
     * 1 succeeds it becomes 2 while the third file is sent.
     */
    private int uploadedCount = 0;
    private final int type;
    /**
     * Volatile because cancel runs on the caller's thread while the upload loop reads the flag on
     * an io thread.
     */
    private volatile boolean cancelled = false;

    /**
     * Runs on the main thread because of observeOn in subscribe.
     */
    @Override
    public void onNext(UploadFileResult result) {
        onFileUploaded(result);
    }

    /**
     * Stores the caller's list reference, not a copy, and starts uploading immediately.
     */
    private UploadFileTask(UploadFileCallback callback, int type, List<File> files) {
        this.files = files;
        this.type = type;
        startUpload(callback);
    }

    /**
     * The varargs files are added to the field's fresh ArrayList before uploading starts.
     */
    private UploadFileTask(UploadFileCallback callback, int type, File... files) {
        Collections.addAll(this.files, files);
        this.type = type;
        startUpload(callback);
    }

    public static UploadFileTask create(UploadFileCallback callback, int type, List<File> files) {
        return new UploadFileTask(callback, type, files);
    }

    public static UploadFileTask create(UploadFileCallback callback, int type, File... files) {
        return new UploadFileTask(callback, type, files);
    }

    /**
     * An empty file list reports a NullPointerException to the callback and subscribes nothing, so
     * no onComplete follows.
     */
    private void startUpload(UploadFileCallback callback) {
        if (ValidationUtils.isEmpty(files)) {
            if (ValidationUtils.isNotNull(callback)) {
                callback.onError(new NullPointerException("files is null"));
            }
        } else {
            this.uploadCallback = callback;
            if (ApiManager.getInstance().isTestServer()) {
                apiService = createApi("http://test.backend.example/api/");
            } else {
                apiService = createApi("http://prod.backend.example/api/");
            }
            subscribe();
        }
    }

    /**
     * The Observable body uses blocking execute(), so it runs on the io scheduler; observeOn moves
     * onNext, onError and onCompleted to the main thread.
     */
    private void subscribe() {
        createObservable()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * Registration lets UploadProgressEvents reach onMessageEvent; onCompleted, onError and cancel
     * unregister.
     */
    @Override
    public void onStart() {
        EventBusHelper.register(this);
    }

    /**
     * Clearing the callback after notifying it keeps a later terminal call from reaching it again.
     */
    @Override
    public void onCompleted() {
        if (ValidationUtils.isNotNull(uploadCallback)) {
            uploadCallback.onComplete();
            uploadCallback = null;
        }
        EventBusHelper.unregister(this);
    }

    @Override
    public void onError(Throwable e) {
        if (ValidationUtils.isNotNull(uploadCallback)) {
            uploadCallback.onError(e);
            uploadCallback = null;
        }
        EventBusHelper.unregister(this);
    }

    /**
     * Passes each successful result on, then advances uploadedCount from the result's position.
     */
    public void onFileUploaded(UploadFileResult result) {
        if (ValidationUtils.isNotNull(uploadCallback)) {
            uploadCallback.onSuccess(result);
        }
        uploadedCount = result.getPosition() + 1;
    }

    /**
     * total is the length of the request body being sent, which holds only the current file, not
     * the whole batch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NonNull UploadProgressEvent event) {
        if (ValidationUtils.isNotNull(uploadCallback)) {
            uploadCallback.onProgress(uploadedCount, event.getProgress(), event.getTotal());
        }
    }

    private Observable<UploadFileResult> createObservable() {
        final List<File> uploadFiles = files;
        return Observable.create(new Observable.OnSubscribe<UploadFileResult>() {
            @Override
            public void call(Subscriber<? super UploadFileResult> subscriber) {
                try {
                    subscriber.onStart();
                    for (int i = 0; i < uploadFiles.size(); i++) {
                        // Checked before and after each blocking request; returning skips
                        // onCompleted, so a cancelled task sends no terminal event. The request
                        // already in flight still runs to its end, and its result is dropped.
                        if (cancelled) {
                            return;
                        }
                        File file = uploadFiles.get(i);
                        // Every file is sent as image/jpeg whatever its extension, and its name
                        // goes in the filename query parameter.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                        retrofit2.Response<UploadFileResult> result = apiService.uploadImage(type, file.getName(), requestBody).execute();
                        //如果暂时有提前中途断开上传的操作，不再调用onNext()和onError()等方法
                        if (cancelled) {
                            return;
                        }
                        // A failed HTTP status, a missing body, a nonzero code or missing data
                        // each stop the loop with an error naming the file; files after it are not
                        // attempted.
                        if (!result.isSuccessful()
                                || !ValidationUtils.isNotNull(result.body())
                                || !result.body().isSuccess()
                                || !ValidationUtils.isNotNull(result.body().getData())) {
                            subscriber.onError(new RuntimeException("upload file failure file path =" + files.get(i).getAbsoluteFile()));
                            break;
                        }
                        UploadFileResult uploadResult = result.body();
                        // Filled in locally so the callback can map the result back to its file;
                        // the position also drives uploadedCount.
                        uploadResult.setPosition(i);
                        uploadResult.setOriginalPath(file.getAbsolutePath());
                        subscriber.onNext(uploadResult);
                    }
                } catch (Exception ex) {
                    // Exceptions from RequestBody.create or execute(), such as network errors, end
                    // the loop here.
                    Logger.error("UploadFile", ex.getMessage(), ex);
                    subscriber.onError(ex);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 取消图片上传操作
     */
    public void cancel() {
        // Clearing the callback and unregistering stop result and progress delivery at once; the
        // loop sees the flag at its next check.
        cancelled = true;
        uploadCallback = null;
        EventBusHelper.unregister(this);
    }

    /**
     * A new Retrofit instance per task, with the default Gson converter parsing responses into
     * UploadFileResult.
     */
    private UploadFileApi createApi(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(createClient())
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(UploadFileApi.class);
    }

    /**
     * Only the connect timeout is set; reads and writes keep OkHttp's defaults.
     */
    private OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Response response;
                // Requests without a body pass through unchanged; others are rebuilt with the same
                // method and a progress-reporting body.
                if (originalRequest.body() == null) {
                    response = chain.proceed(originalRequest);
                } else {

                    Request progressRequest = originalRequest.newBuilder()
                            .method(originalRequest.method(), new ProgressRequestBody(originalRequest.body()))
                            .build();
                    response = chain.proceed(progressRequest);
                }

                return response;
            }
        });
        return builder.build();
    }
}
