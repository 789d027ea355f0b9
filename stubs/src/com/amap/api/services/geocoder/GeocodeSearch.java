// Stand-in for the AMap search SDK's geocoder (a map service): answers from the places a test gives
// (PoiSearch.setPlaces), on the main thread. A place's city is the city of the nearest of them; a
// name is found where a place's title or city is that name.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    /** Coordinates in AMap's own system, and in GPS's. */
    public static final String AMAP = "autonavi", GPS = "gps";
    /** AMap's result code for a search that went through. */
    private static final int CODE_SUCCESS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        PoiItem nearest = null;
        float best = Float.MAX_VALUE;
        float[] distance = new float[1];
        for (PoiItem place : PoiSearch.getPlaces()) {
            LatLonPoint p = place.getLatLonPoint(), q = query.getPoint();
            Location.distanceBetween(p.getLatitude(), p.getLongitude(), q.getLatitude(), q.getLongitude(), distance);
            if (distance[0] < best) {
                best = distance[0];
                nearest = place;
            }
        }
        final RegeocodeAddress address = new RegeocodeAddress(nearest == null ? "" : nearest.getCityName());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(address), CODE_SUCCESS);
                }
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final List<GeocodeAddress> found = new ArrayList<>();
        for (PoiItem place : PoiSearch.getPlaces()) {
            if (query.getLocationName().equals(place.getTitle()) || query.getLocationName().equals(place.getCityName())) {
                found.add(new GeocodeAddress(place.getLatLonPoint()));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(found), CODE_SUCCESS);
                }
            }
        });
    }
}
