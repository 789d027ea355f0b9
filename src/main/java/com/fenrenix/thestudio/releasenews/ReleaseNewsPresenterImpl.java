/*
 * Drives the news editor. It loads an article either from the server (preview mode) or from the
 * local draft store, then edits its paragraph list in place by index and redraws the view after
 * structural changes. The loaded entity and its paragraph list are the shared state for every
 * editing, validation, draft and upload method, so loadNews must complete first. Network work runs
 * through three ApiCall fields, and release cancels them. Upload and update share one lazily
 * created NewsApi.
 */
package com.fenrenix.thestudio.releasenews;

import retrofit2.Response;

import com.fenrenix.thestudio.AllApplication;
import com.fenrenix.thestudio.core.api.NewsApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ApiResult;
import com.fenrenix.thestudio.core.model.entity.NewsParagraphEntity;
import com.fenrenix.thestudio.core.model.entity.NewsTitleParagraphEntity;
import com.fenrenix.thestudio.core.model.entity.PictureEntity;
import com.fenrenix.thestudio.core.model.entity.ReleaseNewsEntity;
import com.fenrenix.thestudio.core.shortcut.NewsConverter;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.List;

public class ReleaseNewsPresenterImpl extends ReleaseNewsContract.ReleaseNewsPresenter {

    private ReleaseNewsContract.ReleaseNewsView view;
    private NewsApi apiService;
    private NewsConverter draftStore;
    private ReleaseNewsEntity releaseNews;
    private ApiCall<ApiResult> uploadCall;
    private ApiCall<ReleaseNewsEntity> loadCall;
    private ApiCall<ApiResult> updateCall;
    /**
     * Assigned only when a load finishes, from releaseNews.getParagraph(); every editing method
     * dereferences it, so none may run before loadNews has delivered data.
     */
    private List<NewsParagraphEntity> paragraphs;

    /**
     * Attaching in the constructor means the view already holds its presenter when create returns.
     */
    private ReleaseNewsPresenterImpl(ReleaseNewsContract.ReleaseNewsView view) {
        this.view = view;
        this.view.attach(this);
        this.draftStore = new NewsConverter();
    }

    public static ReleaseNewsPresenterImpl create(ReleaseNewsContract.ReleaseNewsView view) {
        return new ReleaseNewsPresenterImpl(view);
    }

    @Override
    void loadNews(long newsId, boolean isPreviewModel) {
        if (isPreviewModel) {
            loadRemoteNews(newsId);
        } else { // 如果是草稿
            // The draft path loads synchronously and shows the paragraphs at once. Only the remote
            // path reports empty, error and loading state.
            releaseNews = draftStore.loadDraft(AllApplication.getAppContext());
            paragraphs = this.releaseNews.getParagraph();
            view.showParagraphs(paragraphs);
        }
    }

    private void loadRemoteNews(long newsId) {
        NewsApi api = createApi(NewsApi.class);
        loadCall = api.getReleaseNews(newsId);
        loadCall.enqueue(new ApiCallback<ReleaseNewsEntity>() {

            @Override
            public void onEmpty() {
                view.showEmpty();
            }

            @Override
            public void onSuccess(Response<ReleaseNewsEntity> response, ReleaseNewsEntity data) {
                // Both NewsConverter.prepareNews overloads run on the received entity before it
                // becomes the current news.
                NewsConverter.prepareNews(data, AllApplication.getAppContext());
                NewsConverter.prepareNews(data);
                releaseNews = data;
                paragraphs = releaseNews.getParagraph();
                view.showParagraphs(paragraphs);
            }

            @Override
            public void onError(int type, int code, String err) {
                super.onError(type, code, err);
                view.showError(type, code, err);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.hideLoading();
            }
        });

    }

    @Override
    void insertTextParagraph(int imageParagraphPos) {
        // Inserts directly after the given index: for position 2 the new text paragraph lands at
        // 3. The view scrolls there and then redraws.
        paragraphs.add(imageParagraphPos + 1, draftStore.newTextParagraph());
        view.scrollToPosition(imageParagraphPos + 1);
        view.showParagraphs(paragraphs);
    }

    @Override
    void mergeTextParagraph(int currentParagraphPos, String content) {
        if (currentParagraphPos == 1) { // 标题后的第一段不向前合并
            return;
        }
        // Only a previous paragraph of type 0 (text) absorbs the content; otherwise nothing
        // changes. Example: text "b" at index 3 after "a" at index 2 leaves "ab" at 2 and removes
        // index 3.
        NewsParagraphEntity pre = paragraphs.get(currentParagraphPos - 1);
        if (pre.getType() == 0) {
            pre.setText(pre.getText() + content);  // 合并内容
            paragraphs.remove(currentParagraphPos); // 删除当前段落
            view.scrollToPosition(currentParagraphPos - 1);
            view.showParagraphs(paragraphs);
        }
    }

    @Override
    void updateText(int position, String text) {
        // Changes the entity in place without calling showParagraphs, so no redraw happens here.
        NewsParagraphEntity entity = paragraphs.get(position);
        entity.setText(text);
    }

    @Override
    void insertPictures(int imgParagraphPosition, List<PictureEntity> data) {
        // Images go right after the given index in order. Example: position 2 with three pictures
        // puts them at 3, 4 and 5, and the check below then looks at index 6.
        for (int i = 0; i < data.size(); i++) {
            paragraphs.add(imgParagraphPosition + 1 + i, draftStore.newImageParagraph(data.get(i)));
        }

        // 保证插入的图片后面跟着一个text段落
        if (imgParagraphPosition + 1 + data.size() >= paragraphs.size()) {
            paragraphs.add(draftStore.newTextParagraph());
        } else {
            NewsParagraphEntity entity = paragraphs.get(imgParagraphPosition + 1 + data.size());
            if (entity.getType() != 0) {
                paragraphs.add(imgParagraphPosition + 1 + data.size(), draftStore.newTextParagraph());
            }
        }

        view.showParagraphs(paragraphs);
    }

