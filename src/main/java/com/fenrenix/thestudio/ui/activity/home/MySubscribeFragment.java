/*
 * Shows the signed-in user's subscribed news as a pull-to-refresh list, first from a per-user
 * cache and then from the server in pages of COUNT items. initData runs GetDataTask, which reads
 * the cache in the background, shows it, then calls getMySubscribe for the first page; setData
 * parses each reply, merges it into newsEntityList and rewrites the cache when the first page
 * arrives. Scrolling to the end fetches older pages using the last item's ct as a cursor, while
 * isLoading and isEnd stop overlapping or needless requests. A broadcast receiver, registered when
 * the view is created and removed when it is destroyed, reruns initData on demand.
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
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.KeywordEntity;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.keywordlist.KeywordListActivity;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseFragment;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.personhome.PersonHomeActivity;
import com.fenrenix.thestudio.ui.activity.order.OrderManageActivity;
import com.fenrenix.thestudio.ui.adapter.SubscribeAdapter;
import com.fenrenix.thestudio.util.CommonUtil;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.fenrenix.thestudio.util.SqliteUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅
 */
public class MySubscribeFragment extends BaseFragment {
	// 是否加载更多
	private boolean isLoading;
	/**
	 * Set when a reply holds fewer than COUNT items or none, so the last-item listener stops
	 * asking for more; reset to false on pull-to-refresh and in GetDataTask.
	 */
	private boolean isEnd;
	private View view_footer;
	// 无数据
	private LinearLayout common_no_login_llayout;
	// 提示词
	private TextView common_no_login_txt_info;
	// 跳转订阅页面的文字
	private TextView common_no_login_txt_login;
	// 新闻列表
	private PullToRefreshListView fra_my_subscribe_ptrlv_news;
	private ListView lv_news;
	private SubscribeAdapter subscribeAdapter;
	/**
	 * Page size sent with every request and compared with the reply size to decide whether more
	 * pages may exist.
	 */
	public static final int COUNT = 20;

	/**
	 * Backing list shared by the adapter, the click handlers, the like update in onActivityResult
	 * and the cache writes.
	 */
	private List<NewsEntity> newsEntityList = new ArrayList<NewsEntity>();

	// 缓存数据
	public static final String CACHE_DATA_MY_SUBSCRIBE = "cache_data_my_subscribe";

	/**
	 * Paging cursor: 0 means the first page; otherwise it is one less than the ct of the last
	 * shown item.
	 */
	private long ct = 0;

	// 更新fragment数据的广播
	public static final String ACTION_UPDATE_MYSUBSCRIBE_DATA = "action_update_mysubscribe_data";

	/**
	 * Index of the last opened item, kept so the like result from the details screen updates the
	 * same entry.
	 */
	private int mysub_position;

	public static MySubscribeFragment newInstance() {
		MySubscribeFragment mySubscribeFragment = new MySubscribeFragment();
		return mySubscribeFragment;
	}

	@Override
	public View onCreateView() {
		// Registered here and unregistered in onDestroyView, so the two calls must stay paired or
		// the receiver leaks or unregistering fails.
		regBoradcast();
		return View.inflate(getActivity().getApplicationContext(), R.layout.fra_my_subscribe, null);
	}

