/*
 * Shows a preview of the video whose path arrives in the intent, then lets the user confirm it or
 * send it to ClipVideoActivity. onCreate reads the extras and finishes at once when the path is
 * empty; otherwise initViews wires the buttons and the SurfaceVideoView, and onPrepared sizes the
 * view once the player knows the frame size. The lifecycle callbacks share pausedWhilePlaying so
 * that playback pauses and resumes around onPause/onResume. Confirming starts the activity named
 * by gotoName, while clipping waits for its result in onActivityResult and passes RESULT_OK back
 * up the chain.
 */
package galdavo.camera.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.thestudio.datastatistics.UmengStatistical;

import galdavo.camera.R;
import galdavo.camera.util.FileUtil;
import galdavo.camera.util.ScreenUtil;
import galdavo.camera.util.StringUtil;
import galdavo.camera.views.SurfaceVideoView;

public class PreviewVideoActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
    View.OnClickListener, SurfaceVideoView.OnPlayStateListener {
  private SurfaceVideoView videoView;
  public static final String EXTRA_VIDEO_URL = "video_url";
  public static final String EXTRA_POSTER = "poster";
  public static final String EXTRA_SIZE = "size";
  public static final String EXTRA_TIME = "time";
  public static final String EXTRA_FROM = "from";

  /**
   * from 本地相册
   */
  public static final int FROM_ALBUM = 1;

  /**
   * from 拍摄
   */
  public static final int FROM_CAMERA = 2;

  public static final int REQUEST_CODE_PREVIEW = 10000;
  public static final int REQUEST_CODE_CLIP = 10001; // 裁剪页面的请求码

  private View playStatusView;
  /**
   * Set only when onPause stops a video that was playing, and cleared in onResume, so a video the
   * user paused by hand stays paused after returning.
   */
  private boolean pausedWhilePlaying;
  private String videoUrl = "";
  private String gotoName = "";
  private String poster = "";
  private long duration = 0;
  private long size = 0;
  private int from = 0; // 0 未知；1 相册 ；2 拍摄

  private RelativeLayout videoContainer;
  private RelativeLayout noThroughLayout;
  private RelativeLayout throughLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_preview);

    // Later handed to Class.forName, so it must hold a fully qualified class name for the confirm
    // button to open anything.
    gotoName = getIntent().getStringExtra("goto_name");
    getWindow().addFlags(
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //keep screen on while playing

    videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
    poster = getIntent().getStringExtra(EXTRA_POSTER);
    duration = getIntent().getLongExtra(EXTRA_TIME, 0);
    size = getIntent().getLongExtra(EXTRA_SIZE, 0);
    // A missing extra counts as album, so the back label reads 相册 unless FROM_CAMERA was passed.
    from = getIntent().getIntExtra(EXTRA_FROM, FROM_ALBUM);
    // Finishing here skips initViews, which leaves videoView null; the null checks in onResume,
    // onPause and onDestroy cover that case.
    if (StringUtil.isEmpty(videoUrl)) {
      finish();
    } else {
      initViews();
    }
  }

  private void initViews() {
    initVideoView();

    TextView ok = (TextView) findViewById(R.id.ok);
    TextView clip = (TextView) findViewById(R.id.clip);
    TextView toClip = (TextView) findViewById(R.id.to_clip);
    ok.setOnClickListener(this);
    clip.setOnClickListener(this);
    toClip.setOnClickListener(this);

    TextView back = (TextView) findViewById(R.id.back);
    if (from == FROM_ALBUM) {
      back.setText("相册");
    } else {
      back.setText("拍摄");
    }

    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    videoContainer = (RelativeLayout) findViewById(R.id.video_container);
    noThroughLayout = (RelativeLayout) findViewById(R.id.no_through);
    throughLayout = (RelativeLayout) findViewById(R.id.through);
    // For example, a duration of 16000 shows only the no_through layout, which forces clipping,
    // while 15000 shows the through layout with the ok button.
    if (duration > 15500) { // 时长过长，需要裁剪
      noThroughLayout.setVisibility(View.VISIBLE);
      throughLayout.setVisibility(View.GONE);
    } else {
      noThroughLayout.setVisibility(View.GONE);
      throughLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onBackPressed() {
    // Result code 1 is neither RESULT_OK nor RESULT_CANCELED, so the caller can tell a back press
    // apart from a confirmed or clipped video.
    setResult(1);
    finish();
  }

  private void initVideoView() {

    videoView = (SurfaceVideoView) findViewById(R.id.videoview);
    playStatusView = findViewById(R.id.play_status);
    videoView.setOnPreparedListener(this);
    videoView.setOnPlayStateListener(this);
    videoView.setOnErrorListener(this);
    videoView.setOnClickListener(this);
    videoView.setOnInfoListener(this);
    videoView.setOnCompletionListener(this);
    videoView.setVideoPath(videoUrl);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (videoView != null && pausedWhilePlaying) {
      pausedWhilePlaying = false;
      // The view may have released its player while in the background, so it is reopened rather
      // than simply started.
      if (videoView.isReleased()) {
        videoView.reOpen();
      } else {
        videoView.start();
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (videoView != null && videoView.isPlaying()) {
      pausedWhilePlaying = true;
      videoView.pause();
    }
  }

  @Override
  protected void onDestroy() {
    if (videoView != null) {
      videoView.release();
      videoView = null;
    }
    super.onDestroy();
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    int renderVideoHeight = videoContainer.getHeight();
    videoView.setVolume(SurfaceVideoView.getSystemVolume(this));
    videoView.setBackgroundDrawable(null);
    // Multiplying by 1f forces float division; integer division would give 0 for any portrait
    // video.
    float widthHeightRatio = mp.getVideoWidth() / (mp.getVideoHeight() * 1f);

    int screenWidth = ScreenUtil.getScreenWidth(this);
    int videoWidth = screenWidth;
    int videoHeight = (int) (screenWidth / widthHeightRatio);
    // Fit to the screen width first and shrink only if too tall. With a 1080 screen and a 9:16
    // video (ratio 0.5625), the height is 1920; a container of 1500 caps it at 1500, giving a
    // width of 843.
    if (renderVideoHeight < videoHeight) {
      videoHeight = renderVideoHeight;
      videoWidth = (int) (videoHeight * widthHeightRatio);
    }
    videoView.getLayoutParams().height = videoHeight;
    videoView.getLayoutParams().width = videoWidth;
    videoView.requestLayout();
    // Only seeks to the first frame; nothing here calls start, so playback begins on a tap or on
    // buffering end.
    videoView.seekTo(0);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    switch (event.getKeyCode()) {
      case KeyEvent.KEYCODE_VOLUME_UP:
      case KeyEvent.KEYCODE_VOLUME_DOWN:
        // The key is still passed to super afterwards, so the default volume handling runs as
        // well.
        videoView.handleVolumeKey(this, event);
        break;
      default:
        break;
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void onPlayStateChanged(boolean isPlaying) {
    playStatusView.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    if (!isFinishing()) {
    }
    // Returning false makes MediaPlayer also call onCompletion, where isFinishing is already true,
    // so no reopen is attempted.
    finish();
    return false;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.videoview) {
      if (videoView.isPlaying()) {
        videoView.pause();
      } else {
        videoView.start();
      }
    } else if (v.getId() == R.id.ok) {
      try {
        // If the class cannot be found, the exception is only printed; the result is still set and
        // the activity still finishes.
        Intent intent = new Intent(this, Class.forName(gotoName));
        intent.putExtra(PreviewVideoActivity.EXTRA_VIDEO_URL, videoUrl);
        intent.putExtra(PreviewVideoActivity.EXTRA_POSTER, poster);
        // Duration comes from the player and size from the file rather than from the incoming
        // extras, so the target gets measured values.
        intent.putExtra(PreviewVideoActivity.EXTRA_TIME, videoView.getDuration());
        intent.putExtra(PreviewVideoActivity.EXTRA_SIZE, FileUtil.getFileSize(videoUrl));
        intent.putExtra("is_preview", false); // 不是预览
        intent.putExtra("can_edit", true);
        startActivity(intent);
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      }
      setResult(Activity.RESULT_OK);
      finish();
      UmengStatistical.logEvent("ugc_video_preview_complete");
    } else if (v.getId() == R.id.clip || v.getId() == R.id.to_clip) {
      Intent intent = new Intent(this, ClipVideoActivity.class);
      intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
      intent.putExtra(EXTRA_TIME, (long) videoView.getDuration());
      // The target is forwarded so that the clip screen can continue to the same destination after
      // clipping.
      intent.putExtra("goto_name", gotoName);
      startActivityForResult(intent, REQUEST_CODE_CLIP);
    }
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    if (!isFinishing()) {
      // Reopens so the video can be replayed from the start with another tap, and the play overlay
      // is shown again.
      videoView.reOpen();
    }
    playStatusView.setVisibility(View.VISIBLE);
  }

  @TargetApi(16)
  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    switch (what) {
      case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
        // setBackground needs API 16, so older devices fall back to the deprecated
        // setBackgroundDrawable.
        if (ScreenUtil.hasJellyBean()) {
          videoView.setBackground(null);
        } else {
          videoView.setBackgroundDrawable(null);
        }
        break;
      // Pausing during buffering and starting again when buffering ends keeps playback from
      // stalling on half-loaded frames.
      case MediaPlayer.MEDIA_INFO_BUFFERING_START:
        if (!isFinishing()) {
          videoView.pause();
        }
        break;
      case MediaPlayer.MEDIA_INFO_BUFFERING_END:
        if (!isFinishing()) {
          videoView.start();
        }
        break;
    }
    return false;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a successful clip closes this screen; any other result keeps the preview open so the
    // user can choose again.
    if (requestCode == REQUEST_CODE_CLIP && resultCode == Activity.RESULT_OK) {
      setResult(Activity.RESULT_OK);
      finish();
    }
  }
}
