/*
 * State after playback ran to its end. A click resume reloads the proxy and returns the machine to
 * READY, not PLAYING, so a further play() or click resume from READY is needed to prepare the
 * video again.
 */
package com.norbenex.videoplayer.VideoStateMachine;

import com.norbenex.videoplayer.MediaPlayerProxy;
import com.norbenex.videoplayer.PlayerConstants;
import com.norbenex.videoplayer.VideoPlayerControl;

/**
 * 播放完毕的状态
 */
public class FinishState extends PlayStateBase {
    public FinishState(VideoPlayerControl control, MediaPlayerProxy mediaPlayerProxy, StateCallback callback) {
        super(control, mediaPlayerProxy, callback);
    }

    @Override
    protected void onClickResume() {
        mediaPlayerProxy.reload();
        control.sendMessage(PlayerConstants.MSG_PLAYER_READY);
        callback.onStateChanged(IPlayState.TYPE.READY);
    }

    @Override
    public IPlayState.TYPE getType() {
        return IPlayState.TYPE.FINISH;
    }
}
