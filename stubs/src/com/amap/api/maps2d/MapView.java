// Stand-in for the AMap 2D map SDK's map view (a map service): draws plainly, a land-coloured
// ground with the markers' images at their places, the device's place as its icon or a dot, and
// the shown info window above its marker. Taps reach markers and the map; there is no panning.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MyLocationStyle;

public class MapView extends FrameLayout {

    private static final int GROUND = 0xFFEDE8DC;

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View infoWindow;
    private boolean loaded;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * onCreate, onResume, onPause and onSaveInstanceState do nothing in this stub, unlike the
     * SDK's MapView, which sets up the map in onCreate and starts and stops drawing in onResume
     * and onPause.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.destroy();
    }

    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    void showInfoWindow(View window) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = window;
        if (window != null) {
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Where a marker's image lies on the view (a 32 dp square when it has none). */
    Rect markerBounds(Marker marker) {
        Drawable image = image(marker.getIcon());
        int side = (int) (32 * getResources().getDisplayMetrics().density);
        int w = image == null || image.getIntrinsicWidth() <= 0 ? side : image.getIntrinsicWidth();
        int h = image == null || image.getIntrinsicHeight() <= 0 ? side : image.getIntrinsicHeight();
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        int left = p.x - (int) (w * marker.getAnchorU()), top = p.y - (int) (h * marker.getAnchorV());
        return new Rect(left, top, left + w, top + h);
    }

    private Drawable image(BitmapDescriptor descriptor) {
        return descriptor == null ? null : descriptor.getDrawable(getContext());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Marker marker = map.getInfoWindowMarker();
        if (infoWindow != null && marker != null) {
            Rect at = markerBounds(marker);
            int x = at.centerX() - infoWindow.getMeasuredWidth() / 2, y = at.top - infoWindow.getMeasuredHeight();
            infoWindow.layout(x, y, x + infoWindow.getMeasuredWidth(), y + infoWindow.getMeasuredHeight());
        }
        if (!loaded && getWidth() > 0) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.loaded();
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(GROUND);
        for (Marker marker : map.getMarkers()) {
            if (!marker.isVisible()) {
                continue;
            }
            Rect at = markerBounds(marker);
            Drawable image = image(marker.getIcon());
            if (image != null) {
                image.setBounds(at);
                image.draw(canvas);
            } else {
                paint.setColor(0xFFE53935);
                canvas.drawOval(at.left, at.top, at.right, at.bottom, paint);
            }
        }
        Location here = map.getMyLocation();
        if (here != null) {
            MyLocationStyle style = map.getMyLocationStyle();
            Point p = map.getProjection().toScreenLocation(new LatLng(here.getLatitude(), here.getLongitude()));
            Drawable icon = image(style.getMyLocationIcon());
            float r = 8 * getResources().getDisplayMetrics().density;
            paint.setColor(style.getRadiusFillColor());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(p.x, p.y, 2 * r, paint);
            paint.setColor(style.getStrokeColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(style.getStrokeWidth());
            canvas.drawCircle(p.x, p.y, 2 * r, paint);
            paint.setStyle(Paint.Style.FILL);
            if (icon != null) {
                icon.setBounds((int) (p.x - r), (int) (p.y - r), (int) (p.x + r), (int) (p.y + r));
                icon.draw(canvas);
            } else {
                canvas.drawCircle(p.x, p.y, r, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger's lift counts, as a tap where it lands, so a drag or pinch also ends in
        // a tap here, where the SDK pans and zooms on those gestures.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            map.tap((int) event.getX(), (int) event.getY());
        }
        return true;
    }
}
