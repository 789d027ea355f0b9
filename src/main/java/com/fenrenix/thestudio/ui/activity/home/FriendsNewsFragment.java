/*
 * Shows a paged list of friends' news in a pull-to-refresh list. It first fills the list from a
 * per-user cached copy, then fetches the first page from the server. Pulling down resets the
 * cursor ct to 0. Reaching the last item requests the next page using the last item's ct minus
 * one. Each response is parsed from JSON by setData, which decides whether to replace or append,
 * whether more pages exist and whether to cache the result. The update broadcast is registered in
 * onCreateView and unregistered in onDestroyView, and it reruns the whole load.
 */
package com.fenrenix.thestudio.ui.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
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
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.KeywordEntity;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.keywordlist.KeywordListActivity;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseFragment;
import com.fenrenix.thestudio.userattitude.UserAttitudeActivity;
import com.fenrenix.thestudio.ui.adapter.SubscribeAdapter;
import com.fenrenix.thestudio.util.CommonUtil;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.fenrenix.thestudio.util.SqliteUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FriendsNewsFragment extends BaseFragment {

	private LinearLayout common_no_login_llayout;
	private TextView common_no_login_txt_info;
	private TextView common_no_login_txt_login;

	private PullToRefreshListView fra_friends_news_ptrlv_news;

	private View view_footer;
	private ListView lv_news;
	/**
	 * Keeps the last-item callback from starting a second page request while one is running; set
	 * in getFriendsNews and cleared in every request callback.
	 */
	private boolean isLoading;				// 是否正在加载
	/**
	 * Set when a page comes back empty or shorter than COUNT; it blocks further paging until a
	 * refresh or reload clears it.
	 */
	private boolean isEnd;					// 是否已经被加载完毕
	public final static int COUNT = 20;	// 每次加载数量

	private SubscribeAdapter subscribeAdapter;

	/**
	 * Shared by the adapter, the click handler and the like update, so adapter positions index
	 * directly into this list.
	 */
	private List<NewsEntity> newsEntityList = new ArrayList<NewsEntity>();
	// 缓存订阅的新闻列表
	private List<NewsEntity> cacheNewsList;
	public final static String CACHE_DATA_FRIENDS_NEWS = "cache_data_friends_news";
	/**
	 * Index of the last clicked item, read back in onActivityResult to apply a like to that same
	 * entry.
	 */
	private int friend_position;
	public final static int PRIASE_FRIENDS = 0x1010;

	/**
	 * Paging cursor: 0 means the first page, so setData clears the list and writes the cache; any
	 * other value appends.
	 */
	private long ct = 0;

	/**
	 * 广播KEY
	 */
	public final static String ACTION_UPDATE_FRIENDS_NEWS_DATA = "action_update_friends_data";

	public static FriendsNewsFragment newInstance() {
		FriendsNewsFragment instance = new FriendsNewsFragment();
		return instance;
	}

	// 注册广播
	private void regBoradcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_UPDATE_FRIENDS_NEWS_DATA);
		// Registered on the activity, so each onCreateView call must be matched by onDestroyView's
		// unregister.
		getActivity().registerReceiver(updateDataReceiver, filter);
	}

	@Override
	public View onCreateView() {
		regBoradcast();
		return View.inflate(getActivity().getApplicationContext(), R.layout.fra_friends_news, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(!CheckUtil.isEmpty(getActivity())){
			MobclickAgent.onEvent(getActivity(),"FriendNews_num");
		}
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(updateDataReceiver);
		super.onDestroyView();
	}

	@Override
	public void initWidget(View root) {

		common_no_login_llayout = (LinearLayout) root.findViewById(R.id.common_no_login_llayout);
		common_no_login_txt_info = (TextView) root.findViewById(R.id.common_no_login_txt_info);
		common_no_login_txt_login = (TextView) root.findViewById(R.id.common_no_login_txt_login);

		common_no_login_txt_info.setText("还没有朋友的新闻");
		common_no_login_txt_login.setText("管理好友");

		common_no_login_txt_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), UserAttitudeActivity.class);
				startActivity(intent);
			}
		});

		fra_friends_news_ptrlv_news = (PullToRefreshListView) root.findViewById(R.id.fra_friends_news_ptrlv_news);

		setPullListView();

		// 底部footer
		view_footer = View.inflate(getActivity(), R.layout.common_listview_footer, null);
		RelayoutViewTool.relayoutViewWithScale(view_footer, TheStudio.screenWidthScale);
		view_footer.setVisibility(View.GONE);
		lv_news.addFooterView(view_footer);

		subscribeAdapter = new SubscribeAdapter(getActivity(), new SubscribeAdapter.SubscribeAdapterListener() {
			@Override
			public void doClickTitle(NewsEntity newsEntity) {
				// Only the first keyword is used; a missing keyword list or a null first entry
				// makes the click do nothing.
				if (CheckUtil.isEmpty(newsEntity.keyword) || CheckUtil.isEmpty(newsEntity.keyword.get(0)))
					return;
				KeywordEntity keyword = newsEntity.keyword.get(0);
				Intent intent = new Intent(getActivity(), KeywordListActivity.class);
				intent.putExtra(KeywordListActivity.EXTRA_KEYWORD_INFO, keyword.name);
				startActivity(intent);
			}

			@Override
			public void doClickItem(int position) {
				if (CheckUtil.isEmpty(newsEntityList)) return;
				friend_position = position;
				NewsEntity newsEntity = newsEntityList.get(friend_position);
				if (!CheckUtil.isEmpty(newsEntity)) {
					// The opened item is recorded through SqliteUtil before any navigation
					// happens.
					SqliteUtil.getInstance().toAddNews(getActivity(), newsEntity);

					//判断时候时网页链接
					if(newsEntity.redirectLocation ==1 && !CheckUtil.isEmpty(newsEntity.redirectUrl) ){
						CommonUtil.toBrowser(getActivity(),newsEntity.redirectUrl);
					}else {
						Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
						intent.putExtra(NewsDetailsActivity.EXTRA_NEWS_ID, Long.parseLong(newsEntity.id));
						// Started for a result so that a like made on the details screen can be
						// reflected here without reloading.
						startActivityForResult(intent, PRIASE_FRIENDS);
					}

				}
			}
		});
		lv_news.setAdapter(subscribeAdapter);
	}

	private void setPullListView() {
		fra_friends_news_ptrlv_news.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting both the cursor and the end flag makes setData treat the response as a
				// first page.
				ct = 0;
				isEnd = false;
				getFriendsNews(ct, false);
			}
		});
		fra_friends_news_ptrlv_news.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (!isEnd && !isLoading) {
					if (newsEntityList.size() > 0) {
						view_footer.setVisibility(View.VISIBLE);
						// Example: if the last shown item has ct 5000, the request uses 4999;
						// because that is non-zero, setData appends the new items instead of
						// clearing.
						ct = subscribeAdapter.getItem(subscribeAdapter.getCount() - 1).ct-1;
						getFriendsNews(ct, false);
					}
				}
			}
		});
		// lv_news is only assigned here, and initWidget adds the footer after this call, so
		// setPullListView must run before that.
		lv_news = fra_friends_news_ptrlv_news.getRefreshableView();
		this.registerForContextMenu(lv_news);
	}

	@Override
	public void addListener(){
	}

	@Override
	public void initData() {
		new GetDataTask().execute();
	}

	private void getFriendsNews(long ct,boolean isShowBar) {
		isLoading = true;
		if (!CheckUtil.isEmpty(getActivity())) {
			// Each of the three callbacks clears isLoading, hides the footer and stops the refresh
			// animation; only a successful request goes on to setData.
			TheStudioLoading.getInstance().getFriendsNews(getActivity(), isShowBar, COUNT, 0, ct, new TheStudioRequest.TheStudioRequestCallback() {
				@Override
				public void netWorkError() {
					isLoading = false;
					view_footer.setVisibility(View.GONE);
					fra_friends_news_ptrlv_news.onRefreshComplete();
				}

				@Override
				public void exception(Exception e) {
					isLoading = false;
					view_footer.setVisibility(View.GONE);
					fra_friends_news_ptrlv_news.onRefreshComplete();
				}

				@Override
				public void requestSuccess(String result) {
					isLoading = false;
					view_footer.setVisibility(View.GONE);
					fra_friends_news_ptrlv_news.onRefreshComplete();
					setData(ct, result, CACHE_DATA_FRIENDS_NEWS);
				}
			});
		}
	}

	private void setData(long ct,String result, String key) {
		if (CheckUtil.isEmpty(result)) {
			// An empty response shows the empty-state panel only when nothing is already listed,
			// and it always stops further paging.
			if(CheckUtil.isEmpty(newsEntityList))common_no_login_llayout.setVisibility(View.VISIBLE);
			isEnd = true;
			return;
		}

		Lg.d("=====","=====result=====>"+result);
		Gson gson = new Gson();
		Type listNewsType = new TypeToken<List<NewsEntity>>() {
		}.getType();
		List<NewsEntity> tempList = gson.fromJson(result, listNewsType);
		if (CheckUtil.isEmpty(tempList)) {
			if(CheckUtil.isEmpty(newsEntityList))common_no_login_llayout.setVisibility(View.VISIBLE);
			isEnd = true;
		} else {
			// 是否是最后一页
			if (tempList.size() < COUNT) {
				isEnd = true;
			} else
				isEnd = false;

			// 第一次加载时清空list
			if (ct == 0) {
				newsEntityList.clear();
			}
			tempList = CommonUtil.changeLikeList(tempList);
			newsEntityList.addAll(tempList);
			subscribeAdapter.resetData(newsEntityList, 1);
			common_no_login_llayout.setVisibility(View.GONE);

			// Only first pages are cached. The key is the stored user id followed by the cache
			// key, the same key GetDataTask reads back.
			if (ct == 0) {    //缓存朋友新闻列表
				Db4o.put(KvDbUtil.getPreferences("user_id", "") + key, newsEntityList);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2098 with a true "detail_priase" extra marks the item as liked and raises
		// its count by one, then the list is redrawn.
		if (requestCode == PRIASE_FRIENDS && resultCode == 2098) {
			boolean isPriase = data.getBooleanExtra("detail_priase", false);
			if (isPriase) {
				NewsEntity entity = newsEntityList.get(friend_position);
				entity.like = 1;
				entity.likeCount ++;
				newsEntityList.set(friend_position, entity);
				subscribeAdapter.resetData(newsEntityList, 0);
			}
		}
	}

	/**
	 * Reads the cached list off the main thread, and onPostExecute shows it if it is non-empty. It
	 * then always resets paging and fetches the first page, showing the progress bar only when
	 * there was no cache.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<NewsEntity>>{

		@Override
		protected List<NewsEntity> doInBackground(Void... params) {
			return (List<NewsEntity>) Db4o.get(KvDbUtil.getPreferences("user_id", "")+CACHE_DATA_FRIENDS_NEWS);
		}

		@Override
		protected void onPostExecute(List<NewsEntity> newsList) {
			if (!CheckUtil.isEmpty(newsList)) {
				newsEntityList.clear();
				newsEntityList.addAll(newsList);
				subscribeAdapter.resetData(newsEntityList, 1);
			}

			ct = 0;
			isEnd = false;
			isLoading = false;
			getFriendsNews(ct, CheckUtil.isEmpty(newsList));
		}
	}

	/**
	 * 添加广播接收器
	 */
	private BroadcastReceiver updateDataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any matching broadcast repeats the full cache reload plus first-page fetch.
			initData();
		}
	};
}
