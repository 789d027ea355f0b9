// Stand-in for the AMap 2D map SDK: the map behind a MapView. It keeps the markers, the camera and
// the device's place that the code's LocationSource gives, and tells the code's listeners of taps,
// camera moves and info-window clicks. Camera moves are not animated: the camera is where it was
// sent on the next frame, and the move's callback then finishes. Markers may be changed from any
// thread, as the SDK allows: the view redraws on its own thread.
package com.amap.api.maps2d;

import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    static final float MIN_ZOOM = 3, MAX_ZOOM = 19;
    private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng place);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Marker.Host host = new Marker.Host() {
        @Override
        public void redraw() {
            view.postInvalidate();
        }

        @Override
        public void showInfoWindow(Marker marker) {
            AMap.this.showInfoWindow(marker);
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (marker == infoWindowMarker) {
                infoWindowMarker = null;
                view.showInfoWindow(null);
            }
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return marker == infoWindowMarker;
        }
    };
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(39.9, 116.4), 10);
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private Location myLocation;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private Marker infoWindowMarker;
    private Runnable animation;
    private CancelableCallback animationCallback;
    private final Runnable cameraStopped = new Runnable() {
        @Override
        public void run() {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChangeFinish(camera);
            }
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, host);
        markers.add(marker);
        view.postInvalidate();
        return marker;
    }

    /** Takes every marker (and its info window) off the map. */
    public void clear() {
        markers.clear();
        host.hideInfoWindow(infoWindowMarker);
        view.postInvalidate();
    }

    /** The markers whose place is inside the map's view. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> onScreen = new ArrayList<>();
        Projection projection = getProjection();
        for (Marker marker : markers) {
            Point p = projection.toScreenLocation(marker.getPosition());
            if (p.x >= 0 && p.y >= 0 && p.x <= view.mapWidth() && p.y <= view.mapHeight()) {
                onScreen.add(marker);
            }
        }
        return onScreen;
    }

    List<Marker> getMarkers() {
        return markers;
    }

    public Projection getProjection() {
        return new Projection(camera, view.mapWidth(), view.mapHeight());
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Metres one pixel spans at the centre of the map. */
    public float getScalePerPixel() {
        return (float) (EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(camera.target.latitude)) / Projection.scale(camera.zoom));
    }

    public void moveCamera(CameraUpdate update) {
        cancelAnimation();
        setCamera(update.move.apply(camera, view.mapWidth(), view.mapHeight()));
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 250, null);
    }

    /** Moves on the next frame, then calls back; a move made before that cancels this one. */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        // durationMs is ignored here: the camera jumps when the posted move runs, where the SDK
        // animates over that many milliseconds.
        cancelAnimation();
        final CameraPosition to = update.move.apply(camera, view.mapWidth(), view.mapHeight());
        animationCallback = callback;
        animation = new Runnable() {
            @Override
            public void run() {
                animation = null;
                animationCallback = null;
                setCamera(to);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        handler.post(animation);
    }

    private void cancelAnimation() {
        if (animation != null) {
            handler.removeCallbacks(animation);
            animation = null;
            CancelableCallback callback = animationCallback;
            animationCallback = null;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    private void setCamera(CameraPosition position) {
        float zoom = Float.isNaN(position.zoom) ? MAX_ZOOM : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        camera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        view.requestLayout();
        view.postInvalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
        handler.removeCallbacks(cameraStopped);
        handler.post(cameraStopped);
    }

    public void invalidate() {
        view.postInvalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** Markers can't be dragged on the plain map, so this listener is never called. */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** Turning it on activates the location source, which then hands the map each fix; off deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    view.postInvalidate();
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    Location getMyLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    void loaded() {
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /** A tap on the view: the top marker under it, else the map. */
    void tap(int x, int y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.isVisible() && view.markerBounds(marker).contains(x, y)) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point(x, y)));
        }
    }

    private void showInfoWindow(final Marker marker) {
        // When getInfoWindow gives null, the view from getInfoContents is shown as the whole
        // window in this stub, with no frame, where the SDK places it inside its default info
        // window frame.
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null && infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            TextView text = new TextView(view.getContext());
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            text.setBackgroundColor(0xFFFFFFFF);
            window = text;
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        infoWindowMarker = marker;
        view.showInfoWindow(window);
    }

    Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }
}
