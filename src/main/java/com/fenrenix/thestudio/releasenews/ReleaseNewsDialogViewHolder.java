/*
 * Drives the release dialog. It uploads every type 1 paragraph not yet uploaded, copies each
 * server result back onto its paragraph, then asks the listener to submit the news. The
 * constructor indexes pending paragraphs by local image string and counts the ones already
 * uploaded. onViewInflated then either starts the upload or goes straight to the finish view.
 * UploadFileTask reports back through onProgress, onSuccess, onError and onComplete. hasError, set
 * by showError, decides whether the OK button reports onCancel or onConfirm.
 */
package com.fenrenix.thestudio.releasenews;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.model.entity.NewsParagraphEntity;
import com.fenrenix.thestudio.core.model.entity.ReleaseNewsEntity;
import com.fenrenix.thestudio.core.netfile.upload.UploadFileCallback;
import com.fenrenix.thestudio.core.netfile.upload.UploadFileResult;
import com.fenrenix.thestudio.core.netfile.upload.UploadFileTask;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.dialog.content.DialogViewHolder;
import com.fenrenix.thestudio.widgets.dialog.listener.DialogClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseNewsDialogViewHolder extends DialogViewHolder implements UploadFileCallback, DialogClickListener {
    /**
     * Set by showError; makes OK report onCancel instead of onConfirm, and is cleared after that
     * report.
     */
    private boolean hasError = false;
    private int uploadedCount = 0;
    private int totalImgCount = 0;
    private Map<String, NewsParagraphEntity> pendingParagraphs = new HashMap<>();
    private UploadFileTask uploader;
    private UploadDialogListener listener;
    private ReleaseNewsEntity entity;
    private boolean needUploadImg;

    @BindView(R.id.cancel) TextView mCancel;
    @BindView(R.id.msg) TextView mMsg;
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.ok) TextView mOk;
    @BindView(R.id.up_news_title) TextView mUpNewsTitle;
    @BindView(R.id.progress) ProgressBar mProgress;
    @BindView(R.id.total) TextView mTotal;
    @BindView(R.id.finish) LinearLayout mFinish;
    @BindView(R.id.upload) LinearLayout mUpload;

    /**
     * With needUploadImg false no upload runs and the finish view shows as soon as the view is
     * inflated.
     */
    public ReleaseNewsDialogViewHolder(UploadDialogListener listener, ReleaseNewsEntity entity, boolean needUploadImg) {
        super(R.layout.dialog_view_release_news);
        this.listener = listener;
        this.entity = entity;
        this.needUploadImg = needUploadImg;
        indexParagraphs(this.entity);
    }

    @Override
    public void onViewInflated(View view) {
        super.onViewInflated(view);
        ButterKnife.bind(this, view);

        if (needUploadImg) {
            // Shows the starting count before any progress, e.g. 1/3 when one of three type 1
            // paragraphs was already uploaded.
            updateCountText(uploadedCount, totalImgCount);
            uploadImages();
        } else {
            showFinishState();
        }
    }

    public void uploadImages() {
        List<File> files = collectPendingFiles();
        if (ValidationUtils.isNotEmpty(files)) {
            uploader = UploadFileTask.create(this, 1, files);
        } else {
            onComplete();
        }
    }

    public List<File> collectPendingFiles() {
        List<File> files = new ArrayList<>();
        for (NewsParagraphEntity newsParagraphEntity : entity.getParagraph()) {
            if (newsParagraphEntity.getType() == 1 && !newsParagraphEntity.isHasUpload()) {
                File file = new File(newsParagraphEntity.getLocalImg().replaceFirst("file://", ""));
                files.add(file);
            }
        }
        return files;
    }

    @Override
    public void onButtonClick(DialogBuilder dialog, View view) {
        // Cancel notifies the listener, stops any running upload and closes the dialog.
        if (view == mCancel) {
            if (ValidationUtils.isNotNull(listener)) {
                listener.onCancel(dialog);
            }
            if (ValidationUtils.isNotNull(uploader)) {
                uploader.cancel();
                uploader = null;
            }
            dialog.dismiss();
        } else if (view == mOk) {
            if (ValidationUtils.isNotNull(listener)) {
                // After a reported error, OK counts as cancel.
                if (hasError) {
                    listener.onCancel(dialog);
                } else {
                    listener.onConfirm(dialog);
                }
                hasError = false;
            }
            dialog.dismiss();
        }
    }

    private void indexParagraphs(ReleaseNewsEntity entity) {
        // Resets and recounts on each call: every type 1 paragraph adds to totalImgCount,
        // already-uploaded ones add to uploadedCount, and the rest go into pendingParagraphs.
        pendingParagraphs = new HashMap<String, NewsParagraphEntity>();
        uploadedCount = 0;
        totalImgCount = 0;
        for (NewsParagraphEntity newsParagraphEntity : entity.getParagraph()) {
            if (newsParagraphEntity.getType() == 1) {
                if (!newsParagraphEntity.isHasUpload()) {
                    pendingParagraphs.put(newsParagraphEntity.getLocalImg(), newsParagraphEntity);
                } else {
                    uploadedCount++;
                }
                totalImgCount++;
            }
        }
    }

    public void updateCountText(int count, int total) {
        mTotal.setText(count + "/" + total);
    }

    public void updateProgress(long progress, long total) {
        mProgress.setMax((int) total);
        mProgress.setProgress((int) progress);
    }

    public void showFinishState() {
        mFinish.setVisibility(View.VISIBLE);
        mUpload.setVisibility(View.GONE);
    }

    public void showUploadSuccess() {
        mFinish.setVisibility(View.VISIBLE);
        mUpload.setVisibility(View.GONE);
        mMsg.setText("资讯上传成功");
    }

    public void showError(String msg) {
        if (ValidationUtils.isNotEmpty(msg))
            mMsg.setText(msg);
        else {
            mMsg.setText("抱歉,资讯上传失败,请重试");
        }
        hasError = true;
    }

    @Override
    public void onSuccess(UploadFileResult result) {
        Logger.debugFormat("onCompleteSingle", "url %s", null != result.getData() ? result.getData().getUrl() : null);
        // Result fields are copied onto the paragraph only while a listener is set.
        if (ValidationUtils.isNotNull(listener)) {
            markParagraphUploaded(result);
        }
    }

    public void markParagraphUploaded(UploadFileResult result) {
        if (null != result && null != result.getData()) {
            // Rebuilds the map key from the uploaded file's path; results whose key is not pending
            // are ignored.
            String filePath = "file://" + result.getOriginalPath();
            NewsParagraphEntity imgItem = pendingParagraphs.get(filePath);
            if (ValidationUtils.isNotNull(imgItem)) {
                imgItem.setHasUpload(true);
                imgItem.setImgUrl(result.getData().getUrl());
                imgItem.setImgId(result.getData().getId());
                imgItem.setImgHeight(result.getData().getHeight());
                imgItem.setImgWidth(result.getData().getWidth());
            }
        }
    }

    @Override
    public void onComplete() {
        // Upload completion callback, also called directly from uploadImages when nothing is
        // pending; switches to the finish view and calls the listener's onRetry.
        showFinishState();
        if (ValidationUtils.isNotNull(listener)) {
            listener.onRetry();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Sets a fixed message and hasError; the upload and finish panels keep their visibility
        // here.
        showError("上传图片失败!");
    }

    @Override
    public void onProgress(int count, long progress, long total) {
        Logger.debugFormat("ReleaseNewsDialogViewHolder", "position %d progress %d total %d", count, progress, total);
        // Adds 1 to count, so with uploadedCount 1 and totalImgCount 3, count 0 shows 2/3.
        updateCountText(uploadedCount + count + 1, totalImgCount);
        updateProgress(progress, total);
    }

    /**
     * Stops the running task and drops it, so a second call does nothing; the fragment calls this
     * when its view is destroyed.
     */
    public void cancelUpload() {
        if (ValidationUtils.isNotNull(uploader)) {
            uploader.cancel();
            uploader = null;
        }
    }

    /**
     * Implemented by the fragment: onRetry submits the news once images are handled, while
     * onConfirm and onCancel come from the dialog buttons.
     */
    public interface UploadDialogListener {
        public void onRetry();

        public void onConfirm(DialogBuilder dialog);

        public void onCancel(DialogBuilder dialog);
    }
}
