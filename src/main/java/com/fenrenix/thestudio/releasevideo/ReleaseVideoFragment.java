/*
 * Screen for publishing a new local video or editing a previewed release. Edits to the title,
 * description, anonymous flag, tags and location are forwarded to the presenter. The presenter
 * reports back through the view callbacks: showData, the loading states, showProgress,
 * onUploadSuccess, showMessage and onPublishSuccess. The presenter arrives through setPresenter,
 * and most listeners use it without a null check. Releasing either uploads the video and then
 * publishes, or, in preview, updates the existing release. Results go to a dialog held in
 * dialogViewHolder.
 */
package com.fenrenix.thestudio.releasevideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.core.model.entity.LocationEntity;
import com.fenrenix.thestudio.core.model.entity.NewsTitleParagraphEntity;
import com.fenrenix.thestudio.core.model.entity.ReleaseNewsEntity;
import com.fenrenix.thestudio.core.model.entity.ReleaseNewsTagEntity;
import com.fenrenix.thestudio.core.model.entity.VideoParagraphEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.location.LocationActivity;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.releasenews.ReleaseNewsEdittext;
import com.fenrenix.thestudio.util.DialogUtils;
import com.fenrenix.thestudio.util.FileSizeUtil;
import com.fenrenix.thestudio.util.KeyboardUtils;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;

import java.io.File;
import java.util.List;

