/*
 * Lets the user pick a place from AMap input tips, then geocodes the picked row and returns the
 * place and its coordinates as the activity result. At startup the intent supplies an optional
 * tag, an initial position and a default address. A first tips request is then sent for the stored
 * street, or the district if there is no street. Each tips reply rebuilds positionList: a "none"
 * row first, then the initial position if it has coordinates, then the tips. Tapping a row sets
 * selectedIndex and starts a chain of asynchronous geocode calls. These write coordinates and city
 * into that entry of positionList and finally finish the activity.
 */
package com.fenrenix.thestudio.quanminxingtan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.google.gson.Gson;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.library.util.LogUtils;
import com.fenrenix.library.util.ToastUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.util.PrefUtil;
import com.fenrenix.thestudio.entity.LatLonEntity;
import com.fenrenix.thestudio.entity.PositionEntity;
import com.fenrenix.thestudio.entity.TagEntity;
import com.fenrenix.thestudio.ui.adapter.PositionAdapter;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *   选择位置
 */
public class LocationChooseActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     *  初始化控件
     */
    private ImageView backButton,//返回按钮
            searchButton;//搜索按钮
    private EditText searchEditText;
    private ListView tipsListView;//提示列表
    private TextView emptyText;//空
    /**
     *  初始化适配器
     */
    private PositionAdapter positionAdapter;
    /**
     * Created once in initViews; requestTips dereferences it, so it only works after initViews has
     * run, which onCreate ensures by calling initListeners afterwards.
     */
    private Inputtips inputTips;
    /**
     *  位置信息实体类
     */
    private TagEntity insertTag;//标签类
    private PositionEntity initialPosition;//实体类
    /**
     * Row index of the tapped entry; every geocode callback reads and writes positionList at this
     * index whenever it runs.
     */
    private int selectedIndex;//选中第几个位置

    /**
     *  初始化序列
     */
    private List<PositionEntity>positionList=new ArrayList<>();
    /**
     *  初始化定位信息
     */
    private String defaultAddress="",//传过来的地点信息
            currentLocation="";//在定位范围内的当前定位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_insert_position_new);
        // Has an empty body, so this call has no effect.
        jumpToSplash();
        initViews();
        initListeners();
    }

    private void jumpToSplash() {

    }

    /**
     *  初始化控件
     */
    private void initViews() {
        insertTag= (TagEntity)getIntent().getSerializableExtra("insert_type");
        initialPosition=(PositionEntity)getIntent().getSerializableExtra("insert_position");
        defaultAddress=getIntent().getStringExtra("default_address");

        // An initial position with a title replaces the passed default_address, so a tip with that
        // same name is dropped from the list below rather than listed twice.
        if(!EmptyUtils.isEmpty(initialPosition)&&!EmptyUtils.isEmpty(initialPosition.title)){
            defaultAddress=initialPosition.title;
        }

        backButton=(ImageView)findViewById(R.id.iv_searchtag_back);
        searchButton=(ImageView)findViewById(R.id.iv_searchtag_do);
        searchEditText=(EditText)findViewById(R.id.et_searchtag);

        tipsListView=(ListView)findViewById(R.id.act_ip_lv_position);
        emptyText=(TextView)findViewById(R.id.tv_ip_lv_position);
        positionAdapter=new PositionAdapter(this);
        tipsListView.setAdapter(positionAdapter);

        // Each reply replaces the whole list, whatever rCode is, so the rows always reflect the
        // latest reply only.
        inputTips=new Inputtips(this, new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> tipList, int rCode) {
                positionList.clear();
                //第一项为“不显示位置”
                PositionEntity noneEntry=new PositionEntity(null,"","");
                // Row 0 is always this entry, and the item-click handler treats position 0 as "no
                // location".
                positionList.add(noneEntry);

                // The initial position is listed only with a title and coordinates; it then sits
                // at index 1, ahead of the tips.
                if(!EmptyUtils.isEmpty(initialPosition)&&!EmptyUtils.isEmpty(initialPosition.title)&&!EmptyUtils.isEmpty(initialPosition.latLonPoint)){
                    positionList.add(initialPosition);
                }

                if(!EmptyUtils.isEmpty(tipList)){
                    for(int i=0;i<tipList.size();i++){
                        Tip tip=tipList.get(i);

                        // Tips start with an empty LatLonEntity; the real coordinates are written
                        // by searchLocation only when the row is tapped.
                        LatLonEntity latlng=new LatLonEntity();
                        PositionEntity positionEntity=new PositionEntity(latlng,tip.getName(),tip.getDistrict());
                        // A tip is kept unless both the default address and the tip name are
                        // non-empty and equal; e.g. defaultAddress "Park" and tip "Park" is
                        // skipped, tip "Park Gate" is kept.
                        if(EmptyUtils.isEmpty(defaultAddress)||EmptyUtils.isEmpty(tip.getName())||!tip.getName().equals(defaultAddress)){
                            positionList.add(positionEntity);
                        }
                    }
                }
                updateList();
            }
        });
    }

    /**
     *  设置监听器
     */
    private void initListeners() {
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        String street=PrefUtil.getString("key_location_street","");
        String district=PrefUtil.getString("key_district","");

        //没有街道时用区县
        if(EmptyUtils.isEmpty(street)){
            // With neither a street nor a district stored, the fallback query is an empty string.
            if(EmptyUtils.isEmpty(district)){
                street="";
            }else {
                street=district;
            }
        }

        // A default address from the intent or the initial position wins; the stored street only
        // fills it in when it is empty.
        defaultAddress=EmptyUtils.isEmpty(defaultAddress)?street:defaultAddress;

        // currentLocation is the query used at startup and whenever the search box is cleared.
        currentLocation=street;

        requestTips(currentLocation);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Both the IME search action and a hardware search key run the search; returning
                // true consumes the event, false lets other actions through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    //搜索数据
                    String key=searchEditText.getText().toString();
                    requestTips(key);
                    return true;
                }

                return false;
            }
        });
        tipsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position==0){
                    MobclickAgent.onEvent(LocationChooseActivity.this, "location_choose_none");
                    Intent intent = new Intent();
                    // The cast picks the Parcelable[] overload of putExtra, so the "none" result
                    // carries a null location and coordinates 0, 0.
                    intent.putExtra("insert_local", (Parcelable[])null);
                    intent.putExtra("insert_long", 0d);
                    intent.putExtra("insert_lat", 0d);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{

                    // The title is geocoded, and the snippet is kept as the city prefix for the
                    // retry when the first lookup finds nothing.
                    selectedIndex=position;
                    String localkey=positionList.get(selectedIndex).title;//信息地址
                    String snippet=positionList.get(selectedIndex).snippet;//市、区、镇
                    searchLocation(localkey,"",snippet,false,false,false);
                }
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key=s.toString();
                // Tips are requested on every keystroke; an emptied box falls back to
                // currentLocation instead of an empty query.
                requestTips(EmptyUtils.isEmpty(key)?currentLocation:key);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     *  提示搜索数据
     * @param key
     */
    private void requestTips(String key){
        try {
            // A failure here is only printed; the list keeps its previous rows.
            inputTips.requestInputtips(key,"");
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param input
     * @param cityCode
     * @param city
     * @param isCitySearch false 市 ；true 根据城市搜索
     * @param isRe 第一种方式获取不到 市
     * @param isAll true 全部在内；false只有一个市
     */
    private void searchLocation(final String input,String cityCode,final String city,final boolean isCitySearch, final boolean isRe, final boolean isAll){
        //定义一个GeocodeSearch类
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        //定义一个GeocodeQuery类
        GeocodeQuery query=new GeocodeQuery(input,cityCode);
        //根据城市和地址解析地址
        geocoderSearch.getFromLocationNameAsyn(query);
        // Runs in stages, steered by the flags. Stage one (isCitySearch false) geocodes the place
        // and stores its coordinates. It then geocodes the city name with isCitySearch true, and
        // that reply finishes the activity. E.g. tap "Foo": geocode "Foo" finds city "C", the
        // entry gets Foo's coordinates and cityName "C", then geocode "C" succeeds and the result
        // is returned. The insert_long and insert_lat extras carry the coordinates from that city
        // lookup, while the entity keeps Foo's own coordinates.
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                LogUtils.log("onRegeocodeSearched","result=="+regeocodeResult+"==rcode=="+i);
            }

            @Override
            public void onGeocodeSearched(final GeocodeResult geocodeResult, int rcode) {

                // Only rcode 0 goes on; any other code shows a network-error toast and leaves the
                // screen open.
                if(rcode==0){
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                        emptyText.setVisibility(View.GONE);
                        // Only the first match of the geocode reply is used.
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);

                        LatLonPoint latlonPoint = address.getLatLonPoint();

                        double longitude = latlonPoint.getLongitude();
                        double latitude = latlonPoint.getLatitude();

                        String cityName = address.getCity();
                        // Holds the adcode, which is only logged.
                        String district=address.getAdcode();
                        LogUtils.log("经纬度值","纬度=="+latitude+"==经度=="+longitude+"==cityName=="+cityName+"==adcode=="+district);
                        if(!isCitySearch){
                            PositionEntity positionEntity=positionList.get(selectedIndex);
                            // Stores the place's coordinates in the shared entry before the city
                            // is resolved, so the later tag path can read them.
                            positionEntity.latLonPoint=new LatLonEntity(latitude,longitude);
                            if(EmptyUtils.isEmpty(cityName)){
                                // With no city in the first reply, the snippet is geocoded once
                                // with isRe true. If that reply also has no city, the province is
                                // used as the city name instead.
                                if(!isRe){
                                    searchLocation(positionList.get(selectedIndex).snippet,"","",false,true,true);
                                }else{
                                    String province=address.getProvince();
                                    positionEntity.cityName=province;
                                    positionList.set(selectedIndex,positionEntity);
                                    searchLocation(province,"","",true,false,true);
                                }
                            }else{
                                positionEntity.cityName=cityName;
                                positionList.set(selectedIndex,positionEntity);
                                searchLocation(cityName,"","",true,false,true);
                            }
                        }
                        //直接返回带标签或者什么都不带
                        else{
                            Intent intent = new Intent();
                            // Without a tag, the whole entry plus coordinates is returned; with a
                            // tag, the tag is filled in and returned as insert_entity.
                            if(EmptyUtils.isEmpty(insertTag)){
                                LogUtils.log("latlong","坐标=="+new Gson().toJson(positionList.get(selectedIndex), PositionEntity.class)+"=lat="+latitude+"=="+"lon=="+longitude);
                                intent.putExtra("insert_local",(Serializable)positionList.get(selectedIndex));
                                intent.putExtra("insert_long", longitude);
                                intent.putExtra("insert_lat", latitude);
                            } else {
                                PositionEntity positionEntity=positionList.get(selectedIndex);
                                // The analytics call is wrapped so that an exception from it
                                // cannot stop the result from being set.
                                try {
                                    Map<String,String>map=new HashMap<>();
                                    if(!EmptyUtils.isEmpty(positionEntity)&&!EmptyUtils.isEmpty(positionEntity.cityName)){
                                        map.put("location", positionEntity.cityName);
                                    }
                                    MobclickAgent.onEvent(LocationChooseActivity.this, "location_choose_none",map);
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                                // The tag is only filled when the entry has a title and
                                // coordinates; otherwise the result carries no insert_entity
                                // extra.
                                if(!EmptyUtils.isEmpty(positionEntity)&&!EmptyUtils.isEmpty(positionEntity.title)&&!EmptyUtils.isEmpty(positionEntity.latLonPoint)){
                                    insertTag.tag=positionEntity.title;
                                    insertTag.positionEntity=positionEntity;
                                    insertTag.latitude=positionEntity.latLonPoint.latitude;
                                    insertTag.longitude=positionEntity.latLonPoint.longitude;
                                    intent.putExtra("insert_entity", insertTag);
                                }
                            }
                            setResult(RESULT_OK, intent);
                            finish();

                        }
                    } else{
                        // A miss is retried once with the snippet prefixed to the query, e.g.
                        // "District" + "Foo" gives "DistrictFoo". That retry and every city lookup
                        // pass isAll true, so a second miss clears the list and shows the empty
                        // text.
                        if(!isAll){
                            searchLocation(city+input,"","",false,false,true);
                        }else{
                            positionList.clear();
                            updateList();
                        }
                    }
                }else{
                    ToastUtils.show("网络异常..");
                }

            }
        });
    }

    /**
     *  更新列表
     */
    private void updateList() {
        // Since each tips reply adds the "none" row, the list is only empty after a geocode chain
        // that ended in a clear.
        positionAdapter.setData(positionList);
        tipsListView.setVisibility(EmptyUtils.isEmpty(positionList) ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(EmptyUtils.isEmpty(positionList) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The back icon closes the screen; the search icon requests tips for the current box text,
        // like the keyboard search action.
        switch (view.getId()){
            case R.id.iv_searchtag_back:
                finish();
                break;
            case R.id.iv_searchtag_do:
                String key=searchEditText.getText().toString();
                requestTips(key);
                break;
        }

    }
}
