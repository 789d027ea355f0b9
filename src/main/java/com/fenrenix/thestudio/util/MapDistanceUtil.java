package com.fenrenix.thestudio.util;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;

/**
 * 两点间距离
 */
public class MapDistanceUtil {

    /**
     * Metres on the ground between two points, each given latitude first.
     */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        return AMapUtils.calculateLineDistance(new LatLng(lat1, lon1), new LatLng(lat2, lon2));
    }
}
