/*
 * Each start sends one advert request and ends in stopSelf on every outcome. A non-empty ad is
 * downloaded over the cached image file, and no ad deletes that file.
 */
package com.fenrenix.thestudio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.entity.AdvertEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;

import java.io.File;

/**
 * 缓存数据：启动页每次开启它，取当前广告，把图片存到TheStudioCfg.FILE_ADVERT_PATH；
 * 下次启动时启动页见到该文件就转到AdvertActivity显示它。没有广告时删掉旧图。
 */
public class CacheDataService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Started only; it offers no binding.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// Each start sends its own request. Every callback ends with stopSelf(startId), which
		// stops the service only if no newer start has arrived since.
		TheStudioLoading.getInstance().getAdvert(null, false, new TheStudioRequest.TheStudioRequestCallback() {
			@Override
			public void netWorkError() {
				stopSelf(startId);
			}

			@Override
			public void exception(Exception e) {
				stopSelf(startId);
			}

			@Override
			public void requestSuccess(String result) {
				AdvertEntity advert = new Gson().fromJson(result, AdvertEntity.class);
				File file = new File(TheStudioCfg.FILE_ADVERT_PATH);
				// A null body or an empty ad deletes the cached file, so the next launch shows no
				// advert.
				if (advert == null || CheckUtil.isEmpty(advert.ad)) {
					file.delete();
					stopSelf(startId);
					return;
				}
				// Writes the download into the cached file and stops in the callback whether or
				// not an exception is set.
				Ion.with(getApplicationContext()).load(advert.ad).write(file).setCallback(new FutureCallback<File>() {
					@Override
					public void onCompleted(Exception e, File result) {
						stopSelf(startId);
					}
				});
			}
		});
		// If the process is killed, the service is not restarted until it is started again.
		return START_NOT_STICKY;
	}
}
