/*
 * Converts a search-service point to a 2D map LatLng with the same latitude and longitude.
 */
package com.fenrenix.thestudio.util;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 坐标转换
 */
public class CoordinateUtil {

    public static LatLng toLatLng(LatLonPoint point) {
        // A null point throws NullPointerException.
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
