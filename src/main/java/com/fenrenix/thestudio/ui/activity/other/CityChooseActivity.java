/*
 * Lets the user pick a city for a given date and sends the choice back to the caller. The date
 * comes from the "date" extra or defaults to today, and it drives the city list fetched from
 * ApiClient. The list reloads on pull-to-refresh and whenever ChooseDateActivity (request 10004)
 * returns a new date, which also changes the title. onCreate must run initTitleBar before
 * initListeners, because the listeners use selectedDate and rightText, which initTitleBar sets.
 * Tapping a row ends the activity with RESULT_OK, carrying "city" and "time".
 */
package com.fenrenix.thestudio.ui.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.api.ApiClient;
import com.fenrenix.thestudio.api.ApiRequest;
import com.fenrenix.thestudio.entity.CityInfo;
import com.fenrenix.thestudio.ui.adapter.CityListAdapter;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;
import com.fenrenix.thestudio.ui.activity.home.ChooseDateActivity;
import com.fenrenix.thestudio.widgets.RefreshHeader;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityChooseActivity extends BaseFragmentActivity{

	private ListView cityListView;
	private PtrClassicFrameLayout refreshLayout;
	private RefreshHeader refreshHeaderHelper;
	private View headerView;
	
	private TextView rightText;
	private RelativeLayout rightLayout;
	
	/**
	 * Holds the list last parsed from the server. If a later response fails to parse, it keeps its
	 * previous contents, so the adapter is given the old list again.
	 */
	private List<CityInfo> cityList=new ArrayList<>();
	
	private String currentCity;//之前所选择的城市 该选中就选中
	private String selectedDate;//被选取的日期
	
	/**
	 * This instance is replaced in initListeners by a new adapter that knows currentCity. That
	 * later instance is the one bound to the ListView and filled by fetchCities.
	 */
	private CityListAdapter cityAdapter=new CityListAdapter(this);
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_citychoose_bydate);
		initTitleBar();
		initViews();
		initListeners();
	}
	
	//设置基本信息
	private void initTitleBar(){
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(CityChooseActivity.this, "found_city_click_back");
				CityChooseActivity.this.finish();
			}
		});
		selectedDate=getIntent().getStringExtra("date");
		currentCity=getIntent().getStringExtra("city");
		// With a null or empty date extra, today's date is used, formatted as four-digit year,
		// month and day joined by dashes. This means the title and the first city request always
		// have a date.
		if(EmptyUtils.isEmpty(selectedDate)){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			selectedDate=sdf.format(new Date());
		}
		setTitleText(selectedDate);
		rightText=(TextView) findViewById(R.id.tv_common_new_right);
		rightLayout=(RelativeLayout) findViewById(R.id.rl_common_new_right);
		// The right-hand title button opens the date picker; its click listener is attached in
		// initListeners.
		rightText.setText("切换日期");
		
		rightLayout.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.VISIBLE);
	}

	//加载listview
	private void initViews(){
		cityListView=(ListView) findViewById(R.id.act_citychoose_list_lv);
		
		refreshHeaderHelper=new RefreshHeader(this);
		refreshLayout=(PtrClassicFrameLayout)findViewById(R.id.ptr_frame);
		headerView=refreshHeaderHelper.getHeaderView();
		refreshLayout.setHeaderView(headerView);
		// Registering the header as a UI handler lets it follow the pull state, not just sit in
		// place.
		refreshLayout.addPtrUIHandler(refreshHeaderHelper);
	}

	private void initListeners(){
		refreshLayout.setPtrHandler(new PtrHandler() {
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				fetchCities();
			}
			
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A refresh starts only when the list is scrolled to its top, so a downward swipe
				// in the middle of the list scrolls instead of refreshing.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, cityListView, refreshHeaderHelper.getHeaderView());
			}
		});
		
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// This is the tapped row's CityInfo name. When it is null or empty, the analytics
				// event is skipped, but the result is still returned with that value.
				String cityname=((CityInfo) cityAdapter.getItem(position)).name;
				if(!EmptyUtils.isEmpty(cityname)){
					Map<String, String> map=new HashMap<>();
					map.put("city",cityname);
					MobclickAgent.onEvent(CityChooseActivity.this, "found_city_item",map);
				}
				Intent intent = new Intent();
				intent.putExtra("city", cityname);
				// The date goes back under the key "time", so the caller gets the date in force
				// now, including one changed through the date picker.
				intent.putExtra("time", selectedDate);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		cityAdapter=new CityListAdapter(this);
		cityAdapter.setCurrentCity(currentCity);
		cityListView.setAdapter(cityAdapter);
		// Makes the first fetch for the starting date, once the adapter is bound to the list.
		reloadCities();
		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(CityChooseActivity.this,ChooseDateActivity.class);
				i.putExtra("date", selectedDate);
				startActivityForResult(i,10004);
			}
		});
	}
 
	//加载城市归界面
	private void reloadCities(){
		fetchCities();
	}
	
	private void fetchCities() {
		// Requests the cities for selectedDate. Every callback ends the refresh, so the pull
		// header is dismissed whether the call succeeds or fails.
		ApiClient.getInstance().getCityList(this, selectedDate, new ApiRequest.ApiCallback() {
			@Override
			public void onFinish() {
				refreshLayout.refreshComplete();
			}
			@Override
			public void onError(Exception e) {
				refreshLayout.refreshComplete();
				e.printStackTrace();
			}
			@Override
			public void onSuccess(String result) {
				refreshLayout.refreshComplete();
				// A null or empty body leaves the adapter untouched.
				if (!EmptyUtils.isEmpty(result)) {
					try {
						cityList = JSON.parseArray(result, CityInfo.class);
					}catch (Exception e){
						e.printStackTrace();
					}
					cityAdapter.setData(cityList);
				}
			}
		}, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 10004 from the date picker is handled. A cancelled pick, missing data or an
		// empty date keeps the current date and list.
		if(requestCode==10004){
			if(resultCode==RESULT_OK && data!=null){
				// This local variable shadows the field; the field is assigned only after the
				// empty check.
				String selectedDate=data.getStringExtra("date");
				if(!EmptyUtils.isEmpty(selectedDate)){
					this.selectedDate=selectedDate;
					setTitleText(this.selectedDate);
					reloadCities();
				}
			}
		}
	}
	
}
