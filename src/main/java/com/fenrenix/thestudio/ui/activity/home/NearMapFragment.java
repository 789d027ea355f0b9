/*
 * Shows nearby news items as markers on an AMap 2D map inside a parent NearFragment, with a custom
 * info window per marker, a one-shot location fix and a button that returns to the stored
 * location. The parent pushes data through setData, which stores the list and camera flags and
 * calls showData. showData clears and redraws every marker, frames the camera, and reports the
 * items now on screen back to the parent. When the camera stops, onCameraChangeFinish asks the
 * parent for data around the new center and radius, and geocodes the center into a city label.
 * Location is one-shot: activate or actionLocation request updates, and onLocationChanged feeds
 * the blue dot and then calls deactivate, which redraws and stops the provider.
 */
package com.fenrenix.thestudio.ui.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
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
import com.fenrenix.library.util.Lg;
import com.fenrenix.library.util.NumberUtil;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.ui.util.MapUtils;
import com.fenrenix.thestudio.util.CommonUtil;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.fenrenix.thestudio.util.SqliteUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements every map, info window and location interface itself, so addListener can register
 * this one object for all map callbacks.
 */
public class NearMapFragment extends Fragment implements
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener,
        AMap.OnMapLoadedListener, View.OnClickListener, AMap.InfoWindowAdapter, LocationSource, AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapClickListener {
    /**
     * Shared instance handed out by newInstance and reset by closeFgm; because it is static, its
     * fields outlive any single view of the fragment.
     */
    private static NearMapFragment nearMapFragment = null;
    private View view;
    private MapView mapView;
    private AMap aMap;
    /**
     * Last list passed to setData. When a focus entity is given, showData replaces this field with
     * a reordered copy.
     */
    private List<NewsEntity> newsListEntitie;
    private boolean isChangeZoom;
    private boolean isFirst;
    /**
     * Center used to frame the camera on a first display, unless the location button has set
     * isShowLocal.
     */
    private LatLng temp;
    /**
     * Item that showData moves to the end of the list; null or an empty id leaves the order
     * unchanged.
     */
    private NewsEntity entity;
    /**
     * Supplied by the map through activate and used to draw the location dot; onPause sets it to
     * null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Created lazily by actionLocation; deactivate destroys it and sets it to null, so each new
     * request gets a fresh proxy.
     */
    private LocationManagerProxy mAMapLocationManager;
    private View infoWindow;
    private Button fgm_near_map_location_btn;
    /**
     * Set by the location button and consumed by the next first display in showData, which then
     * centers on the stored location instead of temp.
     */
    private boolean isShowLocal;
    /**
     * Becomes true after a fix and stops actionLocation from requesting again; only the location
     * button sets it back to false.
     */
    private boolean isLocalSucess;
    /**
     * At most this many list items, counted from the front, are used when framing the camera.
     */
    private final int SHOW_SIZE = 4;
    /**
     * Id of the marker whose info window must be reopened after showData clears and redraws the
     * map; an empty string means none.
     */
    private String mark_id = "";

    public NearMapFragment() {
    }

    /**
     * Creates the instance on the first call only; later calls return the same object until
     * closeFgm clears the static field.
     */
    public static NearMapFragment newInstance() {
        if (nearMapFragment == null) {
            nearMapFragment = new NearMapFragment();
        }
        return nearMapFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fgm_near_map, container, false);
        RelayoutViewTool.relayoutViewWithScale(view, Library.screenWidthScale);
        initWidget(view);
        // The reused instance inflates a new MapView here, so the old map reference is dropped and
        // addListener fetches and wires the map that belongs to the new view.
        aMap = null;
        addListener();
        // MapView needs its lifecycle calls forwarded; onResume, onPause, onSaveInstanceState and
        // onDestroy below do the same.
        mapView.onCreate(savedInstanceState);
        Lg.d("AMP==========", "onCreateView");
        return view;
    }

    @Override
    public void onResume() {
        Lg.d("AMP==========", "onResume");
        super.onResume();
        mapView.onResume();
        // Location stops at onPause; until a fix has arrived it is asked again here.
        actionLocation();
        if (!CheckUtil.isEmpty(getActivity())) {
            MobclickAgent.onEvent(getActivity(), "Map_num");
        }
    }

    @Override
    public void onPause() {
        Lg.d("AMP==========", "onPause");
        super.onPause();
        mapView.onPause();
        // The listener is dropped before deactivate, so no fix is forwarded to the paused map's
        // location layer.
        mListener = null;
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Lg.d("AMP==========", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        Lg.d("AMP==========", "onDestroy");
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * Removes all markers from the current map and drops the shared instance, so the next
     * newInstance call builds a fresh fragment.
     */
    public static void closeFgm() {
        Lg.d("AMP==========", "closeFgm");
        if (nearMapFragment != null) {
            if (!CheckUtil.isEmpty(nearMapFragment.aMap)) {
                nearMapFragment.aMap.clear();
            }
            nearMapFragment = null;
        }
    }

    public void initWidget(View view) {
        Lg.d("AMP==========", "initWidget");
        mapView = (MapView) view.findViewById(R.id.fgm_near_map_mapview);
        fgm_near_map_location_btn = (Button) view.findViewById(R.id.fgm_near_map_location_btn);
    }

    public void addListener() {
        Lg.d("AMP==========", "addListener");
        fgm_near_map_location_btn.setOnClickListener(this);
        // Listeners and UI settings are applied once per map object; the location style below is
        // set again on every call, including each redraw from showData.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
            aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
            aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
            aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
            aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
            aMap.setOnCameraChangeListener(this);//视角变化
            aMap.setLocationSource(this);
            aMap.setMyLocationEnabled(true); // 显示定位层
            aMap.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示，非必需设置。
            aMap.getUiSettings().setZoomControlsEnabled(false);// 设置是否显示缩放控件
            aMap.getUiSettings().setScaleControlsEnabled(false);// 设置是否显示比例尺控件
            aMap.getUiSettings().setLogoPosition(2);//设置logo位置
            aMap.setOnMapClickListener(this);//点击地图回调
        }
        // 设置自定义定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.fgm_near_map_location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * 移动镜头到当前经纬度
     */
    public void moveCamera(double lat, double log) {
        Lg.d("AMP==========", "moveCamera");
        LatLng latLng = new LatLng(lat, log);
        // Animates to a fixed zoom of 15 over 1000 ms with no callback; the second argument is
        // used as the longitude.
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(latLng, 15)), 1000, null);
    }

    /**
     * Same as the five-argument form with no focus entity, so the list keeps its order.
     */
    public synchronized void setData(List<NewsEntity> newsListEntitie, boolean isChangeZoom, boolean isFirst, LatLng temp) {
        setData(newsListEntitie, isChangeZoom, isFirst, temp, null);
    }

    /**
     * Synchronized so that two callers cannot interleave their field writes before showData reads
     * them. The flags select the camera branch in showData: isFirst wins over isChangeZoom.
     */
    public synchronized void setData(List<NewsEntity> newsListEntitie, boolean isChangeZoom, boolean isFirst, LatLng temp, NewsEntity entity) {
        Lg.d("AMP==========", "setData");
        this.newsListEntitie = newsListEntitie;
        this.isChangeZoom = isChangeZoom;
        this.isFirst = isFirst;
        this.temp = temp;
        this.entity = entity;
        showData();
    }

    /**
     * Redraws the whole map from the stored fields: clear, rewire, request location if no fix yet,
     * add markers, frame the camera, then report visible markers. getShowMarkers runs even when
     * the list is empty.
     */
    private void showData() {
        Lg.d("AMP==========", "showData");
        if (!CheckUtil.isEmpty(aMap)) {
            aMap.clear();
            addListener();
            actionLocation();
        }

        if (!CheckUtil.isEmpty(newsListEntitie)) {
            //判断并添加预览关键点
            List<NewsEntity> temp_ = new ArrayList<NewsEntity>();
            NewsEntity news_ = null;
            // Moves the item whose id matches entity.id to the end of the list. If several items
            // share that id, only the last one is kept. For example, ids [a,b,c] with focus b
            // become [a,c,b].
            if (!CheckUtil.isEmpty(entity) && !CheckUtil.isEmpty(entity.id)) {
                for (int i = 0; i < newsListEntitie.size(); i++) {
                    if (!entity.id.equals(newsListEntitie.get(i).id)) {
                        temp_.add(newsListEntitie.get(i));
                    } else {
                        news_ = newsListEntitie.get(i);
                    }
                }

                if (!CheckUtil.isEmpty(news_)) {
                    temp_.add(news_);
                }

                newsListEntitie = temp_;
            }

            // Indexed like the list. An item without geo or coordinates leaves a null slot and
            // gets no marker, but it still counts toward size below.
            LatLng[] latLngs = new LatLng[newsListEntitie.size()];

            for (int i = 0; i < newsListEntitie.size(); i++) {
                NewsEntity newsEntity = newsListEntitie.get(i);

                if (CheckUtil.isEmpty(newsEntity.geo))
                    continue;

                if (CheckUtil.isEmpty(newsEntity.geo.coordinates))
                    continue;

                LatLng latLng = new LatLng(newsEntity.geo.coordinates.latitude, newsEntity.geo.coordinates.longitude);
                latLngs[i] = latLng;
                // The marker's snippet is the item's position in the (possibly reordered) list, as
                // a string.
                addMarker(latLng, newsEntity, i + "");
            }

            if (isFirst) {
                LatLng latLoc;

                // The stored location falls back to 0 for each coordinate when nothing has been
                // saved.
                if (!CheckUtil.isEmpty(temp) && !isShowLocal) {
                    latLoc = temp;
                } else {
                    isShowLocal = false;
                    latLoc = new LatLng(Double.valueOf(KvDbUtil.getPreferences("Location_Latitude", "0")),
                            Double.valueOf(KvDbUtil.getPreferences("Location_Longitude", "0")));
                }

                int size = newsListEntitie.size();

                if (size > SHOW_SIZE)
                    size = SHOW_SIZE;

                // Frames from the chosen center to the last of the first four items. For example,
                // with 6 items, latLngs[3] is used. A null slot there makes changeZoom treat the
                // end as the start.
                changeZoom(latLoc, latLngs[size - 1]);
            } else if (isChangeZoom) {
                int size = newsListEntitie.size();

                if (size > SHOW_SIZE)
                    size = SHOW_SIZE;

                // With one item, the camera centers on it with the minimum span. Otherwise it
                // frames from the first item to item size-1. A null first slot makes changeZoom
                // return without moving.
                if (size == 1) {
                    changeZoom(latLngs[0], null);
                } else {
                    changeZoom(latLngs[0], latLngs[size - 1]);
                }
            }

            // The single bar evaluates both flags, with the same result as a logical or. The city
            // label follows the first item only when the camera was reframed.
            if ((isFirst | isChangeZoom) && latLngs[0] != null)
                sendCityToNearFragment(latLngs[0].latitude, latLngs[0].longitude);
        }
        getShowMarkers();
    }

    /**
     * 根据首尾两点来计算缩放范围
     *
     * @param latLngStart
     * @param latLngEnd
     */
    private void changeZoom(LatLng latLngStart, LatLng latLngEnd) {
        Lg.d("AMP==========", "changeZoom");
        // The end is filled in before the start is checked, so a null start returns here whether
        // or not an end was given.
        if (latLngEnd == null)
            latLngEnd = latLngStart;

        if (latLngStart == null)
            return;

        double la, lo;
        la = Math.abs(latLngStart.latitude - latLngEnd.latitude);
        lo = Math.abs(latLngStart.longitude - latLngEnd.longitude);

        // When one span is zero, the other is copied so the box is not flat. When both are zero, a
        // 0.01 degree span is used on each axis.
        if (la == 0 && lo != 0)
            la = lo;

        if (la != 0 && lo == 0)
            lo = la;

        if (la == 0 && lo == 0)
            lo = la = 0.01;

        LatLng southwest = new LatLng(latLngStart.latitude - la, latLngStart.longitude - lo);
        LatLng northeast = new LatLng(latLngStart.latitude + la, latLngStart.longitude + lo);

        int width = 640;// 地图宽度
        // The fixed width and this height are the pixel size handed to newLatLngBounds. For
        // example, heightPixels 1280 with screenWidthScale 2.0 gives (1280-91)/2.0 = 594.
        int height = (int) ((TheStudio.displayMetrics.heightPixels - 62 - 29) / TheStudio.screenWidthScale);
        int padding = 0;// 内边距
        LatLngBounds latLngBounds = new LatLngBounds(southwest, northeast);
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(latLngBounds, width, height, padding);
        // moveCamera jumps without animation.
        aMap.moveCamera(update);
    }

    /**
     * 获取展示的点
     *
     * @return
     */
    private List<NewsEntity> getShowMarkers() {
        Lg.d("AMP==========", "getShowMarkers");
        List<NewsEntity> newsEntityList = new ArrayList<NewsEntity>();

        try {
            if (!CheckUtil.isEmpty(aMap)) {
                List<Marker> markers = aMap.getMapScreenMarkers();
                Lg.d("AMP==========", "getShowMarkers==" + markers.size());

                if (markers != null && markers.size() > 0) {
                    for (Marker marker : markers) {
                        NewsEntity newsEntity = (NewsEntity) marker.getObject();

                        if (!CheckUtil.isEmpty(newsEntity)) {
                            newsEntityList.add(newsEntity);

                            // Reopens the info window that onMarkerClick recorded, then clears
                            // mark_id, so the window is reopened only on the first redraw after
                            // the click.
                            if (!CheckUtil.isEmpty(mark_id)&&!CheckUtil.isEmpty(newsEntity)&&newsEntity.id.equals(mark_id)){
                                marker.showInfoWindow();
                                mark_id = "";
                            }

                        }
                    }
                }
            }

            if (!CheckUtil.isEmpty(newsEntityList)) {
                ((NearFragment) getParentFragment()).changeNewsList(newsEntityList);
            }
        } catch (IllegalStateException e) {
        }
        return newsEntityList;
    }

    /**
     * Requires geo.city to be non-null; showData checks only geo and coordinates. The entity is
     * attached to the marker, and getInfoWindow, render, onMarkerClick, onInfoWindowClick and
     * getShowMarkers all read it back from there.
     */
    private Marker addMarker(LatLng latLng, NewsEntity newsEntity, String
            snippent) {
        String title = newsEntity.geo.city.name;
        int type = newsEntity.source;

        // 藏品（display=1）按未来类型显示
        if (newsEntity.display == 1) {
            type = 2;
        }

        Lg.d("AMP==========", "addMarker");
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.anchor(0.5f, 0.5f);
        markerOption.position(latLng);
        markerOption.title(title).snippet(snippent);
        markerOption.draggable(false);

        // Source 0, or any value other than 1 and 2, uses the first icon. Source 1 uses the second
        // icon, and type 2 (including every display==1 item) uses the third.
        switch (type) {
            case 0:
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.fgm_near_map_offi_icon));
                break;
            case 1:
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.fgm_near_map_user_icon));
                break;
            case 2:
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.fgm_near_map_future_icon));
                break;
            default:
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.fgm_near_map_offi_icon));
                break;
        }

        Marker marker = aMap.addMarker(markerOption);
        marker.setObject(newsEntity);
        return marker;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Stores the news item locally before leaving the map. A redirect item opens its URL in
        // the browser; otherwise the detail screen gets the id parsed as a long, which throws if
        // the id is not numeric.
        if (marker.isInfoWindowShown()) {
            NewsEntity newsEntity = (NewsEntity) marker.getObject();
            if (!CheckUtil.isEmpty(newsEntity)) {
                //保存新闻到本地
                SqliteUtil.getInstance().toAddNews(getActivity(), newsEntity);

                if (newsEntity.redirectLocation == 1 && !CheckUtil.isEmpty(newsEntity.redirectUrl)) {
                    CommonUtil.toBrowser(getActivity(), newsEntity.redirectUrl);
                } else {
                    Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                    intent.putExtra(NewsDetailsActivity.EXTRA_NEWS_ID, Long.parseLong(newsEntity.id));
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 监听amap地图加载成功事件回调
     */
    @Override
    public void onMapLoaded() {
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here has no effect, because getInfoWindow supplies the whole window.
        return null;
    }

    /**
     * Inflates a new window view for every call, and keeps the last one in infoWindow. The
     * background and the texts are chosen from the marker's entity, using the same display==1 type
     * rule as addMarker.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // 自定义弹出的InfoWindow窗口,使用完全自定义的infowindow
        infoWindow = View.inflate(getActivity().getApplicationContext(),
                R.layout.item_near_map_window, null);
        RelayoutViewTool.relayoutViewWithScale(infoWindow, Library.screenWidthScale);
        infoWindow.setVisibility(View.VISIBLE);

        RelativeLayout item_near_map_layout = (RelativeLayout) infoWindow.findViewById(R.id.item_near_map_layout);

        NewsEntity newsEntity = (NewsEntity) marker.getObject();
        int type = newsEntity.source;

        // 藏品（display=1）按未来类型显示
        if (newsEntity.display == 1) {
            type = 2;
        }

        setInfoWindowBg(item_near_map_layout, type);
        marker.setObject(newsEntity);
        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * 自定义infowinfow窗口
     */
    public void render(Marker marker, View view) {
        ImageView item_near_map_image = ((ImageView) view
                .findViewById(R.id.item_near_map_image));
        TextView item_near_map_title = ((TextView) view
                .findViewById(R.id.item_near_map_title));
        TextView item_near_map_msg = (TextView) view
                .findViewById(R.id.item_near_map_msg);
        TextView item_near_map_like_num = (TextView) view
                .findViewById(R.id.item_near_map_like_num);
        TextView item_near_map_time_before = (TextView) view
                .findViewById(R.id.item_near_map_time_before);
        TextView item_near_map_like_km = (TextView) view
                .findViewById(R.id.item_near_map_like_km);
        TextView item_near_map_like_km_show = (TextView) view
                .findViewById(R.id.item_near_map_like_km_show);
        NewsEntity newsEntity = (NewsEntity) marker.getObject();

        item_near_map_title.setText(newsEntity.mainTitle);
        item_near_map_msg.setText(newsEntity.subTitle);
        item_near_map_like_num.setText(setNum(newsEntity.cmtCount));
        if (newsEntity.display == 1) {
            item_near_map_time_before.setText(setNewTime(newsEntity.et));
        } else {
            item_near_map_time_before.setText(setSendTime(newsEntity.ct));
        }

        if (newsEntity.distance >= 0) {
            item_near_map_like_km.setVisibility(View.VISIBLE);

            double distance = newsEntity.distance;

            // Distances above 1000 are divided by 1000 and labeled km. For example, 2345 becomes
            // 2.345 before formatting, while exactly 1000 stays in metres. A negative distance
            // hides both the value and its unit.
            if (distance > 1000) {
                distance /= 1000;
                item_near_map_like_km.setText(NumberUtil.getDoubleFromDoubletRoundHalfUp1(distance, 2) + "");
                item_near_map_like_km_show.setText(" km");
            } else {
                item_near_map_like_km.setText(NumberUtil.getDoubleFromDoubletRoundHalfUp1(distance, 2) + "");
                item_near_map_like_km_show.setText(" m");
            }

        } else {
            item_near_map_like_km.setVisibility(View.GONE);
            item_near_map_like_km_show.setVisibility(View.GONE);
        }

        int type = newsEntity.source;

        // 藏品（display=1）按未来类型显示
        if (newsEntity.display == 1) {
            type = 2;
        }

        // Types other than 0, 1 and 2 keep the layout's default text color.
        switch (type) {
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
        }

        if (CheckUtil.isEmpty(newsEntity.previewImg)) {
            item_near_map_image.setImageResource(R.drawable.common_news_img_default);
        } else {
            // Only the first preview image is shown; the query string appended to its URL requests
            // a 188 by 130 version.
            ImageLoading.getInstance().downLoadImage(item_near_map_image,
                    newsEntity.previewImg.get(0).url + "?imageView2/0/w/188/h/130", R.drawable.common_news_img_default, 300);
        }

    }

    /**
     * 监听点击marker事件回调
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            NewsEntity entity = (NewsEntity) marker.getObject();
            if (!CheckUtil.isEmpty(entity)){
                mark_id = entity.id;
                marker.showInfoWindow();
            }

            /** 向上平移点击图片 */
            Projection projection = aMap.getProjection();
            LatLng latLng = marker.getPosition();
            Point p = projection.toScreenLocation(latLng);
            Point p1 = new Point(p.x, p.y - (int) (180 * TheStudio.screenWidthScale));
            LatLng l = projection.fromScreenLocation(p1);
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(l), 1000, new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onCancel() {
                }
            });
        }
        return true;
    }

    /**
     * 设置InfoWindow背景
     */
    private void setInfoWindowBg(RelativeLayout rlayout, int type) {
        switch (type) {
            case 0:
                if (Build.VERSION.SDK_INT >= 16) {
                    Drawable drawable = getResources().getDrawableForDensity(R.drawable.fgm_near_map_bg_huang, DisplayMetrics.DENSITY_HIGH);
                    rlayout.setBackground(drawable);
                } else {
                    rlayout.setBackgroundResource(R.drawable.fgm_near_map_bg_huang);
                }
                break;
            case 1:
                if (Build.VERSION.SDK_INT >= 16) {
                    Drawable drawable = getResources().getDrawableForDensity(R.drawable.fgm_near_map_bg_lan, DisplayMetrics.DENSITY_HIGH);
                    rlayout.setBackground(drawable);
                } else {
                    rlayout.setBackgroundResource(R.drawable.fgm_near_map_bg_lan);
                }
                break;
            case 2:
                if (Build.VERSION.SDK_INT >= 16) {
                    Drawable drawable = getResources().getDrawableForDensity(R.drawable.fgm_near_map_bg_zi, DisplayMetrics.DENSITY_HIGH);
                    rlayout.setBackground(drawable);
                } else {
                    rlayout.setBackgroundResource(R.drawable.fgm_near_map_bg_zi);
                }
                break;
        }
    }

    /**
     * 监听拖动marker时事件回调
     */
    @Override
    public void onMarkerDrag(Marker marker) {
        String curDes = marker.getTitle() + "拖动时当前位置:(lat,lng)\n"
                + "(" + marker.getPosition().latitude + ","
                + marker.getPosition().longitude + ")";
        ToastUtil.debug(curDes);
    }

    /**
     * 监听拖动marker结束事件回调
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        ToastUtil.debug(marker.getTitle() + "停止拖动");
    }

    /**
     * 监听开始拖动marker事件回调
     */
    @Override
    public void onMarkerDragStart(Marker marker) {
        ToastUtil.debug(marker.getTitle() + "开始拖动");
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        Lg.d("========map======onCameraChange=", cameraPosition.toString());
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Each time the camera settles, the parent is asked to reload data around the new center,
        // and the city label is refreshed.
        Lg.d("===============map============", "onCameraChangeFinish");
        try {
            float r = TheStudio.displayMetrics.heightPixels * 0.5f;
            // The radius is the scale per pixel times half the screen height. For example, a scale
            // of 2.5 with heightPixels 1280 gives 2.5 * 640 = 1600.
            long radius = NumberUtil.convertFloatToInt(aMap.getScalePerPixel() * r);

            LatLng latLng = cameraPosition.target;
            sendCityToNearFragment(latLng.latitude, latLng.longitude);

            ((NearFragment) getParentFragment()).getData(latLng.longitude + "x" + latLng.latitude, radius, false);
        } catch (Exception e) {
        }
    }

    /**
     * The center is sent to the parent as longitude, then x, then latitude, e.g. 120.1x30.2; the
     * city name comes back asynchronously from MapUtils.
     */
    private void sendCityToNearFragment(double latitude, double longitude) {
        Lg.d("===============map============", "sendCityToNearFragment");
        MapUtils.getCityName(latitude, longitude, new MapUtils.MapUtilsListener() {
            @Override
            public void doOperate(final String city) {
                Lg.d("===============map============", "sendCityToNearFragment=city=" + city);
                // The geocoding callback may arrive off the main thread. The city text, empty or
                // not, is posted to the UI thread.
                if (getActivity() == null) {
                    return;
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final String str = CheckUtil.isEmpty(city) ? "" : city;
                            Lg.d("===============map============", "sendCityToNearFragment=str=" + str);
                            if (getParentFragment() == null) {
                                return;
                            }
                            ((NearFragment) getParentFragment()).changeCityText(str);
                        }
                    });
                }
            }
        });


    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        // Marks the fix as done, so actionLocation stops requesting, feeds the map's location dot,
        // then stops updates right away.
        Lg.d("AMP==========", "onLocationChanged");
        isLocalSucess = true;
        if (mListener != null && aLocation != null) {
            mListener.onLocationChanged(aLocation);// 显示系统小蓝点
        }
        deactivate();
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Called by the map because this fragment is its location source with my-location enabled;
        // the listener is kept for onLocationChanged.
        Lg.d("AMP==========", "activate");
        mListener = listener;
        actionLocation();
    }

    /**
     * 执行定位
     */
    public void actionLocation() {
        Lg.d("AMP==========", "actionLocation");
        // After a fix, this does nothing until the location button clears isLocalSucess.
        if (!isLocalSucess) {
            if (mAMapLocationManager == null) {
                mAMapLocationManager = LocationManagerProxy.getInstance(getActivity());
            }

            if (mAMapLocationManager != null) {
                List<String> list = mAMapLocationManager.getProviders(true);
                // Only enabled providers named gps or lbs are registered, each with a 100000 ms
                // interval and a 100000 distance threshold. If both are present, both requests run
                // until the first fix reaches deactivate.
                for (String name : list) {
                    if ("gps".equals(name) || "lbs".equals(name))
                        mAMapLocationManager.requestLocationUpdates(name, 100000L, 100000, this);
                }
            }

        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        Lg.d("AMP==========", "deactivate");
        // Each stop also redraws the whole map through showData, first, so the location request
        // that its actionLocation makes before a fix is ended below with the rest.
        showData();
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destory();
        }
        // Set to null even when it was already null, so the next actionLocation always builds a
        // new proxy.
        mAMapLocationManager = null;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fgm_near_map_location_btn:
                // Clearing isLocalSucess lets the next onResume or showData request a fresh fix;
                // isShowLocal makes the next first display center on the stored location.
                isShowLocal = true;
                isLocalSucess = false;
                LatLng mTarget = aMap.getCameraPosition().target;
                LatLng latLng = new LatLng(Double.valueOf(KvDbUtil.getPreferences("Location_Latitude", "0")), Double.valueOf(KvDbUtil.getPreferences("Location_Longitude", "0")));

                // Acts only when the camera center differs from the stored location by more than
                // 2e-05 degrees on either axis. It then updates the city label, zooms to level 12
                // and asks the parent for data at the stored point with 10000L.
                if (Math.abs(mTarget.latitude - latLng.latitude) > 2e-05 || Math.abs(mTarget.longitude - latLng.longitude) > 2e-05) {
                    sendCityToNearFragment(latLng.latitude, latLng.longitude);
                    aMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(latLng, 12)), 1000, null);
                    ((NearFragment) getParentFragment()).toLocationData(latLng.longitude + "x" + latLng.latitude, 10000L);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Closes any open info window among the markers on screen; markers off screen are not
        // checked.
        List<Marker> markerList = aMap.getMapScreenMarkers();
        for (Marker marker : markerList) {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            }
        }
    }

    // 评论数显示处理
    private String setNum(int num) {
        String the_num = "0";

        if (num < 10000) {
            the_num = num + "";
        } else if (num >= 10000 && num <= 100000) {
            int head = num / 10000;
            int sencond = (num / 1000) - head * 10;
            the_num = head + "." + sencond + "w";
        } else if (num > 100000 && num <= 9990000) {
            the_num = num / 10000 + "w";
        } else if (num > 9990000) {
            the_num = 999 + "w";
        }

        return the_num;
    }

    // 距离现在的时间
    private String setSendTime(long date) {
        long nowTime = new Date().getTime();// 现在时间
        long d_value = 0;// date距离nowtime的时间偏差
        if (date <= (Math.pow(10.0, 12.0))) {
            d_value = nowTime / 1000 - date; // date以s为单位
        } else {
            d_value = (nowTime - date) / 1000;
        }

        String the_time = "";
        if (d_value >= 86400) {
            long the_day = d_value / 86400;
            if (the_day >= 30) { // 月为单位
                long the_month = the_day / 30;
                if (the_month >= 12) { // 年为单位
                    the_time = the_month / 12 + "年前";
                } else {
                    the_time = the_month + "个月前";
                }

            } else {
                the_time = the_day + "天前";
            }
        } else if (d_value < 3600) { // 分钟为单位
            long the = d_value / 60;

            the_time = (the <= 0 ? 1 : the) + "分钟前";
        } else { // 小时为单位
            the_time = d_value / 3600 + "小时前";
        }
        return the_time;
    }

    // 距离现在的时间的倒计时
    private String setNewTime(long date) {
        long nowTime = new Date().getTime();// 现在时间
        long d_value = 0;// date距离nowtime的时间偏差

        if (date <= (Math.pow(10.0, 12.0))) {
            d_value = date - (nowTime = nowTime / 1000);
        } else {
            d_value = (date - nowTime) / 1000;
        }

        String the_time = "";

        if (d_value >= 86400) {
            long the_day = d_value / 86400;
            if (the_day >= 30) { // 月为单位
                long the_month = the_day / 30;
                if (the_month >= 12) { // 年为单位
                    the_time = "剩余" + (the_month / 12 + "年");
                } else {
                    the_time = "剩余" + the_month + "个月";
                }

            } else {
                the_time = "剩余" + the_day + "天";
            }
        } else if (d_value < 3600) { // 分钟为单位
            long the = d_value / 60;
            the_time = "剩余" + (the <= 0 ? 1 : the) + "分钟";
        } else { // 小时为单位
            the_time = "剩余" + d_value / 3600 + "小时";
        }
        return the_time;
    }
}
