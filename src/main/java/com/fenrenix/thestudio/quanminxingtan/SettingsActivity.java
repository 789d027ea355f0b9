/*
 * Builds the settings screen from stored switches, login state and the last known version data,
 * and handles every row tap in one click switch. The push and danmu toggles write their state to
 * preferences, and push is also stopped or resumed through JPush. A version check refreshes the
 * version row. When a newer code is known, the APK is downloaded with Ion into a temporary file,
 * and numbered messages to a Handler drive the update dialog built into the layout. Cache
 * clearing, logout and cancelling a download go through confirm dialogs, an API callback or
 * AsyncTasks that update the views when they finish.
 */
package com.fenrenix.thestudio.quanminxingtan;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.library.util.LogUtils;
import com.fenrenix.library.util.ToastUtils;
import com.fenrenix.thestudio.AppConstants;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.api.ApiClient;
import com.fenrenix.thestudio.api.callback.ApiCallback;
import com.fenrenix.thestudio.util.Analytics;
import com.fenrenix.thestudio.util.AppInfoUtils;
import com.fenrenix.thestudio.util.FileOpener;
import com.fenrenix.thestudio.util.PrefUtil;
import com.fenrenix.thestudio.util.ShareLoginManager;
import com.fenrenix.thestudio.util.UserSession;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.NoticeEntity;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;
import com.fenrenix.thestudio.ui.activity.myinfo.FeedBackActivity;
import com.fenrenix.thestudio.ui.activity.other.WebActivity;
import com.fenrenix.thestudio.ui.util.CacheDirs;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.ui.util.NetworkUtils;
import com.fenrenix.thestudio.widgets.toggle.ToggleButton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

/**
 * 设置页面
 *
 */
public class SettingsActivity extends BaseFragmentActivity implements OnClickListener {
	
	/**
	 * 当前应用程序的版本信息
	 */
	private PackageInfo currentPackageInfo;
	
	/**
	 * 最新的版本号
	 */
	private int latestVersionCode;
	
	/**
	 * 最新的版本号String
	 */
	private String latestVersionName;
	
	/**
	 * 更新的弹出框布局
	 */
	private RelativeLayout dialogLayout, progressLayout;
	
	/**
	 * 更新进度布局
	 */
	private ProgressBar progressBar;
	
	/**
	 * 更新的进度
	 */
	private ImageView progressImage;
	
	/**
	 * 弹出框标题，文件大小，menubuttom,
	 */
	private TextView dialogTitle, dialogNum, dialogLeft, dialogRight;
	/**
	 * Row that holds the dialog's left and right buttons; handler state 1 hides it, and states 2,
	 * 3 and 4 show it.
	 */
	private LinearLayout dialogBottom;
	/**
	 * Divider between the two dialog buttons, hidden while downloading (state 2) and shown once
	 * the right-hand button appears (states 3 and 4).
	 */
	private View dialogLine;
	
	/**
	 * 总的文件大小 , 已下载的文件大小
	 */
	private int totalSize, downloadedSize;
	
	/**
	 * apk文件
	 */
	private File apkFile;
	
	/**
	 * 下载任务
	 */
	private Future downloadFuture;
	
	/**
	 * 最新一次用户 ID
	 */
	private String userId;
	
	/**
	 * 弹幕和推送整体开关
	 */
	private boolean barrageOn, pushOn;
	
	/**
	 * true 表示用户已经登陆, false 表示用户未登陆
	 */
	private boolean loggedIn;
	
	/**
	 * 用户信息
	 */
	private UserEntity userEntity;
	
	/**
	 * 设置分类
	 **/
	private LinearLayout accountLayout, pushLayout, danmuLayout, memoryLayout, opinionLayout, versionLayout, aboutLayout;
	/**
	 * 缓存大小，版本信息，版本号
	 **/
	private TextView memoryText, versionText, versionCodeText;
	/**
	 * 注销
	 **/
	private TextView exitText;
	
