/*
 * Shows a tip and a retry button over the live player when an error message arrives, and hides
 * itself on ready, start, resume or complete messages. handleMessage picks the tip text from
 * msg.arg1 and records whether the error was the no-wifi kind. onClick reads that record, so a
 * retry after a no-wifi error first passes the flag to control and then calls reset.
 */
package com.norbenex.videoplayer.live;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norbenex.videoplayer.ErrorLayerView;
import com.norbenex.videoplayer.PlayerConstants;
import com.norbenex.videoplayer.R;

/**
 * 错误层
 */

public class LiveErrorLayerView extends ErrorLayerView implements View.OnClickListener{
    private TextView tipView;
    private TextView okButton;

    /**
     * Set on a wifi error and cleared when any other error is shown.
     */
    private boolean wifiError = false;


    public LiveErrorLayerView(Context context) {
        super(context);
    }

    public LiveErrorLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveErrorLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        super.initView();
        tipView = (TextView) findViewById(R.id.error_tip);
        okButton = (TextView) findViewById(R.id.error_ok);

        okButton.setOnClickListener(this);
        // Registering the layer itself makes it clickable, so taps on its background land here
        // instead of on views below. Those taps match no branch in onClick and do nothing.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.error_ok) {
            // wifiError is true only after a no-wifi error, so setNoWifiPlay is only ever called
            // with true. After any other error kind, this step is skipped and reset runs alone.
            if(wifiError) {
                control.setNoWifiPlay(wifiError);
            }
            control.reset();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        // The parent's return value is ignored. Whether the message counts as handled depends only
        // on the switch below.
        super.handleMessage(msg);

        switch (msg.what) {
            case PlayerConstants.MSG_PLAYER_READY:
            case PlayerConstants.MSG_START:
            case PlayerConstants.MSG_RESUME:
            case PlayerConstants.MSG_COMPLETE://自动播放完毕
                setVisibility(GONE);
                break;
            case PlayerConstants.MSG_ERROR: // error; arg1 carries the error kind
                // Cleared before the branches, so a network or signal error that follows a no-wifi
                // error does not keep the old flag for the retry click.
                wifiError = false;
                if(msg.arg1 == PlayerConstants.MSG_NO_NETWORK) {
                    tipView.setText(R.string.no_net_tip);
                    okButton.setText(R.string.click_retry);
                }else if(msg.arg1 == PlayerConstants.MSG_NO_WIFI) {
                    //wifi 不播放
                    wifiError = true;
                    tipView.setText(R.string.no_wifi_tip);
                    okButton.setText(R.string.click_retry);
                }else {
                    tipView.setText(R.string.no_live_signal);
                    okButton.setText(R.string.click_retry);
                }
                setVisibility(VISIBLE);
                break;
            default:
                // Unlisted messages leave visibility and texts untouched and report false.
                return false;
        }

        return true;
    }
}
