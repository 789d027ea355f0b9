// Stand-in for the AMap location SDK's older API: the same device as AMapLocationClient (where a
// test puts it). Network location ("lbs") is on, GPS is off; each request gets one fix on the main
// thread right after (the device does not move), or null when the device has no fix.
package com.amap.api.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

    private static final List<String> PROVIDERS = Arrays.asList(LocationManager.NETWORK_PROVIDER, "lbs");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Runnable> pending = new HashMap<>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public List<String> getProviders(boolean enabledOnly) {
        return new ArrayList<>(PROVIDERS);
    }

    public boolean isProviderEnabled(String provider) {
        return PROVIDERS.contains(provider);
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        if (!isProviderEnabled(provider) || pending.containsKey(listener)) {
            return;
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                pending.remove(listener);
                AMapLocation fix = AMapLocationClient.fix();
                if (fix.getErrorCode() != 0) {
                    listener.onLocationChanged((AMapLocation) null);
                    return;
                }
                if (fix.getExtras() == null) {
                    Bundle extras = new Bundle();
                    extras.putString("desc", fix.getPoiName());
                    fix.setExtras(extras);
                }
                listener.onLocationChanged(fix);
            }
        };
        pending.put(listener, deliver);
        handler.post(deliver);
    }

    /** minTime -1 asks for one fix, which is all this device gives anyway. */
    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        requestLocationUpdates(provider, minTime, minDistance, listener);
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable deliver = pending.remove(listener);
        if (deliver != null) {
            handler.removeCallbacks(deliver);
        }
    }

    public void destroy() {
        for (Runnable deliver : pending.values()) {
            handler.removeCallbacks(deliver);
        }
        pending.clear();
    }

    public void destory() {
        destroy();
    }
}
