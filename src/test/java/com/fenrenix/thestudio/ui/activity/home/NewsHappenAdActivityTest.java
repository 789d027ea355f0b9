/*
 * Opens NewsHappenAdActivity on one news entity placed in 上海市. It checks that the map shows a
 * single marker there and is centred on it at zoom 16. It then checks that the locate button moves
 * the camera to a fake device fix at 39.915, 116.404. The fix is set only after the screen is up,
 * and it is cleared at the end because AMapLocationClient keeps it statically.
 */
package com.fenrenix.thestudio.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.CityEntity;
import com.fenrenix.thestudio.entity.GeoCoordinatesEntity;
import com.fenrenix.thestudio.entity.GeoEntity;
import com.fenrenix.thestudio.entity.NewsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsHappenAdActivityTest {

    @Test
    public void theMapCentresOnTheMarkerOfWhereTheNewsHappenedAndTheButtonOnTheDevice() {
        NewsEntity news = new NewsEntity();
        news.id = "2004";
        news.mainTitle = "暑期档电影票房回顾";
        news.geo = new GeoEntity();
        // CityEntity and GeoCoordinatesEntity take longitude before latitude, while LatLng below
        // takes latitude first: 121.4737, 31.2304 here becomes new LatLng(31.2304, 121.4737).
        news.geo.city = new CityEntity("上海市", 121.4737, 31.2304);
        news.geo.coordinates = new GeoCoordinatesEntity(121.4737, 31.2304);
        // The entity reaches the screen as an intent extra under NEWSHPAD.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsHappenAdActivity.class)
                .putExtra(NewsHappenAdActivity.NEWSHPAD, news);
        ActivityController<NewsHappenAdActivity> screen = Robolectric.buildActivity(NewsHappenAdActivity.class, intent).setup();

        MapView map = screen.get().findViewById(R.id.mv_newshappen_address);
        List<Marker> markers = map.getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals(new LatLng(31.2304, 121.4737), markers.get(0).getPosition());
        // The marker's title is the city name, not the news title.
        assertEquals("上海市", markers.get(0).getTitle());
        CameraPosition camera = map.getMap().getCameraPosition();
        assertEquals(31.2304, camera.target.latitude, 1e-6);
        assertEquals(121.4737, camera.target.longitude, 1e-6);
        // Zoom is compared with no tolerance, so it must be exactly 16.
        assertEquals(16, camera.zoom, 0);

        AMapLocation here = new AMapLocation("lbs");
        here.setLatitude(39.915);
        here.setLongitude(116.404);
        AMapLocationClient.setCurrentLocation(here);
        ((TheStudio) RuntimeEnvironment.getApplication()).startLocation();
        // Idling runs what startLocation posted, so the button click below finds the new fix.
        shadowOf(Looper.getMainLooper()).idle();
        screen.get().findViewById(R.id.bt_newshappen_address).performClick();
        assertEquals(39.915, map.getMap().getCameraPosition().target.latitude, 1e-6);
        assertEquals(116.404, map.getMap().getCameraPosition().target.longitude, 1e-6);
        AMapLocationClient.setCurrentLocation(null);
        screen.pause().stop().destroy();
    }
}
