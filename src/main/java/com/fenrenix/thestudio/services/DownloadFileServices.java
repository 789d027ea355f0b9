/*
 * Runs as a started service that downloads either a splash ad image or an APK, chosen by the type
 * extra of the start intent. onStartCommand checks the URL and the type, then hands off to
 * downloadAdImage or downloadApk. Both use DownloadFileTask, and each of their completion and
 * error paths stops the service. The downloading flag makes the service ignore further start
 * requests once a download has begun. For an APK, progress goes to a notification, and the file
 * must match the installed package's name and signatures. Its path is then stored with the saved
 * version info and an install screen is opened.
 */
package com.fenrenix.thestudio.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.model.entity.SplashAdEntity;
import com.fenrenix.thestudio.core.model.entity.VersionEntity;
import com.fenrenix.thestudio.core.netfile.download.DownloadCallback;
import com.fenrenix.thestudio.core.netfile.download.DownloadFileTask;
import com.fenrenix.thestudio.core.shortcut.CategoryRepository;
import com.fenrenix.thestudio.util.FileUtil;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.UrlUtils;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 下载文件,apk下载完成后自动安装
 */

public class DownloadFileServices extends Service {

    private static final String TAG = "DownloadFileServices";

    /**
     * These are the values for EXTRA_TYPE, and any other value makes onStartCommand stop the
     * service.
     */
    public static final int TYPE_AD_IMAGE = 1;
    public static final int TYPE_APK = 2;
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_DOWNLOAD_URL = "download_url";
    public static final String EXTRA_AD_IMG_ID = "ad_img_id";


    /**
     * Set when a download starts; while it is true, onStartCommand ignores new intents.
     */
    private boolean downloading = false;
    private String downloadUrl = "";
    private int downloadType = -1;
    private int adImgId = 0;
    /**
     * One id is used to post, update and cancel the APK download notification.
     */
    private final int NOTIFICATION_ID = 65536;
    /**
     * Created in showDownloadNotification, which only the APK path calls, so only the APK
     * callbacks may use it.
     */
    private NotificationManager notificationManager = null;
    private NotificationCompat.Builder notificationBuilder;

