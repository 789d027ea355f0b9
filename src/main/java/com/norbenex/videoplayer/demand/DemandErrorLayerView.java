/*
 * Error overlay for on-demand playback. MSG_ERROR shows it with a tip chosen from arg1, and ready,
 * start, resume and complete messages hide it. Its OK button asks the control to reset the video.
 * When the error shown was the non-WiFi one, the button first calls setNoWifiPlay(true), so the
 * base states' network gate can let a retry over a non-WiFi connection through.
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

public class DemandErrorLayerView extends ErrorLayerView implements View.OnClickListener {

    private TextView okButton;
    private TextView tipText;
    /**
     * Set when a non-WiFi error is shown and cleared when any other error is shown. Only an OK
     * click on the non-WiFi error grants non-WiFi play.
     */
    private boolean wifiError = false;

    public DemandErrorLayerView(Context context) {
        super(context);
    }

    public DemandErrorLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DemandErrorLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        super.initViews();
        tipText = (TextView) findViewById(R.id.error_tip);
        okButton = (TextView) findViewById(R.id.error_ok);
        okButton.setOnClickListener(this);
        // The whole layer gets the listener as well, but onClick acts only on the OK button's id,
        // so a tap elsewhere on the overlay is taken and ignored.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.error_ok) {
            if (wifiError) {
                videoControl.setNoWifiPlay(wifiError);
            }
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
            case PlayerConstants.MSG_COMPLETE:
                setVisibility(View.GONE);
                break;
            case PlayerConstants.MSG_ERROR:
                wifiError = false;
                if (msg.arg1 == PlayerConstants.MSG_NO_NETWORK) {
                    tipText.setText(R.string.no_net_tip);
                    okButton.setText(R.string.click_retry);
                } else if (msg.arg1 == PlayerConstants.MSG_NO_WIFI) {
                    wifiError = true;
                    tipText.setText(R.string.no_wifi_tip);
                    okButton.setText(R.string.click_retry);
                } else {
                    tipText.setText(R.string.vod_signal_error);
                    okButton.setText(R.string.click_retry);
                }
                setVisibility(View.VISIBLE);
                break;
            default:
                return false;
        }
        return true;
    }
}
