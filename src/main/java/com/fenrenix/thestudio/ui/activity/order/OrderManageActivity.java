/*
 * Shows the user's subscribed news keywords, star keywords and authors as three tabs over one
 * pull-to-refresh list. Each tab switch runs GetDataTask, which reads that tab's cached list from
 * Db4o off the main thread, shows it, and then requests page 1 from the server. Pull-down reloads
 * page 1, and reaching the last row appends the next page of 20. Each successful reply is written
 * back to the cache. Tapping a row opens a detail page for a result; the returned subscription
 * status updates the row and sets select_change, which the back button hands to the caller.
 */
package com.fenrenix.thestudio.ui.activity.order;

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
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.KeywordEntity;
import com.fenrenix.thestudio.entity.OrderListEntity;
import com.fenrenix.thestudio.entity.OrderManageAuthorEntity;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.keywordlist.KeywordListActivity;
import com.fenrenix.thestudio.personhome.PersonHomeActivity;
import com.fenrenix.thestudio.ui.adapter.OrderManageAdapter;
import com.fenrenix.thestudio.ui.adapter.OrderManageAuthorAdapter;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 定阅管理页
 */
public class OrderManageActivity extends BaseActivity implements View.OnClickListener {
	
	/** 返回上一页的结果码 */
	public static final int RESULT = 10002;
	
	/** 进入作者主页或关键词列表页的请求码 */
	public static final int FOR_RESULT = 40001;
	
	/**
	 * Extra key read in onActivityResult for the new subscription status of the tapped row; the
	 * status defaults to 0 when the extra is absent.
	 */
	public static final String ORDER_IS_OK = "order_is_ok";
	
	/**
	 * Tab underlines: each tab click makes the chosen tab's underline VISIBLE and the other two
	 * INVISIBLE.
	 */
	private View act_ordermanage_newstabdown_v;
	
	private View act_ordermanage_startabdown_v;
	
	private View act_ordermanage_authortabdown_v;

	private TextView act_ordermanage_authortab_tv; // 订阅作者

	private TextView act_ordermanage_newstab_tv; // 订阅新闻

	private TextView act_ordermanage_startab_tv; // 订阅明星

	/**
	 * Wrapper that supplies the pull-down and last-item events; rows, adapters and the footer live
	 * on its inner ListView, lv_news.
	 */
	private PullToRefreshListView act_ordermanage_list_lv;

	/**
	 * Assigned in setPullListView from getRefreshableView, so it is null until initWidget has run.
	 */
	private ListView lv_news;

	/**
	 * GetDataTask replaces this with a new instance each time the news or star tab loads.
	 */
	private OrderManageAdapter adapter; // 新闻和明星的适配器
	
	private OrderManageAuthorAdapter authorAdapter; //作者的适配器

	/**
	 * Tab ids stored in which_page; every click handler and network callback branches on
	 * which_page.
	 */
	private final int PAGE_STAR = 2;

	private final int PAGE_NEWS = 3;
	
	private final int PAGE_AUTHOR = 4;

	private int which_page;

	private OrderListEntity entity; // 新闻和明星Entity

	private OrderManageAuthorEntity authorEntity; // 定阅作者Entity

	/**
	 * Set when a reply brings fewer than 20 entries; while true, the last-item listener requests
	 * no further page.
	 */
	private boolean isEnd;

	/**
	 * True from the start of a request until one of its callbacks runs, so repeated last-item
	 * events do not start overlapping page loads.
	 */
	private boolean isLoading;

	private List<KeywordEntity> keywordEntityList = new ArrayList<KeywordEntity>(); // 明星、新闻的集合

	private List<UserEntity> authorEntityList = new ArrayList<UserEntity>(); // 作者的集合
	
	private View footer;

	/**
	 * Next page number to request: reset to 1 on each tab load, and set to _page + 1 after a reply
	 * with a non-null data list.
	 */
	private int page = 1;
	
	/**
	 * Becomes true once any returned status differs from the row's old one, and stays true for the
	 * rest of the activity.
	 */
	private boolean select_change; 

