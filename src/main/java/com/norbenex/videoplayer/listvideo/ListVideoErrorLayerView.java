/*
 * Error overlay that appears on any MSG_ERROR with a tip chosen from arg1, covering no network, no
 * wifi or a generic signal error, and hides when the player is ready, starts, resumes or
 * completes. Its retry button resets the control, first allowing no-wifi playback when the last
 * error was the wifi one.
 */
package com.norbenex.videoplayer.listvideo;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norbenex.videoplayer.ErrorLayerView;
import com.norbenex.videoplayer.PlayerConstants;
import com.norbenex.videoplayer.R;

public class ListVideoErrorLayerView extends ErrorLayerView implements View.OnClickListener {

	/**
	 * This is set by arg1 10062 and cleared by any other error, so only its retry passes true.
	 */
	private boolean wifiError = false;
	private TextView tipText;
	private TextView retryButton;

	public ListVideoErrorLayerView(Context context) {
		super(context);
	}

	public ListVideoErrorLayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListVideoErrorLayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initView() {
		super.initView();
		tipText = (TextView) findViewById(R.id.error_tip);
		retryButton = (TextView) findViewById(R.id.error_ok);
		retryButton.setOnClickListener(this);
		// A listener on the layer itself makes it consume taps, so touches do not reach views
		// beneath while it shows.
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.error_ok) {
			if (wifiError)
				control.setNoWifiPlay(wifiError);
			control.reset();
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
				// Cleared before checking arg1, so a wifi flag from an earlier error never carries
				// into a different one.
				wifiError = false;
				if (msg.arg1 == PlayerConstants.MSG_NO_NETWORK) {
					tipText.setText(R.string.no_net_tip);
					retryButton.setText(R.string.click_retry);
				} else if (msg.arg1 == PlayerConstants.MSG_NO_WIFI) {
					wifiError = true;
					tipText.setText(R.string.no_wifi_tip);
					retryButton.setText(R.string.click_retry);
				} else {
					tipText.setText(R.string.vod_signal_error);
					retryButton.setText(R.string.click_retry);
				}

				setVisibility(View.VISIBLE);
				break;
			default:
				return false;
		}

		return true;
	}
}