	@Override
	public void initWidget(View view) {
		common_no_login_llayout = (LinearLayout) view.findViewById(R.id.common_no_login_llayout);
		common_no_login_txt_info = (TextView) view.findViewById(R.id.common_no_login_txt_info);
		common_no_login_txt_login = (TextView) view.findViewById(R.id.common_no_login_txt_login);

		common_no_login_txt_info.setText(getResources().getString(R.string.focus_after_your_interestnews));
		common_no_login_txt_login.setText(getResources().getString(R.string.goto_focus));
		common_no_login_txt_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!CheckUtil.isEmpty(getActivity())) {
					MobclickAgent.onEvent(getActivity(),"ToSubscribe_num");
				}
				Intent i = new Intent(getActivity(), OrderManageActivity.class);
				startActivity(i);
			}
		});
		fra_my_subscribe_ptrlv_news = (PullToRefreshListView) view.findViewById(R.id.fra_my_subscribe_ptrlv_news);
		setPullListView();

		view_footer = View.inflate(getActivity(), R.layout.common_listview_footer, null);
		RelayoutViewTool.relayoutViewWithScale(view_footer, TheStudio.screenWidthScale);
		// The footer stays hidden until a next-page load starts and is hidden again by every
		// request callback.
		view_footer.setVisibility(View.GONE);
		lv_news.addFooterView(view_footer, null, false);

		subscribeAdapter = new SubscribeAdapter(getActivity(), new SubscribeAdapter.SubscribeAdapterListener() {
			@Override
			public void doClickTitle(NewsEntity entity) {
				// The first keyword, if present, opens that keyword's list; otherwise the author's
				// home page opens for a signed-in user (non-empty user_id preference) or the login
				// screen opens instead.
				if (!CheckUtil.isEmpty(entity.keyword)) {// 判断数据是否为空，如果为空，跳转到个人中心
					if (!CheckUtil.isEmpty(entity.keyword.get(0))) {
						KeywordEntity mKeywordEntity = entity.keyword.get(0);
						Intent intent = new Intent(getActivity(), KeywordListActivity.class);
						intent.putExtra(KeywordListActivity.EXTRA_KEYWORD_INFO, mKeywordEntity.name);
						startActivity(intent);
					} else {
						UserEntity entity2 = entity.user;
						if (!CheckUtil.isEmpty(entity2)) {
							if (!CheckUtil.isEmpty(KvDbUtil.getPreferences("user_id", ""))) {
								Intent intent1 = new Intent(getActivity(), PersonHomeActivity.class);
								intent1.putExtra(PersonHomeActivity.EXTRA_USER_ID, Long.parseLong(entity2.id));
								startActivity(intent1);
							} else {
								Intent intent1 = new Intent(getActivity(), LoginActivity.class);
								startActivity(intent1);
							}
						}
					}
				} else {
					UserEntity entity2 = entity.user;
					if (!CheckUtil.isEmpty(entity2)) {
						if (!CheckUtil.isEmpty(KvDbUtil.getPreferences("user_id", ""))) {
							Intent intent1 = new Intent(getActivity(), PersonHomeActivity.class);
							intent1.putExtra(PersonHomeActivity.EXTRA_USER_ID, Long.parseLong(entity2.id));
							startActivity(intent1);
						} else {
							Intent intent1 = new Intent(getActivity(), LoginActivity.class);
							startActivity(intent1);
						}
					}
				}
			}

			@Override
			public void doClickItem(int position) {
				// The adapter reports a position, which is looked up in newsEntityList, so the
				// list and the adapter data must stay in the same order.
				if (!CheckUtil.isEmpty(newsEntityList)) {
					mysub_position = position;
					NewsEntity entity = newsEntityList.get(mysub_position);
					if(!CheckUtil.isEmpty(entity)){
						SqliteUtil.getInstance().toAddNews(getActivity(), entity);// 将条目添加到记录列表中
						// A redirectLocation of 1 with a URL opens the browser; any other item
						// opens the details screen with a request code so a like can be reported
						// back.
						if (entity.redirectLocation == 1 && !CheckUtil.isEmpty(entity.redirectUrl)) {
							CommonUtil.toBrowser(getActivity(), entity.redirectUrl);
						} else {
							Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
							intent.putExtra(NewsDetailsActivity.EXTRA_NEWS_ID, Long.parseLong(entity.id));
							startActivityForResult(intent, PRIASE_MYSUB);
						}
					}
				}
			}
		});
		lv_news.setAdapter(subscribeAdapter);
	}

	private void setPullListView() {
		fra_my_subscribe_ptrlv_news.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-to-refresh restarts paging from the first page, which makes setData replace
				// the list and rewrite the cache.
				ct = 0;
				isEnd = false;
				getMySubscribe(ct, false);
			}
		});
		fra_my_subscribe_ptrlv_news.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Requires a non-empty list, because the cursor comes from the last adapter item.
				if (!isEnd && !isLoading && newsEntityList.size() > 0) {
					view_footer.setVisibility(View.VISIBLE);
					// For example, if the last item has ct 1000, the next request is sent with
					// cursor 999.
					ct = subscribeAdapter.getItem(subscribeAdapter.getCount() - 1).ct - 1;
					getMySubscribe(ct, false);
				}
			}
		});
		// lv_news is assigned here, so setPullListView must run before the footer and adapter are
		// attached in initWidget.
		lv_news = fra_my_subscribe_ptrlv_news.getRefreshableView();
		registerForContextMenu(lv_news);
	}

	@Override
	public void addListener() {

	}

	@Override
	public void initData() {
		GetDataTask task = new GetDataTask();
		task.execute();
	}

	private void getMySubscribe(long ct, boolean isShow) {
		// Set before the request and cleared in all three callbacks; if getActivity() is null no
		// request is sent and the flag stays true.
		isLoading = true;
		if (!CheckUtil.isEmpty(getActivity())) {
			TheStudioLoading.getInstance().getMySubscribe(getActivity(),isShow, COUNT, 0, ct, new TheStudioRequest.TheStudioRequestCallback() {
				@Override
				public void netWorkError() {
					isLoading = false;
					view_footer.setVisibility(View.GONE);
					fra_my_subscribe_ptrlv_news.onRefreshComplete();
				}

				@Override
				public void exception(Exception e) {
					isLoading = false;
					view_footer.setVisibility(View.GONE);
					fra_my_subscribe_ptrlv_news.onRefreshComplete();
				}

				@Override
				public void requestSuccess(String body) {
					isLoading = false;
					view_footer.setVisibility(View.GONE);
					fra_my_subscribe_ptrlv_news.onRefreshComplete();
					// The cursor captured when the request was made is passed on, so setData can
					// tell a first page from a later one.
					setData(ct, body, CACHE_DATA_MY_SUBSCRIBE);
				}
			});
		}
	}

	private void setData(long ct, String body, String TAG) {
		// This checks the field, not the parameter, so a first-page load starts a new list before
		// the reply is merged.
		if (this.ct == 0) {
			newsEntityList = new ArrayList<NewsEntity>();
		}

		// A null, empty or "[]" body counts as no more data: the empty view and an empty cache
		// appear only if nothing is shown yet.
		if (!CheckUtil.isEmpty(body) && !body.equals("[]")) {
			Gson gson = new Gson();
			Type type = new TypeToken<List<NewsEntity>>() {
			}.getType();
			List<NewsEntity> entityList = gson.fromJson(body, type);
			if (CheckUtil.isEmpty(entityList)) {
				if (CheckUtil.isEmpty(newsEntityList)) {
					common_no_login_llayout.setVisibility(View.VISIBLE);
					subscribeAdapter.resetData(newsEntityList, 0);

					// 保存缓存数据
					Db4o.put(KvDbUtil.getPreferences("user_id", "") + TAG, newsEntityList);
				}
				isEnd = true;
			} else {
				// A full page of 20 leaves paging open; 15 items mark the end.
				if (entityList.size() < COUNT) {
					isEnd = true;
				} else {
					isEnd = false;
				}

				// A first page replaces the shown items instead of being appended to them.
				if (ct == 0) {
					newsEntityList.clear();
				}
				entityList = CommonUtil.changeLikeList(entityList);
				newsEntityList.addAll(entityList);
				subscribeAdapter.resetData(newsEntityList, 0);
				common_no_login_llayout.setVisibility(View.GONE);

				// Only the first page is cached under the key made from the stored user_id plus
				// the tag, so the cache holds the newest items.
				if (ct == 0) {// 保存缓存数据
					Db4o.put(KvDbUtil.getPreferences("user_id", "") + TAG, newsEntityList);
				}
			}
		} else {
			if (CheckUtil.isEmpty(newsEntityList)) {
				common_no_login_llayout.setVisibility(View.VISIBLE);
				subscribeAdapter.resetData(newsEntityList, 0);

				// 保存缓存数据
				Db4o.put(KvDbUtil.getPreferences("user_id", "") + TAG, newsEntityList);
			}
			isEnd = true;
		}
	}

	// 打开新闻详情页的请求码，返回时带回点赞结果
	public static final int PRIASE_MYSUB = 4111;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a details screen opened with PRIASE_MYSUB and returning result code 2098 is
		// handled; a like flag of false changes nothing.
		if (requestCode == PRIASE_MYSUB && resultCode == 2098) {
			boolean isPraise = data.getBooleanExtra("detail_priase", false);
			if (isPraise) {
				// Marks the remembered item as liked and adds one to its count, for example 4
				// becomes 5, then redraws the list.
				NewsEntity entity = newsEntityList.get(mysub_position);
				entity.like = 1;
				entity.likeCount = entity.likeCount+1;
				newsEntityList.set(mysub_position, entity);
				subscribeAdapter.resetData(newsEntityList, 0);
			}
		}
	}

	private class GetDataTask extends AsyncTask<Void, Void, List<NewsEntity>> {
		@Override
		protected List<NewsEntity> doInBackground(Void... params) {
			// The cache key includes the stored user_id, so each account reads its own cached
			// list.
			return (List<NewsEntity>) Db4o.get(KvDbUtil.getPreferences("user_id", "") + CACHE_DATA_MY_SUBSCRIBE);
		}

		@Override
		protected void onPostExecute(List<NewsEntity> result) {
			if (!CheckUtil.isEmpty(result)) {
				newsEntityList.clear();
				newsEntityList.addAll(result);
				subscribeAdapter.resetData(newsEntityList, 0);
			}

			// Paging state is reset before the network refresh so the reply is treated as a first
			// page.
			ct = 0;
			isEnd = false;
			isLoading = false;

			// The show flag is true only when no cached items were found.
			getMySubscribe(ct, CheckUtil.isEmpty(result));
		}
	}

	public void onResume() {
		super.onResume();
		if (!CheckUtil.isEmpty(getActivity())) {
			MobclickAgent.onEvent(getActivity(),"My_Subscribe_num");
		}
	};

	/**
	 * Any broadcast with ACTION_UPDATE_MYSUBSCRIBE_DATA reloads the cache and then the first page.
	 */
	private BroadcastReceiver updateDataReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			initData();
		}
	};

	private void regBoradcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_UPDATE_MYSUBSCRIBE_DATA);
		getActivity().registerReceiver(updateDataReceiver, intentFilter);
	}

	@Override
	public void onDestroyView() {
		// Matches the registration made in onCreateView and runs before the superclass tears the
		// view down.
		getActivity().unregisterReceiver(updateDataReceiver);
		super.onDestroyView();
	}
}