	// category 用于区分明星 与 新闻 的数据分类
	private int category = 1;
	
	/**
	 * List index (item position minus one) of the last tapped row, read by onActivityResult; -1
	 * until a row is tapped.
	 */
	private int select_num = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ordermanage);
	}

	@Override
	protected void initHeader() {
		// Hands select_change back under "for_change" so the caller can tell whether any
		// subscription was changed here.
		this.showLeftButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("for_change", select_change);
				setResult(RESULT, intent);
				finish();
			}
		});
		this.setTitleTxt(R.string.act_ordermanage_title_str);
		this.showRightButton(0, "97x10", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected void initWidget() {
		act_ordermanage_newstab_tv = (TextView) findViewById(R.id.act_ordermanage_newstab_tv);
		act_ordermanage_startab_tv = (TextView) findViewById(R.id.act_ordermanage_startab_tv);
		act_ordermanage_authortab_tv = (TextView) findViewById(R.id.act_ordermanage_authortab_tv);
		act_ordermanage_newstabdown_v = findViewById(R.id.act_ordermanage_newstabdown_v);
		act_ordermanage_startabdown_v = findViewById(R.id.act_ordermanage_startabdown_v);
		act_ordermanage_authortabdown_v = findViewById(R.id.act_ordermanage_authortabdown_v);
		act_ordermanage_list_lv = (PullToRefreshListView) findViewById(R.id.act_ordermanage_list_lv);
		// Must run before the footer is added, because setPullListView is what assigns lv_news.
		setPullListView();
		footer = View.inflate(getApplicationContext(), R.layout.common_listview_footer, null);
		RelayoutViewTool.relayoutViewWithScale(footer, TheStudio.screenWidthScale);
		footer.setVisibility(View.GONE);
		// Passing false makes the footer non-selectable; it stays hidden except while a next page
		// is loading.
		lv_news.addFooterView(footer, null, false);
	}

	@Override
	protected void setWidgetState() {
		// Relies on initWidget having assigned lv_news. The screen opens on the news tab, and
		// GetDataTask swaps in a fresh adapter once the cache is read.
		adapter = new OrderManageAdapter(this);
		lv_news.setAdapter(adapter);
		which_page = PAGE_NEWS;
		new GetDataTask().execute();
		act_ordermanage_startab_tv.setOnClickListener(this);
		act_ordermanage_newstab_tv.setOnClickListener(this);
		act_ordermanage_authortab_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A tap on the tab already shown returns early, so the current list is not reloaded.
		if (which_page == PAGE_NEWS && v.getId() == R.id.act_ordermanage_newstab_tv) {
			return;
		} else if (which_page == PAGE_STAR && v.getId() == R.id.act_ordermanage_startab_tv) {
			return;
		} else if (which_page == PAGE_AUTHOR && v.getId() == R.id.act_ordermanage_authortab_tv) {
			return;
		}
		switch (v.getId()) {
			case R.id.act_ordermanage_startab_tv:
				act_ordermanage_startabdown_v.setVisibility(View.VISIBLE);
				act_ordermanage_newstabdown_v.setVisibility(View.INVISIBLE);
				act_ordermanage_authortabdown_v.setVisibility(View.INVISIBLE);
				act_ordermanage_startab_tv.setTextColor(getResources().getColor(R.color.white));
				act_ordermanage_newstab_tv.setTextColor(getResources().getColor(R.color.fra_subsrcibe_top_txt_font_default));
				act_ordermanage_authortab_tv.setTextColor(getResources().getColor(R.color.fra_subsrcibe_top_txt_font_default));
				which_page = PAGE_STAR;
				// Each branch ends by starting GetDataTask, which shows the new tab's cache before
				// fetching page 1.
				new GetDataTask().execute();
				break;
			case R.id.act_ordermanage_newstab_tv:
				act_ordermanage_startabdown_v.setVisibility(View.INVISIBLE);
				act_ordermanage_newstabdown_v.setVisibility(View.VISIBLE);
				act_ordermanage_authortabdown_v.setVisibility(View.INVISIBLE);
				act_ordermanage_startab_tv.setTextColor(getResources().getColor(R.color.fra_subsrcibe_top_txt_font_default));
				act_ordermanage_newstab_tv.setTextColor(getResources().getColor(R.color.white));
				act_ordermanage_authortab_tv.setTextColor(getResources().getColor(R.color.fra_subsrcibe_top_txt_font_default));
				which_page = PAGE_NEWS;
				new GetDataTask().execute();
				break;
			case R.id.act_ordermanage_authortab_tv:
				act_ordermanage_startabdown_v.setVisibility(View.INVISIBLE);
				act_ordermanage_newstabdown_v.setVisibility(View.INVISIBLE);
				act_ordermanage_authortabdown_v.setVisibility(View.VISIBLE);
				act_ordermanage_startab_tv.setTextColor(getResources().getColor(R.color.fra_subsrcibe_top_txt_font_default));
				act_ordermanage_newstab_tv.setTextColor(getResources().getColor(R.color.fra_subsrcibe_top_txt_font_default));
				act_ordermanage_authortab_tv.setTextColor(getResources().getColor(R.color.white));
				which_page = PAGE_AUTHOR;
				new GetDataTask().execute();
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only pages this activity opened with FOR_RESULT and that return 10002, 10003 or
		// 10004.
		if ((resultCode == 10002 || resultCode == 10003 || resultCode == 10004) && requestCode == FOR_RESULT) {
			int state_order = data.getIntExtra(ORDER_IS_OK, 0);
			// The list is chosen by the tab open at return time, and select_num indexes into it.
			if (which_page == PAGE_AUTHOR) {
				UserEntity user = authorEntityList.get(select_num);
				// Example: a row with subStatus 1 that comes back with 0 sets select_change; if it
				// comes back with 1 again, the flag is left as it was.
				if (user.subStatus != state_order) {
					select_change = true;
				}
				user.subStatus = state_order;
				authorEntityList.set(select_num, user);
				authorAdapter.resetData(authorEntityList);
			} else {
				KeywordEntity key = keywordEntityList.get(select_num);
				if (key.subStatus != state_order) {
					select_change = true;
				}
				key.subStatus = state_order;
				keywordEntityList.set(select_num, key);
				adapter.resetData(keywordEntityList, which_page);
			}
		}
	}
	
	private void setPullListView() {
		act_ordermanage_list_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down always restarts at page 1 of the current tab; keyword requests use the
				// category set when the tab loaded.
				if (which_page == PAGE_AUTHOR) {
					doNet_author(false, 1);					
				}else {
					doNet_orderkeyword(false, 1);
				}
			}
		});
		act_ordermanage_list_lv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Pages further only when the list already holds rows, no request is running and
				// the last reply was full. category is set again so news and star requests stay
				// distinct.
				if (which_page == PAGE_NEWS && !isEnd && !isLoading && keywordEntityList.size() > 0) {
					category = 1;
					footer.setVisibility(View.VISIBLE);
					doNet_orderkeyword(false, page);
				} else if (which_page == PAGE_STAR && !isEnd && !isLoading && keywordEntityList.size() > 0) {
					category = 0;
					footer.setVisibility(View.VISIBLE);
					doNet_orderkeyword(false, page);
				}else if (which_page == PAGE_AUTHOR && !isEnd && !isLoading && authorEntityList.size() > 0) {
					footer.setVisibility(View.VISIBLE);
					doNet_author(false, page);
				}
			}
		});

		// lv_news gets its value here; the footer and the adapters are attached to it later.
		lv_news = act_ordermanage_list_lv.getRefreshableView();
		
		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				// Item positions sit one above list indices here: position 1 maps to entry 0.
				select_num = position - 1; 
				// With 3 authors, positions 1 to 3 open a profile; any higher position, such as
				// the footer's, opens nothing.
				if (which_page == PAGE_AUTHOR && position <= authorEntityList.size()) { //进入作者主页 
					Intent intent = new Intent(OrderManageActivity.this,PersonHomeActivity.class);
					intent.putExtra(PersonHomeActivity.EXTRA_USER_ID, Long.parseLong(authorEntityList.get(position - 1).id));
					startActivityForResult(intent, FOR_RESULT);
				}else {
					if (which_page != PAGE_AUTHOR && position <= keywordEntityList.size()) { // 进入新闻或者明星列表页
						Intent intent = new Intent(OrderManageActivity.this, KeywordListActivity.class);
						intent.putExtra(KeywordListActivity.EXTRA_KEYWORD_INFO, keywordEntityList.get(position - 1).name);
						startActivityForResult(intent, FOR_RESULT);
					}
				}
				registerForContextMenu(lv_news);
			}
		});
	}
	
	private void doNet_orderkeyword(boolean isShowBar, final int _page) {
		Lg.d("category========", category + "");
		// Records which tab issued the request so the reply can be matched against the tab open
		// when it arrives.
		final int requestPage = which_page;
		isLoading = true;
		TheStudioLoading.getInstance().keyword(this, isShowBar, category, _page, 20, new TheStudioRequest.TheStudioRequestCallback() {
			@Override
			public void requestSuccess(String result) {
				if (which_page != requestPage) {
					return;
				}
				// A reply for a tab that is no longer open is dropped above. Every other callback
				// resets isLoading, hides the footer and ends the refresh animation.
				isLoading = false;
				footer.setVisibility(View.GONE);
				act_ordermanage_list_lv.onRefreshComplete();
				Lg.d("==========", "===========result.toString=====>" + result.toString());
				Gson gson = new Gson();
				Type type = new TypeToken<OrderListEntity>() {}.getType();
				// Parsed with Gson; a null entity or null data list is then treated like an empty
				// reply.
				entity = gson.fromJson(result, type);
				List<KeywordEntity> templist = entity == null ? null : entity.data;
				// Page 1 replaces the list, while later pages append to it.
				if (_page == 1) {
					Lg.d("执行1============", _page + "");
					keywordEntityList.clear();
				}
				if (CheckUtil.isEmpty(result) || templist == null) {
					Lg.d("执行2============", _page + "");
					isEnd = true;
					templist = new ArrayList<KeywordEntity>();
				} else {
					Lg.d("执行3============", _page + "");
					// Example: a full reply to page 2 sets page to 3, which the next last-item
					// event requests.
					page = _page + 1;
				}
				keywordEntityList.addAll(templist);
				// Page size is 20: a reply of 20 leaves isEnd false, while 7 entries (or none)
				// ends paging.
				isEnd = templist.size() < 20 ? true : false;
				adapter.resetData(keywordEntityList, which_page);
				// The cache key follows category, so news and star lists are stored apart for
				// GetDataTask to read back.
				if (category == 1) {
					Db4o.put("ordermanage_news",keywordEntityList);
				} else {
					Db4o.put("ordermanage_star",keywordEntityList);
				}
			}

			@Override
			public void netWorkError() {
				isLoading = false;
				footer.setVisibility(View.GONE);
				act_ordermanage_list_lv.onRefreshComplete();
				ToastUtil.toast("网络异常，请检查网络...");
				Lg.d("==========", "===========网络异常");
			}

			@Override
			public void exception(Exception e) {
				isLoading = false;
				footer.setVisibility(View.GONE);
				act_ordermanage_list_lv.onRefreshComplete();
				Lg.d("==========", "=========异常e===>" + e.toString());
				e.printStackTrace();
			}
		});
	}
	
	private void doNet_author(boolean isShowBar,  final int _page) {
		isLoading = true;
		TheStudioLoading.getInstance().author(this, isShowBar, _page, 20, new TheStudioRequest.TheStudioRequestCallback() {
			@Override
			public void requestSuccess(String result) {
				// Same flow as the keyword reply: page 1 clears the list, a full page of 20 keeps
				// paging open, and the result is cached.
				isLoading = false;
				footer.setVisibility(View.GONE);
				act_ordermanage_list_lv.onRefreshComplete();
				Lg.d("==========", "===========result.toString=====>" + result.toString());
				Gson gson = new Gson();
				Type type = new TypeToken<OrderManageAuthorEntity>() {}.getType();
				authorEntity = gson.fromJson(result, type);
				List<UserEntity> templist = authorEntity == null ? null : authorEntity.data;
				if (_page == 1) {
					authorEntityList.clear();
				}
				if (CheckUtil.isEmpty(result) || templist == null) {
					isEnd = true;
					templist = new ArrayList<UserEntity>();
				} else {
					page = _page + 1;
				}
				authorEntityList.addAll(templist);
				isEnd = templist.size() < 20 ? true : false;
				authorAdapter.resetData(authorEntityList);
				// Cached for the next author tab load in GetDataTask.
				Db4o.put("ordermanage_author", authorEntityList);
			}

			@Override
			public void netWorkError() {
				isLoading = false;
				footer.setVisibility(View.GONE);
				act_ordermanage_list_lv.onRefreshComplete();
				ToastUtil.toast("网络异常，请检查网络...");
				Lg.d("==========", "===========网络异常");
			}

			@Override
			public void exception(Exception e) {
				isLoading = false;
				footer.setVisibility(View.GONE);
				act_ordermanage_list_lv.onRefreshComplete();
				Lg.d("==========", "=========异常e===>" + e.toString());
				e.printStackTrace();
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void fillKeywordList(Object result) {
		// Copying into a new list before clearing keeps the entries even when result is the
		// keywordEntityList instance itself; an empty result leaves the list empty.
		List<KeywordEntity> cached = new ArrayList<KeywordEntity>();
		if (!CheckUtil.isEmpty(result)) {
			cached.addAll((List<KeywordEntity>) result);
		}
		keywordEntityList.clear();
		keywordEntityList.addAll(cached);
	}

	private class GetDataTask extends AsyncTask<Void, Void, Object> {
		@Override
		protected Object doInBackground(Void... params) {
			// Runs off the main thread. The Db4o key follows which_page, and any tab other than
			// star or news reads the author cache.
			Object templist = new Object();
			if (which_page == PAGE_STAR) {
				Object o = Db4o.get("ordermanage_star");
				templist = o;
			} else if (which_page == PAGE_NEWS) {
				Object o = Db4o.get("ordermanage_news");
				templist = o;
			} else {
				Object o =  Db4o.get("ordermanage_author");
				templist = o;
			}
			return templist;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Each tab gets a new adapter showing its cached rows, then page is reset and page 1
			// is fetched.
			if (which_page == PAGE_NEWS) {
				adapter = new OrderManageAdapter(OrderManageActivity.this);
				fillKeywordList(result);
				lv_news.setAdapter(adapter);
				if (!CheckUtil.isEmpty(result)) {
					adapter.resetData((List<KeywordEntity>) result, 1);
				}
				category = 1;
				page = 1;
				// The request shows a progress bar only when there was no cache to display.
				doNet_orderkeyword(CheckUtil.isEmpty(result), 1);
			} else if (which_page == PAGE_STAR) {
				adapter = new OrderManageAdapter(OrderManageActivity.this);
				fillKeywordList(result);
				lv_news.setAdapter(adapter);
				if (!CheckUtil.isEmpty(result)) {
					adapter.resetData((List<KeywordEntity>) result, 1);
				}
				category = 0;
				page = 1;
				doNet_orderkeyword(CheckUtil.isEmpty(result), 1);
			}else if (which_page == PAGE_AUTHOR) {
				// Cached authors go only to the adapter; authorEntityList is filled once the
				// network reply arrives.
				authorAdapter = new OrderManageAuthorAdapter(OrderManageActivity.this);
				lv_news.setAdapter(authorAdapter);
				if (!CheckUtil.isEmpty(result)) {
					authorAdapter.resetData((List<UserEntity>) result);
				}
				page = 1;
				doNet_author(CheckUtil.isEmpty(result), 1);
			}
		}
	}

}
