/*
 * Finds the device's position with the AMap location client and offers a list of places to pick
 * from: the fixed myLocation entry, the current fix, and then nearby POIs or keyword tips.
 * startLocation, invoked from onDestroy, starts the client. The listener converts the first result
 * with toLocationEntity, which also fires an asynchronous POI search around the fix, and then
 * stops the client. onPoiSearched appends to the shared locationList, while search sends keyword
 * tips to onGetInputtips, which builds its own list. The keyword field decides which callback may
 * update the view, and release destroys the client.
 */
package com.fenrenix.thestudio.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.fenrenix.thestudio.AllApplication;
import com.fenrenix.thestudio.core.model.entity.LocationEntity;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationPresenter extends LocationContract.Presenter implements Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener {

    private LocationContract.LocationView view;
    private AMapLocationClient locationClient = null;

    private Inputtips inputTips;
    private LocationEntity myLocation = new LocationEntity(); //不显示地理位置
    /**
     * Null until a successful fix arrives; its city code scopes the input-tips query.
     */
    private LocationEntity currentLocation;
    /**
     * Rebuilt on each location callback and appended to by POI results; it is null before the
     * first fix.
     */
    private List<LocationEntity> locationList;
    /**
     * Empty means no search is active: POI results may then reach the view and tip results are
     * dropped. A non-empty keyword does the reverse.
     */
    private String keyword;

    /**
     * The presenter registers itself on the view at once, so the view holds it before any other
     * call.
     */
    private LocationPresenter(LocationContract.LocationView view) {
        this.view = view;
        // Private constructor; newInstance is the only way to create one.
        this.view.setPresenter(this);
    }

    public static LocationPresenter newInstance(LocationContract.LocationView view) {
        return new LocationPresenter(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        startLocation();
    }

    /**
     * 开始定位
     */
    private void startLocation() {

        // A new client is built on every call with the application context; destroyLocationClient
        // is the only place that disposes of it.
        locationClient = new AMapLocationClient(AllApplication.getAppContext());
        //设置定位参数
        locationClient.setLocationOption(createLocationOption());
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // 启动定位
        locationClient.startLocation();
        // The placeholder label is set here, so myLocation has an address only after startLocation
        // has run.
        myLocation.setAddress("不显示地理位置");
    }

    /**
     * 搜索
     *
     * @param text 搜索关键字
     */
    private void searchTips(String text) {

        // Null text becomes "", so keyword is never null after this point.
        keyword = text;
        if (keyword == null) {
            keyword = "";
        }

        InputtipsQuery inputtipsQuery = null;
        // Without a fix the query has no city, yet the city limit below is still applied.
        if (ValidationUtils.isNotNull(currentLocation))
            inputtipsQuery = new InputtipsQuery(keyword, currentLocation.getCityCode());
        else
            inputtipsQuery = new InputtipsQuery(keyword, null);

        inputtipsQuery.setCityLimit(true);//限制在当前城市
        // The Inputtips instance is created once with this listener and then reused with new
        // queries, so every response arrives in onGetInputtips.
        if (ValidationUtils.isNull(inputTips)) {
            inputTips = new Inputtips(AllApplication.getAppContext(), inputtipsQuery);
            inputTips.setInputtipsListener(this);
        } else {
            inputTips.setQuery(inputtipsQuery);
        }
        inputTips.requestInputtipsAsyn();
    }


    // 声明AMapLocationListener 监听定位信息
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation loc) {
            // Null means the input was null or carried a non-zero error code.
            currentLocation = toLocationEntity(loc);
            if (currentLocation != null) {
                // A fresh list on each callback discards POIs added earlier; the order is always
                // myLocation, then the fix.
                locationList = new ArrayList<>();
                locationList.add(myLocation);
                locationList.add(currentLocation);
                view.showLocations(locationList);
            } else {
                ToastUtil.showToast("定位失败，请检查网络或定位权限");
            }
            // Stops after the first callback, whether it succeeded or failed, so the continuous
            // 3000 ms option yields a single result until the client is started again.
            locationClient.stopLocation();
        }
    };

    /**
     * 把定位后的AMapLocation 装换成 Location
     */
    public synchronized LocationEntity toLocationEntity(AMapLocation amapLocation) {
        LocationEntity location = null;
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                location = new LocationEntity();
                location.setLatitude(amapLocation.getLatitude());//获取纬度
                location.setLongitude(amapLocation.getLongitude());//获取经度
                // GPS fixes keep only the coordinates. City, city code and address stay at the
                // LocationEntity defaults, and those defaults then feed the POI and tips queries.
                if (!amapLocation.getProvider().equalsIgnoreCase("gps")) {
                    //网络定位
                    location.setCity(amapLocation.getCity());//城市信息
                    location.setCityCode(amapLocation.getCityCode());//城市编码
                    location.setAddress(amapLocation.getPoiName());//地址
                    location.setPoiName(amapLocation.getPoiName());
                }
                // The search is started before the listener builds locationList; its results
                // arrive later in onPoiSearched.
                searchPois(location);
            } else {
                // Failure details go only to the log, and null is returned so the listener shows
                // its toast.
                StringBuilder sb = new StringBuilder("");
                sb.append("定位失败" + "\n");
                sb.append("错误码:" + amapLocation.getErrorCode() + "\n");
                sb.append("错误信息:" + amapLocation.getErrorInfo() + "\n");
                sb.append("错误描述:" + amapLocation.getLocationDetail() + "\n");
                Logger.error("LocationPresenter", sb.toString());
            }
        }
        return location;
    }

    /**
     * 搜索周边
     */
    private void searchPois(LocationEntity location) {

        // Category filter whose types are separated by "|"; with the empty keyword below, the
        // search is by category only.
        String query = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";
        PoiSearch.Query poiQuery = new PoiSearch.Query("", query, location.getCityCode());
        // Only this first page of up to 30 items is requested; no further pages are fetched.
        poiQuery.setPageSize(30);// 设置每页最多返回多少条poiitem
        PoiSearch poiSearch = new PoiSearch(AllApplication.getAppContext(), poiQuery);
        poiSearch.setOnPoiSearchListener(this);// 设置查询结果的监听
        // Radius 10 * 1000 = 10,000 metres around the fix.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(location.getLatitude(), location.getLongitude()), 10 * 1000));// 以定位点为中心设置搜索范围
        poiSearch.searchPOIAsyn();
    }

    /**
     * High-accuracy mode, address included, no GPS priority, 30000 ms network timeout, continuous
     * updates every 3000 ms. The listener stops the client after its first result.
     */
    private AMapLocationClientOption createLocationOption() {

        // 初始化定位参数
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // 设置高精度的定位模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 设置是否返回地址信息，true 为返回
        mOption.setNeedAddress(true);

        // 设置是否GPS优先
        mOption.setGpsFirst(false);

        // 网络请求超时时间，单位是毫秒
        mOption.setHttpTimeOut(30000);

        // 连续定位
        mOption.setOnceLocation(false);
        mOption.setOnceLocationLatest(false);
        // 设置定位间隔，3000
        mOption.setInterval(3000);
        return mOption;
    }

    @Override
    public void release() {
        super.release();
        // After release, locating again needs a new startLocation call, which builds a new client.
        destroyLocationClient();
    }

    /**
     * 销毁定位。
     */
    private void destroyLocationClient() {
        // The null check and the reset to null make a repeated release a no-op.
        if (locationClient != null) {
            //销毁定位客户端之后，若要重新开启定位请重新New一个locationClient
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    void search(String text) {

        // Empty or null text sends no request. Clearing keyword makes late tip responses be
        // ignored, and the view gets locationList back, including POIs appended since, or null
        // before the first fix.
        if (ValidationUtils.isNotEmpty(text)) {
            searchTips(text);
        } else {
            keyword = "";
            view.showLocations(locationList);
        }
    }

    /**
     * Single-item POI lookups are not used, so this callback does nothing.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rcode) {

        // Only code 1000 with a non-null result and query counts as success; any other outcome
        // leaves the list unchanged and shows nothing.
        if (rcode == 1000 && poiResult != null && poiResult.getQuery() != null) {
            List<PoiItem> locations = poiResult.getPois();
            if (locations != null && locations.size() > 0) {
                for (PoiItem poiItem : locations) {
                    LocationEntity locationEntity = new LocationEntity();
                    // The POI title serves as both name and address; coordinates are filled only
                    // when the item has a point.
                    locationEntity.setPoiName(poiItem.getTitle());
                    locationEntity.setCity(poiItem.getCityName()); //城市信息
                    locationEntity.setCityCode(poiItem.getCityCode()); //获取城市编码
                    locationEntity.setAddress(poiItem.getTitle());
                    if (ValidationUtils.isNotNull(poiItem.getLatLonPoint())) {
                        locationEntity.setLatitude(poiItem.getLatLonPoint().getLatitude());
                        locationEntity.setLongitude(poiItem.getLatLonPoint().getLongitude());
                    }
                    // Appended after myLocation and the fix in the shared list.
                    locationList.add(locationEntity);
                }
                // The view is updated only when no search is active, so nearby results never
                // replace tip results; otherwise they wait until search("") shows the list.
                if (ValidationUtils.isEmpty(keyword)) {
                    view.showLocations(locationList);
                }
            }
        }
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rcode) {
        // Tips that arrive after the search was cleared are dropped.
        if (ValidationUtils.isEmpty(keyword))
            return;

        // On success the list is myLocation, the fix if any, then each tip with its name as both
        // name and address. Tips without a point keep the default coordinates.
        if (rcode == 1000) {
            List<LocationEntity> locations = new ArrayList<>();
            locations.add(myLocation);
            if (ValidationUtils.isNotNull(currentLocation))
                locations.add(currentLocation);
            for (Tip tip : list) {
                LocationEntity locationEntity = new LocationEntity();
                locationEntity.setPoiName(tip.getName());
                locationEntity.setAddress(tip.getName());
                if (ValidationUtils.isNotNull(tip.getPoint())) {
                    locationEntity.setLatitude(tip.getPoint().getLatitude());
                    locationEntity.setLongitude(tip.getPoint().getLongitude());
                }
                locations.add(locationEntity);
            }
            view.showLocations(locations);
        } else {
            // On failure only the fixed entries are shown, which replaces any earlier tip results.
            List<LocationEntity> locations = new ArrayList<>();
            locations.add(myLocation);
            if (ValidationUtils.isNotNull(currentLocation))
                locations.add(currentLocation);
            view.showLocations(locations);
        }
    }
}
