/*
 * State after the user paused. A click resume restarts the proxy, sends MSG_RESUME and returns the
 * machine to PLAYING. An automatic resume reaches the base class's empty hook, so it cannot end
 * this pause by resuming playback.
 */
package com.norbenex.videoplayer.VideoStateMachine;

import com.norbenex.videoplayer.MediaPlayerProxy;
import com.norbenex.videoplayer.PlayerConstants;
import com.norbenex.videoplayer.VideoPlayerControl;

/**
 * 点击暂停的状态
 */
public class ClickPauseState extends PlayStateBase {

    public ClickPauseState(VideoPlayerControl control, MediaPlayerProxy mediaPlayerProxy, StateCallback callback) {
        super(control, mediaPlayerProxy, callback);
    }

    @Override
    protected void onClickResume() {
        mediaPlayerProxy.resume();
        control.sendMessage(PlayerConstants.MSG_RESUME);
        callback.onStateChanged(IPlayState.TYPE.PLAYING);
    }

    @Override
    public IPlayState.TYPE getType() {
        return IPlayState.TYPE.CLICK_PAUSE;
    }
}