    @Override
    int countImages() {
        int size = 0;

        for (NewsParagraphEntity paragraphEntity : paragraphs) {
            if (paragraphEntity.getType() == 1) {
                size++;
            }
        }
        return size;
    }

    @Override
    ReleaseNewsEntity getReleaseNews() {
        return releaseNews;
    }

    @Override
    void setImageDescription(int imgParagraphPosition, String text) {
        NewsParagraphEntity entity = paragraphs.get(imgParagraphPosition);
        entity.setImgDes(text);
    }

    @Override
    void deleteParagraph(int imageParagraphPos) {
        // After the removal, the same index holds the paragraph that followed. A paragraph must
        // therefore follow the deleted one, or the next get call has no element to read.
        paragraphs.remove(imageParagraphPos); // 删除相应段落
        NewsParagraphEntity entity = paragraphs.get(imageParagraphPos);// 还要知道后面一个段落
        if (entity.getType() == 0 && ValidationUtils.isEmpty(entity.getText())) {
            paragraphs.remove(imageParagraphPos); // 后面紧跟的空文字段落一并删除
        }
        view.showParagraphs(paragraphs);
    }

    @Override
    void setTitle(String title) {
        // The title is stored both on the entity and on paragraph 0, which must be a
        // NewsTitleParagraphEntity or the cast fails.
        this.releaseNews.setTitle(title);
        NewsTitleParagraphEntity entity = (NewsTitleParagraphEntity) paragraphs.get(0);
        entity.setTitle(title);
    }

    @Override
    void uploadNews() {
        // Created on first use and reused by updateNews, so both calls share one service instance.
        if (ValidationUtils.isNull(apiService)) {
            apiService = createApi(NewsApi.class); // 创建api service
        }
        // The call is kept in uploadCall so release can cancel it. Only onSuccess is overridden,
        // and the result's isSuccess flag decides between the success callback and showing the
        // server message.
        uploadCall = apiService.publishNews(releaseNews.createUploadNews());
        uploadCall.enqueue(new ApiCallback<ApiResult>() {
            @Override
            public void onSuccess(Response<ApiResult> response, ApiResult data) {
                if (data.isSuccess()) {
                    view.onUploadSuccess();
                } else {
                    view.showMessage(data.getMessage());
                }
            }
        });
    }

    @Override
    boolean validate() {
        // The title is checked before the body, so only the first failing check shows its toast
        // and the result stays false.
        boolean valid = false;
        if (ValidationUtils.isEmpty(this.releaseNews.getTitle())) {
            ToastUtil.showToast("请输入标题");
        } else if (!hasBodyContent()) {
            ToastUtil.showToast("请输入正文");
        } else {
            valid = true;
        }
        return valid;
    }

    // 必须要有图片或有效文字
    @Override
    boolean hasBodyContent() {
        boolean hasBody = false;
        // Scans releaseNews.getParagraph() rather than the paragraphs field, and keeps looping
        // after a match. Any image paragraph or any paragraph with non-empty text makes the result
        // true.
        for (NewsParagraphEntity entity : this.releaseNews.getParagraph()) {
            if (entity.getType() == 1 || ValidationUtils.isNotEmpty(entity.getText())) {// 图片或文字段落
                hasBody = true;
            }
        }
        return hasBody;
    }

    @Override
    public void updateNews(long newsId) {
        if (ValidationUtils.isNull(apiService)) {
            apiService = createApi(NewsApi.class); // 创建api service
        }
        ReleaseNewsEntity entity = this.releaseNews.createUploadNews();
        // Unlike uploadNews, the request is skipped entirely when createUploadNews returns null.
        if (ValidationUtils.isNotNull(entity)) {
            updateCall = apiService.updateNews(newsId, entity);
            updateCall.enqueue(new ApiCallback<ApiResult>() {
                @Override
                public void onSuccess(Response<ApiResult> response, ApiResult data) {
                    if (data.isSuccess()) {
                        view.onUploadSuccess();
                    } else {
                        view.showMessage(data.getMessage());
                    }
                }
            });
        }
    }

    @Override
    void saveDraft() {
        // Persists the whole current entity, including the edits made through the paragraph list.
        draftStore.saveDraft(AllApplication.getAppContext(), this.releaseNews);
    }

    @Override
    void clearDraft() {
        draftStore.clearDraft(AllApplication.getAppContext());
    }

    @Override
    void setLocation(ReleaseNewsEntity.GeoInfo geoInfo) {
        // The location lives on the title paragraph at index 0, so only the title row needs
        // refreshing.
        NewsTitleParagraphEntity entity = (NewsTitleParagraphEntity) paragraphs.get(0);
        entity.setLocation(geoInfo);
        view.refreshTitle();
    }

    @Override
    public void release() {
        // Each outstanding call is cancelled and nulled, so calling release again does not cancel
        // the same call twice.
        super.release();
        if (ValidationUtils.isNotNull(uploadCall)) {
            uploadCall.cancel();
            uploadCall = null;
        }
        if (ValidationUtils.isNotNull(loadCall)) {
            loadCall.cancel();
            loadCall = null;
        }
        if (ValidationUtils.isNotNull(updateCall)) {
            updateCall.cancel();
            updateCall = null;
        }
    }
}