    public DownloadFileServices() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent, which the system can pass when it restarts the service, is ignored.
        if (ValidationUtils.isNotNull(intent)) {
            if (!downloading) {
                downloadType = intent.getIntExtra(EXTRA_TYPE, -1);
                downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
                adImgId = intent.getIntExtra(EXTRA_AD_IMG_ID, 0);

                // An invalid URL or an unknown type stops the service at once, without
                // downloading.
                if (!UrlUtils.isValidUrl(downloadUrl)) {
                    stopSelf();
                } else if (downloadType == TYPE_AD_IMAGE) {
                    downloadAdImage(downloadUrl);
                } else if (downloadType == TYPE_APK) {
                    downloadApk(downloadUrl);
                } else {
                    stopSelf();
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    //显示下载进度
    private void showDownloadNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //创建通知消息的实体对象
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
        notificationBuilder.setSmallIcon(R.drawable.app_icon);
        notificationBuilder.setTicker("正在下载新版本");
        notificationBuilder.setContentTitle("");
        notificationBuilder.setContentText("正在下载,请稍后...");
        notificationBuilder.setNumber(0);
        notificationBuilder.setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    //下载apk
    private void downloadApk(String url) {
        // Naming the file by a millisecond timestamp keeps each download from reusing an earlier
        // file name.
        String fileName = System.currentTimeMillis() + ".apk";
        File filePath = getDownloadDir();

        if (filePath == null) {
            stopSelf();
        } else {
            downloading = true;
            showDownloadNotification();
            DownloadFileTask.createFromUrl(url,
                    new DownloadCallback(filePath.getAbsolutePath(), fileName) {
                        @Override
                        public void onFileReady(File file) {
                            // The signature check comes first, so a mismatching file is deleted
                            // before its path is saved or an install is offered.
                            if (!matchesInstalledSignature(file)) {
                                Logger.error(TAG, "apk signature mismatch", null);
                                file.delete();
                                notificationManager.cancel(NOTIFICATION_ID);
                                stopSelf();
                                return;
                            }

                            // 暂存最新版本的信息

                            VersionEntity versionEntity = CategoryRepository.getVersion(getApplicationContext());

                            // Only a version record that is already stored gets the local path;
                            // none is created here.
                            if (ValidationUtils.isNotNull(versionEntity)) {
                                versionEntity.setApkLocalPath(file.getAbsolutePath());
                                CategoryRepository.saveVersion(versionEntity, getApplicationContext());
                            }

                            installApk(file);
                            Logger.debug(TAG, "");
                        }

                        @Override
                        public void onError(Throwable t) {
                            notificationManager.cancel(NOTIFICATION_ID);
                            Logger.error(TAG, ValidationUtils.isEmpty(t.getMessage()) ? "null" : t.getMessage(), t);
                            stopSelf();
                        }

                        @Override
                        public void onProgress(long progress, long total) {
                            // Both values are cast to int for the progress bar, and the text
                            // beside it shows the percentage from formatProgress.
                            notificationBuilder.setProgress((int) total, (int) progress, false);
                            Logger.debug("", "progress =" + progress + " total = " + total);
                            notificationBuilder.setContentInfo(formatProgress(progress, total));
                            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                        }
                    });
        }
    }

    //安装下载的APK文件
    private void installApk(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed because the activity is started from a service, which has no task
            // of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The notification is cancelled and the service stopped whether or not the install screen
        // could be opened.
        notificationManager.cancel(NOTIFICATION_ID);

        stopSelf();
    }

    //校验下载的APK与当前应用包名及签名一致
    private boolean matchesInstalledSignature(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            // The archive is rejected when it cannot be parsed, carries no signatures, or has a
            // package name other than this app's.
            if (archive == null || archive.signatures == null
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Comparing sets ignores order, so the archive passes only when it has exactly the
            // installed signatures, no more and no fewer, and there is at least one.
            Set<Signature> expected = new HashSet<>(Arrays.asList(installed.signatures));
            Set<Signature> actual = new HashSet<>(Arrays.asList(archive.signatures));
            return !expected.isEmpty() && expected.equals(actual);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //apk下载到指定文件
    private File getDownloadDir() {
        File filePath;
        // The external cache is used when the SD card is mounted, else the internal cache. A null
        // directory makes downloadApk stop the service.
        if (FileUtil.isSdCardMounted()) {
            filePath = FileUtil.getExternalCacheDir("");
        } else {
            filePath = FileUtil.getCacheDir(this, "");
        }
        return filePath;
    }

    //下载进度格式化
    private String formatProgress(long x, long total) {
        //获取百分比
        double tempresult = x / (double) total;
        //将进度值格式化成百分数
        DecimalFormat df1 = new DecimalFormat("0.00%");
        // DecimalFormat's percent pattern multiplies by 100, so 512 of 2048 gives 0.25 and is
        // shown as 25.00%.
        String result = df1.format(tempresult);
        return result;
    }

    //下载广告图接口
    private void downloadAdImage(String url) {
        String filePath = getFilesDir().getAbsolutePath();
        // The file name carries the ad image id, so each ad id has its own file in the app's files
        // directory.
        String fileName = "ad_img_" + adImgId;
        downloading = true;
        DownloadFileTask.createFromUrl(url,
                new DownloadCallback(filePath, fileName) {
                    @Override
                    public void onFileReady(File file) {

                        SplashAdEntity splashAdEntity = CategoryRepository.getSplashAd(
                                getApplicationContext());

                        // The path is saved only when the stored splash ad still has the id this
                        // download was started for, so a newer ad record is not given an older
                        // image.
                        if (ValidationUtils.isNotNull(splashAdEntity) &&
                                splashAdEntity.getImageResourceId() == adImgId) {
                            splashAdEntity.setLocalUrl(file.getAbsolutePath());
                            CategoryRepository.saveSplashAd(splashAdEntity,
                                    getApplicationContext());
                        }

                        Logger.debug(TAG, "图片下载成功");
                        stopSelf();
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.error(TAG, ValidationUtils.isEmpty(t.getMessage()) ? "null" : t.getMessage(), t);
                        stopSelf();
                    }

                    @Override
                    public void onProgress(long progress, long total) {
                    }
                });
    }

}
