/*
 * Shows a stored ad image full screen with a countdown, then opens MainActivity. initWidget
 * decodes the image from the configured ad path. If the file is absent or decodes to nothing, it
 * goes straight to MainActivity. Otherwise a Timer task decrements codenum once a second on a
 * background thread and posts each value to handler on the main thread, which updates the label
 * and, at 0, calls stopTimer. onDestroy cancels the Timer too and drops queued ticks.
 */
package com.fenrenix.thestudio.ui.activity.splash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.ImageUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.util.FileUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertActivity extends BaseActivity {
	private ImageView act_advert_img;
	private TextView act_advert_txt_time;
	private Timer timer = null;
	private TimerTask timerTask = null;
	private final int TIMER_FLAG = 0;
	/**
	 * Countdown start. The first tick fires at once and decrements before posting, so the label
	 * shows 3, 2, 1, 0 and the ad closes about 3 seconds after it appears.
	 */
	private int codenum = 4;
	// 倒计时显示，到0时跳转
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TIMER_FLAG:
				int time = msg.arg1;
				AdvertActivity.this.act_advert_txt_time.setText(time + "秒");
				Lg.d("handler==" + System.currentTimeMillis());
				if (time <= 0) {
					stopTimer();
				}
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_advert);
	}

	@Override
	protected void initHeader() {

	}

	@Override
	protected void initWidget() {
		act_advert_txt_time = (TextView) findViewById(R.id.act_advert_txt_time);
		act_advert_img = (ImageView) findViewById(R.id.act_advert_img);
		String advert_path = TheStudioCfg.FILE_ADVERT_PATH;
		if (FileUtils.isFileExists(advert_path)) {
			Bitmap bm = ImageUtil.extractPicture(advert_path);
			if (!CheckUtil.isEmpty(bm)) {
				Lg.d("tg", "======ad.bm====>" + bm.toString());
				act_advert_img.setImageBitmap(bm);
				startTimer();
			} else {
				toLoginActivity();
			}
		} else {
			toLoginActivity();
		}
	}

	@Override
	protected void setWidgetState() {
	}

	private class GetCodeTimerTask extends TimerTask {
		@Override
		public void run() {
			codenum--;
			Message msg = new Message();
			msg.what = TIMER_FLAG;
			msg.arg1 = codenum;
			handler.sendMessage(msg);
		}
	}

	private void startTimer() {
		timer = new Timer();
		timerTask = new GetCodeTimerTask();
		// With a delay of 0 and a period of 1000 ms, the first tick runs immediately and then once
		// per second until it is cancelled.
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * Navigation comes first, because toLoginActivity finishes the activity; the Timer is then
	 * cancelled so no further ticks are produced.
	 */
	private void stopTimer() {
		toLoginActivity();
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is swallowed, so back cannot skip the ad; repeats of a held
		// key fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Despite the name, this opens MainActivity. finish() drops the ad from the back stack.
	 */
	public void toLoginActivity() {
		Class<MainActivity> cc = MainActivity.class;
		Intent intent = new Intent(this, cc);
		startActivity(intent);
		finish();
	}

	protected void onPause() {
		super.onPause();
		act_advert_txt_time.setText("0秒");
	}

	@Override
	protected void onDestroy() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Removes ticks that were posted but not yet handled, so none of them updates the label or
		// reaches stopTimer after the activity is gone.
		handler.removeMessages(TIMER_FLAG);
		super.onDestroy();
	}

}
