// Stand-in for the AMap 2D map SDK: distances on the ground, from the platform's own formula.
package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.maps2d.model.LatLng;

public final class AMapUtils {

    private AMapUtils() {
    }

    /** Metres between two points. */
    public static float calculateLineDistance(LatLng from, LatLng to) {
        float[] result = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
        return result[0];
    }
}
