/*
 * Plays one video file with a MediaPlayer drawn onto this SurfaceView and keeps its own state code
 * alongside the player. setVideoPath or reOpen builds a fresh player and prepares it
 * asynchronously. onPrepared marks it ready, forwards to the caller's listener and runs any start
 * requested while preparing. The SurfaceHolder callbacks attach the display once a surface exists
 * and release the player when the surface is destroyed, after which resume reopens the file.
 * Play-state listeners hear only transitions into and out of playing, and the stored volume is
 * reapplied to each new player.
 */
package galdavo.camera.views;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import galdavo.camera.util.StringUtil;

/**
 * 用 MediaPlayer 在 SurfaceView 上播放一个视频。设置路径后即开始准备，准备好回调 onPrepared；
 * 界面退到后台（Surface 销毁）时释放播放器，reOpen 或 resume 重新打开。
 */
public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    /**
     * 播放、暂停状态变化
     */
    public interface OnPlayStateListener {
        void onPlayStateChanged(boolean isPlaying);
    }

    /**
     * isInPlaybackState treats PREPARED, PLAYING, PAUSED and COMPLETED as the states where the
     * player can be started, sought and queried.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_ERROR = 6;
    private static final int STATE_RELEASED = 7;

    private MediaPlayer mediaPlayer;
    private int state = STATE_IDLE;
    private String videoPath;
    /**
     * -1 means no volume has been set; onPrepared applies the value only when it is 0 or more.
     */
    private float volume = -1;
    /**
     * 准备好之前调用 start 时，准备好后开始播放
     */
    private boolean startWhenPrepared;

    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private OnPlayStateListener onPlayStateListener;

    public SurfaceVideoView(Context context) {
        super(context);
        init();
    }

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SurfaceVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Registering here makes surface creation and destruction drive display attachment and
        // player release.
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        videoPath = path;
        openVideo();
    }

    private void openVideo() {
        // An empty path returns before the current player is released, so any earlier video keeps
        // going.
        if (StringUtil.isEmpty(videoPath)) {
            return;
        }
        // The old player goes first; if it was playing, the play-state listener hears false, and
        // state passes through RELEASED.
        releasePlayer();
        // A start requested for the previous video must not carry over to this one.
        startWhenPrepared = false;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(videoPath);
            // Before a valid surface exists, surfaceCreated attaches the display later.
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
                mediaPlayer.setDisplay(getHolder());
            }
            // onPrepared arrives later through the listener set above.
            mediaPlayer.prepareAsync();
            state = STATE_PREPARING;
        } catch (Exception e) {
            // Any setup failure reaches the caller's error listener as MEDIA_ERROR_UNKNOWN with
            // extra 0.
            state = STATE_ERROR;
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        onPlayStateListener = listener;
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && (state == STATE_PREPARED || state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_COMPLETED);
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (state == STATE_PREPARING) {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        // Clearing the flag lets a pause during preparation cancel a pending start.
        startWhenPrepared = false;
        if (isInPlaybackState() && state == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    /**
     * 暂停时继续播放；播放完、出错或已释放时重新打开视频
     */
    public void resume() {
        // PAUSED resumes in place; IDLE, COMPLETED, ERROR and RELEASED reopen the file, so a
        // finished video goes through a fresh prepare. Reopening does not request a start, so
        // playback needs start either while preparing or from onPrepared.
        if (state == STATE_PAUSED) {
            start();
        } else if (state != STATE_PLAYING && state != STATE_PREPARING && state != STATE_PREPARED) {
            reOpen();
        }
    }

    /**
     * 重新打开当前视频，准备好后再次回调 onPrepared
     */
    public void reOpen() {
        openVideo();
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isReleased() {
        return state == STATE_RELEASED;
    }

    public void release() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            // Captured before the state becomes RELEASED, so the listener is told only about a
            // video that was actually playing.
            boolean wasPlaying = state == STATE_PLAYING;
            // reset stops the player before release frees it; the field is nulled so that no
            // method touches the freed player.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            state = STATE_RELEASED;
            if (wasPlaying && onPlayStateListener != null) {
                onPlayStateListener.onPlayStateChanged(false);
            }
        }
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            // Seeks made before the player is prepared are dropped, not queued.
            mediaPlayer.seekTo(msec);
        }
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * 视频时长（毫秒），准备好之前为 0
     */
    public int getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : 0;
    }

    public void setVolume(float volume) {
        // Stored so onPrepared can apply it to a later player; an existing player gets it at once.
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public float getVolume(Context context) {
        return getSystemVolume(context);
    }

    /**
     * 媒体音量，0 到 1
     */
    public static float getSystemVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Current over maximum music-stream volume, so 6 of 15 gives 0.4; a maximum of 0 gives 0.
        return max <= 0 ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max;
    }

    /**
     * 音量键调整了媒体音量后，播放音量跟着改变
     */
    public void handleVolumeKey(Activity activity, KeyEvent event) {
        // Only the key-release event triggers it; the player then takes the current media volume.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            setVolume(getSystemVolume(activity));
        }
    }

    private void setState(int newState) {
        boolean wasPlaying = state == STATE_PLAYING;
        state = newState;
        // The listener fires only when playing starts or stops: PLAYING to COMPLETED reports
        // false, and PAUSED to COMPLETED reports nothing.
        if (wasPlaying != (newState == STATE_PLAYING) && onPlayStateListener != null) {
            onPlayStateListener.onPlayStateChanged(newState == STATE_PLAYING);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // A player created before the surface existed gets its display here.
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Without a surface the player is released; state becomes RELEASED, and resume or reOpen
        // builds a new one.
        releasePlayer();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set directly because leaving PREPARING is never a play-state change.
        state = STATE_PREPARED;
        if (volume >= 0) {
            mp.setVolume(volume, volume);
        }
        // The caller's listener runs before the deferred start, so it can seek or start playback
        // itself.
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(mp);
        }
        if (startWhenPrepared) {
            // Cleared first, since start in the PREPARED state does not touch the flag.
            startWhenPrepared = false;
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Moving from PLAYING to COMPLETED tells the play-state listener that playback stopped.
        setState(STATE_COMPLETED);
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(STATE_ERROR);
        // Returns true only when the caller's listener handles the error. For errors raised by the
        // player, false makes MediaPlayer also call onCompletion.
        return onErrorListener != null && onErrorListener.onError(mp, what, extra);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Info events go only to a caller's listener; without one the result is false.
        return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
    }
}
