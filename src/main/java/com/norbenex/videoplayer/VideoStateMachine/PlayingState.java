/*
 * Playing state, the only one whose pause hooks do anything. Both hooks pause the proxy and send
 * MSG_PAUSE; they differ only in which pause state they enter. That choice later decides whether
 * an automatic resume or a click resume can bring playback back.
 */
package com.norbenex.videoplayer.VideoStateMachine;

import com.norbenex.videoplayer.MediaPlayerProxy;
import com.norbenex.videoplayer.PlayerConstants;
import com.norbenex.videoplayer.VideoPlayerControl;

/**
 * 播放状态
 */
public class PlayingState extends PlayStateBase {


    public PlayingState(VideoPlayerControl control, MediaPlayerProxy mediaPlayerProxy, StateCallback callback) {
        super(control, mediaPlayerProxy, callback);
    }

    @Override
    protected void onAutoPause() {
        mediaPlayerProxy.pause();
        control.sendMessage(PlayerConstants.MSG_PAUSE);
        callback.onStateChanged(TYPE.AUTO_PAUSE);
    }

    @Override
    protected void onClickPause() {
        mediaPlayerProxy.pause();
        control.sendMessage(PlayerConstants.MSG_PAUSE);
        callback.onStateChanged(TYPE.CLICK_PAUSE);
    }

    @Override
    public TYPE getType() {
        return TYPE.PLAYING;
    }
}
