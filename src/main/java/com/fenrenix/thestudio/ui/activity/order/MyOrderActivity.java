/*
 * Shows the list of items being followed, built from the "star", "news" and "author" arrays of a
 * keyword_me request, in that order. With no userId extra the list is the viewer's own:
 * GetDataTask first shows the Db4o cache, then refreshes from the network, showing the progress
 * bar only if the cache was empty. Each successful own-list load rewrites both caches. With a
 * userId, the network is queried straight away with the bar shown. Pull-to-refresh and a changed
 * result from OrderManageActivity both reload without the bar.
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
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.KeywordEntity;
import com.fenrenix.thestudio.entity.OrderListEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.keywordlist.KeywordListActivity;
import com.fenrenix.thestudio.personhome.PersonHomeActivity;
import com.fenrenix.thestudio.ui.adapter.OrderAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener
{
	private PullToRefreshListView act_myorder_indexlv;
	private ListView lv_news;
	private View footerview = null;
	public static final int FOR_RESULT = 10001;
	public static final String FOR_CHANGE = "for_change";
	private OrderAdapter adapter;
	private TextView act_orderlist_footer_all_tv;
	public static final String STATE_DATA = "state_data";
	/**
	 * Empty means the viewer's own list; it picks the title, the loading path and whether results
	 * are cached.
	 */
	private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myorder);
    }

	@Override
	protected void initHeader()
	{
		 userId = getIntent().getStringExtra(STATE_DATA);
		 
		 showLeftButton(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
		 if(CheckUtil.isEmpty(userId))
		 {
			 setTitleTxt(R.string.act_myorder_title_str);
		 }
		 else
		 {
			 setTitleTxt(R.string.heroreder);
		 }
		 showRightButton(0, "99x80", R.drawable.act_myorder_addclick, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(MyOrderActivity.this, OrderManageActivity.class);
					startActivityForResult(intent, FOR_RESULT);
				}
			});
	}

	@Override
	protected void initWidget()
	{
		act_myorder_indexlv = (PullToRefreshListView) findViewById(R.id.act_myorder_indexlv);
		
		footerview = View.inflate(this, R.layout.act_orderlist_footer, null);
		RelayoutViewTool.relayoutViewWithScale(footerview, TheStudio.screenWidthScale);
		act_orderlist_footer_all_tv = (TextView) footerview.findViewById(R.id.act_orderlist_footer_all_tv);

		setPullListView();
		// Must run after setPullListView, which is what assigns lv_news. The false flag keeps the
		// count footer from firing item clicks.
		lv_news.addFooterView(footerview, null, false);
	}

	@Override
	protected void setWidgetState()
	{
		// Relies on initWidget having already set lv_news.
		adapter = new OrderAdapter(MyOrderActivity.this);
		lv_news.setAdapter(adapter);

		if(CheckUtil.isEmpty(userId))
		{
			 new GetDataTask().execute();
		}
		else
		{
			doNet_myorder(true);
		}
	}

	@Override
	public void onClick(View v)
	{
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Reloads only for these three result codes on a FOR_RESULT request, and only when the
		// returned FOR_CHANGE flag is true, since it defaults to false.
		if ((resultCode == 10002 || resultCode == 10003 || resultCode == 10004)
				&& requestCode == FOR_RESULT)
		{
			boolean isChange = data.getBooleanExtra(FOR_CHANGE, false);
			if (isChange)
			{
				doNet_myorder(false);
			}
		}
	}
	
	private void doNet_myorder(boolean isShowBar){
		// Every callback branch calls onRefreshComplete so the pull-to-refresh header never stays
		// spinning after a failure.
		TheStudioLoading.getInstance().keyword_me(this, isShowBar, userId, new TheStudioRequest.TheStudioRequestCallback()
		{
			@Override
			public void netWorkError()
			{
				act_myorder_indexlv.onRefreshComplete();
				ToastUtil.toast("网络异常，请检查网络...");
			}

			@Override
			public void exception(Exception e)
			{
				act_myorder_indexlv.onRefreshComplete();
				Lg.d("MyOrderActivity", "keyword_me exception: " + e);
				ToastUtil.toast("数据加载失败，请稍后重试...");
			}

			@Override
			public void requestSuccess(String result)
			{
				Lg.d("==========", "===========result.toString=====>" + result.toString());
				act_myorder_indexlv.onRefreshComplete();
				if (!CheckUtil.isEmpty(result))
				{
					Gson gson = new Gson();
					
					JsonObject jsonObject = gson.fromJson(result, JsonObject.class);
					// get returns a JsonElement; toString turns it back into JSON text so it can
					// be parsed again as a typed list.
					String star_array = jsonObject.get("star").toString();
					String news_array = jsonObject.get("news").toString();
					String author_array = jsonObject.get("author").toString();
					
					Type type = new TypeToken<List<OrderListEntity>>(){}.getType();
					
					// The merge order sets display order. For example, 2 stars, 1 news and 3
					// authors give 6 rows in that order, and the footer reports 6.
					List<OrderListEntity> list = new ArrayList<OrderListEntity>();
					List<OrderListEntity> starslist = gson.fromJson(star_array, type);
					list.addAll(starslist);
					List<OrderListEntity> newslist = gson.fromJson(news_array, type);
					list.addAll(newslist);
					List<OrderListEntity> authorlist = gson.fromJson(author_array, type);
					list.addAll(authorlist);
					
					if(!CheckUtil.isEmpty(list)){
						adapter.resetDataa(list);
						act_orderlist_footer_all_tv.setText("共" + list.size() + "个关注选项");
						
						// Only the viewer's own list is cached. ALLORDER keeps the full entities
						// for GetDataTask, and MYORDER keeps only their ids.
						if(CheckUtil.isEmpty(userId)){
							// 缓存所有数据
							Db4o.put(TheStudioCfg.CACHE_DATA_ALLORDER, list);
							// 缓存自己的数据
							List<String> orderList = new ArrayList<String>();
							for (OrderListEntity orderListEntity : list)
							{
								orderList.add(orderListEntity.id);
							}
							Db4o.put(TheStudioCfg.CACHE_DATA_MYORDER, orderList);
						}
						
					}else{
						// An empty response still clears the adapter and overwrites both caches
						// with empty lists. This removes stale rows, and the next cached start
						// then shows the progress bar.
						List<OrderListEntity> list1 = new ArrayList<OrderListEntity>();
						List<String> orderList = new ArrayList<String>();
						adapter.resetDataa(list1);
						act_orderlist_footer_all_tv.setText("暂无关注选项");
						
						if(CheckUtil.isEmpty(userId)){
							// 缓存所有数据
							Db4o.put(TheStudioCfg.CACHE_DATA_ALLORDER, list1);
							// 缓存自己的数据
							Db4o.put(TheStudioCfg.CACHE_DATA_MYORDER, orderList);
						}
					}
				}
			}
		});
	}

	/**
	 * 设置 pull_item
	 */
	private void setPullListView()
	{
		/**
		 * 刷新监听
		 */
		act_myorder_indexlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// A manual pull already shows its own refresh header, so the blocking bar is
				// suppressed.
				doNet_myorder(false);
			}
		});

		/**
		 * 获取listview对象
		 */
		lv_news = act_myorder_indexlv.getRefreshableView();
		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The entity comes from the tagged row view. Only type 0 rows react; category -1
				// rows open a person page, and all others open a keyword list.
				OrderListEntity orderListEntity = (OrderListEntity) view.getTag();
				if(!CheckUtil.isEmpty(orderListEntity) && orderListEntity.type == 0){
					if(orderListEntity.category == -1){
						Intent intent =new Intent(MyOrderActivity.this,PersonHomeActivity.class);
						// The id must be numeric text here, because it is parsed as a long.
						intent.putExtra(PersonHomeActivity.EXTRA_USER_ID, Long.parseLong(orderListEntity.id));
						startActivityForResult(intent, 10001);
					}else{
						KeywordEntity entity = new KeywordEntity();
						entity.id = orderListEntity.id;
						entity.name = orderListEntity.name;
						Intent intent = new Intent(MyOrderActivity.this,KeywordListActivity.class);
						// Only the name is passed to the keyword list, not the id.
						intent.putExtra(KeywordListActivity.EXTRA_KEYWORD_INFO, entity.name);
						startActivityForResult(intent, FOR_RESULT);
					}
				}
			}
		});
		registerForContextMenu(lv_news);
	}

	/**
	 * Reads the cached full list off the main thread, then updates views in onPostExecute on the
	 * main thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<OrderListEntity>>
	{
		@Override
		protected List<OrderListEntity> doInBackground(Void... params)
		{
			List<OrderListEntity> list = Db4o.get(TheStudioCfg.CACHE_DATA_ALLORDER);
			return list;
		}

		@Override
		protected void onPostExecute(List<OrderListEntity> list)
		{
			super.onPostExecute(list);

			if (!CheckUtil.isEmpty(list))
			{
				adapter.resetDataa(list);
				act_orderlist_footer_all_tv.setText("共" + list.size() + "个关注选项");
			}
			// Always refreshes after the cache read. For example, 4 cached rows are shown at once
			// and refreshed quietly, while a null or empty cache shows the bar.
			doNet_myorder(CheckUtil.isEmpty(list));
		}
	}
}
