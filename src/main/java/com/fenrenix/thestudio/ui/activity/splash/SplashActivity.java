/*
 * Shows a launch image, runs app data initialisation once on a background thread, then routes to
 * the guide, the ad screen or MainActivity. setWidgetState crops the splash drawable to the screen
 * and scales it. The thread reports back through handler, which either routes on via
 * toLoginActivity or shows a dialog whose OK button finishes the activity. Back presses are
 * ignored so start-up cannot be skipped.
 */
package com.fenrenix.thestudio.ui.activity.splash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.fenrenix.library.util.ImageUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.service.CacheDataService;
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.util.FileUtils;
import com.fenrenix.thestudio.util.CommonUtil;
import com.fenrenix.thestudio.util.KvDbUtil;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {
	@SuppressWarnings("unused")
	private static final String TAG = SplashActivity.class.getSimpleName();

	/**
	 * Handler codes: 100 means initialisation finished and routing can proceed; 101 carries a
	 * failure text in obj for the dialog.
	 */
	private final int MESSAGE_WHAT_OK = 100;
	private final int MESSAGE_WHAT = 101;

	private ImageView iv_splash;

	private boolean initStarted = false;

	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case MESSAGE_WHAT_OK:
				toLoginActivity();
				break;
			case MESSAGE_WHAT:
				String msg = message.obj.toString();
				showSetNetWorkDialog(msg);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 处理应用程序重置时的情况
		TheStudio.isReset = false;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash);
	}

	@Override
	protected void initHeader() {
	}

	@Override
	protected void initWidget() {
		iv_splash = (ImageView) findViewById(R.id.iv_splash);
	}

	@Override
	protected void setWidgetState() {
		Lg.d("====setWidgetState=====", "start==" + System.currentTimeMillis());
		Bitmap bitmap = ImageUtil.getBitMap(getResources().getDrawable(
				R.drawable.splash));
		// Example for a 1080×1920 screen and a 1080×2400 drawable: b_h = 1920, and top_y = (2400 −
		// 1920) / 2 = 240. Rows 240 to 2159 are kept, which centres the crop vertically, and the
		// result is scaled by screenWidthScale. A drawable shorter than the screen gives a
		// negative top_y, which is clamped to 0, and b_h equals the full drawable height.
		final int b_h = TheStudio.displayMetrics.heightPixels > bitmap
				.getHeight() ? bitmap.getHeight()
				: TheStudio.displayMetrics.heightPixels;
		final Matrix matrix = new Matrix();
		matrix.postScale(TheStudio.screenWidthScale,
				TheStudio.screenWidthScale);
		final int top_y = (bitmap.getHeight() - TheStudio.displayMetrics.heightPixels) / 2;
		bitmap = Bitmap.createBitmap(bitmap, 0, top_y > 0 ? top_y : 0,
				Math.min(TheStudio.displayMetrics.widthPixels, bitmap.getWidth()), b_h, matrix, true);
		iv_splash.setImageBitmap(bitmap);
		Lg.d("====setWidgetState=====", "end==" + System.currentTimeMillis());
	}

	@Override
	protected void onStart() {
		// A new thread starts on the first onStart only. initData runs off the main thread, and the splash
		// is then held at least 700 ms before routing on the main thread.
		if (initStarted) {
			super.onStart();
			return;
		}
		initStarted = true;
		new Thread() {
			@Override
			public void run() {
				try {
					// 初始化data参数
					CommonUtil.initData();
					TheStudio.appState.setInitialized(true);
					Thread.sleep(700);
					handler.sendMessage(Message.obtain(null, MESSAGE_WHAT_OK));
				} catch (InterruptedException e) {
					Message message = new Message();
					message.what = MESSAGE_WHAT;
					message.obj = "initialization failure";
					handler.sendMessage(message);
				}
			}
		}.start();
		super.onStart();
	}

	private void showSetNetWorkDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Message");
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Closing the dialog finishes the splash without routing anywhere.
				finish();
			}
		});
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back event is consumed so back cannot cancel start-up; key repeats go to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void toLoginActivity() {
		// The service is started on every routing call, before the next screen opens.
		Intent service = new Intent(this, CacheDataService.class);
		startService(service);
		Class<?> cc = null;
		// A missing key reads as "true", so a fresh install always sees the guide. After that, an
		// ad file on disk selects AdvertActivity, otherwise MainActivity.
		String is_first_start = KvDbUtil.getPreferences(
				"is_first_start", "true");
		if (is_first_start.equals("true")) {
			cc = GuideActivity.class;
		} else {
			if (FileUtils.isFileExists(TheStudioCfg.FILE_ADVERT_PATH)) {
				cc = AdvertActivity.class;
			} else {
				cc = MainActivity.class;
			}
		}
		Intent intent = new Intent(getApplicationContext(), cc);
		startActivity(intent);
		// Finishing takes the splash off the back stack, so back from the next screen does not
		// return here.
		finish();
	}

}
