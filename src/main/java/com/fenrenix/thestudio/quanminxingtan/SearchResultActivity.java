/*
 * Runs a news search screen with a saved keyword history and paged results. onCreate finds the
 * views and then wires the listeners, and wiring starts a search at once if the launching intent
 * carried "search_txt". History is a JSON list of strings kept in Db4o under
 * "local_data_search_history". It is reloaded whenever the history panel is asked to show and
 * rewritten after each search or deletion. Results build up in resultList: requestNews appends
 * each page and feeds the adapter, and the scroll listener asks for the next page using the last
 * entry's weight as the cursor.
 */
package com.fenrenix.thestudio.quanminxingtan;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.library.util.ToastUtils;
import com.fenrenix.library.ui.util.KeyboardListenRelativeLayout;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.net.ApiClient;
import com.fenrenix.thestudio.net.HttpRequest;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.ui.adapter.HistoryAdapter;
import com.fenrenix.thestudio.ui.adapter.NewsListAdapter;
import com.fenrenix.thestudio.ui.adapter.RecommendAdapter;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	/**
	 * Most recent keyword first, capped at 10 entries by searchAndSaveHistory; loadSearchHistory
	 * replaces the whole object, so no other code should keep a reference to an old list.
	 */
	private List<String> historyList = new ArrayList<String>();
	private EditText searchInput;
	private ListView resultListView;
	private ListView spinnerListView;
	private ListView recommendListView;
	private RelativeLayout spinnerLayout;
	private KeyboardListenRelativeLayout keyboardLayout;

	private NewsListAdapter resultAdapter;
	private HistoryAdapter historyAdapter;
	private RecommendAdapter recommendAdapter;
	private List<NewsEntity> resultList;
	private boolean keyboardShown;
	private final int pageSize = 10;
	private String keyword;
	/**
	 * Keyword of the most recent request, so scroll paging keeps querying it even after the user
	 * types something else.
	 */
	private String searchedKeyword;
	private boolean isLoading;
	private boolean noMoreData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_searchresult);
		// bindViews must run first, because setListeners uses the views and adapters and may end
		// by starting a search.
		bindViews();
		setListeners();
	}

	/**
	 * A failed read or parse keeps whatever list was there; Gson yields null for a null or empty
	 * string, so after "clear history" stores "" this falls back to an empty list.
	 */
	private void loadSearchHistory() {
		try {
			String jHistory = (String) Db4o.get("local_data_search_history");
			historyList = new Gson().fromJson(jHistory, new TypeToken<List<String>>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (EmptyUtils.isEmpty(historyList)) {
			historyList = new ArrayList<String>();
		}
	}

	private void bindViews() {
		keyword = getIntent().getStringExtra("search_txt");
		keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.kb_searchresult);
		searchInput = (EditText) findViewById(R.id.et_searchresult_input);
		resultListView = (ListView) findViewById(R.id.lv_searchresult);
		spinnerListView = (ListView) findViewById(R.id.lv_searchresult_spinner);
		recommendListView = (ListView) findViewById(R.id.lv_searchresult_spinner_recommend);
		spinnerLayout = (RelativeLayout) findViewById(R.id.rl_searchresult_bk);
		resultAdapter = new NewsListAdapter(this);
		historyAdapter = new HistoryAdapter(this);
		recommendAdapter = new RecommendAdapter(this);
	}

	private void setListeners() {
		spinnerLayout.setOnClickListener(this);
		resultListView.setAdapter(resultAdapter);
		spinnerListView.setAdapter(historyAdapter);
		recommendListView.setAdapter(recommendAdapter);

		recommendAdapter.setOnRecommendItemClickListener(new RecommendAdapter.OnRecommendItemClickListener() {
			@Override
			public void onRecommendItemClick(int position) {
			}
		});
		historyAdapter.setOnHistoryDeleteListener(new HistoryAdapter.OnHistoryDeleteListener() {
			@Override
			public void onDelete(int position) {
				// A stale position skips the removal, but the list is still saved and the panel
				// refreshed.
				if(position >= 0 && position < historyList.size()){
					historyList.remove(position);
				}
				try{
					String jHistory = new Gson().toJson(historyList, new TypeToken<List<String>>() {}.getType());
					Db4o.put("local_data_search_history", jHistory);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Save must come before this call, because showing the panel reloads the history
				// from storage.
				updateSpinnerVisibility(true);
			}
		});
		setKeyboardListeners();
		updateSpinnerVisibility(true);
		resultList = new ArrayList<NewsEntity>();
		
		// setCompoundDrawables draws with the drawable's bounds, so both icons get explicit square
		// bounds before use.
		final Drawable glasses = getResources().getDrawable(R.drawable.find_icon_search);
		glasses.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.px40), getResources().getDimensionPixelOffset(R.dimen.px40));
		
		searchInput.setCompoundDrawablePadding( getResources().getDimensionPixelOffset(R.dimen.px34));
		searchInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-up of Enter searches, using the trimmed text last seen by
				// afterTextChanged; Enter with empty text is still consumed.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					if (EmptyUtils.isEmpty(keyword)) {
						return true;
					}
					MobclickAgent.onEvent(SearchResultActivity.this, "found_search_click_do");
					// Cleared first because requestNews appends to the list instead of replacing
					// it.
					resultList.clear();
					searchAndSaveHistory(0, keyword, true);
					return true;
				}
				return false;
			}
		});
		Drawable cancel = getResources().getDrawable(R.drawable.btn_searchlist_off);
		cancel.setBounds(0, 0, (int)getResources().getDimension(R.dimen.px52), (int)getResources().getDimension(R.dimen.px52));
		final Drawable drawable = cancel;
		searchInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Slot 2 is the right-hand drawable, present only while the input has text.
				if (searchInput.getCompoundDrawables()[2] == null) {
					return false;
				}
				if (event.getAction() != MotionEvent.ACTION_UP)
					return false;
				// Hit test for the clear icon: with width 600, right padding 20 and an icon 52
				// wide, any touch past x = 528 clears the text.
				if (event.getX() > searchInput.getWidth() - searchInput.getPaddingRight() - drawable.getIntrinsicWidth()) {
					searchInput.setText("");
					searchInput.setCompoundDrawables(glasses, null, searchInput.getText().toString().equals("") ? null : drawable, null);
				}
				// Returns false so the touch still moves focus and the cursor as usual.
				return false;
			}
		});
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon appears only for non-empty text; the panel is asked to show for
				// empty text and hidden otherwise.
				searchInput.setCompoundDrawables(glasses, null, searchInput.getText().toString().equals("") ? null : drawable, null);
				updateSpinnerVisibility((s.length() <= 0));
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				// Runs after onTextChanged; a non-empty word calls updateSpinnerVisibility(true),
				// which still hides the panel because the input is not empty.
				String wordChanged = arg0.toString().trim();
				if(!wordChanged.equals("")){
					onWordChanged(wordChanged);
				}
				keyword = wordChanged;
			}
		});
		searchInput.setCompoundDrawables(glasses, null, searchInput.getText().toString().equals("") ? null : drawable, null);
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Empty text reports the action as handled without searching; non-empty text
				// searches only for the do_search action and passes every other action on.
				boolean handled = true;
				String value = v.getText().toString().trim();
				if (!EmptyUtils.isEmpty(value)) {
					if (actionId == R.id.do_search) {
						resultList.clear();
						searchAndSaveHistory(0, value, true);
					} else {
						handled = false;
					}
				}
				return handled;
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(SearchResultActivity.this, "found_search_click_cancle");
				hideKeyboard(searchInput);
				finish();
			}
		});
		resultListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Loads the next page once the row just before the last one becomes visible. With
				// 20 rows loaded, this happens when the first visible index plus the visible count
				// reaches 19 or more. The flags stop repeat requests while one is pending and after a
				// short page.
				if (!noMoreData && !isLoading && firstVisibleItem + visibleItemCount >= totalItemCount - 1 && !EmptyUtils.isEmpty(resultList)) {
					// The weight of the last loaded entry is the paging cursor sent as until.
					long until = resultList.get(resultList.size() - 1).weight;
					requestNews(until, searchedKeyword, false);
				}
			}
		});
		// Searches straight away when the activity was opened with a keyword.
		if (!EmptyUtils.isEmpty(keyword)) {
			searchAndSaveHistory(0, keyword, true);
		}
	}

	private void onWordChanged(String wordChanged) {
		updateSpinnerVisibility(true);
	}

	private void setKeyboardListeners() {
		keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.OnKeyboardStateChangedListener() {
			@Override
			public void onKeyboardStateChanged(int state) {
				// keyboardShown records the last state, so the panel reloads only on a real
				// transition to shown, and collapses on hiding only when the input holds text.
				switch (state) {
				case -3: // keyboard shown
					if (!keyboardShown) {
						updateSpinnerVisibility(true);
					}
					keyboardShown = true;
					break;
				case -2: // keyboard hidden
					if (keyboardShown) {
						String value = searchInput.getText().toString();
						if (!EmptyUtils.isEmpty(value)) {
							updateSpinnerVisibility(false);
						}
					}
					keyboardShown = false;
					break;
				}
			}
		});
		spinnerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, String> map;
				// refreshHistoryList adds one blank row after the keywords, so position equal to
				// the size is that row; storing "" makes the next load produce an empty list,
				// which hides the panel.
				if (position == historyList.size()) { // 最后一个位置为“清除历史”
					historyList = new ArrayList<String>();
					Db4o.put("local_data_search_history", "");
					updateSpinnerVisibility(true);
					MobclickAgent.onEvent(SearchResultActivity.this, "found_search_click_clear");
				} else {
					String info = historyList.get(position);
					// Setting the text fires the text watcher, which hides the panel and updates
					// keyword before the search.
					searchInput.setText(info);
					keyword = info;
					if (!EmptyUtils.isEmpty(keyword)) {
						try {
							map = new HashMap<String, String>();
							if (!EmptyUtils.isEmpty(keyword)) {
								map.put("info", keyword);
							}
							MobclickAgent.onEvent(SearchResultActivity.this, "found_search_history_item", map);
						} catch (Exception e) {
							e.printStackTrace();
						}
						searchInput.setSelection(searchInput.length());
						resultList.clear();
						// Calls requestNews directly, so picking a history entry leaves the
						// history order unchanged.
						requestNews(0, keyword, true);
					}
				}
			}
		});

		resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MobclickAgent.onEvent(SearchResultActivity.this, "search_result_click");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_searchresult_bk:
			updateSpinnerVisibility(false);
			break;
		}
	}

	/**
	 * A new keyword goes to the front; one already saved keeps its place. The list is trimmed to
	 * 10 and saved, and a failed save is ignored before the request is made.
	 */
	private void searchAndSaveHistory(long until, String keyword, boolean showRotate) {
		MobclickAgent.onEvent(this, "search_do_search");
			String value = searchInput.getText().toString().trim();
				if (!EmptyUtils.isEmpty(historyList)) {
					if (!historyList.contains(keyword)) {
						historyList.add(0, keyword);
					}
				} else {
					historyList.add(keyword);
				}
				// 本地存储的历史值最多十条
				int max = 10;
				if (historyList.size() <= max) {
					max = historyList.size();
				}
				// With 11 entries this keeps indices 0 to 9 and drops the oldest.
				historyList = historyList.subList(0, max);
				try {
					String jHistory = new Gson().toJson(historyList, new TypeToken<List<String>>() {}.getType());
					Db4o.put("local_data_search_history", jHistory);
				} catch (Exception e) {
				}
				requestNews(until, keyword, showRotate);
	}

	/**
	 * Hiding is unconditional; showing reloads the history from storage and shows the panel only
	 * when the input is empty and the history has entries, then rebuilds the panel rows.
	 */
	private void updateSpinnerVisibility(boolean show) {
		int spinnerVisibility ;
		String value = searchInput.getText().toString();
		if (!show) {
			spinnerVisibility = View.GONE;
		}else{
			loadSearchHistory();
			spinnerVisibility = View.GONE;
			if (EmptyUtils.isEmpty(value) && !EmptyUtils.isEmpty(historyList) && historyList.size() > 0) {
				spinnerVisibility = View.VISIBLE;
			}
		}
		spinnerLayout.setVisibility(spinnerVisibility);
		if (spinnerVisibility == View.VISIBLE) {
			refreshHistoryList();
		}
	}

	/**
	 * Copies the keywords and adds a blank last row that acts as "clear history": 3 keywords give
	 * 4 rows, with the clear row at position 3.
	 */
	private void refreshHistoryList() {
		List<String> history = new ArrayList<String>();
		if (!EmptyUtils.isEmpty(historyList)) {
			history.addAll(historyList);
		}
		if (!EmptyUtils.isEmpty(history)) {
			history.add("");
		} else {
			history = new ArrayList<String>();
		}
		historyAdapter.setData(history);
	}

	/**
	 * Every request asks for 20 items; until is 0 for a fresh search and the last weight when
	 * paging. isLoading blocks scroll requests until a callback clears it.
	 */
	private void requestNews(long until, final String keyword, boolean showRotate) {
		isLoading = true;
		searchedKeyword = keyword;
		ApiClient.getInstance().searchNews(this, showRotate, keyword, 20, 0L, until, new HttpRequest.ApiCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onError(Exception e) {
				isLoading = false;
				e.printStackTrace();
			}

			@Override
			public void onSuccess(String result) {
				isLoading = false;
				// An empty response only clears isLoading and leaves noMoreData as it was.
				if (!EmptyUtils.isEmpty(result)) {
					Gson gson = new Gson();
					Type type = new TypeToken<List<NewsEntity>>() {
					}.getType();
					List<NewsEntity> list_net = gson.fromJson(result, type);
					if (!EmptyUtils.isEmpty(list_net)) {
						// A short page ends paging: 13 items mean no further scroll requests until
						// a new search resets the flag.
						if (list_net.size() < 20) {
							noMoreData = true;
						} else {
							noMoreData = false;
						}
						resultList.addAll(list_net);
						resultAdapter.setData(resultList);
					} else {
						// An empty page also shows the not-found toast, even when earlier pages
						// already loaded.
						noMoreData = true;
						ToastUtils.showToast("抱歉，您搜索的资讯不存在，请更改搜索内容重新搜索");
					}
				}
			}
		});
	}
}
