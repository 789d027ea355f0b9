/*
 * Wraps one media player instance: it configures the player, forwards its events to a single
 * PlayerListener and exposes the playback controls. initPlayer must run first, because it builds
 * the player and registers this object for every event. Most other methods quietly do nothing
 * while the player is null, which is also the state after release. When prepareAsync completes,
 * onPrepared records the video size and starts playback itself. The surface callback keeps the
 * player's display attached to the SurfaceHolder as the surface is created and destroyed.
 */
package com.norbenex.videoplayer;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.fenrenix.thestudio.util.Logger;

import java.io.IOException;

public class MediaPlayerProxy implements IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = "MediaPlayerProxy";
    /**
     * Holds the last URL given to setDataSource or switchDataSource; reload and reconnectLive
     * reuse it.
     */
    private String dataSource;
    // 是否外部暂停
    private boolean paused;
    private KSYMediaPlayer player;
    private PlayerListener listener;
    /**
     * Set in onPrepared and 0 until then, which makes onVideoSizeChanged ignore every size event
     * before preparation.
     */
    private int videoWidth;
    private int videoHeight;
    private SurfaceHolder surfaceHolder;

    public void initPlayer(Context ctx) {
        player = new KSYMediaPlayer.Builder(ctx).build();
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setOnInfoListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnErrorListener(this);
        player.setOnSeekCompleteListener(this);
        player.setBufferTimeMax(1);
        player.setTimeout(30,30);
        player.setVideoScalingMode(1);
    }

    public void setMaxBufferTime(float duration) {
        if (player != null)
            player.setBufferTimeMax(duration);
    }

    void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public long getCurrentPosition() {
        return null != player ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return null != player ? player.getDuration() : 0;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer imd, int percent) {
        if (null != listener) {
            // Turns the percentage into a value in duration units: a duration of 200000 at 50
            // percent gives 100000. The product is computed as a long before the int cast.
            listener.onBufferingUpdate((int) (imd.getDuration() * percent / 100));
        }

    }

    @Override
    public void onCompletion(IMediaPlayer imd) {
        if (null != listener) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(IMediaPlayer imd, int what, int extra) {

        switch (what) {
            case 1:
                Logger.error(TAG,"OnErrorListener, Error Unknown:" + what + ",extra:" + extra);
                break;

            default:
                Logger.error(TAG,"OnErrorListener, Error:" + what + ",extra:" + extra);
        }

        if (listener != null) {
            listener.onError(what, extra, 0);
        }

        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer imd, int what, int extra) {
        Logger.debug(TAG,"onInfo, what:" + what + ",extra:" + extra);

        // Only these five info codes are acted on. 40020 reloads the current source instead of
        // notifying the listener, and every other code is only logged.
        if (what == 701) {
            if (null != listener) {
                listener.onBufferingStart();
            }
        } else if (what == 702) {
            if (null != listener) {
                listener.onBufferingEnd();
            }
        } else if (what == 10002) {
            if (null != listener) {
                listener.onAudioStart();
            }
        } else if (what == 50001) {
            if (null != listener) {
                listener.onFirstFrame();
            }
        } else if (what == 40020) {
            reload();
        }

        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer imd) {
        // The size is captured before the listener runs, and then playback starts here, so prepare
        // alone leads to playback.
        videoWidth = player.getVideoWidth();
        videoHeight = player.getVideoHeight();
        if (null != listener) {
            listener.onPrepared();
        }
        player.start();
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        if (null != listener)
            listener.onSeekComplete();
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width,
                                   int height, int sarNum, int sarDen) {
        // Ignores size events until onPrepared has stored a positive size, and also ignores events
        // that repeat the stored size. Otherwise it re-reads the size from the player and
        // reapplies scaling mode 1.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        if (width == videoWidth && height == videoHeight) {
            return;
        }
        videoWidth = iMediaPlayer.getVideoWidth();
        videoHeight = iMediaPlayer.getVideoHeight();
        if (null != player) {
            player.setVideoScalingMode(1);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean hasDataSource() {
        return !TextUtils.isEmpty(player.getDataSource());
    }


    public void setDataSource(String url) throws IOException {
        dataSource = url;
        player.setDataSource(dataSource);
    }

    /**
     * prepareAsync returns at once, and the result arrives later through onPrepared or onError. An
     * IllegalStateException, thrown when the player is in the wrong state, is logged and
     * swallowed.
     */
    public void prepare() {
        if (player != null) {
            try {
                player.prepareAsync();
            } catch (IllegalStateException e) {
                Logger.error(TAG,e.getMessage(), e);
            }
        }
    }

    public void pause() {

        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
            // paused is set even when the player was not playing, so it records the caller's
            // request rather than the player's state.
            paused = true;
        }
    }

    public void reconnectLive() {
        //重连直播流
        Logger.debug(TAG,"reconnectAndRestartLive");
        reload();
    }

    public void reload() {
        if (player != null) {
            // Reloads the same source with false as the second argument; switchDataSource passes
            // true together with a new URL.
            player.reload(dataSource,false);
        }
    }

    public void reconnectVod() {
        if (player != null) {
            // Seeks to the position the player already reports, then starts again.
            Logger.debug(TAG,"reconnectAndRestartVod getCurrentPosition " + getCurrentPosition());
            player.seekTo(getCurrentPosition());
            player.start();
        }
    }

    public void switchDataSource(String url){
        if(player !=null){
            dataSource = url;
            player.reload(dataSource,true);
        }
    }

    public void resume() {
        if (player != null) {
            if (!player.isPlaying()) {
                player.start();
            }
            paused = false;
        }
    }

    public void release() {
        if (player != null) {
            player.stop();
            player.release();
            // Nulling the field turns later calls to the null-checked methods into no-ops.
            player = null;
        }
    }

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            if (player != null) {
                player.setVideoScalingMode(1);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.debug(TAG,"surfaceCreated");
            if (player != null) {
                // A recreated surface is attached again so that video keeps rendering after the
                // view returns.
                player.setDisplay(holder);
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Logger.debug(TAG,"surfaceDestroyed");
            if (player != null) {
                // Clearing the surface stops the player from drawing into one that has been
                // destroyed.
                player.setSurface(null);
            }
        }
    };

    public void setSurfaceHolder(SurfaceHolder holder) {
        // With no player, nothing is stored and no callback is registered, so surface changes are
        // never tracked for this holder.
        if (player != null) {
            surfaceHolder = holder;
            player.setDisplay(surfaceHolder);
            holder.addCallback(surfaceCallback);
            player.setScreenOnWhilePlaying(true);
        }
    }

    public void seekTo(long onProgressChanged) {
        if (player != null)
            player.seekTo(onProgressChanged);
    }
}
