// Stand-in for the AMap location SDK: the device is where a test puts it (setCurrentLocation), else it has no fix.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** AMap's code for "no fix: no Wi-Fi, cell or GPS data". */
    private static final int ERROR_NO_FIX = 13;

    private static AMapLocation currentLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = fix();
            if (option.isOnce()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    /** Where the device is from now on; null leaves it without a fix. */
    public static synchronized void setCurrentLocation(AMapLocation location) {
        currentLocation = location;
    }

    static synchronized AMapLocation fix() {
        if (currentLocation != null) {
            return currentLocation;
        }
        AMapLocation none = new AMapLocation("lbs");
        none.setErrorCode(ERROR_NO_FIX);
        none.setErrorInfo("no location available");
        return none;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** The first fix comes on the main thread right after; more follow each interval unless once. */
    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
