package com.fenrenix.thestudio.core.netfile.upload;

import a.l;
import a.m;

import android.support.annotation.z;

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

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;
    private static final int TIMEOUT_SECONDS = 10;

    private UploadFileCallback uploadCallback;
    private UploadFileApi apiService;
    private List<File> files = new ArrayList<>();
    private int uploadedCount = 0;
    private final int type;
    private volatile boolean cancelled = false;

    @Override
    public void onNext(UploadFileResult result) {
        onFileUploaded(result);
    }

    private UploadFileTask(UploadFileCallback callback, int type, List<File> files) {
        this.files = files;
        this.type = type;
        startUpload(callback);
    }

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

    private void subscribe() {
        createObservable()
                .d(rx.f.c.e())
                .a(rx.a.b.a_2.a())
                .b(this);
    }

    @Override
    public void x_() {
        EventBusHelper.register(this);
    }

    @Override
    public void d_() {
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

    public void onFileUploaded(UploadFileResult result) {
        if (ValidationUtils.isNotNull(uploadCallback)) {
            uploadCallback.onSuccess(result);
        }
        uploadedCount = result.getPosition() + 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@z UploadProgressEvent event) {
        if (ValidationUtils.isNotNull(uploadCallback)) {
            uploadCallback.onProgress(uploadedCount, event.getProgress(), event.getTotal());
        }
    }

    private Observable<UploadFileResult> createObservable() {
        final List<File> uploadFiles = files;
        return Observable.a(new Observable.OnSubscribe<UploadFileResult>() {
            @Override
            public void call(Subscriber<? super UploadFileResult> subscriber) {
                try {
                    subscriber.x_();
                    for (int i = 0; i < uploadFiles.size(); i++) {
                        if (cancelled) {
                            return;
                        }
                        File file = uploadFiles.get(i);
                        RequestBody requestBody = RequestBody.create(MediaType.a("image/jpeg"), file);
                        l<UploadFileResult> result = apiService.uploadImage(type, file.getName(), requestBody).a();
                        //如果暂时有提前中途断开上传的操作，不再调用onNext()和onError()等方法
                        if (cancelled) {
                            return;
                        }
                        if (!result.e()
                                || !ValidationUtils.isNotNull(result.f())
                                || !result.f().isSuccess()
                                || !ValidationUtils.isNotNull(result.f().getData())) {
                            subscriber.onError(new RuntimeException("upload file failure file path =" + files.get(i).getAbsoluteFile()));
                            break;
                        }
                        UploadFileResult uploadResult = result.f();
                        uploadResult.setPosition(i);
                        uploadResult.setOriginalPath(file.getAbsolutePath());
                        subscriber.onNext(uploadResult);
                    }
                } catch (Exception ex) {
                    Logger.error("UploadFile", ex.getMessage(), ex);
                    subscriber.onError(ex);
                }
                subscriber.d_();
            }
        });
    }

    /**
     * 取消图片上传操作
     */
    public void cancel() {
        cancelled = true;
        uploadCallback = null;
        EventBusHelper.unregister(this);
    }

    private UploadFileApi createApi(String baseUrl) {
        m retrofit = new m.a_2()
                .a(createClient())
                .a(baseUrl)
                .a(a.a.a.a_2.a())
                .a();
        return retrofit.a(UploadFileApi.class);
    }

    private OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.a(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.b().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.a();
                Response response;
                if (originalRequest.d() == null) {
                    response = chain.proceed(originalRequest);
                } else {

                    Request progressRequest = originalRequest.f()
                            .a(originalRequest.b(), new ProgressRequestBody(originalRequest.d()))
                            .d();
                    response = chain.proceed(progressRequest);
                }

                return response;
            }
        });
        return builder.c();
    }
}
