// Stand-in for the AMap 2D map SDK: makes camera moves.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((now, width, height) -> position);
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate((now, width, height) -> new CameraPosition(target, zoom, now.tilt, now.bearing));
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate((now, width, height) -> new CameraPosition(target, now.zoom, now.tilt, now.bearing));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((now, width, height) -> new CameraPosition(now.target, zoom, now.tilt, now.bearing));
    }

    /** Centres the bounds and zooms as far in as keeps them inside the map, less the padding on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((now, width, height) -> fit(now, bounds, width, height, padding));
    }

    /** As newLatLngBounds(bounds, padding), for a map of the given size. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((now, mapWidth, mapHeight) -> fit(now, bounds, width, height, padding));
    }

    private static CameraPosition fit(CameraPosition now, LatLngBounds bounds, int width, int height, int padding) {
        double west = Projection.x(bounds.southwest.longitude), east = Projection.x(bounds.northeast.longitude);
        double north = Projection.y(bounds.northeast.latitude), south = Projection.y(bounds.southwest.latitude);
        double fit = Math.min(Math.max(1, width - 2 * padding) / (east - west), Math.max(1, height - 2 * padding) / (south - north));
        float zoom = (float) (Math.log(fit / 256) / Math.log(2));
        return new CameraPosition(Projection.place((west + east) / 2, (north + south) / 2), zoom, now.tilt, now.bearing);
    }
}
