/*
 * Start state of the machine and the target of every reset. Here play() and a click resume both
 * prepare the proxy, mark the control started, send MSG_START and enter PLAYING.
 */
package com.norbenex.videoplayer.VideoStateMachine;

import com.norbenex.videoplayer.MediaPlayerProxy;
import com.norbenex.videoplayer.PlayerConstants;
import com.norbenex.videoplayer.VideoPlayerControl;

/**
 * 准备状态
 */
public class ReadyState extends PlayStateBase {

    public ReadyState(VideoPlayerControl control, MediaPlayerProxy mediaPlayerProxy, StateCallback callback) {
        super(control, mediaPlayerProxy, callback);
    }

    @Override
    protected void onPlay() {
        mediaPlayerProxy.prepare();
        control.setStarted(true);
        control.sendMessage(PlayerConstants.MSG_START);
        callback.onStateChanged(TYPE.PLAYING);
    }

    @Override
    protected void onClickResume() {
        // These are the same steps as onPlay, so in READY a click resume acts as a first play.
        mediaPlayerProxy.prepare();
        control.setStarted(true);
        control.sendMessage(PlayerConstants.MSG_START);
        callback.onStateChanged(TYPE.PLAYING);
    }

    @Override
    public TYPE getType() {
        return TYPE.READY;
    }
}
