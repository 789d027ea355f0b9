/*
 * Shows a pull-to-refresh news list topped by an auto-advancing banner carousel, filling both
 * first from JSON cached in Db4o and then from the server. initData calls getDataTask, which
 * parses the two cached strings, shows them through getCacheTopNews and getCacheNews, then
 * requests fresh banner and news data. Successful responses replace what is shown and overwrite
 * the cache. slideHandler and slideRun advance the banner every 8000 ms; onPause and a touch stop
 * it, and onResume and touch release restart it. Paging uses the last item's ct and weight as a
 * cursor, guarded by isEnd and isLoading.
 */
package com.fenrenix.thestudio.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.ParcelUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseFragment;
import com.fenrenix.thestudio.ui.activity.HomeActivity;
import com.fenrenix.thestudio.ui.activity.login.LoginActivity;
import com.fenrenix.thestudio.ui.activity.myinfo.IssueNewsActivity;
import com.fenrenix.thestudio.ui.adapter.BannerAdapter;
import com.fenrenix.thestudio.ui.adapter.NewsAdapter;
import com.fenrenix.thestudio.ui.util.ReserveGallery;
import com.fenrenix.thestudio.util.CommonUtil;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.fenrenix.thestudio.util.SqliteUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewestFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Db4o keys holding the raw banner JSON and the raw first-page news JSON.
	 */
	public static final String CACHE_DATA_BANNER="cache_data_banner";
	public static final String CACHE_DATA_NEWS="cache_data_news";
	public static final int UPDATE_BANNER=1000;
	public static final int FRESH_DATA=1024;
	/**
	 * Request code for the detail screen opened from the news list; onActivityResult checks it
	 * before applying a like.
	 */
	public static final int PRIASE_NEWEST=1025;
	/**
	 * True from onCreateView until the first reStartTop, so the first onResume neither restarts
	 * the slide nor refetches; initData covers that start.
	 */
	private boolean isCreate;
	private View view;
	private ImageView fra_home_img_release,iv_rg_banner_only;
	private PullToRefreshListView fra_newest_ptrlv_news;
	private ListView lv_news;
	private ReserveGallery inh_rg_banner;
	private LinearLayout inh_llayout_lines;
	
	private View view_header,view_footer;
	
	private NewsAdapter newsAdapter;
	private BannerAdapter bannerAdapter;
	
	/**
	 * Backing list for newsAdapter; click positions index into it, so it must stay in the
	 * adapter's order.
	 */
	private List<NewsEntity> newsEntityList=new ArrayList<NewsEntity>();
	/**
	 * One indicator ImageView per banner item, built by initImg and cleared in getCacheTopNews
	 * before each rebuild.
	 */
	private List<ImageView> lines=new ArrayList<ImageView>();
	private Context context;
	/**
	 * Gallery position that slideRun increments and setSelection moves to.
	 */
	private int cur_index=0;
	/**
	 * Page size sent to getNews; a page shorter than this marks the end of the feed.
	 */
	public static final int COUNT=20;
	/**
	 * isEnd is set when the server returns an empty array or fewer than COUNT items; isLoading is
	 * true while a getNews request is outstanding; both gate onLastItemVisible.
	 */
	private boolean isEnd,isLoading;
	/**
	 * Index into newsEntityList of the last clicked news item, read back in onActivityResult.
	 */
	private int select_position;
	public static NewestFragment newInstance() {
		NewestFragment newestFragment = new NewestFragment();
		return newestFragment;
	}
	
	
	@Override
	public View onCreateView() {
		isCreate=true;
		context=getActivity().getApplicationContext();
		view=View.inflate(context, R.layout.fra_newest, null);
		return view;
	}
	
	
	@Override
	public void onPause() {
	  	super.onPause();
		// Stops the banner while hidden; slideRun otherwise keeps reposting itself every 8000 ms.
		slideHandler.removeCallbacks(slideRun);
	}


	@Override
	public void onResume() {
		super.onResume();
		if(!CheckUtil.isEmpty(getActivity())){
			MobclickAgent.onEvent(getActivity(), "Newest_num");
		}
		reStartTop();
	}

	public void startSlide(){
		slideHandler.postDelayed(slideRun, 8000);
	}

	/**
	 * Skips the first resume; later resumes restart the timer when banner data exists, otherwise
	 * retry the banner request.
	 */
	private void reStartTop(){
		if (isCreate) {
			isCreate=false;
		}else{
			if(bannerAdapter.getCount()>0){
				// Removing before posting keeps a single pending slideRun; two pending copies
				// would advance the banner twice per period.
				slideHandler.removeCallbacks(slideRun);
				startSlide();
			}
			else{
				getTopNews();
			}
		}
	}

	@Override
	public void initWidget(View view) {
		fra_home_img_release=(ImageView) view.findViewById(R.id.fra_home_img_release);
		fra_newest_ptrlv_news=(PullToRefreshListView) view.findViewById(R.id.fra_newest_ptrlv_news);
		view_header=View.inflate(context, R.layout.item_news_header, null);
		RelayoutViewTool.relayoutViewWithScale(view_header, TheStudio.screenWidthScale);
		iv_rg_banner_only=(ImageView) view_header.findViewById(R.id.iv_rg_banner_only);
		inh_rg_banner=(ReserveGallery) view_header.findViewById(R.id.inh_rg_banner);
		inh_llayout_lines=(LinearLayout) view_header.findViewById(R.id.inh_llayout_lines);
		// Must run before the lines below, since it assigns lv_news.
		setPullListView();
		view_footer=View.inflate(getActivity(), R.layout.common_listview_footer, null);
		RelayoutViewTool.relayoutViewWithScale(view_footer, TheStudio.screenWidthScale);
		// Footer stays hidden until a load-more request starts.
		view_footer.setVisibility(View.GONE);
		// Header and footer are added as non-selectable rows before setAdapter is called.
		lv_news.addHeaderView(view_header,null,false);
		lv_news.addFooterView(view_footer, null, false);
		newsAdapter=new NewsAdapter(getActivity());
		lv_news.setAdapter(newsAdapter);
		
		bannerAdapter=new BannerAdapter(getActivity());
		inh_rg_banner.setAdapter(bannerAdapter);
		mHeaderText=(TextView) view.findViewById(ParcelUtil.getItemId("library_pull_to_refresh_text"));
		// Hidden until cached or network news arrives.
		lv_news.setVisibility(View.GONE);
	}



	TextView mHeaderText;



		private void setPullListView() {
		fra_newest_ptrlv_news.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down resets paging; until 0 asks for the first page, which clears the list
				// on success.
				isEnd=false;
				getNews(0,false,-1);
				getTopNews();
			}
		});
		fra_newest_ptrlv_news.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Cursor trace: if the last item has ct 1000 and weight 3, the request goes out
				// with until 999 and weight 3. An empty list or a pending request blocks this.
				if(!isEnd&&!isLoading&&newsEntityList.size()>0){
					int weight = newsAdapter.getItem(newsAdapter.getCount()-1).weight;
					long ct=newsAdapter.getItem(newsAdapter.getCount()-1).ct;
					ct--;
					view_footer.setVisibility(View.VISIBLE);
					getNews(ct,false,weight);
				}
			}
		});
		lv_news=fra_newest_ptrlv_news.getRefreshableView();
		registerForContextMenu(lv_news);
	}

	@Override
	public void addListener() {
		fra_home_img_release.setOnClickListener(this);
		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(!CheckUtil.isEmpty(newsEntityList)){
					// Subtracts two for the header rows in front of the news items, view_header
					// being one of them.
					select_position=position-2;
					NewsEntity newsEntity=newsEntityList.get(select_position);
					if(!CheckUtil.isEmpty(newsEntity)){
						//营销统计
						SqliteUtil.getInstance().toAddNews(getActivity(), newsEntity);
						// redirectLocation 1 with a non-empty URL opens the browser; anything else
						// opens the detail screen by id.
						if(newsEntity.redirectLocation==1&&!CheckUtil.isEmpty(newsEntity.redirectUrl)){
							CommonUtil.toBrowser(getActivity(), newsEntity.redirectUrl);
						}else{
							Intent intent=new Intent(getActivity(),NewsDetailsActivity2.class);
							intent.putExtra("pass_data_news_id", newsEntity.id);
							// Started for a result so a like made in the detail screen can be
							// reflected here.
							startActivityForResult(intent, PRIASE_NEWEST);
						}
					}
					
				}
			}
		});
		
		inh_rg_banner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(bannerAdapter.getSize()>0){
					NewsEntity newsEntity=bannerAdapter.getItem(position);
					if(!CheckUtil.isEmpty(newsEntity)){
						//营销统计
						SqliteUtil.getInstance().toAddNews(getActivity(), newsEntity);
						if(newsEntity.redirectLocation==1&&!CheckUtil.isEmpty(newsEntity.redirectUrl)){
							CommonUtil.toBrowser(getActivity(), newsEntity.redirectUrl);
						}else{
							Intent intent=new Intent(getActivity(),NewsDetailsActivity2.class);
							intent.putExtra("pass_data_news_id", newsEntity.id);
							// Banner clicks use startActivity, so no like result comes back for
							// banner items.
							startActivity(intent);
						}
					}
				}
			}
		});
		inh_rg_banner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(lines.size()>0){
					// Largest multiple of getSize not above 1073741823; with 4 items, 1073741823 %
					// 4 is 3, giving 1073741820. Position 0 is replaced by this value.
					int i=1073741823-1073741823%bannerAdapter.getSize();
					cur_index=(position==0)?i:position;
					// 改变光标状态
					int select_index=(int) bannerAdapter.getItemId(position);
					for (int index = 0; index < bannerAdapter.getSize(); index++) {
						ImageView img_line=lines.get(index);
						if(select_index==index){
							img_line.setVisibility(View.VISIBLE);
						}else{
							img_line.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		inh_rg_banner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				((HomeActivity)getActivity()).setSliding(false);
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					//立即停
					slideHandler.removeCallbacks(slideRun);
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					startSlide();
				}
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {  
					((HomeActivity)getActivity()).setSliding(true);  
			    } 
				// Returning false leaves the touch to the gallery so it still scrolls.
				return false;
			}
		});
	}
	@Override
	public void initData() {
		getDataTask();
	}
	/**
	 * Rebuilds indicators, jumps the gallery to its start position and schedules the first advance
	 * 8000 ms later.
	 */
	private void startTimer() {
		initImg();
		slideHandler.removeCallbacks(slideRun);
		// A multiple of getSize, so position % getSize is 0; with 3 items this is 1073741823
		// itself.
		cur_index=1073741823-1073741823%bannerAdapter.getSize();
		inh_rg_banner.setSelection(cur_index);
		startSlide();
	}
	private void initImg() {
		// Removes old indicator views; the caller clears the lines list.
		inh_llayout_lines.removeAllViews();
		if(!CheckUtil.isEmpty(getActivity())){
			for (int i = 0; i < bannerAdapter.getSize(); i++) {
				ImageView img_line=new ImageView(getActivity());
				img_line.setBackgroundColor(getActivity().getResources().getColor(R.color.item_news_txt_name_font));
				RelayoutViewTool.relayoutViewWithScale(img_line, TheStudio.screenWidthScale);
				// Weight 1 on each indicator splits the bar width evenly among the banner items.
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				params.weight=1;
				img_line.setLayoutParams(params);
				if(i!=bannerAdapter.getSize()-1){
					img_line.setVisibility(View.INVISIBLE);
				}
				// Only the first indicator starts visible, matching a start position that is a
				// multiple of the item count.
				if(i==0)
					img_line.setVisibility(View.VISIBLE);
				else img_line.setVisibility(View.INVISIBLE);
				lines.add(img_line);
				inh_llayout_lines.addView(img_line);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.fra_home_img_release:
			doReleaseNews();
			break;
		default:
			
			break;
		}
	}
	
	private void doReleaseNews(){
		//营销统计
		SqliteUtil.getInstance().toAdd(getActivity(), "click_home_news", "", "", "1");
			// A non-empty stored user_id opens the publish screen; otherwise the login screen
			// opens.
			if(!CheckUtil.isEmpty(KvDbUtil.getPreferences("user_id", "")))	{
				Intent intent=new Intent(getActivity(),IssueNewsActivity.class);
				startActivity(intent);
			}else{
				Intent intent=new Intent(getActivity(),LoginActivity.class);
				startActivity(intent);
			}
	}
	
	/**
	 * 获取本地资讯数据
	 */
	private void getDataTask() {
		Gson gson=new Gson();
		Type type=new TypeToken<List<NewsEntity>>(){}.getType();
		// Opens the Db4o store if it is not open yet.
		if(CheckUtil.isEmpty(Db4o.getDb())){
			Db4o.init(getActivity());
		}
		String banner_data=(String) Db4o.get(CACHE_DATA_BANNER);
		String news_data=(String) Db4o.get(CACHE_DATA_NEWS);
		List<NewsEntity> cacheBannerList=new ArrayList<NewsEntity>();
		List<NewsEntity> cacheNewsList=new ArrayList<NewsEntity>();
		if(!CheckUtil.isEmpty(banner_data)){
			// Malformed cached JSON falls back to an empty list instead of failing.
			try {
				 cacheBannerList=gson.fromJson(banner_data, type);
			} catch (Exception e) {
				cacheBannerList=new ArrayList<NewsEntity>();
			}
		}
		if(!CheckUtil.isEmpty(news_data)){
			try {
				cacheNewsList=gson.fromJson(news_data, type);
			} catch (Exception e) {
				cacheNewsList=new ArrayList<NewsEntity>();
			}
		}
		getCacheTopNews(cacheBannerList);
		getCacheNews(cacheNewsList);
		getTopNews();
		// The progress bar is requested only when there is no cached news to show meanwhile.
		getNews(0, CheckUtil.isEmpty(cacheNewsList),-1);
		if(!CheckUtil.isEmpty(cacheNewsList)){
			lv_news.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Shared by cache and server results. An empty list only empties the adapter and starts no
	 * timer; one item shows a static image; two or more show the gallery and start the timer.
	 */
	private void getCacheTopNews(List<NewsEntity> cacheBannerList) {
		if(CheckUtil.isEmpty(cacheBannerList)){
			List<NewsEntity> cacheBannerList1=new ArrayList<>();
			bannerAdapter.resetData(cacheBannerList1);
		}else{
			if(cacheBannerList.size() ==1){
				iv_rg_banner_only.setVisibility(View.VISIBLE);
				inh_rg_banner.setVisibility(View.GONE);
				// The query suffix asks for an 800 by 440 image of the single banner item.
				ImageLoading.getInstance().downLoadImage(iv_rg_banner_only, cacheBannerList.get(0).topImg.url+"?imageView2/0/w/800/h/440", R.drawable.fra_newest_banner_default,800);
			}else{
				iv_rg_banner_only.setVisibility(View.GONE);
				inh_rg_banner.setVisibility(View.VISIBLE);
			}
			bannerAdapter.resetData(cacheBannerList);
			lines.clear();
			cur_index=1073741823-1073741823%bannerAdapter.getSize();
			startTimer();
		}
	}
	
	/**
	 * 获取最新轮播
	 */
	private void getTopNews() {
		TheStudioLoading.getInstance().getTopNews(getActivity(), new TheStudioRequest.TheStudioRequestCallback() {
			@Override
			public void requestSuccess(String result) {
				// Text checks reject empty, "[]" or keyless responses before parsing; such results
				// leave the shown banner and the cache untouched.
				if(CheckUtil.isEmpty(result)||result.equals("[]")
						||result.indexOf("\":")==-1
						||result.indexOf("id") ==-1
						||result.indexOf("previewImg")==-1	){
					return;
				}
				Gson gson=new Gson();
				Type type=new TypeToken<List<NewsEntity>>(){}.getType();
				
				JsonElement je=gson.fromJson(result, JsonElement.class);
				// Valid JSON that is not an array is ignored too.
				if(!je.isJsonArray()){
					return;
				}
				List<NewsEntity> tempList=gson.fromJson(result, type);
				getCacheTopNews(tempList);
				// Stored only after it is shown, so the next launch starts from this banner.
				Db4o.put(CACHE_DATA_BANNER, result);
			}
			@Override
			public void exception(Exception e) {	
			}
			@Override
			public void netWorkError() {
				
			}
		});
	}
	/**
	 * Replaces the whole list with the cached items; null becomes empty.
	 */
	private void getCacheNews(List<NewsEntity> cacheNewsList) {
		if(CheckUtil.isEmpty(cacheNewsList)){
			cacheNewsList=new ArrayList<>();
		}
		newsEntityList.clear();
		newsEntityList.addAll(cacheNewsList);
		newsAdapter.resetData(newsEntityList);
	}
	
	/**
	 * 获取最新报道
	 */
	private void getNews(final long until,boolean isShowBar,final int weight) {
		// Cleared again in every one of the three callbacks, so paging can resume after success or
		// failure.
		isLoading=true;
		TheStudioLoading.getInstance().getNews(getActivity(), isShowBar, COUNT, 0, until,weight,new TheStudioRequest.TheStudioRequestCallback() {
			
			@Override
			public void requestSuccess(String result) {
				isLoading=false;
				view_footer.setVisibility(View.GONE);
				fra_newest_ptrlv_news.onRefreshComplete();
				// An empty array means no more pages.
				if(!CheckUtil.isEmpty(result)&&result.equals("[]")){
					isEnd=true;
				}
				if(!CheckUtil.isEmpty(result)&&!result.equals("[]")
						&&result.indexOf("\":")!=-1
						&&result.indexOf("id")!=-1
						&&result.indexOf("previewImg")!=-1	){
					Gson gson=new Gson();
					Type type=new TypeToken<List<NewsEntity>>(){}.getType();
					
					JsonElement je=gson.fromJson(result, JsonElement.class);
					if(je.isJsonArray()){
						List<NewsEntity> tempList=gson.fromJson(result, type);
						if(CheckUtil.isEmpty(tempList)){
							isEnd=true;
						}else{
							// For example 12 items with COUNT 20 sets isEnd; exactly 20 keeps
							// paging on.
							if(tempList.size()<COUNT){
								isEnd=true;
							}else {
								isEnd=false;
							}
							// until 0 marks a first-page load: the list is replaced and the cache
							// rewritten. Later pages append and leave the cache alone.
							if(until==0){
								newsEntityList.clear();
							}
							// CommonUtil.changeLikeList processes each page before it is appended.
							tempList=CommonUtil.changeLikeList(tempList);
							newsEntityList.addAll(tempList);
							newsAdapter.resetData(newsEntityList);
							if(until==0)
							Db4o.put(CACHE_DATA_NEWS, result);
						}
					}
				}
				// Shown even when the response was rejected, so the list appears after the first
				// reply.
				lv_news.setVisibility(View.VISIBLE);
			}
			@Override
			public void exception(Exception e) {
				isLoading=false;
				view_footer.setVisibility(View.GONE);
				fra_newest_ptrlv_news.onRefreshComplete();
				lv_news.setVisibility(View.VISIBLE);
			}
			@Override
			public void netWorkError() {
				isLoading=false;
				view_footer.setVisibility(View.GONE);
				fra_newest_ptrlv_news.onRefreshComplete();
				lv_news.setVisibility(View.VISIBLE);
			}
		});
	}
	/**
	 * Bound to the looper of the thread that constructs the fragment; posts slideRun there.
	 */
	private final Handler slideHandler=new android.os.Handler();
	
	private final Runnable slideRun=new Runnable() {
		@Override
		public void run() {
			cur_index++;
			inh_rg_banner.setSelection(cur_index);
			// Reposts itself, so only removeCallbacks ends the cycle.
			slideHandler.postDelayed(this, 8000);
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2098 from the detail screen carries the like flag read here.
		if(requestCode==PRIASE_NEWEST&&resultCode==2098){
			boolean isPriase=data.getBooleanExtra("detail_priase", false);
			if(isPriase){
				NewsEntity entity=newsEntityList.get(select_position);
				// Updates the like state and count locally instead of refetching the list.
				entity.like=1;
				entity.likeCount++;
				newsEntityList.set(select_position, entity);
				newsAdapter.resetData(newsEntityList);
			}
		}
	}
}
