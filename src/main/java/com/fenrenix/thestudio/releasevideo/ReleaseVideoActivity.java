/*
 * Hosts the release-video fragment. It reads the poster, video URL, size, duration, release id and
 * the preview and edit flags from the launching intent, then hands them to the fragment. start
 * launches the screen for a result with REQUEST_CODE but sets only the id and the two flags, so on
 * that path poster and video_url are null and size and time are 0.
 */
package com.fenrenix.thestudio.releasevideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.util.ValidationUtils;

public class ReleaseVideoActivity extends BaseActivity {
  public static final int REQUEST_CODE = 30001;
  private ReleaseVideoFragment fragment;
  public static final String EXTRA_RELEASE_ID = "release_id";
  public static final String EXTRA_IS_PREVIEW = "is_preview";
  public static final String EXTRA_CAN_EDIT = "can_edit";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_release_video);
    String poster = getIntent().getStringExtra("poster");
    String videoUrl = getIntent().getStringExtra("video_url");
    long size = getIntent().getLongExtra("size", 0);
    int time = getIntent().getIntExtra("time", 0);
    long id = getIntent().getLongExtra(EXTRA_RELEASE_ID, 0);
    boolean isPreview = getIntent().getBooleanExtra(EXTRA_IS_PREVIEW, false);
    boolean canEdit = getIntent().getBooleanExtra(EXTRA_CAN_EDIT, false);
    // The fragment is found by the tag "ReleaseVideoFragment" and used right away, so it must
    // already exist once the layout is set.
    fragment = (ReleaseVideoFragment) findFragment("ReleaseVideoFragment");
    fragment.setupRelease(poster, size, time, videoUrl, id, isPreview, canEdit);
  }

  public static void start(Activity activity, long id, boolean isPreview, boolean canEdit) {
    Intent intent = new Intent(activity, ReleaseVideoActivity.class);
    intent.putExtra(EXTRA_RELEASE_ID, id);
    intent.putExtra(EXTRA_IS_PREVIEW, isPreview);
    intent.putExtra(EXTRA_CAN_EDIT, canEdit);
    activity.startActivityForResult(intent, REQUEST_CODE);
  }

  /**
   * super is not called, so Back never closes the screen on its own. The fragment decides whether
   * to finish, and if the fragment is null, Back does nothing.
   */
  @Override public void onBackPressed() {
    if (ValidationUtils.isNotNull(fragment)) {
      fragment.cancelRelease();
    }
  }
}
