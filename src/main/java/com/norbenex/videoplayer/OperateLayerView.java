/*
 * Drives the on-screen control overlay: it shows the operate and title bars with an automatic hide
 * after five seconds, and shows or hides a spinning loading indicator in response to bus messages.
 * initViews looks up the child views, creates the hide handler, shows the bars and starts the
 * spinner, so it must run before any other method here touches those fields. A weak-reference
 * handler performs the delayed hide. The spinner is cancelled on detach and restarted on reattach.
 */
package com.norbenex.videoplayer;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrenix.thestudio.util.Logger;

import java.lang.ref.WeakReference;

public class OperateLayerView extends LayerView {
    private static final String TAG = "OperateLayerView";
    private static final int HIDE_MESSAGE = 1000;

    private HideHandler hideHandler;
    protected View operateBar;
    protected View titleBar;
    protected RelativeLayout loadingLayout;
    protected ImageView loadingImage;
    private ObjectAnimator loadingAnimator;

    public OperateLayerView(Context context) {
        super(context);
    }

    public OperateLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OperateLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        operateBar = findViewById(R.id.operate_bar);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        loadingImage = (ImageView) findViewById(R.id.loadingImg);
        titleBar = findViewById(R.id.operate_title);
        // Handler() binds to the calling thread's Looper, so the delayed hide runs on that thread.
        hideHandler = new HideHandler(this);
        showBar(control.isFullScreen());
        startLoadingAnimation();
    }

    public void showLoading() {
        Logger.debug(TAG,"showLoading");
        loadingLayout.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        Logger.debug(TAG,"hideLoading");
        loadingLayout.setVisibility(GONE);
    }

    @Override
    public boolean handleMessage(Message message) {
        // MSG_AUDIO_START hides the spinner just as buffering end does; every other code returns
        // false and is left to other receivers.
        boolean handled = true;
        switch (message.what) {
            case PlayerConstants.MSG_SHOW_LOADING:
                showLoading();
                break;
            case PlayerConstants.MSG_HIDE_LOADING:
            case PlayerConstants.MSG_AUDIO_START:
                hideLoading();
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    public void showBar(boolean isFullScreen) {
        operateBar.setVisibility(VISIBLE);
        // The title bar appears only in full screen, while the operate bar appears either way.
        titleBar.setVisibility(isFullScreen ? VISIBLE : GONE);
        // Dropping the pending hide first restarts the 5000 ms countdown on every call instead of
        // hiding early.
        hideHandler.removeMessages(HIDE_MESSAGE);
        hideHandler.sendEmptyMessageDelayed(HIDE_MESSAGE, 5000);
    }

    public void hideBar() {
        operateBar.setVisibility(GONE);
        titleBar.setVisibility(GONE);
        hideHandler.removeMessages(HIDE_MESSAGE);
    }

    private static class HideHandler extends Handler {
        /**
         * Held weakly so that a queued hide message does not keep a detached view alive; if the
         * view was collected, the message is ignored.
         */
        private WeakReference<OperateLayerView> layerRef;

        public HideHandler(OperateLayerView operateLayerView) {
            layerRef = new WeakReference<>(operateLayerView);
        }

        @Override
        public void handleMessage(Message msg) {
            OperateLayerView operateLayerView = layerRef.get();
            if (operateLayerView != null) {
                operateLayerView.hideBar();
            }
        }
    }

    private void startLoadingAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, 360f)
                .setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        // Makes one full turn every 1500 ms at constant speed and repeats until cancelled.
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        loadingAnimator = animator;
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // cancel() on detach leaves the animator not started, so reattaching resumes the spin; the
        // null check covers an attach that happens before initViews.
        if (loadingAnimator != null && !loadingAnimator.isStarted()) {
            loadingAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
