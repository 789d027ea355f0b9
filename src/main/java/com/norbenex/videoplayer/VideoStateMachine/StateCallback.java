package com.norbenex.videoplayer.VideoStateMachine;

/**
 * 状态回调
 */
public interface StateCallback {

    /**
     * 状态变化的回调
     */
    void onStateChanged(IPlayState.TYPE type);
}
