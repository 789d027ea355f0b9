/*
 * Uploads one local video file to Qiniu storage under a caller-given key and token, with pause and
 * resume. upload checks the file, key and token, appends the file's extension to the key, stores
 * them, and calls setPaused(false). That builds a fresh UploadManager whose FileRecorder keeps
 * resume records in the video's own folder, and doUpload then puts the file. Progress and the
 * final result reach the UploadCallback. setPaused(true) makes the cancellation signal report
 * cancelled, which stops the running put; a later setPaused(false) starts a new put with the
 * stored file, key and token.
 */
package com.fenrenix.thestudio.releasevideo;

import android.net.Uri;

import com.fenrenix.thestudio.util.FileTypeUtils;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;

import org.json.JSONObject;

/**
 * @brief  视频上传七牛
 */

public class VideoUploader {

    private static final String TAG = "全明星探="+"Video=";

    /**
     * Upload key as sent to the server: the caller's key with the file extension appended.
     */
    private String key;
    private String token;
    private File file;

    private UploadCallback callback;
    /**
     * Polled by the UpCancellationSignal in doUpload; true stops the current put.
     */
    private  boolean paused;

    /**
     * Replaced by initUploader on every resume, so each put carries the recorder configuration.
     */
    private UploadManager uploadManager;

    /**
     * 上传回调
     */
    public interface UploadCallback {
        public void onProgress(String key, double percent);
        public void onSuccess(String url, ResponseInfo respInfo, JSONObject response);
        public void onError(String errorMsg, int error);
    }

    /**
     * 上传文件
     */
    public void upload(File file, String token, String key) {
        // Keeps any callback set earlier; if none was ever set, doUpload will not start, because
        // it requires a callback.
        upload(file , token , key , null);
    }

    /**
     * 上传文件
     *
     * */

    public void upload(File file, String token, String key, UploadCallback callback)
    {
        setCallback(callback);

        // A missing, nonexistent or directory file is only logged and leaves file, key and token
        // unchanged.
        if(ValidationUtils.isNotNull(file) && file.exists() && file.isFile()) {
            Uri uri = Uri.fromFile(file);
            String path = uri.getPath();
            String name = FileTypeUtils.getExtensionFromPath(path);
            // An empty extension falls back to ".mp4", so key "abc" for a file without an
            // extension becomes "abc.mp4".
            if (ValidationUtils.isEmpty(name)) {
                name = ".mp4";
            }
            this.file = file;
            this.paused = false;

            // With an empty key or token, file and paused are already updated but no upload
            // starts.
            if(ValidationUtils.isNotEmpty(key) && ValidationUtils.isNotEmpty(token)) {

                this.token = token;
                this.key = key;
                this.key += name;

                // Goes through setPaused rather than the field so that initUploader runs and the
                // upload begins.
                setPaused(false);

            }else{
                Logger.debug("token或者名字为空.");
            }
        } else {
            Logger.debug("文件不符合规则.");
        }
    }

    /**
     * 设置暂停
     */
    public void setPaused(boolean paused) {
        // Only false triggers work; true just flips the flag that isCancelled returns, so the
        // running put is cancelled on its next check.
        this.paused = paused;
        if(!this.paused){
            initUploader();
        }
    }

    /**
     * 是否暂停
     */
    public boolean isPaused(){
        return paused;
    }

    /**
     * 设置回调函数
     */
    public void setCallback(UploadCallback callback) {
        // A null argument keeps the previous callback instead of clearing it.
        if(ValidationUtils.isNotNull(callback)) {
            this.callback = callback;
        }
    }


    /**
     * 开始上传七牛
     */
    private void doUpload(){

        // All four values must be present; otherwise nothing happens and nothing is logged.
        if(ValidationUtils.isNotNull(file) && ValidationUtils.isNotEmpty(key) && ValidationUtils.isNotEmpty(token) && ValidationUtils.isNotNull(callback)) {
            Logger.info(TAG , "七牛开始上传" +file.getPath()+"\n"+key);
            if(uploadManager == null) {
                uploadManager = new UploadManager();
            }
            // Puts the file under key with token; the options leave their first three values as
            // null, null and false and supply only the progress handler and the cancellation
            // signal.
            uploadManager.put(file,
                    key ,
                    token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            Logger.info(TAG , "a 七牛上传complete:" +key+",\r\n "+info+",\r\n "+response);
                            if(callback != null){
                                // Only an OK ResponseInfo counts as success; any other result goes
                                // to onError with the SDK's error text and status code.
                                if(info.isOK()) {
                                    callback.onSuccess(key, info, response);
                                }else{
                                    callback.onError(info.error, info.statusCode);
                                }
                            }
                        }
                    },
                    new UploadOptions(null,
                            null,
                            false,
                            new UpProgressHandler() {
                                @Override
                                public void progress(String key, double percent) {
                                    Logger.info(TAG , "a 七牛上传progress:" +percent+"\n"+key);
                                    if(callback != null){
                                        callback.onProgress(key, percent);
                                    }
                                }
                            },
                            new UpCancellationSignal() {
                                @Override
                                public boolean isCancelled() {
                                    // Reads the field live, so a later setPaused(true) is seen by
                                    // the running upload.
                                    return paused;
                                }
                            }));
        }
    }

    /**
     * 创建带断点记录的上传管理器后开始上传
     */
    private void initUploader(){
        // Nothing happens until upload has stored a valid file.
        if (ValidationUtils.isNotNull(file)){

            Recorder recorder = null;

            try{
                Logger.debug(TAG , file.getAbsolutePath());
                //获取视频目录
                String uploadTempFilePath = file.getParent();
                // Resume records go into the video's parent directory; if creating the
                // FileRecorder throws, recorder stays null and the upload still starts with that
                // config.
                recorder = new FileRecorder(uploadTempFilePath);
            }catch (Exception e){
                e.printStackTrace();
            }

            Configuration config = new Configuration.Builder()
                    .recorder(recorder)
                    .build();

            // A new manager each time, so a resumed put uses the recorder and can continue from
            // recorded progress.
            uploadManager = new UploadManager(config);
            doUpload();

        }
    }



}
