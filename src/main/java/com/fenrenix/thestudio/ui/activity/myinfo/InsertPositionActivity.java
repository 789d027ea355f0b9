/*
 * Lets the user pick a place by typing. Each text change requests AMap input tips, and the tips
 * callback rebuilds the adapter's list: an empty first row, a row for the starting text, then one
 * row per tip. Tapping the first row returns zero coordinates and no entity. Tapping any other row
 * remembers its index and the current list, then starts a chain of asynchronous geocoding requests
 * that fill in the entry's coordinates and city before returning it. The result reaches the caller
 * through setResult with INSERT_RESULT as the result code and the INSERT_ constants as extra keys.
 * getKeyList offers a keyword POI search that refills the same list with full POI rows.
 */
package com.fenrenix.thestudio.ui.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.entity.LatLonEntity;
import com.fenrenix.thestudio.entity.PositionEntity;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.adapter.InsertPositionAdapter;
import com.fenrenix.thestudio.util.KvDbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @About 位置选择器
 */
public class InsertPositionActivity extends BaseActivity {

    public static final String INSERT_DEFAULT = "default_address"; //传入的默认地址
    public static final String INSERT_LAT = "insert_lat";
    public static final String INSERT_LOCAL = "insert_local";
    public static final String INSERT_LONG = "insert_long";
    /**
     * Passed as the result code of setResult instead of RESULT_OK, so the calling screen must
     * compare against this value.
     */
    public static final int INSERT_RESULT = 9110;
    private EditText act_ip_et_input;//搜索关键字的输入框
    private TextView tv_ip_lv_position; //是否没有搜索到结果
    /**
     * Index of the tapped row in pickedList. The geocoding callbacks read it only after their
     * requests finish asynchronously.
     */
    private int where; //当前位置
    /**
     * Holds the list object shown when a row was tapped. The tips callback assigns a fresh list to
     * positionEntityList rather than clearing it, so typing after a pick does not change the
     * entries the geocoding chain reads and updates.
     */
    private List<PositionEntity> pickedList; //选中时的数据List
    private ListView act_ip_lv_position;  //填充位置数据列表
    private InsertPositionAdapter insertPositionAdapter;
    private Inputtips inputTips;
    private List<PositionEntity> positionEntityList = new ArrayList<PositionEntity>();//数据List
    /**
     * Starting text. Typing never updates it, so the second list row always carries this text
     * rather than what the user typed.
     */
    private String input_txt = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_insert_position);
    }

    @Override
    protected void initHeader() {
        showLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleTxt(R.string.act_ip_title);
    }

    @Override
    protected void initWidget() {
        // Null when the caller set no INSERT_DEFAULT extra.
        input_txt = getIntent().getStringExtra(INSERT_DEFAULT);
        act_ip_et_input = (EditText) findViewById(R.id.act_ip_et_input);
        act_ip_lv_position = (ListView) findViewById(R.id.act_ip_lv_position);
        tv_ip_lv_position = (TextView) findViewById(R.id.tv_ip_lv_position);
        insertPositionAdapter = new InsertPositionAdapter(InsertPositionActivity.this);
        act_ip_lv_position.setAdapter(insertPositionAdapter);
        // The tips listener is created here and used by getData, so initWidget must run before
        // setWidgetState, which requests tips immediately.
        inputTips = new Inputtips(InsertPositionActivity.this, new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> tipList, int rCode) {
                // rCode is not checked. Every response, even a failed or empty one, still yields
                // the two fixed leading rows.
                positionEntityList = new ArrayList<PositionEntity>();
                // Coordinates are stored as strings. A missing key gives "0", which parses to 0.0.
                Double lat_city = Double.parseDouble(KvDbUtil.getPreferences("Location_Latitude", "0"));
                Double lon_city = Double.parseDouble(KvDbUtil.getPreferences("Location_Longitude", "0"));
                // Row 0 is a placeholder with null coordinates and empty text. onItemClick handles
                // position 0 as "no place chosen".
                positionEntityList.add(new PositionEntity(null, "", ""));
                // Row 1 pairs the starting text with the stored location. When this row is picked,
                // the geocoding chain replaces these coordinates.
                positionEntityList.add(new PositionEntity(new LatLonEntity(lat_city.doubleValue(), lon_city.doubleValue()), input_txt, input_txt));
                if (!CheckUtil.isEmpty(tipList)) {
                    for (int i = 0; i < tipList.size(); i++) {
                        Tip tip = tipList.get(i);
                        // Tip rows get an empty LatLonEntity, because real coordinates only come
                        // from geocoding after a pick. With two tips, for example, the list has
                        // four rows, and the tips sit at indexes 2 and 3.
                        PositionEntity positionEntity = new PositionEntity(new LatLonEntity(), tip.getName(), tip.getDistrict());
                        positionEntityList.add(positionEntity);
                    }
                }
                insertPositionAdapter.resetData(positionEntityList);
            }
        });
    }

    @Override
    protected void setWidgetState() {
        // Falls back to the stored address when no usable default was passed in.
        if (CheckUtil.isEmpty(input_txt)) {
            input_txt = KvDbUtil.getPreferences("key-address", "");
        }
        act_ip_et_input.setText(input_txt);
        // Requests tips for the starting text so the list is filled before the user types
        // anything.
        getData(input_txt);//获取输入提示
        act_ip_lv_position.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Lg.d("详情", "position==" + position + "====" + new Gson().toJson(positionEntityList.get(position), PositionEntity.class).toString());
                if (position == 0) {//不显示地理编码
                    Intent intent = new Intent();
                    // A null Parcelable array under INSERT_LOCAL, together with 0.0 coordinates,
                    // tells the caller that no entity was chosen.
                    intent.putExtra(INSERT_LOCAL, (Parcelable[]) null);
                    intent.putExtra(INSERT_LONG, 0.0);
                    intent.putExtra(INSERT_LAT, 0.0);
                    setResult(INSERT_RESULT, intent);
                    finish();
                } else {
                    where = position;
                    // This is a reference to the same list object, not a copy.
                    pickedList = positionEntityList;
                    String title = positionEntityList.get(position).title;
                    // Only the title is geocoded at first, with no city restriction; getAdressLn
                    // carries the chain on from there.
                    getAdressLn(title, "", false, false);
                }
            }
        });
        act_ip_et_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newText = s.toString();
                // Every keystroke sends a new tips request. Because each response rebuilds the
                // list, the list shows whichever response arrived last.
                getData(newText);//获取输入提示
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void getData(String info) {
        try {
            // The empty second argument leaves the tips search unrestricted by city. An
            // AMapException is only printed, and the current list stays as it is.
            inputTips.requestInputtips(info, "");
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据关键字获取POI列表
     */
    private void getKeyList(String keyWord, String category, String subCity, int pageSize, int currentPage, double lat, double lon) {
        PoiSearch.Query query = new PoiSearch.Query(keyWord, category, subCity);// 第一个参数表示搜索关键字，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        query.setPageSize(pageSize);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查询页码

        PoiSearch poiSearch = new PoiSearch(InsertPositionActivity.this, query);
        // A circular bound of radius 1000 applies only when both coordinates are positive. A value
        // of 0, such as the "0" preference default, gives an unbounded search.
        if (lat > 0 && lon > 0) {
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lon), 1000));//设置周边搜索的中心点以及半径
        }

        poiSearch.searchPOIAsyn();// 异步搜索
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                Lg.d("onPoiSearched", "PoiResult==" + poiResult + "==rCode==" + rCode);
                // A non-zero rCode or a missing result or query leaves the list and the
                // empty-state label untouched.
                if (rCode == 0 && (poiResult != null && poiResult.getQuery() != null)) {// 搜索poi的结果
                    int resultPages = poiResult.getPageCount();//获取搜索结果总页
                    List<PoiItem> poiItems = poiResult.getPois();
                    List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();
                    Lg.d("onPoiSearched", "resultPages==" + resultPages + "==poiItems==" + poiItems.size() + "==suggestionCities==" + suggestionCities.size());

                    if (!CheckUtil.isEmpty(poiItems)) {// 取到搜索结果
                        tv_ip_lv_position.setVisibility(View.GONE);
                        // The list is cleared in place and then refilled. Any other reference to
                        // the same object, such as pickedList when it still points here, sees the
                        // new rows.
                        positionEntityList.clear();
                        for (int i = 0; i < poiItems.size(); i++) {
                            String cityName = poiItems.get(i).getCityName();
                            String CityCode = poiItems.get(i).getCityCode();
                            String adname = poiItems.get(i).getAdName();
                            String provinceName = poiItems.get(i).getProvinceName();
                            String email = poiItems.get(i).getEmail();
                            LatLonPoint latLonPoint = poiItems.get(i).getLatLonPoint();
                            String title = poiItems.get(i).getTitle();
                            String snippet = poiItems.get(i).getSnippet();
                            String typeDes = poiItems.get(i).getTypeDes();
                            Lg.d("poiItems", "i=" + "cityName=" + cityName + "==CityCode==" + CityCode + "==adname==" + adname + "==provinceName==" + provinceName + "==email==" + email + "==latLonPoint=lat=" + latLonPoint.getLatitude() + "==latLonPoint=lon=" + latLonPoint.getLongitude() + "==title==" + title + "==snippet==" + snippet + "==typeDes==" + typeDes);
                            // Each POI becomes a full entry with city, area, province,
                            // coordinates, title and snippet. Unlike the tips list, no placeholder
                            // rows are added in front.
                            PositionEntity positionEntity = new PositionEntity(cityName, adname, provinceName, new LatLonEntity(latLonPoint.getLatitude(), latLonPoint.getLongitude()), title, snippet);
                            positionEntityList.add(positionEntity);
                        }
                        insertPositionAdapter.resetData(positionEntityList);
                        Lg.d("=======", "=====positionEntityList.size====>" + positionEntityList.size());
                        Lg.d("=======", "=====insertPositionAdapter.size====>" + insertPositionAdapter.getCount());

                    } else {
                        // When no POIs come back, the list is emptied and the "no result" label is
                        // shown.
                        positionEntityList.clear();
                        insertPositionAdapter.resetData(positionEntityList);
                        tv_ip_lv_position.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {
                Lg.d("onPoiItemDetailSearched", "PoiItemDetail==" + poiItemDetail + "==i==" + i);
            }
        });

    }

    /**
     * This runs as a chain. The first call (isCity false, isRe false) geocodes the row's title
     * and stores those coordinates on the entry. It then geocodes the entry's city with isCity
     * true, and that call returns the entry with the city's coordinates as INSERT_LAT and
     * INSERT_LONG. If no city comes back, the row's snippet is geocoded with isRe true, and
     * after that the province stands in for the city. This makes at most three requests per pick.
     */
    private void getAdressLn(String address, String address_city, boolean isCity, boolean isRe) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(InsertPositionActivity.this);
        GeocodeQuery query = new GeocodeQuery(address, address_city);
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                // A non-zero rCode only shows a network toast. The chain stops and the activity
                // stays open without a result.
                if (rCode == 0) {
                    if (result != null && result.getGeocodeAddressList() != null
                            && result.getGeocodeAddressList().size() > 0) {
                        tv_ip_lv_position.setVisibility(View.GONE);
                        // Only the first geocode match is used; any further matches are ignored.
                        GeocodeAddress address = result.getGeocodeAddressList().get(0);
                        String aa = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"+ address.getFormatAddress();
                        LatLonPoint latlon = address.getLatLonPoint();
                        double lon = latlon.getLongitude();
                        double lat = latlon.getLatitude();
                        String city = address.getCity();
                        Lg.d("经纬度值", "纬度=="+lat+"==经度=="+lon+"==cityName=="+city+"==adcode=="+address.getAdcode());

                        // The city step ends the chain. It returns the entry, which already holds
                        // the earlier step's coordinates and city name, together with the city's
                        // coordinates rather than the title's.
                        if (isCity) {
                            Intent intent = new Intent();
                            PositionEntity m = pickedList.get(where);
                            Lg.d("latlong", "坐标==" + new Gson().toJson(pickedList.get(where), PositionEntity.class).toString() + "=lat=" + lat + "==lon==" + lon);
                            intent.putExtra(INSERT_LOCAL, m);
                            intent.putExtra(INSERT_LONG, lon);
                            intent.putExtra(INSERT_LAT, lat);
                            setResult(INSERT_RESULT, intent);
                            finish();
                        } else {
                            // The entry object inside pickedList is changed directly, so the set
                            // call below puts the same object back in place.
                            PositionEntity positionEntity=pickedList.get(where);
                            LatLonEntity latLonEntity=new LatLonEntity(lat,lon);
                            positionEntity.latLonPoint=latLonEntity;

                            // When the snippet step runs, this branch executes again first, so the
                            // coordinates stored from the title are overwritten with the
                            // snippet's.
                            if (CheckUtil.isEmpty(city)) {
                                if (!isRe) {
                                    getAdressLn(pickedList.get(where).snippet, "", false, true);
                                } else {
                                    city = address.getProvince();
                                    positionEntity.cityName=city;
                                    pickedList.set(where, positionEntity);
                                    getAdressLn(city, "", true, false);
                                }
                            } else {
                                positionEntity.cityName=city;
                                pickedList.set(where, positionEntity);
                                getAdressLn(city, "", true, false);
                            }

                        }

                    } else {
                        // A step that finds no match clears the whole list and shows the empty
                        // label, even in the middle of the chain. The activity then stays open
                        // without setting a result.
                        positionEntityList.clear();
                        insertPositionAdapter.resetData(positionEntityList);
                        tv_ip_lv_position.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.toast("网络异常..");
                }
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            }
        });
    }
}
