/*
 * Control for on-demand video: it inflates its operate, error and finish layers into the player
 * view, registers each as a receiver and drives a progress tick. After MSG_START, a private
 * handler waits 1000 ms and then sends message code 10150 through the control. When 10150 reaches
 * handleMessage, the next tick is scheduled; MSG_COMPLETE and release remove the pending tick. On
 * completion, position against duration decides between FINISH and ERROR. onFirstFrame moves the
 * machine to PLAYING.
 */
package com.norbenex.videoplayer.demand;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenrenix.thestudio.util.NetUtil;
import com.norbenex.videoplayer.LayerView;
import com.norbenex.videoplayer.PlayerConstants;
import com.norbenex.videoplayer.R;
import com.norbenex.videoplayer.VideoPlayerControl;
import com.norbenex.videoplayer.VideoPlayerView;
import com.norbenex.videoplayer.VideoStateMachine.IPlayState;

import java.lang.ref.WeakReference;

/**
 * Description：点播的控制器类
 */
public class DemandControl extends VideoPlayerControl {
    private LayerView operateLayer;
    private static final int PROGRESS_MESSAGE = 1000;
    /**
     * The handler holds the control only through a WeakReference, so pending ticks do not keep the
     * control reachable.
     */
    private ControlHandler handler = new ControlHandler(this);
    /**
     * Last buffering percent from the player, stored unchanged; the operate layer reads it as the
     * seek bar's secondary progress.
     */
    private int secondaryProgress = 0;

    private static class ControlHandler extends Handler {

        private WeakReference<DemandControl> controlRef;

        public ControlHandler(DemandControl control) {
            controlRef = new WeakReference<DemandControl>(control);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the control has already been collected, the tick is dropped and the loop ends.
            DemandControl control = controlRef.get();
            if (control != null) {
                control.sendMessage(10150);
            }
        }
    }

    public DemandControl(Context context) {
        super(context);
    }

    @Override
    public void attachView(VideoPlayerView videoPlayerView, Context context) {
        // Each layer is inflated, found by id, given this control, initialized and added as a
        // receiver, in that order; the error and finish layers stay local because nothing else
        // here refers to them.
        View.inflate(context, R.layout.demand_operate_layer, videoPlayerView);
        operateLayer = (LayerView) videoPlayerView.findViewById(R.id.demand_operate_layer);
        operateLayer.setControl(this);
        operateLayer.initViews();
        addReceiver(operateLayer);
        View.inflate(context, R.layout.demand_error_layer, videoPlayerView);
        LayerView errorLayer = (LayerView) videoPlayerView.findViewById(R.id.demand_error_layer);
        errorLayer.setControl(this);
        errorLayer.initViews();
        addReceiver(errorLayer);
        View.inflate(context, R.layout.demand_finish_layer, videoPlayerView);
        LayerView finishLayer = (LayerView) videoPlayerView.findViewById(R.id.demand_finish_layer);
        finishLayer.setControl(this);
        finishLayer.initViews();
        addReceiver(finishLayer);
    }

    @Override
    public void reconnect() {
        // ErrorState calls this when the control reports an error.
        player.reconnectVod();
    }

    @Override
    public void release() {
        super.release();
        // The pending tick is dropped after the base release, so the handler stops sending 10150.
        handler.removeMessages(PROGRESS_MESSAGE);
    }

    @Override
    public int getPlayerType() {
        return 2;
    }


    @Override
    public void onBufferingUpdate(int percent) {
        secondaryProgress = percent;
    }


    /**
     * 获取进度条的第二个进度
     * @return int
     */
    public int getSecondaryProgress() {
        return secondaryProgress;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The base handler runs first for every message; the return value covers only the cases
        // below.
        super.handleMessage(msg);
        switch (msg.what) {
            case PlayerConstants.MSG_START:
                // Removing before scheduling keeps a single pending tick even when MSG_START
                // arrives twice, for example from ReadyState.onPlay and again from onFirstFrame.
                handler.removeMessages(PROGRESS_MESSAGE);
                handler.sendEmptyMessageDelayed(PROGRESS_MESSAGE, 1000);
                break;
            case PlayerConstants.MSG_COMPLETE:
                handler.removeMessages(PROGRESS_MESSAGE);
                break;
            case 10150:
                // Each tick queues exactly one next tick, which keeps the one-second loop going.
                handler.sendEmptyMessageDelayed(PROGRESS_MESSAGE, 1000);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Example: with duration 60000 and position 59500, 500 is left, within the 1000 margin, so
        // the video counts as finished; at position 30000 the stop is treated as an error.
        if (isAtEnd()) {
            sendMessage(PlayerConstants.MSG_COMPLETE);
            stateMachine.onStateChanged(IPlayState.TYPE.FINISH);
        } else {
            if (NetUtil.isNetworkAvailable(context)) {
                // arg1 0 matches neither network code, so the error layer shows its default tip.
                sendMessageWithArgs(PlayerConstants.MSG_ERROR, 0, 0);
                stateMachine.onStateChanged(IPlayState.TYPE.ERROR);
            } else {
                sendMessageWithArgs(PlayerConstants.MSG_ERROR, PlayerConstants.MSG_NO_NETWORK, 0);
                stateMachine.onStateChanged(IPlayState.TYPE.ERROR);
            }
        }
    }


    /**
     * 判断播放是否结束
     * @return boolean 是否结束
     */
    public boolean isAtEnd() {
        // With a duration of 0, any position from 0 up counts as the end.
        return getDuration() - getCurrentPosition() <= 1000L;
    }

    @Override
    public void onSeekComplete() {
        sendMessage(PlayerConstants.MSG_SEEK_COMPLETE);
    }

    @Override
    public void onFirstFrame() {
        // MSG_START restarts the progress tick; MSG_AUDIO_START lets the operate layer fill in the
        // duration and hide the loading view.
        sendMessage(PlayerConstants.MSG_START);
        sendMessage(PlayerConstants.MSG_AUDIO_START);
        stateMachine.onStateChanged(IPlayState.TYPE.PLAYING);
    }

}
