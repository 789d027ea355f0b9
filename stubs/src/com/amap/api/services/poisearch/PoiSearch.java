// Stand-in for the AMap search SDK: searches the places a test gives (setPlaces), else finds none.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    /** AMap's result code for a search that went through. */
    static final int CODE_SUCCESS = 1000;

    private static final List<PoiItem> places = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {

        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {

        private final String query;
        private final String ctgr;
        private final String city;
        private int pageSize = 20;

        /** A keyword, categories joined by "|", and a city name or code (may be empty). */
        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }

        boolean contains(LatLonPoint point) {
            if (point == null) {
                return false;
            }
            float[] distance = new float[1];
            Location.distanceBetween(center.getLatitude(), center.getLongitude(),
                    point.getLatitude(), point.getLongitude(), distance);
            return distance[0] <= radiusInMeters;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    /** The places on the map from now on; null or empty leaves none. */
    public static synchronized void setPlaces(List<PoiItem> items) {
        places.clear();
        if (items != null) {
            places.addAll(items);
        }
    }

    /** The places set by setPlaces; input tips are drawn from them too. */
    public static synchronized List<PoiItem> getPlaces() {
        return new ArrayList<>(places);
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * The first page of places whose title holds the keyword, within the bound if one is set,
     * else in the query's city if one is named; answered on the main thread.
     */
    public void searchPOIAsyn() {
        final Query q = query;
        final ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem item : getPlaces()) {
            if (found.size() >= q.pageSize) {
                break;
            }
            if (q.query != null && !q.query.isEmpty()
                    && (item.getTitle() == null || !item.getTitle().contains(q.query))) {
                continue;
            }
            if (bound != null ? !bound.contains(item.getLatLonPoint()) : !inCity(item, q.city)) {
                continue;
            }
            found.add(item);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(q, found), CODE_SUCCESS);
                }
            }
        });
    }

    static boolean inCity(PoiItem item, String city) {
        return city == null || city.isEmpty()
                || city.equals(item.getCityCode()) || city.equals(item.getCityName());
    }
}
