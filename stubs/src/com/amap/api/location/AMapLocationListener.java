// Stand-in for the AMap location SDK: receives each fix. The older API (LocationManagerProxy) hands
// it on as a platform LocationListener too; a plain Location is ignored unless a listener wants it.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);

    @Override
    default void onLocationChanged(Location location) {
    }
}
