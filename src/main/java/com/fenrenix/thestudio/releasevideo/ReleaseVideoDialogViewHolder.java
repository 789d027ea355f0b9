/*
 * Content of the release progress dialog, with two panels. mUpload holds the progress bar and
 * mFinish holds a message. The show methods hide the upload panel and reveal the finish panel.
 * Clicks on cancel or ok notify the optional ActionListener and then dismiss the dialog. Views are
 * bound in onContentViewCreated, so setProgress and the show methods work only after that has run.
 */
package com.fenrenix.thestudio.releasevideo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.dialog.holder.DialogViewHolder;
import com.fenrenix.thestudio.widgets.dialog.listener.DialogClickListener;

public class ReleaseVideoDialogViewHolder extends DialogViewHolder implements DialogClickListener {
  @BindView(R.id.up_news_title)
  TextView mUpNewsTitle;
  @BindView(R.id.title)
  TextView mTitle;
  @BindView(R.id.progress)
  ProgressBar mProgress;
  @BindView(R.id.cancel)
  TextView mCancel;
  @BindView(R.id.ok)
  TextView mOk;
  @BindView(R.id.upload)
  LinearLayout mUpload;
  @BindView(R.id.finish)
  LinearLayout mFinish;
  @BindView(R.id.msg)
  TextView mMsg;
  private ActionListener listener;
  /**
   * When true, the dialog opens directly in the finish state, with no upload progress.
   */
  private boolean preview = false;

  /**
   * 上传视频，给用户显示进度
   * 
   * @param isPreview 是否是预览，预览不需要进度条正在上传视频
   */
  public ReleaseVideoDialogViewHolder(boolean isPreview, ActionListener listener) {
    super(R.layout.dialog_view_release_video);
    this.listener = listener;
    preview = isPreview;
  }

  @Override public void onContentViewCreated(View contentView) {
    super.onContentViewCreated(contentView);
    ButterKnife.bind(this, contentView);
    // 预览时直接显示完成状态
    if (preview) {
      showFinishState();
    }
  }

  @Override public void onClick(DialogBuilder builder, View v) {
    // Clicks are matched by reference against the bound buttons, and any other view is ignored.
    // The dialog is dismissed whether or not a listener is set.
    if (v == mCancel) {
      if (ValidationUtils.isNotNull(listener)) {
        listener.onCancel(builder);
      }
      builder.dismiss();
    } else if (v == mOk) {
      if (ValidationUtils.isNotNull(listener)) {
        listener.onConfirm(builder);
      }
      builder.dismiss();
    }
  }

  /**
   * Expects a value on a 0 to 100 scale. For example, the fragment turns 0.42 into 42, which is
   * narrowed to int here.
   */
  public void setProgress(long percent) {
    mProgress.setProgress((int) percent);
  }

  /**
   * Unlike the two methods below, this leaves the message text unchanged.
   */
  public void showFinishState() {
    mFinish.setVisibility(View.VISIBLE);
    mUpload.setVisibility(View.GONE);
  }

  public void showUploadSuccess() {
    mFinish.setVisibility(View.VISIBLE);
    mUpload.setVisibility(View.GONE);
    mMsg.setText("视频上传成功");
  }

  public void showUploadError(String message) {
    mFinish.setVisibility(View.VISIBLE);
    mUpload.setVisibility(View.GONE);
    // A null or empty message falls back to the default failure text.
    if (ValidationUtils.isNotEmpty(message)) {
      mMsg.setText(message);
    } else {
      mMsg.setText("抱歉,视频上传失败,请重试");
    }
  }

  /**
   * 对话框按钮点击回调
   */
  public interface ActionListener {
    void onConfirm(DialogBuilder builder);

    void onCancel(DialogBuilder builder);
  }
}