	/**
	 * 打开推送和弹幕的按钮
	 */
	private ToggleButton pushToggle, danmuToggle;
	
	/**
	 * Download address of the newest APK: empty at first, loaded from preferences in initViews,
	 * and replaced only when the server returns a non-empty one.
	 */
	private String downloadUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		jumpToSplash();
		// initViews must run before initListeners, because the listeners dereference the views it
		// binds and read the flags it loads.
		initViews();
		initListeners();
	}
	
	/**
	 * 设置返回按钮和标题
	 */
	private void jumpToSplash() {
		setBackListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitleText("设置");
	}
	
	
	private void initViews() {
		/**
		 * 获取缓存中推送和弹幕开关状态  true和false
		 */
		barrageOn = PrefUtil.get("app_whole_switch_barrage", true);
		pushOn = PrefUtil.get("app_whole_switch_push", true);
		// The last version data seen from the server is cached in preferences, so the version row
		// and the update tap work before a fresh check succeeds, or without one.
		latestVersionCode = PrefUtil.get("version_data_info_code", 0);
		latestVersionName = PrefUtil.get("version_data_info_name", "");
		downloadUrl = PrefUtil.get("version_data_info_info", "");
		
		userId = PrefUtil.get("user_id", "");
		userEntity = Db4o.get("key_db_login_success", UserEntity.class);
		// Logged in needs both a stored user id and a stored login entity; if either is missing,
		// the account row and the logout button are hidden.
		loggedIn = !EmptyUtils.isEmpty(userId) && !EmptyUtils.isEmpty(userEntity);
		
		/*设置Layout*/
		//账户条目
		accountLayout = (LinearLayout) findViewById(R.id.ll_moreset_account);
		//推送条目
		pushLayout = (LinearLayout) findViewById(R.id.ll_moreset_push);
		//弹幕条目
		danmuLayout = (LinearLayout) findViewById(R.id.ll_moreset_danmu);
		//清理缓存条目
		memoryLayout = (LinearLayout) findViewById(R.id.ll_moreset_memory);
		//给予建议条目
		opinionLayout = (LinearLayout) findViewById(R.id.ll_moreset_opinion);
		//版本升级条目
		versionLayout = (LinearLayout) findViewById(R.id.ll_moreset_version);
		//关于条目
		aboutLayout = (LinearLayout) findViewById(R.id.ll_moreset_about);
		
		/*对应条目的Text*/
		//缓存数量
		memoryText = (TextView) findViewById(R.id.tv_moreset_memory);
		//版本升级里的版本信息
		versionText = (TextView) findViewById(R.id.tv_moreset_version);
		//版本升级里的版本号(更新)
		versionCodeText = (TextView) findViewById(R.id.tv_moreset_version_code);
		//注销
		exitText = (TextView) findViewById(R.id.tv_moreset_exit);
		
		/***关于开关*/
		//推送开关
		pushToggle = (ToggleButton) findViewById(R.id.tb_moreset_push);
		//弹幕开关
		danmuToggle = (ToggleButton) findViewById(R.id.tb_moreset_danmu);
		
		/**
		 * 更新的弹出框
		 */
		dialogLayout = (RelativeLayout) findViewById(R.id.rl_dialog_all);
		progressLayout = (RelativeLayout) findViewById(R.id.rl_progress_all);
		progressBar = (ProgressBar) findViewById(R.id.my_profile_tracker);
		progressImage = (ImageView) findViewById(R.id.iv_progress_bar);
		dialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
		dialogNum = (TextView) findViewById(R.id.tv_dialog_num);
		dialogBottom = (LinearLayout) findViewById(R.id.ll_dialog_bottom);
		dialogLeft = (TextView) findViewById(R.id.tv_dialog_left);
		dialogRight = (TextView) findViewById(R.id.tv_dialog_right);
		dialogLine = findViewById(R.id.v_dialog_line);
		// Measuring the cache is best effort: any exception leaves the size text as the layout
		// defines it.
		try {
			String size= CacheDirs.getCacheSize(this);
			memoryText.setText(size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The check runs last because its onStart calls refreshVersionInfo, which writes to
		// versionText and versionCodeText bound above.
		requestVersionInfo();
	}
	
	/**
	 * 初始化所有的监听器
	 */
	private void initListeners() {
		accountLayout.setOnClickListener(this);
		pushLayout.setOnClickListener(this);
		danmuLayout.setOnClickListener(this);
		memoryLayout.setOnClickListener(this);
		opinionLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		exitText.setOnClickListener(this);
		
		// dialogLayout has no case in onClick, so a tap on the overlay does nothing; because it is
		// clickable, it also keeps taps from reaching the rows beneath it.
		dialogLayout.setOnClickListener(this);
		dialogLeft.setOnClickListener(this);
		dialogRight.setOnClickListener(this);
		
		/**
		 * 已登陆,显示注销按钮,否则, 隐藏注销按钮
		 */
		exitText.setVisibility(loggedIn?View.VISIBLE:View.GONE);
		if(loggedIn){
			accountLayout.setVisibility(View.VISIBLE);
		}else{
			accountLayout.setVisibility(View.GONE);
		}
		/**
		 * 开关显示
		 */
		if(barrageOn){
			danmuToggle.setToggleOn();
		}else{
			danmuToggle.setToggleOff();
		}
		
		if(pushOn){
			pushToggle.setToggleOn();
		}else{
			pushToggle.setToggleOff();
		}
		
		// Applies the stored push state to JPush each time the screen opens, so the service
		// matches the preference before the toggle is touched; this also sends a setting_push
		// event.
		setPushEnabled(pushOn);
		
		pushToggle.setOnToggleChanged(new ToggleButton.ToggleListener() {
			@Override
			public void onToggle(boolean on) {
				setPushEnabled(on);
			}
		});
		
		// Unlike push, the danmu switch only records an event and stores the preference; in this
		// activity the value is read back only by initViews on the next open.
		danmuToggle.setOnToggleChanged(new ToggleButton.ToggleListener() {
			@Override
			public void onToggle(boolean on) {
				try {
					Map<String, String> map = new HashMap<String, String>();
					map.put("state", on ? "on" : "off");
					MobclickAgent.onEvent(SettingsActivity.this, "setting_danmu", map);
				} catch (Exception e) {
					e.printStackTrace();
				}
				PrefUtil.put("app_whole_switch_barrage", on);
			}
		});

	}
	
	/**
	 * Sizes progressImage as a fraction of the track width from R.dimen.px732, with its height
	 * from R.dimen.px20. Negative inputs are clamped to 0, and a zero total gives an empty bar
	 * instead of a division by zero. Example: sum 2000 and downFinish 500 give percent 0.25, so
	 * the image is a quarter of the track wide.
	 */
	private void updateProgressBar(float sum, float downFinish) {
		// 一些质量验证
		if (downFinish <= 0)
			downFinish = 0;
		if (sum <= 0)
			sum = 0;
		float percent = sum==0?0:downFinish / sum;
		double totalWidth = getResources().getDimensionPixelOffset(R.dimen.px732);
		double updateWidth = percent * totalWidth;
		double height = getResources().getDimensionPixelOffset(R.dimen.px20);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) updateWidth, (int) height);
		progressImage.setLayoutParams(params);
	}

	/**
	 * Records the change and persists it, then calls JPush only when its state differs. It calls
	 * stopPush when turning off while push is running, and resumePush when turning on while push
	 * is stopped. Repeated calls with the same value do nothing further with JPush.
	 */
	private void setPushEnabled(boolean state) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("state", state ? "on" : "off");
			MobclickAgent.onEvent(SettingsActivity.this, "setting_push", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PrefUtil.put("app_whole_switch_push", state);
		if (!state) {
			if (!JPushInterface.isPushStopped(SettingsActivity.this)) {
				JPushInterface.stopPush(SettingsActivity.this);
			}
		} else if (JPushInterface.isPushStopped(SettingsActivity.this)) {
			JPushInterface.resumePush(SettingsActivity.this);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_moreset_account:
				 if (loggedIn) {
					 MobclickAgent.onEvent(this, "SETTING_PASSPORT");
					 Intent intentAccout = new Intent(SettingsActivity.this, AccountInfoActivity.class);
					 startActivity(intentAccout);
				 }
				break;
			case R.id.ll_moreset_memory:
				MobclickAgent.onEvent(this, "setting_cache");
				Analytics.getInstance().logEvent(SettingsActivity.this, "click_set_clearcache", "", "", "1");
				try {
					String size= CacheDirs.getCacheSize(this);
					// The dialog appears only when the formatted size is not "0.0B". Any error
					// while measuring skips the dialog without a message.
					if (!size.equals("0.0B")) {
						showClearCacheDialog(size);
					}
				} catch (Exception e) {}
				break;
			case R.id.ll_moreset_opinion://给与建议
				MobclickAgent.onEvent(this, "setting_feedback");
				Analytics.getInstance().logEvent(SettingsActivity.this, "click_set_feedback", "", "", "1");
				Intent intent_post = new Intent(this, FeedBackActivity.class);
				startActivity(intent_post);
				break;
			case R.id.ll_moreset_version://版本更新
				MobclickAgent.onEvent(this, "setting_version");
				Analytics.getInstance().logEvent(SettingsActivity.this, "click_set_update", "", "", "1");
				// currentPackageInfo is set only in refreshVersionInfo, so this tap does nothing
				// until the version check's onStart has run.
				if (!EmptyUtils.isEmpty(currentPackageInfo)) {
					if (latestVersionCode > currentPackageInfo.versionCode) {
						// A network type of 0 only shows a toast, 1 starts the download at once,
						// and any other value asks first through the non-WIFI dialog.
						int net_state = NetworkUtils.getNetworkType(this);
						if (net_state == 0)
							ToastUtils.show("网络已断开,请检查您的网络设置!");
						else if (net_state == 1)
							startDownload();
						else
							showMobileNetworkDialog();
					} else {
						ToastUtils.show("当前已是最新版本");
					}
				}
				break;
			case R.id.ll_moreset_about://关于
				MobclickAgent.onEvent(this, "setting_version");
				Analytics.getInstance().logEvent(SettingsActivity.this, "click_menu_about", "", "", "1");
				Intent intentAbout = new Intent(this, WebActivity.class);
				startActivity(intentAbout);
				break;
			case R.id.tv_moreset_exit://注销
				MobclickAgent.onEvent(this, "setting_logoff");
				showExitDialog();
				break;
				/********************************** 以下为更新的出的Button ******************************************************/
			case R.id.tv_dialog_left:
				// cancel(true) on the Ion future runs in an AsyncTask's background step; the
				// dialog is hidden afterwards in onPostExecute.
				new CancelDownloadTask().execute();
				break;
			case R.id.tv_dialog_right:
				// The right button is shown only in the finished or already-existing states. It
				// hands the APK to FileOpener and closes the dialog whether or not the file was
				// found.
				if (!EmptyUtils.isEmpty(apkFile) && apkFile.exists()) {
					FileOpener.open(this, apkFile);
				} else {
					ToastUtils.show("无效文件.");
				}
				dialogLayout.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 刷新版本信息
	 */
	private void refreshVersionInfo() {
		// Compares the latest known version code with the installed one. A larger latest code
		// highlights the row and offers "V" plus latestVersionName; otherwise the row shows the
		// installed versionName. Example: installed 41 and latest 42 give the update text, while a
		// latest of 41 or 0 gives the current-version text.
		currentPackageInfo = AppInfoUtils.getPackageInfo(SettingsActivity.this);
		if (!EmptyUtils.isEmpty(currentPackageInfo)) {
			if (latestVersionCode > currentPackageInfo.versionCode) {
				versionText.setText("发现新版本");
				versionCodeText.setText("点击更新V"+latestVersionName);
				versionText.setTextColor(getResources().getColor(R.color.item_news_txt_nick_font));
				versionCodeText.setTextColor(getResources().getColor(R.color.item_news_txt_nick_font));
			} else {
				versionText.setText("版本信息");
				if (!EmptyUtils.isEmpty(currentPackageInfo.versionName)) {
					versionCodeText.setText("当前版本V" + currentPackageInfo.versionName);
				}
				versionText.setTextColor(getResources().getColor(R.color.item_theme_new));
				versionCodeText.setTextColor(getResources().getColor(R.color.item_setting_other));
			}
		}
	}

	private void requestVersionInfo() {
		// onStart shows the cached values first, and both onSuccess and onFailure refresh again,
		// so the row ends up with either the new server data or the cached data.
		ApiClient.getInstance().checkVersion(this, new ApiCallback() {
			@Override
			public void onStart() {
				refreshVersionInfo();
			}
			
			@Override
			public void onSuccess(String result) {
				NoticeEntity entity = null;
				try {
					// A parse failure leaves entity null, so nothing is overwritten and the cached
					// values stay.
					entity = JSON.parseObject(result, NoticeEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!EmptyUtils.isEmpty(entity)) {
					// The code is taken from any parsed entity, while name and download replace
					// the cached values only when they are non-empty.
					latestVersionCode = entity.code;
					PrefUtil.put("version_data_info_code", latestVersionCode);
					if(!EmptyUtils.isEmpty(entity.name)){
						latestVersionName = entity.name;
						PrefUtil.put("version_data_info_name", latestVersionName);
					}
					if(!EmptyUtils.isEmpty(entity.download)){
						downloadUrl = entity.download;
						PrefUtil.put("version_data_info_info", downloadUrl);
					}
				}
				refreshVersionInfo();
			}
			
			@Override
			public void onFailure(Exception e) {
				refreshVersionInfo();
				e.printStackTrace();
			}
		});
	}
	
	private void showExitDialog() {
		DialogUtil.getInstance().showConfirmDialog(this, "系统提示", "您确认要退出？", "取消", "确定", true, true, new DialogUtil.DialogListener() {
			@Override
			public void onCancel() {}
			
			@Override
			public void onConfirm() {
				logout();
			}
		});
	}
	
	
	private void logout() {
		// Only success goes through finishWithResult; on failure the screen closes without
		// clearing the session or setting a result.
		ApiClient.getInstance().logout(this, false, new ApiCallback() {
			@Override
			public void onStart() {
			}
			
			@Override
			public void onSuccess(String result) {
				PrefUtil.put("login_state_change", true);
				// user_source picks the third-party account to sign out of: 0 means none, 2 is
				// WEIXIN, 3 is QQ, and any other non-zero value falls back to SINA.
				int source = PrefUtil.get("user_source", 0);
				if (source != 0) {
					SHARE_MEDIA share_media = SHARE_MEDIA.SINA;
					if (source == 2) {
						share_media = SHARE_MEDIA.WEIXIN;
					} else if (source == 3) {
						share_media = SHARE_MEDIA.QQ;
					}
					ShareLoginManager.getInstance().logout(SettingsActivity.this, share_media);
				}
				finishWithResult();
			}
			
			@Override
			public void onFailure(Exception e) {
				finish();
			}
		});
	}
	
	
	private void finishWithResult() {
		// The session is cleared before finishing, and result code 10001 is returned to whatever
		// started this activity for a result.
		UserSession.clear();
		
		Intent intent = new Intent();
		setResult(10001, intent);
		finish();
	}
	
	private void showMobileNetworkDialog() {
		DialogUtil.getInstance().showDialog(this, "", "当前为非WIFI状态,是否要继续下载?", "取消", "确定", true, new DialogUtil.DialogListener() {
			@Override
			public void onCancel() {
			}
			
			@Override
			public void onConfirm() {
				startDownload();
			}
		});
	}
	
	private void showClearCacheDialog(String Size) {
		DialogUtil.getInstance().showDialog(this, "提示", "缓存大小为"+ Size+",确定要清理缓存吗?", "取消", "确定", false, new DialogUtil.DialogListener() {
			@Override
			public void onCancel() {
			}
			
			@Override
			public void onConfirm() {
				// The right title-bar button changes to the clearing-cache string before the
				// background task starts; ClearCacheTask's onPostExecute later calls
				// dismissLoading.
				setRightButtonStyle(R.string.clearing_cache_data, false, false, null);
				new ClearCacheTask().execute();
			}
		});
	}
	
	private void startDownload() {
		File file = new File(AppConstants.DOWNLOAD_PATH);
		file.mkdirs();
		// The file name joins the download directory, "TheStudio_V" and latestVersionName, so each
		// version gets its own file and a finished download of the same version is reused.
		final File target = new File(AppConstants.DOWNLOAD_PATH + "TheStudio_V"+ latestVersionName + ".apk");
		// Canonical containment check: if latestVersionName carries path segments that resolve
		// outside the download directory, the download is refused with the invalid-file toast.
		if (!isInsideDir(file, target)) {
			ToastUtils.show("无效文件.");
			return;
		}
		apkFile = target;
		// An existing target counts as a finished download, because downloads are written to a
		// ".tmp" file and renamed only on success; message 4 then offers to open it.
		if (apkFile.exists()) {
			messageHandler.sendEmptyMessage(4);
		} else {
			messageHandler.sendEmptyMessage(1);
			final File tmpFile = new File(target.getPath() + ".tmp");
			downloadFuture = Ion.with(this).load(downloadUrl).progress(new ProgressCallback() {
				@Override
				public void onProgress(long l, long l1) {
					// l is taken as downloaded bytes and l1 as total bytes, both cast to int. An
					// unknown total of -1 is replaced by the downloaded count, so 300000
					// downloaded against -1 shows as 300000/300000 with a full bar.
					totalSize = (int) l1;
					downloadedSize = (int) l;
					if (totalSize == -1) {
						// 无法获取文件总大小时以已下载大小代替
						totalSize = downloadedSize;
					}
					messageHandler.sendEmptyMessage(2);
					LogUtils.log("down_load","l==="+l+"==l1=="+l1);
				}
			}).write(tmpFile).setCallback(new FutureCallback<File>() {
				@Override
				public void onCompleted(Exception e, File file) {
					LogUtils.log("down_load","e==="+(EmptyUtils.isEmpty(e)?"":e.toString())+"==file=="+(EmptyUtils.isEmpty(file)?"":file.getPath()));
					// Success needs both a null exception and a successful rename of the temp file
					// onto the target. Otherwise the temp file is deleted and the dialog hidden,
					// and a CancellationException skips the failure toast, so a user cancel stays
					// silent.
					if (EmptyUtils.isEmpty(e) && tmpFile.renameTo(target)) {
						apkFile = target;
						messageHandler.sendEmptyMessage(3);
					} else {
						tmpFile.delete();
						dialogLayout.setVisibility(View.GONE);
						if (!(e instanceof CancellationException)) {
							ToastUtils.show("下载失败,请重试");
						}
					}
				}
			});
		}
	}

	/**
	 * A separator is appended to the base before the prefix test, so /sdcard/dl2/x.apk is not
	 * taken as inside /sdcard/dl. An IOException while resolving counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Created without a Looper argument during activity construction, so it binds to the main
	 * thread and handleMessage updates views on it even when Ion callbacks send the messages.
	 * Codes: 1 prepares, 2 shows progress, 3 shows completion, 4 offers an existing file.
	 */
	private Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: // 准备下载
				dialogLayout.setVisibility(View.VISIBLE);
				progressLayout.setVisibility(View.VISIBLE);
				dialogNum.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.GONE);
				dialogBottom.setVisibility(View.GONE);
				dialogTitle.setText("准备下载");
				// Starts the custom bar empty: a total of 1 with 0 done gives percent 0.
				updateProgressBar(1, 0);
				break;
			case 2: // 正在下载
				// A cancelled future keeps the overlay hidden even if a progress message arrives
				// after the cancel.
				if(!downloadFuture.isCancelled()){
					dialogLayout.setVisibility(View.VISIBLE);
				}else{
					dialogLayout.setVisibility(View.GONE);
				}
				progressLayout.setVisibility(View.VISIBLE);
				dialogBottom.setVisibility(View.VISIBLE);
				dialogNum.setVisibility(View.VISIBLE);
				dialogLeft.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				dialogLine.setVisibility(View.GONE);
				dialogRight.setVisibility(View.GONE);
				dialogTitle.setText("文件下载");
				// The ProgressBar gets the same numbers but stays GONE; the visible bar is
				// progressImage, sized by updateProgressBar.
				dialogNum.setText(CacheDirs.formatSize(downloadedSize)+ "/" + CacheDirs.formatSize(totalSize));
				progressBar.setMax(totalSize);
				progressBar.setProgress(downloadedSize);
				updateProgressBar(totalSize, downloadedSize);
				break;
			case 3: // 下载完成,准备安装
				progressBar.setMax(totalSize);
				progressBar.setProgress(totalSize);
				progressBar.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				dialogLine.setVisibility(View.VISIBLE);
				dialogBottom.setVisibility(View.VISIBLE);
				dialogRight.setVisibility(View.VISIBLE);
				dialogTitle.setText("下载完毕,可以安装.");
				// Equal total and done give percent 1, a full-width bar, or 0 if the total is 0.
				updateProgressBar(totalSize, totalSize);
				break;
			case 4: // 文件已存在,请求安装
				// progressLayout is hidden here, so only the title and the buttons show, and the
				// right button opens the existing APK.
				dialogTitle.setText("文件已存在,是否打开文件?");
				progressLayout.setVisibility(View.GONE);
				dialogLayout.setVisibility(View.VISIBLE);
				dialogBottom.setVisibility(View.VISIBLE);
				dialogLine.setVisibility(View.VISIBLE);
				dialogRight.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				dialogNum.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * 清理缓存
	 */
	class ClearCacheTask extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread; besides clearing the cache directories, it resets the stored
			// praise_news_ids_list to an empty string.
			CacheDirs.clearCache(SettingsActivity.this);
			Db4o.put("praise_news_ids_list", "");
			return null;
		}
		
		@Override
		protected void onPostExecute(Void v) {
			dismissLoading();
			// Sets the row to "0.0B" without measuring again; a later tap on the memory row
			// measures afresh.
			memoryText.setText("0.0B");
			super.onPostExecute(v);
		}
	}
	
	/**
	 * 取消文件的下载
	 */
	class CancelDownloadTask extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected Void doInBackground(Void... params) {
			// Only a future that exists and is not yet done is cancelled; a finished or
			// never-started download falls through to the reset below.
			if(!EmptyUtils.isEmpty(downloadFuture) && !downloadFuture.isDone()){
				downloadFuture.cancel(true);
				downloadFuture.isCancelled();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void v) {
			// Both counters go back to 0 and the overlay is hidden, whether or not anything was
			// cancelled.
			totalSize = downloadedSize = 0;
			dialogLayout.setVisibility(View.GONE);
			super.onPostExecute(v);
		}
	}
}