public class ReleaseVideoFragment extends BaseFragment
  implements View.OnClickListener, ReleaseVideoContract.ReleaseVideoView {
  /**
   * Matched in onActivityResult to recognise the location picker's result.
   */
  private static final int REQUEST_CODE_LOCATION = 10001;
  @BindView(R.id.back)
  ImageView mBack;
  @BindView(R.id.release)
  TextView mRelease;
  @BindView(R.id.img)
  NetImageView mImg;
  @BindView(R.id.size)
  TextView mSize;
  @BindView(R.id.time)
  TextView mTime;
  @BindView(R.id.title)
  ReleaseNewsEdittext mTitle;
  @BindView(R.id.anonymous)
  ImageView mAnonymous;
  @BindView(R.id.tags)
  HorizontalScrollView mTags;
  @BindViews({ R.id.tag1, R.id.tag2, R.id.tag3, R.id.tag4, R.id.tag5, R.id.tag6 })
  List<TextView> mTextViews;
  @BindView(R.id.edit)
  ReleaseNewsEdittext mEdit;
  @BindView(R.id.location)
  TextView mLocation;
  @BindView(R.id.cancel)
  TextView mCancel;
  @BindView(R.id.loading)
  LoadingDataBaseLayout mLoading;
  @BindView(R.id.title_bar)
  LinearLayout mTitleBar;
  @BindView(R.id.release_title)
  TextView mReleaseTitle;
  private ReleaseVideoContract.ReleaseVideoPresenter presenter;
  private View rootView;
  @BindView(R.id.bottom_bar)
  View mBottom;
  /**
   * Set after an upload error or a first confirm. The confirm handler finishes the activity with
   * RESULT_OK only while this is false, so after an error, OK just dismisses the dialog.
   */
  private boolean dialogConfirmed = false;
  /**
   * Replaced on every showReleaseDialog. showMessage and onPublishSuccess use it without a null
   * check, so they rely on a dialog having been shown first.
   */
  private ReleaseVideoDialogViewHolder dialogViewHolder;
  /**
   * Stored by setupRelease so that the reload listener can repeat the setup with the same id and
   * flags.
   */
  private long releaseId;
  private boolean isPreview;
  private boolean canEdit;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ReleaseVideoPresenterImpl.newInstance(this);
  }

  @SuppressLint("InflateParams") @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The root view is kept across calls, so binding and listeners are set up only once. Later
    // calls return the same view.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_release_video, null);
      ButterKnife.bind(this, rootView);
      initListeners();
    }
    return rootView;
  }

  /**
   * 初始化监听器
   */
  private void initListeners() {
    mAnonymous.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The new state is the inverse of the current one. For example, an unselected icon becomes
        // selected, gets the selected drawable, and the presenter receives true.
        boolean isSelected = !v.isSelected();
        updateAnonymousState(isSelected);
        presenter.setAnonymous(isSelected);
      }
    });
    mLocation.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        openLocationPicker();
      }
    });
    View.OnClickListener tagListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        onTagClicked((TextView) v);
      }
    };
    for (int i = 0; i < mTextViews.size(); i++) {
      TextView textView = mTextViews.get(i);
      // The list index 0 to 5 is stored as the view tag. onTagClicked reads it back to tell the
      // presenter which tag changed.
      textView.setTag(i);
      textView.setOnClickListener(tagListener);
    }
    mImg.setOnClickListener(this);
    mRelease.setOnClickListener(this);
    mCancel.setOnClickListener(this);
    mBottom.setOnClickListener(this);
    // 监听标题文本的变化
    mTitle.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        presenter.setTitle(s.toString());
      }
    });
    // The description is capped at 100 characters. The title gets no length filter here.
    mEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
    // 监听描述文本的变化
    mEdit.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        presenter.setDescribe(s.toString());
      }
    });
    mLoading.setReloadDataListener(new LoadingDataBaseLayout.ReloadDataListener() {
      @Override public void onReload() {
        // Reruns setupRelease with an empty poster and URL and zero size and time, keeping the
        // stored id and flags.
        setupRelease("", 0, 0, "", releaseId, isPreview, canEdit);
      }
    });
  }

  /**
   * 更新匿名状态
   */
  private void updateAnonymousState(boolean selected) {
    if (selected) {
      mAnonymous.setImageResource(R.drawable.anonymous_selected);
    } else {
      mAnonymous.setImageResource(R.drawable.anonymous);
    }
    mAnonymous.setSelected(selected);
  }

  /**
   * 初始化发布数据，预览时显示网络视频的内容，不可编辑时禁用输入
   */
  public void setupRelease(String videoPoster, long videoSize, int videoTime, String videoUrl, long id, boolean isPreview, boolean canEdit) {
    // The id and flags are saved before the presenter is called, because showVideo, showTags and
    // the reload listener read them later.
    releaseId = id;
    this.isPreview = isPreview;
    this.canEdit = canEdit;
    // Read-only mode disables the inputs and hides the release button. Nothing here re-enables
    // them if setupRelease is later called with canEdit true.
    if (!this.canEdit) {
      mRelease.setVisibility(View.INVISIBLE);
      mBottom.setEnabled(false);
      mLocation.setEnabled(false);
      mTitle.setEnabled(false);
      mEdit.setEnabled(false);
      mEdit.setHint("");
      mAnonymous.setEnabled(false);
      mLocation.setEnabled(false);
      mReleaseTitle.setText("发布预览");
    }
    if (presenter != null) {
      // The duration is divided by 1000 as a float, so 65000 becomes 65.0. The call is skipped if
      // no presenter has been set yet.
      presenter.initData(videoPoster, videoSize, videoTime / 1000f, videoUrl, id, isPreview);
    }
  }

  /**
   * 切换标签的选中状态
   */
  private void onTagClicked(TextView textView) {
    if (textView.getTag() != null) {
      // The index comes from the tag set in initListeners. The view and the presenter receive the
      // same toggled value.
      int index = (Integer) textView.getTag();
      boolean selected = textView.isSelected();
      textView.setSelected(!selected);
      presenter.setTagSelected(index, !selected);
    }
  }

  /**
   * 处理地理位置选择的结果
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result for the location request is handled, and only when data carries a
    // LocationEntity under "location". Anything else is ignored. LonLat is built with latitude
    // first, then longitude.
    if (Activity.RESULT_OK == resultCode) {
      if (requestCode == REQUEST_CODE_LOCATION) {
        if (ValidationUtils.isNotNull(data)) {
          LocationEntity locationEntity = (LocationEntity) data.getSerializableExtra("location");
          if (locationEntity != null) {
            ReleaseNewsEntity.GeoInfo entity = new ReleaseNewsEntity.GeoInfo(locationEntity.getAddress(), new ReleaseNewsEntity.LonLat(locationEntity.getLatitude(), locationEntity.getLongitude()));
            showLocation(entity);
          }
        }
      }
    }
  }

  /**
   * 显示地理位置
   */
  private void showLocation(ReleaseNewsEntity.GeoInfo locationEntity) {
    if (locationEntity != null) {
      // The presenter is updated even when the address is empty. The label falls back to the
      // select_location string both when the address is empty and when it equals the "do not show
      // location" text.
      presenter.setLocation(locationEntity);
      if (ValidationUtils.isNotEmpty(locationEntity.getAddress())) {
        if ("不显示地理位置".equals(locationEntity.getAddress())) {
          mLocation.setText(R.string.select_location);
        } else {
          mLocation.setText(locationEntity.getAddress());
        }
      } else {
        mLocation.setText(R.string.select_location);
      }
    }
  }

  /**
   * 打开地理位置选择
   */
  public void openLocationPicker() {
    Intent intent = new Intent(getContext(), LocationActivity.class);
    startActivityForResult(intent, REQUEST_CODE_LOCATION);
  }

  @Override public void setPresenter(ReleaseVideoContract.ReleaseVideoPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void showData(NewsTitleParagraphEntity newsTitle, VideoParagraphEntity videoEntity) {
    showTitle(newsTitle);
    showVideo(videoEntity);
  }

  @Override public void showProgress(String progressLabel, double percent) {
    if (ValidationUtils.isNotNull(dialogViewHolder)) {
      // percent is a fraction, so 0.37 becomes 37 for the progress bar. Progress arriving before
      // any dialog exists is dropped.
      dialogViewHolder.setProgress((long) (percent * 100));
    }
  }

  @Override public void onUploadSuccess() {
    if (ValidationUtils.isNotNull(dialogViewHolder)) {
      // The dialog moves to the finish panel and publishing starts. onPublishSuccess later sets
      // the success text.
      dialogViewHolder.showFinishState();
    }
    presenter.publishNews();
  }

  @Override public void showMessage(String message) {
    if (ValidationUtils.isNotEmpty(message)) {
      dialogViewHolder.showUploadError(message);
    } else {
      // An empty message falls back to a generic failure text. The flag below stops a later OK
      // from finishing the activity.
      dialogViewHolder.showUploadError("视频上传失败");
    }
    dialogConfirmed = true;
  }

  @Override public void onPublishSuccess() {
    dialogViewHolder.showUploadSuccess();
  }

  @Override public void showLoading() {
    mLoading.showLoading();
  }

  /**
   * state, dialogState and tip are ignored. Any error shows the loading layout's error view, whose
   * reload listener reruns setupRelease.
   */
  @Override public void showError(int state, int dialogState, String tip) {
    mLoading.showError();
  }

  @Override public void hideLoading() {
    mLoading.hideLoading();
  }

  /**
   * 显示视频
   */
  private void showVideo(VideoParagraphEntity video) {
    if (isPreview) {
      mImg.setImageURI(video.getPoster());
    } else {
      mImg.setImageURI("file://" + video.getPoster());
    }
    mSize.setText(FileSizeUtil.formatSize(video.getSize()));
    // The duration is truncated to whole units before formatting.
    mTime.setText(galdavo.camera.util.StringUtil.formatTime((int) video.getDuration()));
    mEdit.setText(video.getDescribe());
  }

  /**
   * 显示标题Item
   */
  private void showTitle(NewsTitleParagraphEntity title) {
    showTags(title.getTags());
    mTitle.setText(title.getTitle());
    updateAnonymousState(title.getAnonymous());
    // showLocation also pushes the loaded location back into the presenter.
    showLocation(title.getLocation());
  }

  /**
   * 显示标签
   */
  private void showTags(List<ReleaseNewsTagEntity> tags) {
    // tags must be non-null, and an empty list hides the whole strip. The loop covers exactly the
    // six bound slots. With 3 tags, slots 0 to 2 are shown and 3 to 5 are hidden. Any tags beyond
    // six are ignored.
    int size = tags.size();
    if (size == 0) {
      mTags.setVisibility(View.GONE);
    } else {
      for (int i = 0; i < 6; i++) {
        TextView textView = mTextViews.get(i);
        if (size > i) {
          textView.setText(tags.get(i).getTag());
          textView.setSelected(tags.get(i).isSelected());
          textView.setVisibility(View.VISIBLE);
          if (!canEdit) {
            textView.setEnabled(false);
          }
        } else {
          mTextViews.get(i).setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * 处理按钮点击事件
   */
  @Override public void onClick(View v) {
    if (v == mCancel) {
      cancelRelease();
    } else if (v == mRelease) {
      // A user who is not logged in is sent to the login screen, and nothing is released.
      if (!UserPrefs.isLoggedIn(getContext())) {
        LoginActivity.start(getActivity());
      } else {
        release();
        KeyboardUtils.hideKeyboard(mEdit);
        UmengStatistical.onEvent("ugc_video_release_upload");
      }
    } else if (v == mImg) {
      Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
      // The player receives the presenter's video URL under the extra "path".
      intent.putExtra("path", presenter.getVideoUrl());
      startActivity(intent);
    } else if (v == mBottom) {
      mEdit.requestFocus();
      KeyboardUtils.showKeyboard(mEdit);
      // Places the cursor at the end of the existing description.
      mEdit.setSelection(mEdit.getText().length());
    }
  }

  /**
   * 发布新闻
   */
  private void release() {
    // A title is required. In preview, an update is sent only if the presenter reports changes.
    // For a new video, the dialog is created before the upload starts so that progress callbacks
    // find dialogViewHolder.
    if (ValidationUtils.isNotEmpty(presenter.getTitle())) {
      if (isPreview) {
        if (presenter.isModified()) {
          presenter.updateNews(releaseId);
          showReleaseDialog(getContext());
        } else {
          ToastUtil.showToast(getString(R.string.release_news_need_change));
        }
      } else {
        showReleaseDialog(getContext());
        presenter.uploadVideo(new File(presenter.getVideoUrl()));
      }
    } else {
      ToastUtil.showToast(getString(R.string.release_news_title_hint));
    }
  }

  /**
   * 正在发布Dialog
   */
  private void showReleaseDialog(Context context) {
    // Reset for each new dialog, so an earlier error does not block finishing after this release.
    dialogConfirmed = false;
    dialogViewHolder = new ReleaseVideoDialogViewHolder(isPreview, new ReleaseVideoDialogViewHolder.ActionListener() {
      @Override public void onCancel(DialogBuilder builder) {
        presenter.cancelUpload();
      }

      @Override public void onConfirm(DialogBuilder builder) {
        // A first confirm with no prior error sets RESULT_OK on the host activity and finishes it.
        // Later confirms only keep the flag set.
        if (!dialogConfirmed) {
          getActivity().setResult(Activity.RESULT_OK);
          getActivity().finish();
        }
        dialogConfirmed = true;
      }
    });
    DialogBuilder.create(context)
      .setContent(dialogViewHolder)
      .setClickListener(dialogViewHolder)
      .setCancelable(false)
      .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
      .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
      .setBackgroundColor(R.color.transparent)
      .setEnterAnim(R.anim.fade_in_center)
      .setExitAnim(R.anim.fade_out_center)
      .setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL)
      .build()
      .show();
  }

  public void cancelRelease() {
    // A preview closes immediately. Otherwise the activity finishes only if the user confirms. The
    // analytics event is logged when the confirm dialog is shown, not when the user answers.
    if (isPreview) {
      getActivity().finish();
    } else {
      DialogUtils.showConfirm(getContext(), getString(R.string.cancel_release_video), "", new DialogUtils.YesClickListener() {
        @Override public void onClick(DialogBuilder builder) {
          builder.dismiss();
          getActivity().finish();
        }
      }, new DialogUtils.NoClickListener() {
        @Override public void onClick(DialogBuilder dialog) {
          dialog.dismiss();
        }
      }, getString(R.string.sure), getString(R.string.cancel), true);
      UmengStatistical.onEvent("ugc_video_release_cancel");
    }
  }
}
