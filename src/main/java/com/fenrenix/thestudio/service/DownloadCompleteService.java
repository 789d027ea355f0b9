/*
 * Downloads an app update APK through the system DownloadManager and opens the installer when it
 * finishes. Creating the service enqueues a download whose URL and version title come from
 * preferences, then registers CompleteReceiver for completion broadcasts. The receiver acts only
 * on the enqueued id: it starts the install view and stops the service, whose onDestroy
 * unregisters the receiver.
 */
package com.fenrenix.thestudio.service;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.thestudio.AppConstants;
import com.fenrenix.thestudio.util.PrefUtil;

import java.io.IOException;

public class DownloadCompleteService extends Service {

	/**
	 * Holds the id returned by enqueue; it stays 0 when no URL was stored, and the receiver then
	 * ignores broadcasts for other downloads.
	 */
	private long downloadId;
	private DownloadManager downloadManager;

	private LocalBinder binder = new LocalBinder();

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding returns an empty LocalBinder, which gives clients no methods.
		return binder;
	}

	public class LocalBinder extends Binder {
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	private CompleteReceiver completeReceiver;
	
	@Override
	public void onDestroy() {
		// Null only if onCreate never got as far as creating the receiver.
		if (completeReceiver != null) {
			unregisterReceiver(completeReceiver);
		}
		Log.d("DownloadReceiver", " onDestroy service!");
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		Log.d("DownloadReceiver", " onCreate service!");
		super.onCreate();

		// 开始下载，并注册广播监听系统的下载完成事件。
		startDownload();
		completeReceiver = new CompleteReceiver();
		IntentFilter intentFilter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(completeReceiver, intentFilter);

	}

	/**
	 * android 通过系统服务下载更新应用
	 * 
	 */
	private void startDownload() {
		String title = PrefUtil.getString("version_data_info_name","");
		String url = PrefUtil.getString("version_data_info_info","");

		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

		// With an empty URL nothing is enqueued, yet the receiver is still registered and the
		// service keeps running.
		if (!EmptyUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			DownloadManager.Request request = new Request(uri);

			// 设置允许使用的网络类型
			request.setAllowedNetworkTypes(Request.NETWORK_MOBILE
					| Request.NETWORK_WIFI);
			// 通知栏仅在下载完成后显示
			request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
			// 设置文件类型
			request.setMimeType("application/vnd.android.package-archive");
			request.allowScanningByMediaScanner();
			request.setVisibleInDownloadsUi(true);
			// The file is saved as TheStudio_V plus the stored title, e.g. title 2.1 gives
			// TheStudio_V2.1.apk.
			request.setDestinationInExternalPublicDir(
					AppConstants.SDPATH_FENDOWNLOAD, "TheStudio_V" + title + ".apk");
			downloadId = downloadManager.enqueue(request);
		}

	}

	class CompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				// Falls back to -1 when the broadcast carries no id.
				long completeDownloadId = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				Log.d("DownloadReceiver", " download complete! id : " + completeDownloadId);
				// Completion broadcasts are system-wide, so any download other than the one
				// enqueued here is skipped.
				if (completeDownloadId != downloadId) {
					return;
				}
				
			        if (completeDownloadId != -1) {
						try {
							downloadManager.openDownloadedFile(completeDownloadId).close();
						} catch (IOException e) {
							e.printStackTrace();
						}
			        }
			        
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					Uri downloadFileUri = downloadManager.getUriForDownloadedFile(completeDownloadId);
					installIntent.setDataAndType(downloadFileUri,
							"application/vnd.android.package-archive");
					// Needed because the activity is started from a receiver context, not from an
					// activity.
					installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// No installer is started when the manager has no file Uri, but the service
					// still stops.
					if (downloadFileUri != null) {
						context.startActivity(installIntent);
					}

					Intent service = new Intent(context, DownloadCompleteService.class);
					stopService(service);
			}
		}
	}
	

}
