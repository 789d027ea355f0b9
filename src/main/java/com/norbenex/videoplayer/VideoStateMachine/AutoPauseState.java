/*
 * State after a pause the user did not ask for. An automatic resume restarts the proxy, sends
 * MSG_RESUME and returns the machine to PLAYING. A click resume reaches the base class's empty
 * hook and changes nothing.
 */
package com.norbenex.videoplayer.VideoStateMachine;

import com.norbenex.videoplayer.MediaPlayerProxy;
import com.norbenex.videoplayer.PlayerConstants;
import com.norbenex.videoplayer.VideoPlayerControl;

/**
 * 非用户操作，暂停状态
 */
public class AutoPauseState extends PlayStateBase {

    public AutoPauseState(VideoPlayerControl control, MediaPlayerProxy mediaPlayerProxy, StateCallback callback) {
        super(control, mediaPlayerProxy, callback);
    }

    @Override
    protected void onAutoResume() {
        mediaPlayerProxy.resume();
        control.sendMessage(PlayerConstants.MSG_RESUME);
        callback.onStateChanged(IPlayState.TYPE.PLAYING);
    }

    @Override
    public IPlayState.TYPE getType() {
        return IPlayState.TYPE.AUTO_PAUSE;
    }
}
