/*
 * Reports whether location is on, meaning the GPS provider or the network provider is enabled.
 */
package com.fenrenix.library.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * 定位服务是否打开(GPS或网络定位)
 */
public class LocationUtil {

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough, so a device with only network location enabled still returns
        // true.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
