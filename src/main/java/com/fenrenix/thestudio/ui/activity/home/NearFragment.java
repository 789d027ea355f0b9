/*
 * Hosts the nearby-news screen: a map page and a list page swapped in a child container, plus
 * filters for news type, date and area. onCreateView binds the views, wires clicks and calls
 * initData, which shows the map page and asks for news around a "longitude x latitude" string
 * within a radius. Every load goes getData, then getNearNews with its async callback, then toSet,
 * which adds distances, sorts and hands the items to NearMapFragment. The current position,
 * radius, type filter and first-load flags live in fields that later reloads reuse. The chosen
 * date lives in the "choose_date" preference, which every request reads.
 */
package com.fenrenix.thestudio.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrenix.library.Library;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.DateUtils;
import com.fenrenix.library.util.Lg;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.CityChooseActivity;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.releasenews.ReleaseNewsActivity;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.fenrenix.thestudio.util.MapDistanceUtil;
import com.fenrenix.thestudio.util.SqliteUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NearFragment extends Fragment implements View.OnClickListener {


    public static final String NEAR_NEWS_ENTITY = "near_news_entity";
    /**
     * Request code for ChooseDateActivity. Its result is handled in onActivityResult, not passed
     * on to the child fragment.
     */
    public static final int ORDER_CHOOSE_DATE = 1000;
    private static final int ORDER_CITY_DATE = 1001;
    /**
     * Result extra key holding a position as "longitude x latitude", the same format getData
     * takes.
     */
    public static final String PASS_DATA_POSITION = "pass_data_position";
    /**
     * tag of page
     *
     */
    public static final int PAGE_MAP = 0;
    public static final int PAGE_LIST = 1;

    /**
     * Static, so it is shared by every instance. It is -1 until the first changePage and then
     * holds PAGE_MAP or PAGE_LIST.
     */
    public static int page = -1;


    /**
     * view of page
     *
     */
    private View fra_near_v_map;
    private ImageView fra_home_img_release;
    private View fra_near_v_list;
    private LinearLayout ll_near_offical;
    private LinearLayout ll_near_user;
    private TextView tv_near_offical;
    private TextView tv_near_user;
    private LinearLayout fra_near_llayout_top;
    private LinearLayout fra_near_llayout_map, fra_near_llayout_list, fra_near_llayout_area_selector;
    private TextView fra_near_txt_map, fra_near_txt_list, fra_near_txt_area;
    private FrameLayout fra_near_fgm;
    private LinearLayout ll_near_type;
    private TextView fra_near_txt_date;
    private LinearLayout ll_near_future;
    private TextView tv_near_future;
    /**
     * data
     */
    private String longitude;
    private String latitude;
    private Fragment showFragment;
    private List<NewsEntity> newsEntities;
    private List<NewsEntity> newsListEntities = new ArrayList<NewsEntity>();
    /**
     * Passed to NearMapFragment.setData. It is reset to true by onCreateView and toLocationData
     * and set to false after the first map delivery in toSet.
     */
    boolean isFirst = true;
    /**
     * Last zoom flag given to getData, forwarded unchanged to the map in toSet.
     */
    boolean isToChangeZoom = true;
    /**
     * Date that last gave a non-empty map result. toSet restores the date label and preference to
     * it when a newly chosen date returns nothing.
     */
    private String lastDate = "";
    /**
     * Type filter sent with each request and to the city chooser: -1 means all types, and 0, 1 and
     * 2 match the three type toggles in onClick.
     */
    private int tp_near = -1;
    /**
     * Limits the "no news here" toast to the first response after creation or after a type toggle.
     * It is cleared after every successful response.
     */
    private boolean isFirstData = true;

    /**
     * 30 * 1000 = 30000, the radius used for most requests.
     */
    private static final int RADIUS = 30 * 1000;

    /**
     * Radius of the latest getData call, reused by doTypeData so a type change keeps the current
     * search area.
     */
    private long default_radius=RADIUS;


    public NearFragment() {
    }

    /**
     * When given, the item's location becomes the search and sort centre, and its ct date becomes
     * the selected date (see initData and toSet).
     */
    public NearFragment(NewsEntity newsEntity) {
        this.entity = newsEntity;
    }

    private NewsEntity entity;

    public static NearFragment newInstance(NewsEntity newsEntity) {
        return new NearFragment(newsEntity);
    }


    /**
     * Position string of the latest request, reused by the date result and by type toggles.
     */
    private String positionStr;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(!CheckUtil.isEmpty(entity)){
            Lg.d("tg","=======NearFragment.newsEntity========>"+entity.toString());
        }else {
            Lg.d("tg","=======NearFragment.newsEntity========>null");
        }
        // The view is new, so the next map delivery counts as a first load again.
        isFirst = true;
        isToChangeZoom = true;
        final View view = inflater.inflate(R.layout.fra_near, container, false);

        RelayoutViewTool.relayoutViewWithScale(view, Library.screenWidthScale);

        initWidget(view);

        addListener();

        initData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!CheckUtil.isEmpty(getActivity())) {
            MobclickAgent.onEvent(getActivity(), "Near_num");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only when the chooser marks its result with order "order_data_date". The label
        // shows the stored date, or the fixed fallback label when none is stored. It reloads at
        // RADIUS without changing zoom.
        if (requestCode == ORDER_CHOOSE_DATE) {

            Lg.d("====", "======NearFragment.onActivityResult====ORDER_CHOOSE_DATE");
            if (data != null && "order_data_date".equals(data.getStringExtra("order"))) {
                String dateStr = KvDbUtil.getPreferences("choose_date", "");
                KvDbUtil.putPreferences("choose_date", dateStr);
                if (!CheckUtil.isEmpty(dateStr)) {
                    fra_near_txt_date.setText(dateStr);
                    Lg.d("=====", "=====NearFragment.onActivityResult.dateStr====" + dateStr);
                } else {
                    fra_near_txt_date.setText("默认");
                }
                getData(positionStr,RADIUS, false);
            }
        } else if (requestCode == ORDER_CITY_DATE) {
            Lg.d("====", "======NearFragment.onActivityResult====ORDER_CITY_DATE");
            if (!CheckUtil.isEmpty(data)) {
                String lngLat = data.getStringExtra(PASS_DATA_POSITION);

                if (showFragment instanceof NearMapFragment) {
                    String[] lnglats = lngLat.split("x");
                    ((NearMapFragment) showFragment).moveCamera(Double.valueOf(lnglats[1]),
                            Double.valueOf(lnglats[0]));
                }
                getData(lngLat,RADIUS, true);

            }
        } else {
            // Any other request code belongs to the child page, so it is passed to the shown
            // fragment.
            if (!CheckUtil.isEmpty(showFragment))
                showFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops a pending news request so its callback does not reach toSet after destruction.
        TheStudioRequest.getInstance().cancelRequest();

        NearListFragment.closeFgm();

        NearMapFragment.closeFgm();
    }

    public void initWidget(View view) {
        ll_near_offical = (LinearLayout) view.findViewById(R.id.ll_near_offical);
        tv_near_offical = (TextView) view.findViewById(R.id.tv_near_offical);

        ll_near_user = (LinearLayout) view.findViewById(R.id.ll_near_user);
        tv_near_user = (TextView) view.findViewById(R.id.tv_near_user);

        ll_near_future= (LinearLayout) view.findViewById(R.id.ll_near_future);
        tv_near_future= (TextView) view.findViewById(R.id.tv_near_future);


        fra_home_img_release = (ImageView) view.findViewById(R.id.fra_home_img_release);
        fra_near_llayout_top = (LinearLayout) view.findViewById(R.id.fra_near_llayout_top);
        fra_near_llayout_map = (LinearLayout) view.findViewById(R.id.fra_near_llayout_map);
        fra_near_v_map = view.findViewById(R.id.fra_near_v_map);
        fra_near_txt_map = (TextView) view.findViewById(R.id.fra_near_txt_map);
        fra_near_llayout_list = (LinearLayout) view.findViewById(R.id.fra_near_llayout_list);
        fra_near_v_list = view.findViewById(R.id.fra_near_v_list);

        fra_near_txt_list = (TextView) view.findViewById(R.id.fra_near_txt_list);
        fra_near_fgm = (FrameLayout) view.findViewById(R.id.fra_near_fgm);
        fra_near_txt_date = (TextView) view.findViewById(R.id.fra_near_txt_date);
        fra_near_llayout_area_selector = (LinearLayout) view.findViewById(R.id.fra_near_llayout_area_selector);
        ll_near_type = (LinearLayout) view.findViewById(R.id.ll_near_type);

        fra_near_txt_area = (TextView) view.findViewById(R.id.fra_near_txt_area);
    }

    public void addListener() {
        ll_near_offical.setOnClickListener(this);
        ll_near_user.setOnClickListener(this);
        ll_near_future.setOnClickListener(this);
        fra_home_img_release.setOnClickListener(this);
        fra_near_llayout_map.setOnClickListener(this);
        fra_near_llayout_list.setOnClickListener(this);
        fra_near_txt_date.setOnClickListener(this);
        fra_near_txt_area.setOnClickListener(this);
    }

    /**
     * Shows the map page before loading, so toSet finds a NearMapFragment in showFragment when the
     * response arrives.
     */
    public void initData() {

        changePage(0);

        // An entity with both coordinates overrides the stored device location. Its creation time
        // is saved as choose_date in yyyy-MM-dd form, so the request below is filtered to that
        // day.
        if(!CheckUtil.isEmpty(entity) && !CheckUtil.isEmpty(entity.geo) && !CheckUtil.isEmpty(entity.geo.coordinates)
                &&!CheckUtil.isEmpty(entity.geo.coordinates.latitude) && !CheckUtil.isEmpty(entity.geo.coordinates.longitude)){
            longitude = entity.geo.coordinates.longitude+"";
            latitude = entity.geo.coordinates.latitude+"";

            String dateStr = DateUtils.getDateStr(entity.ct, new SimpleDateFormat("yyyy-MM-dd"));
            KvDbUtil.putPreferences("choose_date", dateStr);
        }else {
            // The stored device location, with "0" when nothing is stored, which gives "0x0".
            longitude = KvDbUtil.getPreferences("Location_Longitude", "0");
            latitude = KvDbUtil.getPreferences("Location_Latitude", "0");
        }

        String latLng = longitude + "x" + latitude;

        String date = KvDbUtil.getPreferences("choose_date", "");
        if (!CheckUtil.isEmpty(date)) {
            fra_near_txt_date.setText(date);
        } else {
            fra_near_txt_date.setText("默认");
        }

        // latLng is exactly "x" only when both stored strings are empty. That case searches 2750 *
        // 1000 = 2,750,000 instead of RADIUS.
        getData(latLng,latLng.equals("x")?2750*1000:RADIUS, false);
    }

    /**
     * Replaces, in place, the list that changePage and toSet hand to NearListFragment. Fetch
     * results do not fill this list.
     */
    public void changeNewsList(List<NewsEntity> newsEntityList) {
        newsListEntities.clear();
        newsListEntities.addAll(newsEntityList);
    }

    public void changeCityText(String city) {
        if (!CheckUtil.isEmpty(city)) {
            // Removes literal "null" text from the name, for example "nullChaoyang" becomes
            // "Chaoyang".
            if (city.indexOf("null") != -1) {
                city = city.replace("null", "");
            }
            fra_near_txt_area.setText(city);
        } else if (isAdded()) {
            fra_near_txt_area.setText(getResources().getString(R.string.fra_near_map_select));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.fra_near_llayout_map:
                // 切到地图
                changePage(0);
                break;

            case R.id.fra_near_llayout_list:
                // 切到列表
                changePage(1);
                break;
            case R.id.fra_home_img_release:
                doReleaseNews();
                break;

            case R.id.fra_near_txt_area:
                // 选择区域
                toAreaSelector();
                break;

            case R.id.fra_near_txt_date:
                // 日期选择
                toDateSelector();
                break;
            case R.id.ll_near_offical:  //官方
                doTypeData(0, ll_near_offical.isSelected());
                break;
            case R.id.ll_near_user:  //用户
                doTypeData(1, ll_near_user.isSelected());
                break;
            case R.id.ll_near_future:  //未来
                doTypeData(2, ll_near_future.isSelected());
                break;
            default:

                break;
        }
    }


    /**
     * 按类型选择数据
     *
     * @param isOn
     */
    private void doTypeData(int tp, boolean isOn) {

        // Tapping an unselected type selects it, and tapping the selected one returns to all (-1).
        // For example, with official selected, tapping user sets tp_near to 1, selects user and
        // clears official.
        if (!isOn) {
            tp_near = tp;
        } else {
            tp_near = -1;//代表全部
        }

        // All three toggles are recomputed from tp_near, so at most one stays selected and colored
        // black.
        ll_near_offical.setSelected(tp_near == 0 && !isOn ? true : false);
        tv_near_offical.setTextColor(getResources().getColor(tp_near==0 && !isOn ?R.color.black:R.color.item_text_map_type));
        ll_near_user.setSelected(tp_near == 1 && !isOn ? true : false);
        tv_near_user.setTextColor(getResources().getColor(tp_near==1 && !isOn ?R.color.black:R.color.item_text_map_type));
        ll_near_future.setSelected(tp_near==2 &&!isOn ? true : false);
        tv_near_future.setTextColor(getResources().getColor(tp_near==2 && !isOn ?R.color.black:R.color.item_text_map_type));

        // Lets the empty-area toast show again for the new filter, then reloads the same position
        // and radius with zoom change.
        isFirstData = true;
        getData(positionStr,default_radius, true);
    }

    /**
     * 日期选择
     */
    private void toDateSelector() {
        Intent intent = new Intent(getActivity(), ChooseDateActivity.class);
        startActivityForResult(intent, ORDER_CHOOSE_DATE);
    }

    /**
     * 区域选择
     */
    private void toAreaSelector() {
        Intent intent = new Intent(getActivity(), CityChooseActivity.class);
        // Passes the current type filter, -1 for all, to the city chooser.
        intent.putExtra("city_type", tp_near);
        startActivityForResult(intent, ORDER_CITY_DATE);
    }

    private void doReleaseNews() {

        // The click is recorded before the login check, so it is counted whether or not a user is
        // signed in.
        SqliteUtil.getInstance().toAdd(getActivity(), "click_home_news", "", "", "1");
        // An empty stored user_id means nobody is signed in, so login opens instead of the release
        // screen.
        if (CheckUtil.isEmpty(KvDbUtil.getPreferences("user_id", ""))) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), ReleaseNewsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 切换界面
     *
     * @param _page
     */
    private void changePage(int _page) {

        Fragment fragment = null;

        page = _page;


        switch (_page) {

            case PAGE_MAP:
                // Only the map page shows the type toggles and the area selector.
                ll_near_type.setVisibility(View.VISIBLE);
                fra_near_llayout_area_selector.setVisibility(View.VISIBLE);
                fra_near_llayout_top.setSelected(true);
                fra_near_v_map.setSelected(true);
                fra_near_v_list.setSelected(false);
                fra_near_txt_map.setTextColor(getResources().getColor(R.color.white));
                fra_near_txt_list.setTextColor(getResources().getColor(R.color.fra_subsrcibe_top_txt_font_default));
                fragment = NearMapFragment.newInstance();
                break;

            case PAGE_LIST:
                ll_near_type.setVisibility(View.GONE);
                fra_near_llayout_area_selector.setVisibility(View.GONE);
                fra_near_llayout_top.setSelected(false);
                fra_near_v_map.setSelected(false);
                fra_near_v_list.setSelected(true);
                fra_near_txt_map.setTextColor(getResources().getColor(R.color.fra_subsrcibe_top_txt_font_default));
                fra_near_txt_list.setTextColor(getResources().getColor(R.color.white));
                // Builds the list from the latest fetched and sorted items. Right after the
                // transaction it is given newsListEntities through setData.
                fragment = NearListFragment.newInstance(newsEntities);
                break;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // The current page is hidden instead of removed. A fragment already in the container is
        // shown again, and otherwise it is added. commitAllowingStateLoss lets this run even after
        // the activity state is saved.
        if (showFragment != null) {
            if (!fragment.isAdded()) {
                ft.hide(showFragment).add(R.id.fra_near_fgm, fragment).commitAllowingStateLoss();
            } else {
                ft.hide(showFragment).show(fragment).commitAllowingStateLoss();
            }
        } else {
            ft.add(R.id.fra_near_fgm, fragment).commitAllowingStateLoss();
        }

        showFragment = fragment;
        if (showFragment instanceof NearListFragment) {
            ((NearListFragment) showFragment).setData(newsListEntities);
        }
    }


    public void toLocationData(String latLng, long radius){
        // Treats the new position as a first load on the map.
        isFirst=true;
        getData(latLng,radius,true);
    }
    /**
     * 获取数据
     *
     * @param latLngStr
     * @param radius
     */
    public void getData(String latLngStr, long radius, boolean isToChangeZoom) {

        // The zoom flag, position and radius are stored before requesting, so toSet, date results
        // and type toggles reuse them.
        this.isToChangeZoom = isToChangeZoom;
        positionStr = latLngStr;
        // The date is read on every call, so a request always uses the current choose_date
        // preference.
        String date = KvDbUtil.getPreferences("choose_date", "");
        Lg.d("=====", "======getData.date=====>" + date);
        this.default_radius=radius;
        getNearNews(latLngStr,default_radius, date);

    }


    private void getNearNews(String positionStr, long radius, String date) {

        // Any failure is sent to toSet with null, so the UI treats it the same as an empty result.
        TheStudioLoading.getInstance().getNearNews(getActivity(), tp_near, positionStr, radius, date, false, new TheStudioRequest.TheStudioRequestCallback() {

            @Override
            public void netWorkError() {
                toSet(null);
            }

            @Override
            public void exception(Exception e) {
                toSet(null);
            }

            @Override
            public void requestSuccess(String result) {

                // Null, empty or "[]" results warn only on the first response. isFirstData is then
                // cleared whatever the result was.
                if (CheckUtil.isEmpty(result) || result.equals("[]")) {
                    Lg.d("====", "=====getNearNews.result====>null");

                    if (isFirstData) {
                        ToastUtil.toast("当前区域没有新闻,请移动地图..");
                    }
                }

                isFirstData = false;
                Lg.d("====", "=====getNearNews.result====>" + result);
                Gson gson = new Gson();

                // The anonymous TypeToken subclass keeps the generic List<NewsEntity> type so Gson
                // can build the list. A null parse result reaches toSet's empty branch.
                Type type = new TypeToken<List<NewsEntity>>() {

                }.getType();
                List<NewsEntity> newsListEntities = gson.fromJson(result, type);

                toSet(newsListEntities);
            }
        });

    }

    /**
     * 模块数据
     *
     * @param _newsEntities
     */
    private void toSet(List<NewsEntity> _newsEntities) {

        // Null and empty lists are handled alike. The dialog appears only when a date is selected
        // and it differs from lastDate.
        if (CheckUtil.isEmpty(_newsEntities)) {

            String date = KvDbUtil.getPreferences("choose_date", "");
            if (!CheckUtil.isEmpty(date) && !date.equals(lastDate)) {
                DialogUtil.getInstance().showDialog(getActivity(), "提示", "所选日期在该区域暂无新闻数据！", "", "确定", new DialogUtil.DialogUtilListener() {

                    @Override
                    public void rightBtn() {

                        // Restores the date that last had news, or the fallback label and an empty
                        // preference when no date has had news yet.
                        if (!CheckUtil.isEmpty(lastDate)) {
                            fra_near_txt_date.setText(lastDate);
                        } else {
                            fra_near_txt_date.setText("默认");
                        }

                        KvDbUtil.putPreferences("choose_date", lastDate);
                    }

                    @Override
                    public void leftBtn() {

                    }
                });
            }
            // Replaced with an empty list so the code below never sees null.
            _newsEntities = new ArrayList<NewsEntity>();
        }

        newsEntities = new ArrayList<NewsEntity>(_newsEntities);

        // Centre used for sorting and passed to the map. It stays 0,0 when no item has geo data.
        double c_lat = 0, c_lon = 0;

        // On the list page, only newsListEntities is pushed, and the fetched items are kept in
        // newsEntities.
        if (showFragment instanceof NearListFragment) {
            ((NearListFragment) showFragment).setData(newsListEntities);
        } else {

            if (!CheckUtil.isEmpty(newsEntities)) {
                lastDate = KvDbUtil.getPreferences("choose_date", "");
                for (NewsEntity newsEntity : newsEntities) {
                    if (!CheckUtil.isEmpty(newsEntity.geo) && !CheckUtil.isEmpty(newsEntity.geo.coordinates)) {
                        // Distance is measured from the stored device location, while c_distance
                        // is measured from the centre. The centre is the entity's location when an
                        // entity was given, and the device location otherwise.
                        double lat = Double.valueOf(KvDbUtil.getPreferences("Location_Latitude", "0"));
                        double lon = Double.valueOf(KvDbUtil.getPreferences("Location_Longitude", "0"));
                        if (CheckUtil.isEmpty(entity)) {
                            c_lat = Double.valueOf(KvDbUtil.getPreferences("Location_Latitude", "0"));
                            c_lon = Double.valueOf(KvDbUtil.getPreferences("Location_Longitude", "0"));
                        } else if (!CheckUtil.isEmpty(entity.geo) && !CheckUtil.isEmpty(entity.geo.coordinates)
                                && !CheckUtil.isEmpty(entity.geo.coordinates.latitude) && !CheckUtil.isEmpty(entity.geo.coordinates.longitude)) {
                            c_lon = entity.geo.coordinates.longitude;
                            c_lat = entity.geo.coordinates.latitude;
                        }

                        // A zero latitude or longitude counts as no location, so the distance gets
                        // the sentinel -1.
                        if (!(lat == 0) && !(lon == 0)) {
                            newsEntity.distance = MapDistanceUtil.getDistance(lat, lon, newsEntity.geo.coordinates.latitude, newsEntity.geo.coordinates.longitude);
                        } else {
                            newsEntity.distance = -1;
                        }
                        if (!(c_lat == 0) && !(c_lon == 0)) {
                            newsEntity.c_distance = MapDistanceUtil.getDistance(c_lat, c_lon, newsEntity.geo.coordinates.latitude, newsEntity.geo.coordinates.longitude);
                        } else {
                            newsEntity.c_distance = -1;
                        }

                    } else {
                        newsEntity.distance = -1;
                        newsEntity.c_distance = -1;
                    }
                }
                // Sorts by c_distance ascending, so -1 entries come first. For example, 500, -1,
                // 120 becomes -1, 120, 500.
                Collections.sort(newsEntities, new Comparator<NewsEntity>() {
                    @Override
                    public int compare(NewsEntity lhs, NewsEntity rhs) {
                        return Double.compare(lhs.c_distance, rhs.c_distance);
                    }
                });
            }

            // This is not the list page, so a non-null showFragment here is cast to
            // NearMapFragment. The entity is passed as well when one was given.
            if (!CheckUtil.isEmpty(showFragment)) {
                if (!CheckUtil.isEmpty(entity)) {
                    ((NearMapFragment) showFragment).setData(newsEntities, isToChangeZoom, isFirst, new LatLng(c_lat, c_lon), entity);
                } else {
                    ((NearMapFragment) showFragment).setData(newsEntities, isToChangeZoom, isFirst, new LatLng(c_lat, c_lon));
                }
            }
            // Later map loads are no longer first loads until onCreateView or toLocationData
            // resets this.
            isFirst = false;
        }
    }
}
