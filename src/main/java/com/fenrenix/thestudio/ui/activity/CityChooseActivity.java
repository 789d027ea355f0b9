/*
 * Lets the user pick a city from a server list of cities with content counts, and hands the chosen
 * city's coordinates back to the calling screen. setWidgetState starts GetDataTask, which calls
 * getCityNewsNum. That method sends the type read from the intent and parses the reply as a JSON
 * array of CityNewsEntity. On success the header shows the stored location city with its count,
 * and the adapter gets the whole list. A pull refresh repeats the same request. Tapping a row
 * returns its "longitude x latitude" string under RESULT_OK and closes the screen.
 */
package com.fenrenix.thestudio.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.CityChooseEntity;
import com.fenrenix.thestudio.entity.CityNewsEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.adapter.CityChooseAdapter;
import com.fenrenix.thestudio.util.KvDbUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CityChooseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key read in initHeader; its int value is passed unchanged to getCityNewsNum,
     * and -1 is used when the extra is absent.
     */
    public static final String CITY_TYPE = "city_type";

    private PullToRefreshListView act_citychoose_list_lv;
    private TextView act_citychoose_gpscity_tv;
    private TextView act_citychoose_gpsnewsnum_tv;
    private TextView act_citychoose_gpssign_tv;
    private View act_citychoose_gpscheck_v;

    private View headview = null;
    private View footerview = null;

    private ListView lv_news;
    /**
     * setWidgetState replaces this instance before the list gets an adapter, so row lookups go
     * through that later instance.
     */
    private CityChooseAdapter adapter = new CityChooseAdapter(this);

    private CityChooseEntity entity;
    /**
     * Overwritten with the parsed server list on every successful request; item clicks read rows
     * through the adapter, not through this field.
     */
    private List<CityNewsEntity> cityNewsEntityList = new ArrayList<CityNewsEntity>();

    private int type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_citychoose);

    }

    /**
     * @Description: 初始化标题
     */
    @Override
    protected void initHeader() {
        type = getIntent().getIntExtra(CITY_TYPE, -1);

        showLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title shows the date saved under "choose_date", and falls back to today's date in
        // yyyy-MM-dd form when nothing is stored.
        String date = KvDbUtil.getPreferences("choose_date", "");
        if (CheckUtil.isEmpty(date)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            date = sdf.format(new Date());
        }
        setTitleTxt(date);

        // right
        showRightButton(0, "97x10", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * @Description: 初始化控件
     */
    @Override
    protected void initWidget() {
        // init view
        act_citychoose_list_lv = (PullToRefreshListView) findViewById(R.id.act_citychoose_list_lv);

        // The header is inflated without a parent and scaled by the screen width factor before it
        // is attached to the list.
        headview = View.inflate(this, R.layout.act_citychoose_header, null);
        RelayoutViewTool.relayoutViewWithScale(headview, TheStudio.screenWidthScale);
        act_citychoose_gpscity_tv = (TextView) headview.findViewById(R.id.act_citychoose_gpscity_tv);
        act_citychoose_gpsnewsnum_tv = (TextView) headview.findViewById(R.id.act_citychoose_gpsnewsnum_tv);
        act_citychoose_gpssign_tv = (TextView) headview.findViewById(R.id.act_citychoose_gpssign_tv);
        act_citychoose_gpscheck_v = headview.findViewById(R.id.act_citychoose_gpscheck_v);

        footerview = View.inflate(this, R.layout.act_citychoose_footer, null);
        RelayoutViewTool.relayoutViewWithScale(footerview, TheStudio.screenWidthScale);

        // setPullListView must run first because it assigns lv_news, which the next line
        // dereferences.
        setPullListView();
        // Passing false makes the header row unselectable, so taps on it do not reach the item
        // click listener.
        lv_news.addHeaderView(headview, null, false);
    }

    /**
     * @Description: 设置控件状态
     */
    @Override
    protected void setWidgetState() {
        // Relies on initWidget having already assigned lv_news.
        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Subtracting 2 maps list positions to adapter indices because two rows come
                // before the data, so a tap at position 2 reads adapter item 0.
                CityNewsEntity cityNewsEntity = (CityNewsEntity) adapter.getItem(position - 2);

                Intent intent = new Intent();
                // The result extra joins longitude and latitude with an "x": longitude 12.5 and
                // latitude 3.25 give "12.5x3.25".
                intent.putExtra("pass_data_position", cityNewsEntity.longitude + "x" + cityNewsEntity.latitude);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        adapter = new CityChooseAdapter(this);
        lv_news.setAdapter(adapter);

        // The first load goes through GetDataTask instead of calling getCityNewsNum directly.
        getData();
    }

    @Override
    public void onClick(View v) {
    }

    private void getData() {
        new GetDataTask().execute();
    }

    /**
     * @Description: poolTo
     */
    private void setPullListView() {
        // A pull gesture re-runs the same count request with no paging, and a successful reply
        // replaces the whole list.
        act_citychoose_list_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getCityNewsNum();
            }
        });

        act_citychoose_list_lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });

        lv_news = act_citychoose_list_lv.getRefreshableView();
        registerForContextMenu(lv_news);
    }

    /**
     * doInBackground does no work, so the task only defers getCityNewsNum to onPostExecute, which
     * AsyncTask runs on the main thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            getCityNewsNum();
        }
    }

    /**
     * @Description: 获取当前城市下所有城市内容数量
     */
    private void getCityNewsNum() {
        // Each of the three callbacks first ends the pull-to-refresh animation, so a failed
        // refresh does not leave the spinner running.
        TheStudioLoading.getInstance().getCityNewsNum(this, type, new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {
                act_citychoose_list_lv.onRefreshComplete();
            }

            @Override
            public void exception(Exception e) {
                act_citychoose_list_lv.onRefreshComplete();
            }

            @Override
            public void requestSuccess(String result) {
                act_citychoose_list_lv.onRefreshComplete();
                // An empty result leaves the header and the list as they were.
                if (!CheckUtil.isEmpty(result)) {
                    Lg.d("=====", "=====city.result====>" + result);
                    Gson gson = new Gson();
                    // This local type is the Gson target type for a JSON array of CityNewsEntity,
                    // and inside this callback it hides the int field of the same name.
                    Type type = new TypeToken<List<CityNewsEntity>>() {
                    }.getType();
                    cityNewsEntityList = gson.fromJson(result, type);

                    if (!CheckUtil.isEmpty(cityNewsEntityList)) {
                        // The location city comes from the preference "key-address-city". An empty
                        // value switches the header to the cannot-locate message and hides the
                        // count and sign views.
                        String locationCity = KvDbUtil.getPreferences("key-address-city", "");
                        if (!CheckUtil.isEmpty(locationCity)) {
                            act_citychoose_gpscity_tv.setText(locationCity);
                            act_citychoose_gpssign_tv.setVisibility(View.VISIBLE);

                            boolean isExist = false;
                            // Names must be exactly equal, and the first match ends the scan; a
                            // matching entry with count 7 shows "(7)".
                            for (CityNewsEntity tempEntity : cityNewsEntityList) {
                                if (tempEntity.name.equals(locationCity)) {
                                    act_citychoose_gpsnewsnum_tv.setVisibility(View.VISIBLE);
                                    act_citychoose_gpsnewsnum_tv.setText("(" + tempEntity.count + ")");
                                    isExist = true;
                                    break;
                                }
                            }
                            // With no matching entry the count view is hidden and cleared, so a
                            // count from an earlier refresh does not stay on screen.
                            if (!isExist) {
                                act_citychoose_gpsnewsnum_tv.setVisibility(View.GONE);
                                act_citychoose_gpsnewsnum_tv.setText("");
                            }
                        } else {
                            act_citychoose_gpscity_tv.setText("当前无法定位您所在城市！");
                            act_citychoose_gpsnewsnum_tv.setVisibility(View.GONE);
                            act_citychoose_gpssign_tv.setVisibility(View.GONE);
                        }

                        // The adapter is refreshed only when the parsed list is non-empty, so an
                        // empty reply keeps the rows already shown.
                        adapter.resetData(cityNewsEntityList);
                    } else {
                        // When the server list is empty but a location is known, the header still
                        // shows that city, with an explicit count of "(0)".
                        String locationCity = KvDbUtil.getPreferences("key-address-city", "");
                        if (!CheckUtil.isEmpty(locationCity)) {
                            act_citychoose_gpscity_tv.setText(locationCity);
                            act_citychoose_gpsnewsnum_tv.setText("(0)");
                            act_citychoose_gpsnewsnum_tv.setVisibility(View.VISIBLE);
                            act_citychoose_gpssign_tv.setVisibility(View.VISIBLE);
                        } else {
                            act_citychoose_gpscity_tv.setText("当前无法定位您所在城市！");
                            act_citychoose_gpsnewsnum_tv.setVisibility(View.GONE);
                            act_citychoose_gpssign_tv.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }
}
