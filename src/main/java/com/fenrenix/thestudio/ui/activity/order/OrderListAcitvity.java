/*
 * Shows a read-only list of followable options parsed from a JSON string passed in the
 * KEYWORD_ORDERLIST extra. The JSON holds a "keyword" array plus one "user" object. Parsing runs
 * in GetDataTask off the main thread, and runs again after certain results return from activities
 * this screen started. The user entry is added only when the anonymous flag is 0 and its id
 * differs from the stored user_id. Tapping a row opens MineActivity for the viewer's own id,
 * PersonHomeActivity for another user, or KeywordListActivity for a keyword.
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
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.KeywordEntity;
import com.fenrenix.thestudio.entity.OrderListEntity;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.keywordlist.KeywordListActivity;
import com.fenrenix.thestudio.mine.MineActivity;
import com.fenrenix.thestudio.personhome.PersonHomeActivity;
import com.fenrenix.thestudio.ui.adapter.OrderAdapter;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OrderListAcitvity extends BaseActivity implements View.OnClickListener
{
	private PullToRefreshListView act_orderlist_indexlv;
	private ListView lv_news;
	private View footerview = null;
	public static final String KEYWORD_ORDERLIST = "keyword_orderlist"; //关键字关键字
	public static final String KEYWORD_ANONYMOUS = "keyword_anonymous"; //匿名
	public static final int FOR_RESULT = 20001; //请求的标识
	private OrderAdapter adapter;
	/**
	 * Raw JSON taken from the intent. Each GetDataTask run reparses this same string, so a reload
	 * never fetches new data.
	 */
	private String result;
	/**
	 * Defaults to 0 when the extra is absent, which allows the user entry to be shown.
	 */
	private int anonymous;
	private TextView act_orderlist_footer_all_tv , act_orderlist_nomsg_tv;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.act_orderlist);
    }

	@Override
	protected void initHeader()
	{
		 showLeftButton(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
		 setTitleTxt(R.string.act_orderlist_title_str);
		 showRightButton(0, "97x10", 0, new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					
				}
			});
	}

	@Override
	protected void initWidget()
	{
		act_orderlist_indexlv = (PullToRefreshListView) findViewById(R.id.act_orderlist_indexlv);
		// Pull-to-refresh is disabled because the only data source is the intent extra.
		act_orderlist_indexlv.setPullToRefreshEnabled(false);
		act_orderlist_nomsg_tv = (TextView) findViewById(R.id.act_orderlist_nomsg_tv);
		
		footerview = View.inflate(this, R.layout.act_orderlist_footer, null);
		RelayoutViewTool.relayoutViewWithScale(footerview, TheStudio.screenWidthScale);
		act_orderlist_footer_all_tv = (TextView) footerview.findViewById(R.id.act_orderlist_footer_all_tv);

		setPullListView();
		lv_news.addFooterView(footerview, null, false);
	}

	@Override
	protected void setWidgetState()
	{
		result = getIntent().getStringExtra(KEYWORD_ORDERLIST);
		anonymous = getIntent().getIntExtra(KEYWORD_ANONYMOUS, 0);
		
		adapter = new OrderAdapter(this);
		act_orderlist_indexlv.setAdapter(adapter);
		new GetDataTask().execute();
	}

	@Override
	public void onClick(View v)
	{
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Reparses only for result codes 10003 or 10004 on requests started here with FOR_RESULT.
		if ((resultCode == 10003 || resultCode == 10004 )
				&& requestCode == FOR_RESULT)
		{
			new GetDataTask().execute();
		}
	}

	/**
	 * 设置 pull_item
	 */
	private void setPullListView()
	{
		act_orderlist_indexlv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
		{
			@Override
			public void onLastItemVisible()
			{
				
			}
		});

		/**
		 * 获取listview对象
		 */
		lv_news = act_orderlist_indexlv.getRefreshableView();
		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				OrderListEntity orderListEntity = (OrderListEntity) view.getTag();
				if(!CheckUtil.isEmpty(orderListEntity) && orderListEntity.type == 0){
					if(orderListEntity.category == -1){
						// Compares the row id with the stored "user_id" preference, whose default
						// is "". With nothing stored, every user row opens PersonHomeActivity.
						if (!orderListEntity.id.equals(KvDbUtil.getPreferences("user_id","")))
						{
							Intent intent = new Intent(OrderListAcitvity.this, PersonHomeActivity.class);
							intent.putExtra(PersonHomeActivity.EXTRA_USER_ID, Long.parseLong(orderListEntity.id));
							startActivityForResult(intent, FOR_RESULT);
						}
						else
						{
							// The viewer's own entry opens MineActivity with plain startActivity,
							// so no result comes back to trigger a reload.
							Intent intent_login = new Intent(OrderListAcitvity.this, MineActivity.class);
							MobclickAgent.onEvent(OrderListAcitvity.this, "ID_Photo");
							startActivity(intent_login);
						}
					}else{
						KeywordEntity entity = new KeywordEntity();
						entity.id = orderListEntity.id;
						entity.name = orderListEntity.name;
						Intent intent = new Intent(OrderListAcitvity.this,KeywordListActivity.class);
						intent.putExtra(KeywordListActivity.EXTRA_KEYWORD_INFO, entity.name);
						startActivityForResult(intent, FOR_RESULT);
					}
				}
			}
		});
		registerForContextMenu(lv_news);
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, List<OrderListEntity>>
	{
		@Override
		protected List<OrderListEntity> doInBackground(Void... params)
		{
			List<OrderListEntity> list = new ArrayList<OrderListEntity>();
			if(!CheckUtil.isEmpty(result)){
				Gson gson = new Gson();
				
				JsonObject jsonObject = gson.fromJson(result, JsonObject.class);
				String keyword_array = jsonObject.get("keyword").toString();
				String user_object = jsonObject.get("user").toString();
				
				Type type = new TypeToken<List<OrderListEntity>>(){}.getType();
				List<OrderListEntity> keywordlist = gson.fromJson(keyword_array, type);
				list.addAll(keywordlist);
				
				OrderListEntity userlist = gson.fromJson(user_object, OrderListEntity.class);
				// For example, with anonymous 0, a user id "42" and a stored id "7", the user is
				// appended after the keywords. If anonymous is nonzero or the stored id is "42",
				// the user is left out.
				if (anonymous == 0 && !userlist.id.equals(KvDbUtil.getPreferences("user_id", "")))
				{ // 不显示匿名
					list.add(userlist);
				}
				
				
			}

			return list;
		}

		@Override
		protected void onPostExecute(List<OrderListEntity> list)
		{
			super.onPostExecute(list);

			// 视图只能在主线程中修改
			if (CheckUtil.isEmpty(result))
			{
				act_orderlist_nomsg_tv.setVisibility(View.VISIBLE);
			}

			// On an empty list the adapter is not reset, so earlier rows and the footer count stay
			// as they were.
			if (!CheckUtil.isEmpty(list))
			{
				adapter.resetData(list);
				act_orderlist_footer_all_tv.setText("共" + list.size() + "个可关注选项");
			}
		}
	}
}
