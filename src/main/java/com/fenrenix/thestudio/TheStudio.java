/*
 * Application class that starts shared services each time an app process starts: push, the
 * key-value store, debug switches, an object database in the main process only, two background
 * services, a location request and the app folder. The location listener stores the first
 * callback's fix in preferences and then shuts the location manager down, so each startLocation
 * call stores at most one fix. onTerminate releases the manager if it is still held and closes the
 * database. Public static fields hold flags that any code in the process can read or set.
 */
package com.fenrenix.thestudio;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.fenrenix.library.Library;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.push.PushManager;
import com.fenrenix.thestudio.broadcast.PushMessageReceiver;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.db.KvDb;
import com.fenrenix.thestudio.ui.util.FileUtils;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.net.DownloadingService;

import java.util.List;

public class TheStudio extends Library{

    /**
     * Starts true and is never changed in this class.
     */
    public static boolean isReset = true;

    /** Whether the splash has prepared the old stores; screens of the intermediate version wait for it. */
    public static final AppState appState = new AppState();

    public static class AppState {
        private boolean initialized;

        public boolean isInitialized() {
            return initialized;
        }

        public void setInitialized(boolean initialized) {
            this.initialized = initialized;
        }
    }
    /**
     * Starts at 0; like isReset, it is a process-wide static that this class never writes.
     */
    public static int curr_page = 0;

    /**
     * Set by startLocation, and set to null after the first location callback or in onTerminate;
     * the null checks before each release keep destory from running twice.
     */
    public LocationManagerProxy locationManager;

    @Override
    public void onCreate() {
        // The base class's setup runs before any of the steps below.
        super.onCreate();

        startPush();

        // Called before any KvDbUtil read or write in this method.
        KvDb.init(context);

        //Debug状态设置
        Lg.setDebugMode(TheStudioCfg.IS_ON_DEBUG);
        ToastUtil.setDebugMode(TheStudioCfg.IS_ON_DEBUG);
        // Resets the stored choose_date to empty on every process start, so a date chosen in an
        // earlier run is not carried over.
        KvDbUtil.putPreferences("choose_date", "");
        // Android runs onCreate once in each process of the app, and only the process named after
        // the package opens Db4o. If getProcess finds no match it returns null, equals gives
        // false, and Db4o is skipped.
        if(this.getPackageName().equals(getProcess())){
            try {
                Db4o.init(context);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The method body is empty, so this call does nothing.
        clearPreferences();
        //开启服务
        startService();

        //启动定位
        startLocation();

        //友盟Debug状态设置
        MobclickAgent.setDebugMode(TheStudioCfg.IS_ON_DEBUG);

        // Creates the hidden .thestudio folder under external storage. It is also the first use in
        // this method of a non-constant TheStudioCfg member, which makes that class initialize.
        FileUtils.createAppDir(TheStudioCfg.FILE_HOME);
    }

    public  static Context getContext(){return context;}

    /**
     * Only the AMapLocation overload acts; the plain Location and provider-status callbacks are
     * empty.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // When the fix is empty nothing is stored, but the manager is still shut down below,
            // so a failed fix is not retried.
            if (!CheckUtil.isEmpty(amapLocation)) {  //判断amapLocation是否为空
                double latitude = amapLocation.getLatitude(); //获取纬度
                double longitude = amapLocation.getLongitude(); //获取经度
                Lg.d("======","======定位成功！！！====latitude="+latitude+",longitude="+longitude+"==District=="+amapLocation.getDistrict());

                // Coordinates are saved as text by string concatenation, so 31.23 is stored as
                // "31.23".
                KvDbUtil.putPreferences(TheStudioCfg.KEY_LOCATION_LATITUDE, latitude + "");
                KvDbUtil.putPreferences(TheStudioCfg.KEY_LOCATION_LONGITUDE, longitude + "");

                KvDbUtil.putPreferences(TheStudioCfg.KEY_ADDRESS_CITY, amapLocation.getCity()); //获取城市
                KvDbUtil.putPreferences(TheStudioCfg.KEY_DISTRICT, amapLocation.getDistrict()); //获取区县
                KvDbUtil.putPreferences(TheStudioCfg.KEY_ADDRESS, amapLocation.getExtras().getString("desc")); //获取地址描述
            }

            // Every callback, with or without a fix, stops updates and destroys the manager, which
            // makes the request one-shot; setting the field to null lets onTerminate skip a second
            // release.
            if (locationManager != null) {
                locationManager.removeUpdates(locationListener);
                locationManager.destory();
            }
            locationManager = null;
        }
    };

    //最小定位间隔时间
    private static final long mLocationUpdateMinTime = 100000L;
    //最小定位间隔距离
    private static final float mLocationUpdateMinDistance = 100000;

    /**
     * Registers the listener only when GPS or network location is enabled. It walks the enabled
     * providers and subscribes only on GPS and "lbs", so both may feed the same listener.
     * removeUpdates takes the listener rather than a provider, so the first callback ends both
     * subscriptions. The minimum interval of 100000 ms (100 s) and distance of 100000 m matter
     * little, because the listener stops after one callback.
     */
    public void startLocation() {
        locationManager = LocationManagerProxy.getInstance(getApplicationContext());

        // If neither provider is enabled, nothing is registered, yet locationManager stays
        // non-null until onTerminate.
        if (locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                )) {
            List<String> providers = locationManager.getProviders(true);
            for (String provider : providers) {
                // 只在GPS和高德网络定位上请求更新
                if (LocationManager.GPS_PROVIDER.equals(provider)
                        || "lbs".equals(provider)) {
                    locationManager.requestLocationUpdates(provider, mLocationUpdateMinTime, mLocationUpdateMinDistance, locationListener);
                }
            }
        }
    }

    /**
     * 程序终止的时候执行
     */
    @Override
    public void onTerminate() {
        super.onTerminate();

        // Releases the manager only if no location callback has already done so.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager.destory();
        }
        locationManager = null;

        // Runs in every process, including those where onCreate skipped Db4o.init.
        Db4o.close();
    }

    public void clearPreferences(){
    }

    private void startService(){
        // Both services are started from every process that runs onCreate, not only the main one.
        Intent push_intent = new Intent(this, com.umeng.update.net.DownloadingService.class);
        startService(push_intent);

        Intent servicemsg_intent = new Intent(this, PushMessageReceiver.class);
        startService(servicemsg_intent);
    }

    private void startPush(){
        // Push starts before the debug switches are set, so its debug flag is applied only after
        // startPushService has run.
        PushManager.startPushService(getApplicationContext());
        PushManager.setDebugMode(TheStudioCfg.IS_ON_DEBUG);
    }

    /**
     * Returns the name of the running process whose pid matches this one, or null when none
     * matches.
     */
    private String getProcess(){
        String process = null;
        //当前进程的pid
        int pid = android.os.Process.myPid();
        //在正在运行的进程中查找当前进程名
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                process = appProcess.processName;
                break;
            }
        }
        return process;
    }
}
