/*
 * Plays the video at the path given in the intent extra "path" at full screen width, keeping the
 * screen on. The activity registers itself for every player callback. onPrepared sizes the view to
 * the video's aspect ratio and starts playback, onCompletion reopens the file so it plays again,
 * and onError shows a toast and closes. onPause and onResume remember whether playback was running
 * and restart it, reopening the player if it was released.
 */
package com.fenrenix.thestudio.releasevideo;

import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.util.ToastUtil;

import galdavo.camera.views.SurfaceVideoView;

public class VideoPlayerActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, View.OnClickListener, SurfaceVideoView.OnPlayStateListener {
    private SurfaceVideoView videoView;// 视频控件
    private View loadingView;// 加载等待控件
    private String videoPath;// 视频路径
    /**
     * Set in onPause only when playback was running and cleared in onResume, so playback restarts
     * only if it was running when the activity paused.
     */
    private boolean wasPlayingBeforePause;// 之前是否在播放

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoPath = getIntent().getStringExtra("path");
        // With no path, the activity finishes before any view is set up. That is why the lifecycle
        // methods check videoView for null.
        if (galdavo.camera.util.StringUtil.isEmpty(videoPath)) {
            finish();
        } else {
            setContentView(R.layout.activity_video_player);
            videoView = (SurfaceVideoView) findViewById(R.id.videoview);
            ImageView back = (ImageView) findViewById(R.id.back);
            back.setOnClickListener(this);
            loadingView = findViewById(R.id.loading);
            videoView.setOnPreparedListener(this);
            videoView.setOnPlayStateListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnClickListener(this);
            videoView.setOnInfoListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setVideoPath(videoPath);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null && wasPlayingBeforePause) {
            wasPlayingBeforePause = false;
            // reOpen is used when the player was released while the activity was in the
            // background.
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
            wasPlayingBeforePause = true;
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
        videoView.setVolume(SurfaceVideoView.getSystemVolume(this));
        videoView.setBackgroundDrawable(null);
        int width = galdavo.camera.util.ScreenUtil.getScreenWidth(this);
        // The height is the screen width divided by the video's width-to-height ratio; the float
        // factor avoids integer division. For a 1080-pixel screen and a 1920x1080 video, 1080 /
        // 1.7778 gives 607.
        int videoHight = (int) (width / (mp.getVideoWidth() / (mp.getVideoHeight() * 1.0f)));
        ViewGroup.LayoutParams l = videoView.getLayoutParams();
        l.height = videoHight;
        videoView.requestLayout();
        videoView.start();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume keys are handed to the video view and still passed on to the default
                // dispatch.
                videoView.handleVolumeKey(this, event);
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (!isFinishing()) {

        }
        // Any playback error shows a toast and closes the activity. Returning false lets
        // MediaPlayer also call onCompletion, which then skips reopening because isFinishing is
        // true.
        ToastUtil.showToast("视频播放失败，请重新尝试！");
        finish();
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Reopens the same file to replay it and shows the loading view, which onPrepared hides
        // again.
        if (!isFinishing()) {
            videoView.reOpen();
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // Clears the placeholder background once frames start rendering, using
                // setBackground where the platform offers it.
                if (galdavo.camera.util.ScreenUtil.hasJellyBean()) {
                    videoView.setBackground(null);
                } else {
                    videoView.setBackgroundDrawable(null);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Playback is paused while the player buffers and started again when buffering
                // ends.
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
}
