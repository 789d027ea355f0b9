package com.norbenex.videoplayer;

/**
 * VideoPlayerControl calls it on MSG_START, MSG_PAUSE, MSG_RESUME, completion and every error.
 */
public interface VideoListener {

    public void onStart2();

    public void onPause2();

    public void onResume2();

    public void onStop2();

    public void onCompletion();

    public void onError(int what);
}
