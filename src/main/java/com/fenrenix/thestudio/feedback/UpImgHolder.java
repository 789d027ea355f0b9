/*
 * Dialog content that uploads one file and shows its progress. The upload task is created in
 * onBindView, once the views are bound, using the file and state given to the constructor.
 * Progress callbacks update the bar. An error replaces the title text and hides the counter and
 * bar. Success passes the returned URL to the listener. The cancel button notifies the listener,
 * stops the task and dismisses; the ok button notifies and dismisses, and cancelUpload lets the
 * owner stop the task from outside.
 */
package com.fenrenix.thestudio.feedback;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.netfile.upload.UploadFileCallback;
import com.fenrenix.thestudio.core.netfile.upload.UploadFileResult;
import com.fenrenix.thestudio.core.netfile.upload.UploadFileTask;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.dialog.holder.DialogViewHolder;
import com.fenrenix.thestudio.widgets.dialog.listener.DialogClickListener;

import java.io.File;

public class UpImgHolder extends DialogViewHolder implements UploadFileCallback, DialogClickListener
{
    @BindView(R.id.upload)
    LinearLayout mUpload;
    @BindView(R.id.ok)
    TextView mOk;
    @BindView(R.id.finish)
    LinearLayout mFinish;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.total)
    TextView mTotal;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.cancel)
    TextView mCancel;

    private File file;
    private Listener listener;
    private UploadFileTask uploader;
    /**
     * Passed unchanged to UploadFileTask.create. Its meaning is defined there.
     */
    private int uploadState;

    public UpImgHolder(Listener listener, File file, int state)
    {
        super(R.layout.dialog_view_release_news);
        this.listener = listener;
        this.file = file;
        this.uploadState = state;
    }

    @Override
    public void onBindView(View contentView)
    {
        super.onBindView(contentView);
        ButterKnife.bind(this, contentView);
        // There is a single file, so the counter text is set once to one of one.
        mTotal.setText("1/1");
        // The task is created only when the dialog binds its view, so a holder that is never shown
        // has no uploader to cancel.
        uploader = UploadFileTask.create(this, uploadState, file);
    }

    @Override
    public void onClick(DialogBuilder dialog, View view)
    {
        if (view == mCancel)
        {
            if (ValidationUtils.isNotNull(listener))
            {
                listener.onCancel(dialog);
            }
            if (ValidationUtils.isNotNull(uploader))
            {
                uploader.cancel();
                // Nulled after cancel so that a later cancelUpload from the fragment does nothing.
                uploader = null;
            }
            dialog.dismiss();
        }
        else if (view == mOk)
        {
            if (ValidationUtils.isNotNull(listener))
            {
                listener.onConfirm(dialog);
            }
            dialog.dismiss();
        }
    }

    public void updateProgress(long progress, long total)
    {
        // Both byte counts are cast to int. The fragment's 20 MB limit keeps them well inside int
        // range.
        mProgress.setProgress((int) progress);
        mProgress.setMax((int) total);
    }

    public void showFinishState()
    {
        mFinish.setVisibility(View.VISIBLE);
        mUpload.setVisibility(View.GONE);
    }

    public void showError(String error)
    {
        mTitle.setText(error);
        mTotal.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(UploadFileResult uploadFileResult)
    {
        Logger.debugFormat("onCompleteSingle", "url %s", uploadFileResult.getData().getUrl());
        if (ValidationUtils.isNotNull(listener))
        {
            // The fragment's listener submits the feedback with this URL.
            listener.onUploadSuccess(uploadFileResult.getData().getUrl());
        }
    }

    @Override
    public void onComplete()
    {

    }

    @Override
    public void onError(Throwable t)
    {
        // The dialog stays up showing the error, and the cancel button closes it.
        showError("上传图片失败!");
    }

    @Override
    public void onProgress(int position, long progress, long total)
    {
        Logger.debugFormat("ReleaseNewsDialogViewHolder", "position %d progress %d total %d", position,
                progress, total);
        updateProgress(progress, total);
    }

    public void cancelUpload()
    {
        if (ValidationUtils.isNotNull(uploader))
        {
            uploader.cancel();
            uploader = null;
        }
    }

    public interface Listener
    {
        void onConfirm(DialogBuilder dialog);
        void onUploadSuccess(String url);
        void onCancel(DialogBuilder dialog);
    }
}
