/*
 * Searches news by keyword and lists the hits in a paged ListView, opening each hit either in the
 * browser or in NewsDetailsActivity2. The search button starts a fresh query, and scrolling to the
 * bottom asks for the next page, keyed by the ct of the last item loaded; both go through
 * requestSearch, whose callback fills list_all and pushes the whole list back into the adapter.
 * The scroll listener and that callback share isLoading, isEnd, searchSeq, ct and search_txt. The
 * position saved on a tap is reused when the details screen reports a like.
 */
package com.fenrenix.thestudio.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.ui.adapter.NewsAdapter;
import com.fenrenix.thestudio.util.CommonUtil;
import com.fenrenix.thestudio.util.SqliteUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv_news;//显示具体新闻内容
	private NewsAdapter adapter;

	private EditText act_search_input_et;
	private Button act_search_searchbtn_btn;

	/**
	 * Set when a page returns fewer than SEARCH_COUNT items or none, so the scroll listener stops
	 * asking for more.
	 */
	private boolean isEnd = false; // 是不是到最后一页了
	/**
	 * Loading row shown while a next page is requested and hidden again by each outcome of the
	 * current request.
	 */
	private View footer;
	/**
	 * Page size sent to the server and also the end threshold: a page of 20 means more may follow,
	 * while a page of 12 sets isEnd.
	 */
	private final static int SEARCH_COUNT = 20; // 一次搜索相应多少条

	/**
	 * Request code for the details screen; onActivityResult matches it to copy a like back into
	 * the list.
	 */
	public static final int PRIASE_SEARCH = 0x1011;

	/**
	 * Every result of the current query in display order; ListView positions index straight into
	 * it.
	 */
	private List<NewsEntity> list_all = new ArrayList<NewsEntity>();
	/**
	 * True from the start of a request until it succeeds or fails, so the scroll listener does not
	 * send a second page request while one is pending.
	 */
	private boolean isLoading = false;
	/**
	 * Generation of the current query, raised only when a request starts with until 0; each
	 * callback compares its captured copy and drops responses from older queries.
	 */
	private int searchSeq = 0;

	/**
	 * Row of the last tap, kept so onActivityResult knows which entry to mark as liked.
	 */
	private int search_position;
	private String search_txt;

	/**
	 * ct of the last item of the latest page; a last item with ct 1500 makes the next page request
	 * until 1499.
	 */
	private long ct = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search);
	}

	@Override
	protected void initHeader() {
		showLeftButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitleTxt(R.string.act_search_searchbtn_str);
		showRightButton(0, "97x10", 0,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
	}

	@Override
	protected void initWidget() {
		act_search_input_et = (EditText) findViewById(R.id.act_search_input_et);
		act_search_searchbtn_btn = (Button) findViewById(R.id.act_search_searchbtn_btn);
		lv_news = (ListView) findViewById(R.id.act_search_pullfresh_lv);

		footer = View.inflate(getApplicationContext(),
				R.layout.common_listview_footer, null);
		RelayoutViewTool.relayoutViewWithScale(footer, TheStudio.screenWidthScale);
		// Added as a non-selectable footer, and no header exists, so positions passed to
		// onItemClick still match list_all indexes.
		lv_news.addFooterView(footer, null, false);
		footer.setVisibility(View.GONE);

		adapter = new NewsAdapter(this);
		lv_news.setAdapter(adapter);
	}

	@Override
	protected void setWidgetState() {
		act_search_searchbtn_btn.setOnClickListener(this);
		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MobclickAgent.onEvent(SearchActivity.this, "ID_Photo");
				search_position = position;
				if (!CheckUtil.isEmpty(list_all)) {
					NewsEntity newsEntity = list_all.get(search_position);
					if (!CheckUtil.isEmpty(newsEntity)) {
						// The entry is stored through SqliteUtil before either screen opens.
						SqliteUtil.getInstance().toAddNews(SearchActivity.this,
								newsEntity);
						// Only redirectLocation 1 with a non-empty redirectUrl goes to the
						// browser; every other entry opens the details screen for a result.
						if (newsEntity.redirectLocation == 1
								&& !CheckUtil.isEmpty(newsEntity.redirectUrl)) {
							CommonUtil.toBrowser(SearchActivity.this,
									newsEntity.redirectUrl);
						} else {
							Intent intent = new Intent(SearchActivity.this,
									NewsDetailsActivity2.class);
							intent.putExtra("pass_data_news_id",
									newsEntity.id);
							startActivityForResult(intent, PRIASE_SEARCH);
						}
					}
				}
			}
		});

		lv_news.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// 如果滚动到最底部
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& totalItemCount > 0) {
					if (!isEnd) { // 还没到最后一页
						// Needs no pending request and an existing query, so reaching the bottom
						// before any search sends nothing.
						if (!isLoading
								&& !CheckUtil.isEmpty(search_txt)) {
							footer.setVisibility(View.VISIBLE);
							// Because until is not 0, searchSeq stays the same and this page
							// belongs to the current query.
							requestSearch(ct-1, search_txt, true);
						}
					} else { // 说明没有更新的数据
						doFalse();
					}
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_search_searchbtn_btn: // 点击搜索

			dismissInput();

			// 清理数据
			list_all.clear();
			// The results are emptied before the request, so old hits disappear even if the new
			// query is empty or fails.
			adapter.resetData(list_all);

			search_txt = act_search_input_et.getText().toString();
			// Empty input sends nothing and only shows a toast; search_txt keeps that empty text,
			// so scrolling will not page either.
			if (!CheckUtil.isEmpty(search_txt)) {
				requestSearch(0, search_txt, true);
				MobclickAgent.onEvent(this, " Search_num");
			} else {
				ToastUtil.toast("\u60a8\u8f93\u5165\u7684\u5185\u5bb9\u4e3a\u7a7a\uff0c\u8bf7\u8f93\u5165\u641c\u7d22\u5185\u5bb9");
			}

			break;
		}
	}

	// 收起键盘
	private void dismissInput() {
		InputMethodManager m = (InputMethodManager) act_search_input_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(act_search_input_et.getWindowToken(), 0);
	}

	/**
	 * 搜索新闻
	 *
	 * @param until
	 *            时间
	 * @param context
	 *            搜索新闻内容
	 */
	private void requestSearch(long until, String context, boolean rotate) {
		isLoading = true;
		// until 0 marks a new query, and bumping searchSeq makes callbacks of every earlier
		// request stale.
		if (until == 0) {
			searchSeq++;
		}
		final int seq = searchSeq;
		TheStudioLoading.getInstance().getSearch(this, rotate, context, SEARCH_COUNT, 0, until, new TheStudioRequest.TheStudioRequestCallback() {

			@Override
			public void netWorkError() {
				Lg.d("search--netWork--Error");
				if (seq == searchSeq) {
					doFalse();
				}
			}

			@Override
			public void exception(Exception exception) {
				Lg.d("search---)))))--Exception", exception.toString());
				if (seq == searchSeq) {
					doFalse();
				}
			}

			@Override
			public void requestSuccess(String res) {
				// A stale response leaves the list, the footer and isLoading alone, since a newer
				// request now owns them.
				if (seq != searchSeq) {
					return;
				}
				isLoading = false;
				footer.setVisibility(View.GONE);
				if (!CheckUtil.isEmpty(res)) {
					Gson gson = new Gson();
					Type type = new TypeToken<List<NewsEntity>>() {
					}.getType();
					List<NewsEntity> list_net = gson.fromJson(res, type);
					if (!CheckUtil.isEmpty(list_net)) {
						if (list_net.size() < SEARCH_COUNT) {
							isEnd = true;
						} else {
							isEnd = false;
						}
						// A first page replaces the list; later pages are appended after it.
						if (until == 0) {
							list_all.clear();
						}

						list_net = CommonUtil.changeLikeList(list_net);
						list_all.addAll(list_net);
						adapter.resetData(list_all);

						// Read from the list returned by CommonUtil.changeLikeList and used as the
						// bound of the next scroll request.
						ct = list_net.get(list_net.size()-1).ct;
					} else {
						// An empty parse result ends paging and shows a toast; an empty response
						// string changes neither the list nor isEnd.
						isEnd = true;
						ToastUtil.toast("\u62b1\u6b49\uff0c\u60a8\u641c\u7d22\u7684\u65b0\u95fb\u4e0d\u5b58\u5728\uff0c\u8bf7\u66f4\u6539\u641c\u7d22\u5185\u5bb9\u91cd\u65b0\u641c\u7d22");
					}
				}
			}
		});
	}

	// 把一些数据置回
	private void doFalse() {
		// Resets only the loading state and footer, leaving results and isEnd intact; used on
		// failures of the current query and on bottom scrolls after the last page.
		isLoading = false;
		footer.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2098 is acted on, and that result is expected to carry an Intent with
		// detail_priase.
		if (requestCode == PRIASE_SEARCH
				&& resultCode == 2098) {
			boolean isPriase = data.getBooleanExtra("detail_priase", false);
			if (isPriase) {
				// The tapped entry becomes liked and its likeCount rises by one, for example 7 to
				// 8, then the adapter is reset with the whole list.
				NewsEntity entity = list_all.get(search_position);
				entity.like = 1;
				entity.likeCount++;
				list_all.set(search_position, entity);
				adapter.resetData(list_all);
			}
		}
	}
}
