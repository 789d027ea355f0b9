/*
 * Overlay shown at the end of on-demand playback. MSG_COMPLETE fills in the finish tip and replay
 * label and shows it, while ready, start, resume and error messages hide it. Only the replay
 * button acts, by asking the control to reset the video; taps elsewhere on the layer are taken and
 * ignored.
 */
package com.norbenex.videoplayer.demand;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norbenex.videoplayer.ErrorLayerView;
import com.norbenex.videoplayer.PlayerConstants;
import com.norbenex.videoplayer.R;

public class DemandFinishLayerView extends ErrorLayerView implements View.OnClickListener {

    private TextView replayButton;
    private TextView tipText;

    public DemandFinishLayerView(Context context) {
        super(context);
    }

    public DemandFinishLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DemandFinishLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        super.initViews();
        tipText = (TextView) findViewById(R.id.finish_tip);
        replayButton = (TextView) findViewById(R.id.replay);
        replayButton.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.replay) {
            videoControl.reset();
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case PlayerConstants.MSG_PLAYER_READY:
            case PlayerConstants.MSG_START:
            case PlayerConstants.MSG_RESUME:
            // The error layer hides on MSG_COMPLETE and this layer hides on MSG_ERROR, so only the
            // layer matching the latest of those two messages stays visible.
            case PlayerConstants.MSG_ERROR:
                setVisibility(View.GONE);
                break;
            case PlayerConstants.MSG_COMPLETE:
                // The texts are set again on every completion rather than once in initViews.
                tipText.setText(R.string.play_finish);
                replayButton.setText(R.string.click_replay);
                setVisibility(View.VISIBLE);
                break;
            default:
                return false;
        }
        return true;
    }
}
