/*
 * Shows where a single news item happened on a 2D AMap, with a custom info window that summarises
 * it. The news item arrives as a serializable intent extra under NEWSHPAD; initWidget reads it and
 * finds the views, then setWidgetState wires up the map through addListener and calls
 * setData(true) to draw the marker and place the camera. The activity acts as its own listener for
 * map events, info windows and the location source: activate and setData start location requests
 * through actionLocation, the first fix is handed to the map's listener, and updates are then
 * stopped. A button moves the camera to the last location saved in key-value preferences, and the
 * map view's lifecycle follows the matching activity callbacks.
 */
package com.fenrenix.thestudio.ui.activity.home;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.fenrenix.library.Library;
import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.util.KvDbUtil;

import java.util.List;

/**
 * Implements every map callback interface itself, so one instance is registered for markers, info
 * windows, camera changes, map loading and location; most of these callbacks are left empty and
 * only a few drive behaviour.
 */
public class NewsHappenAdActivity extends BaseActivity implements AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener
        , AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter, LocationSource
        , AMapLocationListener, AMap.OnCameraChangeListener
{

    /**
     * Assigned only in initWidget; every lifecycle forward and addListener dereference it.
     */
    private MapView mapView;
    /**
     * Null until the first addListener call, which fetches it from mapView and registers all
     * callbacks once.
     */
    private AMap aMap;

    private Geocoder geocoder;

    /**
     * Recentres the camera on the stored device location when pressed.
     */
    private Button bt_newshappen_address;

    /**
     * Intent extra key that callers must use to pass the NewsEntity shown by this screen.
     */
    public static final String NEWSHPAD = "newshpad";

    /**
     * Source for the marker position, icon type and all info window content; render checks it
     * before use, but setData and getInfoWindow read its fields directly.
     */
    private NewsEntity newsEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news_happenaddress);
        // mapView is assigned only in initWidget, so initWidget must have run before this line or
        // the call throws NullPointerException.
        mapView.onCreate(savedInstanceState);
    }

    protected void initHeader()
    {
        showLeftButton(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        setTitleTxt(R.string.newshappen_address);
    }

    protected void initWidget()
    {

        newsEntity = (NewsEntity) getIntent().getSerializableExtra(NEWSHPAD);

        mapView = (MapView) findViewById(R.id.mv_newshappen_address);
        bt_newshappen_address = (Button) findViewById(R.id.bt_newshappen_address);

        geocoder = new Geocoder(this);
    }

    protected void setWidgetState()
    {
        addListener();

        bt_newshappen_address.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Coordinates are stored as strings and parsed with Double.valueOf below, so they
                // must hold plain decimal text.
                String latitude = KvDbUtil.getPreferences("Location_Latitude", "");
                String longitude = KvDbUtil.getPreferences("Location_Longitude", "");
                // No saved location yet
                if (CheckUtil.isEmpty(latitude) || CheckUtil.isEmpty(longitude))
                {
                    return;
                }
                LatLng nowLatLngBounds = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));

                // Bounds built from one point have no extent, so the 10 pixel padding leaves the
                // zoom up to the map rather than to a real area.
                LatLngBounds bounds = new LatLngBounds.Builder().include(nowLatLngBounds).build();
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
            }
        });

        // true asks setData to also move the camera; addListener has already set aMap at this
        // point, so setData takes its clear-and-relisten branch.
        setData(true);
    }


    public void addListener()
    {
        // Guards the one-time registration so repeated calls from setData do not fetch the map or
        // register the listeners again.
        if (this.aMap == null)
        {
            aMap = mapView.getMap();
            aMap.setOnInfoWindowClickListener(this);
            aMap.setOnMarkerDragListener(this);
            aMap.setOnMapLoadedListener(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setInfoWindowAdapter(this);
            aMap.setOnCameraChangeListener(this);

            aMap.setLocationSource(this);
            // Turning on the my-location layer makes the map call activate on this LocationSource,
            // which starts location requests.
            aMap.setMyLocationEnabled(true);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);

            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setScaleControlsEnabled(false);
            aMap.getUiSettings().setLogoPosition(2);
        }

        // The location marker style is rebuilt and applied on every call, including calls made
        // after aMap.clear in setData.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.fgm_near_map_location_marker));
        myLocationStyle.strokeColor(Color.BLACK);
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0f);
        aMap.setMyLocationStyle(myLocationStyle);

    }


    @Override
    public void onResume()
    {
        super.onResume();
        mapView.onResume();

    }

    @Override
    public void onPause()
    {
        super.onPause();
        mapView.onPause();
        // Clearing the listener first means a fix that arrives late cannot be forwarded to the
        // paused map.
        mListener = null;
        deactivate();

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 设置数据
     */
    public void setData(boolean isFirst)
    {
        // Clearing removes earlier markers before the news marker is added again; addListener then
        // reapplies the location style and actionLocation requests a new fix.
        if (!CheckUtil.isEmpty(aMap))
        {
            aMap.clear();
            addListener();
            actionLocation();
        }

        if (!CheckUtil.isEmpty(newsEntity.geo) && !CheckUtil.isEmpty(newsEntity.geo.coordinates))
        {
            LatLng newsLatLng = new LatLng(newsEntity.geo.coordinates.latitude, newsEntity.geo.coordinates.longitude);
            // Title is the city name and the snippet is empty, but neither appears in the window
            // because render fills it from newsEntity.
            addMarker(newsLatLng, newsEntity.geo.city.name, "", newsEntity.tp);
            if (isFirst)
            {
                // nowLatLng and newsLatLng hold the same coordinates, so the bounds cover a single
                // point; for example, 30.5,114.3 gives bounds from 30.5,114.3 to 30.5,114.3, and
                // the zoomTo(16) that follows sets the real zoom level.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                LatLng nowLatLng = new LatLng(newsEntity.geo.coordinates.latitude, newsEntity.geo.coordinates.longitude);
                builder.include(nowLatLng);
                builder.include(newsLatLng);
                LatLngBounds bounds = builder.build();
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));//设置限定状态
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));//设置缩放级别
            }


        }
    }


    /**
     * Left empty, so only the Location overload below acts on updates.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation)
    {

    }

    @Override
    public View getInfoWindow(Marker marker)
    {
        // A new view is inflated for each request and scaled by the library's screen width factor
        // before its children are read.
        View convertView = View.inflate(this.getApplicationContext(), R.layout.item_near_map_window, null);
        RelayoutViewTool.relayoutViewWithScale(convertView, Library.screenWidthScale);
        RelativeLayout item_near_map_layout = (RelativeLayout) convertView.findViewById(R.id.item_near_map_layout);
        //选择背景
        setInfoWindowBg(item_near_map_layout, newsEntity.tp);
        //赋值
        render(marker, convertView);
        return convertView;

    }

    /**
     * Maps news types 0, 1 and 2 to their window backgrounds; any other type leaves the layout's
     * own background in place.
     */
    private void setInfoWindowBg(RelativeLayout rlayout, int type)
    {
        switch (type)
        {
            case 0:
                // setBackground needs API 16 or higher; older devices use the resource id. The
                // newer path loads the drawable at a fixed density of 240 rather than the device's
                // own density.
                if (Build.VERSION.SDK_INT >= 16)
                {
                    Drawable drawable = this.getResources().getDrawableForDensity(R.drawable.fgm_near_map_bg_huang, 240);
                    rlayout.setBackground(drawable);
                }
                else
                {
                    rlayout.setBackgroundResource(R.drawable.fgm_near_map_bg_huang);
                }
                break;

            case 1:

                if (Build.VERSION.SDK_INT >= 16)
                {
                    Drawable drawable = this.getResources().getDrawableForDensity(R.drawable.fgm_near_map_bg_lan, 240);
                    rlayout.setBackground(drawable);
                }
                else
                {
                    rlayout.setBackgroundResource(R.drawable.fgm_near_map_bg_lan);
                }
                break;

            case 2:
                if (Build.VERSION.SDK_INT >= 16)
                {
                    Drawable drawable = this.getResources().getDrawableForDensity(R.drawable.fgm_near_map_bg_zi, 240);
                    rlayout.setBackground(drawable);
                }
                else
                {
                    rlayout.setBackgroundResource(R.drawable.fgm_near_map_bg_zi);
                }
                break;
        }

    }

    @Override
    public View getInfoContents(Marker marker)
    {
        // The full window comes from getInfoWindow, which always returns a view, so no separate
        // content view is supplied.
        return null;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        if (mListener != null && location != null)
        {
            // Hands the fix to the map so it can draw the location marker with the style set in
            // addListener.
            mListener.onLocationChanged(location); // 显示系统小蓝点
        }

        // Stops updates after the first callback whether or not a fix arrived, so each
        // actionLocation run yields at most one forwarded fix.
        deactivate();
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle)
    {

    }

    @Override
    public void onProviderEnabled(String s)
    {

    }

    @Override
    public void onProviderDisabled(String s)
    {

    }

    private LocationSource.OnLocationChangedListener mListener;
    private LocationManagerProxy mAMapLocationManager;

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener)
    {
        // The map passes the listener that receives fixes; it is kept until onPause clears it.
        mListener = onLocationChangedListener;
        actionLocation();
    }

    public void actionLocation()
    {
        if (mAMapLocationManager == null)
        {
            // Created lazily because deactivate destroys the proxy and sets this field to null.
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
        }

        // Only enabled providers are listed; if none is named "gps" or "lbs", nothing is requested
        // and no fix ever arrives.
        List<String> positionTypes = mAMapLocationManager.getProviders(true);

        for (String s : positionTypes)
        {
            if ("gps".equals(s) || "lbs".equals(s))
            {
                // Asks for updates at most every 100000 ms and 100000 metres, which does not
                // matter in practice because the first fix triggers deactivate.
                mAMapLocationManager.requestLocationUpdates(s, 100000, 100000, this);
            }
        }
    }

    @Override
    public void deactivate()
    {
        if (mAMapLocationManager != null)
        {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destory();
        }
        // Reset after destroying the proxy so the next actionLocation builds a fresh one instead
        // of reusing a destroyed instance.
        mAMapLocationManager = null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition)
    {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition)
    {

    }

    @Override
    public void onInfoWindowClick(Marker marker)
    {

        // Tapping the info window closes the screen and returns to the caller.
        finish();

    }

    @Override
    public void onMapLoaded()
    {

    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        // Returning false keeps the map's default handling of marker taps instead of taking the
        // event here.
        return false;
    }

    @Override
    public void onMarkerDragStart(Marker marker)
    {

    }

    @Override
    public void onMarkerDrag(Marker marker)
    {

    }

    @Override
    public void onMarkerDragEnd(Marker marker)
    {

    }

    private Marker addMarker(LatLng latlng, String title, String snippent, int type)
    {
        MarkerOptions markerOption = new MarkerOptions();
        // Centring the anchor places the icon's middle, not its bottom edge, on the news
        // coordinates.
        markerOption.anchor(0.5f, 0.5f);
        markerOption.position(latlng);
        markerOption.title(title).snippet(snippent);
        markerOption.draggable(true);

        switch (type)
        {
            case 0:
                markerOption.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.fgm_near_map_offi_icon));
                break;

            case 1:
                markerOption.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.fgm_near_map_user_icon));
                break;
            case 2:
                markerOption.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.fgm_near_map_future_icon));
                break;
            // Unknown types get the same icon as type 0, so a marker is always drawn.
            default:
                markerOption.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.fgm_near_map_offi_icon));
                break;
        }

        return aMap.addMarker(markerOption);
    }

    public void render(Marker marker, View view)
    {
        // The marker argument is not read; the window content comes entirely from newsEntity,
        // which suits the single marker added by setData.
        if (!CheckUtil.isEmpty(newsEntity))
        {
            //ui
            ImageView item_near_map_image = (ImageView) view.findViewById(R.id.item_near_map_image);
            TextView item_near_map_title = (TextView) view.findViewById(R.id.item_near_map_title);
            TextView item_near_map_msg = (TextView) view.findViewById(R.id.item_near_map_msg);
            TextView item_near_map_like_num = (TextView) view.findViewById(R.id.item_near_map_like_num);
            TextView item_near_map_like_km = (TextView) view.findViewById(R.id.item_near_map_like_km);
            TextView item_near_map_like_km_show = (TextView) view.findViewById(R.id.item_near_map_like_km_show);

            //赋值
            item_near_map_title.setText(newsEntity.mainTitle);
            item_near_map_msg.setText(newsEntity.subTitle);
            // The empty-string concatenation sends the count to setText as text; passing the int
            // directly would call the overload that treats it as a string resource id.
            item_near_map_like_num.setText("" + newsEntity.cmtCount);

            // Both distance views are hidden, yet their colours are still set below to match the
            // news type.
            item_near_map_like_km.setVisibility(View.GONE);
            item_near_map_like_km_show.setVisibility(View.GONE);

            //设置距离
            switch (newsEntity.tp)
            {
                case 0:
                    item_near_map_like_km.setTextColor(getResources().getColor(R.color.item_near_map_distance_huang));
                    item_near_map_like_km_show.setTextColor(getResources().getColor(R.color.item_near_map_distance_huang));
                    break;
                case 1:
                    item_near_map_like_km.setTextColor(getResources().getColor(R.color.item_near_map_distance_lan));
                    item_near_map_like_km_show.setTextColor(getResources().getColor(R.color.item_near_map_distance_lan));
                    break;
                case 2:
                    item_near_map_like_km.setTextColor(getResources().getColor(R.color.item_near_map_distance_zi));
                    item_near_map_like_km_show.setTextColor(getResources().getColor(R.color.item_near_map_distance_zi));
                    break;
                default:
                    break;
            }



            //获取图像
            if (CheckUtil.isEmpty(newsEntity.previewImg))
            {
                item_near_map_image.setImageResource(R.drawable.common_news_img_default);
            }
            else
            {
                // Only the first preview image is shown, with a query suffix that asks the image
                // server for a 188 by 130 version; the default drawable is passed as a
                // placeholder.
                ImageLoading.getInstance().downLoadImage(item_near_map_image, newsEntity.previewImg.get(0).url + "?imageView2/0/w/188/h/130", R.drawable.common_news_img_default, 300);
            }
        }
    }
}
