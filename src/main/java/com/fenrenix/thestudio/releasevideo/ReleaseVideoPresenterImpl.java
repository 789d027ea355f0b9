/*
 * Drives the video submission screen. It holds the draft as a title paragraph and a video
 * paragraph, uploads the video with a token fetched from the server, and sends the draft either to
 * be published or to update an existing item. initData, and for a preview the load it starts, must
 * finish first: until then every setter does nothing and buildNewsEntity cannot read the null
 * paragraphs. Upload progress and results come back through the VideoUploader callback set in the
 * constructor. release cancels the pending calls and pauses the upload.
 */
package com.fenrenix.thestudio.releasevideo;

import retrofit2.Response;

import com.fenrenix.thestudio.AllApplication;
import com.fenrenix.thestudio.core.api.NewsApi;
import com.fenrenix.thestudio.core.api.VideoTokenApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ApiResult;
import com.fenrenix.thestudio.core.model.entity.NewsParagraphEntity;
import com.fenrenix.thestudio.core.model.entity.NewsTitleParagraphEntity;
import com.fenrenix.thestudio.core.model.entity.ReleaseNewsEntity;
import com.fenrenix.thestudio.core.model.entity.ReleaseNewsTagEntity;
import com.fenrenix.thestudio.core.model.entity.VideoParagraphEntity;
import com.fenrenix.thestudio.core.model.entity.VideoTokenEntity;
import com.fenrenix.thestudio.core.netfile.upload.UploadFileCallback;
import com.fenrenix.thestudio.core.netfile.upload.UploadFileResult;
import com.fenrenix.thestudio.core.netfile.upload.UploadFileTask;
import com.fenrenix.thestudio.core.shortcut.CategoryRepository;
import com.fenrenix.thestudio.core.shortcut.NewsConverter;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReleaseVideoPresenterImpl extends ReleaseVideoContract.ReleaseVideoPresenter {
    private static final String QINIU_TYPE = "qiniu";

    private ReleaseVideoContract.ReleaseVideoView view;
    /**
     * Passed to the token API to choose the kind of upload. It is never changed here, so every
     * token request sends 1.
     */
    private int uploadType = 1;// 上传类型

    private VideoTokenApi uploadApi;
    private NewsApi newsApi;
    private VideoUploader uploader;

    /**
     * Each pending request or upload is kept so release can cancel it. Later calls overwrite these
     * fields, so only the latest call of each kind is cancelled.
     */
    private ApiCall<VideoTokenEntity> uploadTokenCall;
    private ApiCall<ApiResult> publishCall;
    private ApiCall<ApiResult> releaseCall;
    private ApiCall<ReleaseNewsEntity> loadCall;
    private UploadFileTask posterUpload;

    private File videoFile;// 视频文件
    private NewsTitleParagraphEntity titleParagraph;// 视频标题段落
    private VideoParagraphEntity videoParagraph;// 视频段落
    private ReleaseNewsEntity releaseNews;
    /**
     * Snapshots of the loaded item, set only by loadNews. isModified compares the working copies
     * against them.
     */
    private NewsTitleParagraphEntity originalTitleParagraph;
    private VideoParagraphEntity originalVideoParagraph;

    /**
     * The uploader's callback reports progress to the view. On success it records the returned
     * hash and key on the video paragraph, then tells the view the upload is done.
     */
    private ReleaseVideoPresenterImpl(ReleaseVideoContract.ReleaseVideoView view) {
        this.view = view;
        this.view.attach(this);
        uploader = new VideoUploader();
        uploader.setCallback(new VideoUploader.UploadCallback() {
            @Override
            public void onProgress(String key, double percent) {
                view.showProgress(key, percent);
            }

            @Override
            public void onSuccess(String key, ResponseInfo qiniuInfo, JSONObject response) {
                // The hash and key are stored first, so any later publish built from
                // videoParagraph carries them.
                applyUploadResult(response, key);
                view.onUploadSuccess();
            }

            @Override
            public void onError(String key, int errorResponseCode) {
                view.showMessage(key);
            }
        });
    }

    public static ReleaseVideoPresenterImpl newInstance(ReleaseVideoContract.ReleaseVideoView view) {
        return new ReleaseVideoPresenterImpl(view);
    }

    @Override
    public void publishNews() {
        // A local poster is uploaded first, as an article's pictures are; publishing goes on once
        // it has the server's URL.
        if (videoParagraph.getPoster() != null && new File(videoParagraph.getPoster()).isFile()) {
            posterUpload = UploadFileTask.create(new UploadFileCallback() {
                @Override
                public void onProgress(int current, long progress, long total) {
                }

                @Override
                public void onSuccess(UploadFileResult result) {
                    videoParagraph.setPoster(result.getData().getUrl());
                }

                @Override
                public void onError(Throwable ex) {
                    view.showMessage("上传封面失败!");
                }

                // Runs after either success or error and re-enters publishNews. On success the
                // poster has already been replaced by the returned URL, and the check above tests
                // that value again before publishing.
                @Override
                public void onComplete() {
                    publishNews();
                }
            }, UploadFileTask.TYPE_FIRST, new File(videoParagraph.getPoster()));
            return;
        }
        // The API client is created lazily and shared with updateNews.
        if (ValidationUtils.isNull(newsApi)) {
            newsApi = createApi(NewsApi.class);
        }

        ReleaseNewsEntity entity = buildNewsEntity();
        if (ValidationUtils.isNotNull(entity)) {
            publishCall = newsApi.publishNews(entity);
            publishCall.enqueue(new ApiCallback<ApiResult>() {
                @Override
                public void onSuccess(Response<ApiResult> response, ApiResult result) {
                    Logger.debug("success==" + result.isSuccess() + "==code==" + result.getCode() + "==msg==" + result.getMessage());
                    // A response can arrive yet carry a failure flag. In that case the server's
                    // message is shown instead of finishing.
                    if (result.isSuccess()) {
                        view.onPublishSuccess();
                    } else {
                        view.showMessage(result.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Sends the draft as an update to the item with the given id. Unlike publishNews, it does not
     * upload a local poster first, so the poster value goes out as it stands.
     */
    @Override
    public void updateNews(long id) {
        if (ValidationUtils.isNull(newsApi)) {
            newsApi = createApi(NewsApi.class);
        }

        ReleaseNewsEntity entity = buildNewsEntity();
        if (ValidationUtils.isNotNull(entity)) {
            releaseCall = newsApi.updateNews(id, entity);
            releaseCall.enqueue(new ApiCallback<ApiResult>() {
                @Override
                public void onSuccess(Response<ApiResult> response, ApiResult result) {
                    Logger.debug("success==" + result.isSuccess() + "==code==" + result.getCode() + "==msg==" + result.getMessage());
                    if (result.isSuccess()) {
                        view.onPublishSuccess();
                    } else {
                        view.showMessage(result.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void cancelUpload() {
        // Only pauses the uploader. A later uploadVideo call sees the pause and resumes instead of
        // fetching a new token.
        if (ValidationUtils.isNotNull(uploader)) {
            uploader.setPaused(true);
        }
    }

    /**
     * 设置是否匿名
     *
     * @param anonymous 是否匿名
     */
    @Override
    public void setAnonymous(boolean anonymous) {
        if (ValidationUtils.isNotNull(titleParagraph)) {
            titleParagraph.setAnonymous(anonymous);
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题名称
     */
    @Override
    public void setTitle(String title) {
        if (ValidationUtils.isNotNull(titleParagraph)) {
            titleParagraph.setTitle(title);
        }
    }

    /**
     * 设置视频描述
     *
     * @param describe 视频描述
     */
    @Override
    public void setDescribe(String describe) {
        if (ValidationUtils.isNotNull(videoParagraph)) {
            videoParagraph.setDescribe(describe);
        }
    }

    /**
     * 设置标签选中状态
     *
     * @param position 位置
     * @param selected 是否选中
     */
    @Override
    public void setTagSelected(int position, boolean selected) {
        // position indexes the tag list built in initData or loadNews. A position outside that
        // list makes get throw.
        if (ValidationUtils.isNotNull(titleParagraph)) {
            titleParagraph.getTags().get(position).setSelected(selected);
        }
    }

    /**
     * 设置地理位置信息
     *
     * @param geoInfo 地理位置信息
     */
    @Override
    public void setLocation(ReleaseNewsEntity.GeoInfo geoInfo) {
        if (ValidationUtils.isNotNull(titleParagraph)) {
            titleParagraph.setLocation(geoInfo);
        }
    }

    @Override
    public String getTitle() {
        return ValidationUtils.isNotNull(titleParagraph) ? titleParagraph.getTitle() : "";
    }

    @Override
    public String getVideoUrl() {
        return ValidationUtils.isNotNull(videoParagraph) ? videoParagraph.getVideoUrl() : "";
    }

    @Override
    public boolean isModified() {
        // Without both originals, which only loadNews sets, the draft never counts as modified. A
        // new video from initData therefore always reports false.
        if (titleParagraph == null || originalTitleParagraph == null || videoParagraph == null || originalVideoParagraph == null) {
            return false;
        } else {
            // Changes are detected by comparing the toString text of each working paragraph with
            // its original. Both pairs must match for the result to be false.
            return !(titleParagraph.toString().equals(originalTitleParagraph.toString()) && videoParagraph.toString().equals(originalVideoParagraph.toString()));
        }
    }

    /**
     * Assembles the request body from the current title paragraph, keeping only the selected tags.
     * Type is fixed at 1, and the video paragraph is passed through VideoParagraphEntity's
     * constructor. Both paragraphs must be non-null.
     */
    private ReleaseNewsEntity buildNewsEntity() {
        ReleaseNewsEntity newsEntity = new ReleaseNewsEntity();
        newsEntity.setTitle(titleParagraph.getTitle());
        newsEntity.setTags(titleParagraph.getSelectedTags());
        newsEntity.setId(titleParagraph.getId());
        newsEntity.setAnonymous(titleParagraph.getAnonymous());
        newsEntity.setLocation(titleParagraph.getLocation());
        newsEntity.setType(1);
        VideoParagraphEntity video = new VideoParagraphEntity(videoParagraph);
        newsEntity.setVideoParagraph(video);
        return newsEntity;
    }

    @Override
    public void uploadVideo(final File file) {
        // When an upload was paused by cancelUpload or release, the uploader is only unpaused and
        // the file argument goes unused.
        if (uploader.isPaused()) {
            uploader.setPaused(false);
        } else {
            if (uploadApi == null) {
                uploadApi = createApi(VideoTokenApi.class);
            }
            uploadTokenCall = uploadApi.getVideoUploadToken(uploadType);
            uploadTokenCall.enqueue(new ApiCallback<VideoTokenEntity>() {
                @Override
                public void onSuccess(Response<VideoTokenEntity> response, VideoTokenEntity result) {
                    // An empty key or token stops here without any message to the view.
                    if (ValidationUtils.isNotEmpty(result.getKey()) && ValidationUtils.isNotEmpty(result.getToken())) {
                        uploader.upload(file, result.getToken(), result.getKey());
                    }
                }

                @Override
                public void onFailure(int errorType, int code, String message) {
                    super.onFailure(errorType, code, message);
                    view.showMessage(message);
                }
            });
        }
    }

    /**
     * A missing response, or one without a hash field, stores an empty hash. A null key becomes an
     * empty key and name, and the key also serves as the file name.
     */
    private ReleaseNewsEntity applyUploadResult(JSONObject response, String key) {
        String hash = "";
        if (ValidationUtils.isNotNull(response) && response.has("hash")) {
            hash = response.optString("hash");
        }
        videoParagraph.setHash(hash);
        videoParagraph.setKey(NullSafe.nullToEmpty(key));
        videoParagraph.setName(NullSafe.nullToEmpty(key));
        return releaseNews;
    }

    @Override
    public void release() {
        // Cancels each pending request and the poster upload, and pauses the video upload, before
        // the base release runs.
        if (uploadTokenCall != null) {
            uploadTokenCall.cancel();
        }
        if (publishCall != null) {
            publishCall.cancel();
        }
        if (loadCall != null) {
            loadCall.cancel();
        }
        if (releaseCall != null) {
            releaseCall.cancel();
        }
        if (posterUpload != null) {
            posterUpload.cancel();
        }
        if (uploader != null) {
            uploader.setPaused(true);
        }
        super.release();
    }

    @Override
    void initData(String poster, long size, float duration, String url, long id, boolean isPreview) {
        // A preview loads the existing item by id and ignores the other arguments. Otherwise a new
        // draft is built from the local video's poster, size, duration and url.
        if (isPreview) {
            loadNews(id);
        } else {
            List<NewsParagraphEntity> entities = new ArrayList<>();
            titleParagraph = new NewsTitleParagraphEntity();
            // The title paragraph gets type 2, with one tag entity per category tag from
            // CategoryRepository in that order, so tag positions follow it.
            titleParagraph.setType(2);
            List<String> tagsString = CategoryRepository.getTags(AllApplication.getInstance());
            List<ReleaseNewsTagEntity> list = new ArrayList<>();
            for (String tagString : tagsString) {
                ReleaseNewsTagEntity entity = new ReleaseNewsTagEntity();
                entity.setTag(tagString);
                list.add(entity);
            }
            titleParagraph.setTags(list);
            entities.add(titleParagraph);
            videoParagraph = new VideoParagraphEntity();
            videoParagraph.setPoster(poster);
            videoParagraph.setSize(size);
            videoParagraph.setDuration(duration);
            videoParagraph.setVideoUrl(url);
            entities.add(videoParagraph);
            // releaseNews holds both paragraphs in title-then-video order. The originals stay null
            // for a new draft.
            releaseNews = new ReleaseNewsEntity();
            releaseNews.setParagraph(entities);
            view.showData(titleParagraph, videoParagraph);
        }
    }

    /**
     * Keeps the server's paragraphs as originals and gives the view copies built from them. Edits
     * made through the setters change the copies, which lets isModified compare the two.
     */
    private void loadNews(long id) {
        NewsApi api = createApi(NewsApi.class);
        loadCall = api.getReleaseNews(id);
        loadCall.enqueue(new ApiCallback<ReleaseNewsEntity>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(Response<ReleaseNewsEntity> response, ReleaseNewsEntity result) {
                originalTitleParagraph = NewsConverter.toTitleParagraph(result, AllApplication.getInstance());
                titleParagraph = new NewsTitleParagraphEntity(originalTitleParagraph);
                originalVideoParagraph = result.getVideoParagraph();
                videoParagraph = new VideoParagraphEntity(originalVideoParagraph);
                releaseNews = result;
                view.showData(titleParagraph, videoParagraph);
            }

            @Override
            public void onFailure(int errorType, int code, String message) {
                super.onFailure(errorType, code, message);
                // Load errors go to showError with their type and code, whereas the upload paths
                // only show a message.
                view.showError(errorType, code, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the loading view that onStart showed.
                view.hideLoading();
            }
        });
    }
}
