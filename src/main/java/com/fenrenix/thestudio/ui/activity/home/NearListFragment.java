/*
 * Shows nearby news entries in a list sorted by ascending distance, with an empty-state label when
 * there are none. newInstance reuses one shared instance and replaces its list. onCreateView then
 * builds the views, attaches the adapter and click handlers, and passes the list to setData.
 * Clicking an entry opens either a browser or the detail screen for a result. A matching result
 * marks the clicked entry as liked and re-sorts. closeFgm clears the shared instance, so the next
 * newInstance call creates a new fragment.
 */
package com.fenrenix.thestudio.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrenix.library.Library;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.NewsEntity;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.personhome.PersonHomeActivity;
import com.fenrenix.thestudio.ui.adapter.NearAdapter;
import com.fenrenix.thestudio.util.CommonUtil;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.fenrenix.thestudio.util.SqliteUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *	附近-列表页
 */
public class NearListFragment extends Fragment {

	public static final int PRIASE_NEARLIST=0x1022;
	/**
	 * Shared across calls; newInstance returns this same object until closeFgm resets it to null.
	 */
	private static NearListFragment nearListFragment = null;
	private PullToRefreshListView	fra_near_ptrlv_news;
	private TextView fra_near_list_none;
	private ListView	lv_news;
	/**
	 * Source list; setData sorts a copy, so this list keeps its original order.
	 */
	private List<NewsEntity>	newsListEntityList = new ArrayList<NewsEntity>();// 接口请求到的数据
	private NearAdapter nearAdapter;// 列表Adapter
	/**
	 * Adapter index of the last clicked row, kept so onActivityResult can update that same entry.
	 */
	private int near_position; //点击列表上的位置

	public static NearListFragment newInstance(List<NewsEntity> newsEntities) {
		if (nearListFragment == null) {
			nearListFragment = new NearListFragment();
		}
		// The converted list replaces the stored one on every call, even when the instance is
		// reused.
		List<NewsEntity> list = CommonUtil.changeLikeList(newsEntities);
		nearListFragment.newsListEntityList = list;
		return nearListFragment;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fra_near_list, container, false);
		RelayoutViewTool.relayoutViewWithScale(view, Library.screenWidthScale);
		initWidget(view);
		addListener();
		// Runs after initWidget so the adapter and empty label exist; setData skips them while
		// they are still null.
		setData(newsListEntityList);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!CheckUtil.isEmpty(getActivity())) {
			MobclickAgent.onEvent(getActivity(), "NearList_num");
		}
	};

	/**
	 * 关闭Fragment
	 */
	public static void closeFgm() {
		nearListFragment = null;
	}
	
	/**
	 * 加载控件
	 * 
	 * @param view
	 */
	public void initWidget(View view) {
		fra_near_ptrlv_news = (PullToRefreshListView) view.findViewById(R.id.fra_near_ptrlv_news);
		fra_near_list_none=(TextView) view.findViewById(R.id.fra_near_list_none);
		// 关闭下拉刷新
		fra_near_ptrlv_news.setPullToRefreshEnabled(false);
		setPullListView();
		// A footer is inflated, scaled and added but left hidden.
		View view_footer = View.inflate(getActivity(), R.layout.common_listview_footer, null);
		RelayoutViewTool.relayoutViewWithScale(view_footer, TheStudio.screenWidthScale);
		view_footer.setVisibility(View.GONE);
		lv_news.addFooterView(view_footer);
		nearAdapter = new NearAdapter(getActivity(), new NearAdapter.NearAdapterListener() {
			@Override
			public void doClickName(NewsEntity entity) {
				// 已登录跳转到用户个人主页，否则跳转到登录页
				if (!CheckUtil.isEmpty(entity)) {
					final UserEntity userEntity = entity.user;
					String user_id = KvDbUtil.getPreferences("user_id", "");
		            // A stored non-empty user_id counts as logged in; otherwise the login screen
		            // opens instead of the profile.
		            if (!CheckUtil.isEmpty(user_id)) {
		            	Intent intent = new Intent(getActivity(), PersonHomeActivity.class);
						// The user id is parsed as a number; a non-numeric id throws
						// NumberFormatException.
						intent.putExtra(PersonHomeActivity.EXTRA_USER_ID, Long.parseLong(userEntity.id));
						startActivity(intent);
					}else {
						Intent intent = new Intent(getActivity(),LoginActivity.class);
		            	startActivity(intent);
					}
				}
			}
		});
		lv_news.setAdapter(nearAdapter);
	}

	// 设置下拉ListView
	private void setPullListView() {
		// 配置ListView
		lv_news = fra_near_ptrlv_news.getRefreshableView();
		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		registerForContextMenu(lv_news);
	}

	/**
	 * 添加listener
	 */
	public void addListener() {
		// ListView相应点击事件
		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!CheckUtil.isEmpty(newsListEntityList)) {
					// 点击位置减1得到数据下标
					near_position = position - 1;
					NewsEntity newsEntity = nearAdapter.getItem(near_position);
					// 跳转到文章详情页面
					if (!CheckUtil.isEmpty(newsEntity)) {
						SqliteUtil.getInstance().toAddNews(getActivity(), newsEntity);
						// Only redirectLocation 1 with a non-empty URL opens the browser; every
						// other entry opens the detail screen by its numeric id.
						if (newsEntity.redirectLocation == 1 && !CheckUtil.isEmpty(newsEntity.redirectUrl)) {
							CommonUtil.toBrowser(getActivity(), newsEntity.redirectUrl);
						}else {
							Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
							intent.putExtra(NewsDetailsActivity.EXTRA_NEWS_ID, Long.parseLong(newsEntity.id));
							// Started from the host activity with PRIASE_NEARLIST as the request
							// code, which onActivityResult checks for.
							getActivity().startActivityForResult(intent, PRIASE_NEARLIST);
						}
					}
				}
			}
		});
	}
	

	/**
	 * 设置接口返回的数据，显示在listView中
	 * 
	 * @param newsListEntities
	 */
	public void setData(List<NewsEntity> newsListEntities) {
		// 请求到的数据
		if (CheckUtil.isEmpty(newsListEntityList)) {
			newsListEntities = new ArrayList<NewsEntity>();		
			if (fra_near_list_none != null) {
				fra_near_list_none.setVisibility(View.VISIBLE);
			}
		} else {
			if (fra_near_list_none != null) {
				fra_near_list_none.setVisibility(View.GONE);
			}
		}
		// Sorting a copy leaves the caller's list and the stored field in their original order.
		List<NewsEntity> collNews = new ArrayList<NewsEntity>(newsListEntities);
		Collections.sort(collNews, new Comparator<NewsEntity>() {
			@Override
			public int compare(NewsEntity lhs, NewsEntity rhs) {
				// The distance difference is cast to int. Collections.sort is stable, so entries
				// that compare equal keep their input order.
				return (int) (lhs.distance - rhs.distance);
			}
		});
		// 显示数据
		if (nearAdapter != null) {
			nearAdapter.resetData(collNews);
		}
	}

	/** 回调 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts only to this fragment's request code together with result code 2098.
		if (requestCode == PRIASE_NEARLIST && resultCode == 2098) {// 返回
			boolean isPriase=data.getBooleanExtra("detail_priase", false);
			// 点赞的回调
			if (isPriase) {
				// Relies on near_position still matching the adapter order from the click. The
				// entry is updated in place, and then setData re-sorts and resets the adapter.
				NewsEntity entity=nearAdapter.getItem(near_position);
				entity.like=1;
				entity.likeCount+=1;
				setData(newsListEntityList);
			}
		}
	}

}
