/*
 * Overlay that shows a finished message and a replay button on MSG_COMPLETE, and hides when the
 * player becomes ready, starts, resumes or reports an error. Its replay button resets the control.
 * Its show and hide set is the reverse of the error layer's on complete and error, so a later
 * message of either kind hides the other overlay.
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

public class ListVideoFinishLayerView extends ErrorLayerView implements View.OnClickListener {

	private TextView finishTip;
	private TextView replayButton;

	public ListVideoFinishLayerView(Context context) {
		super(context);
	}

	public ListVideoFinishLayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListVideoFinishLayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initView() {
		super.initView();
		finishTip = (TextView) findViewById(R.id.finish_tip);
		replayButton = (TextView) findViewById(R.id.replay);
		replayButton.setOnClickListener(this);
		// The layer's own listener only makes it swallow taps; onClick acts on the replay id
		// alone.
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.replay) {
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
			case PlayerConstants.MSG_ERROR:
				setVisibility(View.GONE);
				break;
			case PlayerConstants.MSG_COMPLETE:
				finishTip.setText(R.string.play_finish);
				replayButton.setText(R.string.click_replay);
				setVisibility(View.VISIBLE);
				break;
			default:
				return false;
		}

		return true;
	}
}
