/*
 * Backs a pinned-section list of followed stars, news programs and users, with a follow or
 * unfollow button on each row. resetData turns a flat follow list into rows: each entity is
 * grouped by category, a header entity (type 1) goes before each run, and each row's subStatus is
 * set from the follow-id cache that Db4o holds under CACHE_DATA_MYORDER. getView draws a header or
 * an item row, and a tap on the button calls one of four network requests, chosen by subStatus and
 * category. When a request succeeds, the callback changes the entity's subStatus, writes the cache
 * back, refreshes the list and sends a broadcast, so the list field and the Db4o cache are the
 * shared state.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.OrderListEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.ui.activity.home.SubscribeFragment;
import com.fenrenix.thestudio.mine.MineActivity;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.ui.util.PinnedSectionListView;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter
{
	/**
	 * These are the values stored in OrderListEntity.type, and getItemViewType returns that field
	 * as it is, so item rows must hold 0 or 1 to match getViewTypeCount.
	 */
	public final static int	TYPE_ITEM		= 0;			// 列表内行：普通Item
	public final static int	TYPE_SECTION	= 1;			// 列表内行：分组标题

	private int				which_page		= 10001;

	/**
	 * Header rows and item rows sit together in this list, and an adapter position indexes it
	 * directly, including the positions that click handlers read back from view tags.
	 */
	private List<OrderListEntity>	list			= new ArrayList<OrderListEntity>();

	private int				resource		= R.layout.commom_orderadp_listitem;

	private Activity		context;
	/**
	 * 我的关注表
	 */
	private List<String> list_add = new ArrayList<String>();

	/**
	 * The Activity is used to inflate rows, start MineActivity, show dialogs and send broadcasts.
	 */
	public OrderAdapter(Activity context)
	{
		super();
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public OrderListEntity getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
    {
        // Only a newly inflated view is scaled, so a recycled view is not passed through
        // relayoutViewWithScale a second time.
        if (convertView == null)
        {
            convertView = View.inflate(this.context, resource, null);
            RelayoutViewTool.relayoutViewWithScale(convertView, TheStudio.screenWidthScale);
        }

        LinearLayout common_orderadp_listitem_ll = (LinearLayout) convertView.findViewById(R.id.common_orderadp_listitem_ll);
        TextView common_orderadp_listitem_type_tv = (TextView) convertView.findViewById(R.id.common_orderadp_listitem_type_tv);

        ImageView common_orderadp_listitem_image_iv = (ImageView) convertView.findViewById(R.id.common_orderadp_listitem_image_iv);
        LinearLayout common_orderadp_listitem_item_ll = (LinearLayout) convertView.findViewById(R.id.common_orderadp_listitem_item_ll);
        TextView common_orderadp_listitem_title_tv = (TextView) convertView.findViewById(R.id.common_orderadp_listitem_title_tv);
        TextView common_orderadp_listitem_detail_tv = (TextView) convertView.findViewById(R.id.common_orderadp_listitem_detail_tv);

        LinearLayout common_orderadp_listitem_orderstate_ll = (LinearLayout) convertView.findViewById(R.id.common_orderadp_listitem_orderstate_ll);
        TextView common_orderadp_listitem_orderstate_tv = (TextView) convertView.findViewById(R.id.common_orderadp_listitem_orderstate_tv);

        OrderListEntity entity = list.get(position);
        convertView.setTag(entity);

        int type = getItemViewType(position);

        // Both containers are set on every bind, because a recycled view may last have shown the
        // other kind of row.
        if (isItemViewTypePinned(type)) // 分组标题
        {
        	common_orderadp_listitem_ll.setVisibility(View.VISIBLE);
            common_orderadp_listitem_item_ll.setVisibility(View.GONE);
            common_orderadp_listitem_type_tv.setText(entity.ordertype);
        }
        else
        {
            common_orderadp_listitem_ll.setVisibility(View.GONE);
        	common_orderadp_listitem_item_ll.setVisibility(View.VISIBLE);
        	
        	//有昵称时按用户显示，否则按节目显示
        	if (!CheckUtil.isEmpty(entity.nick)) {
	        	common_orderadp_listitem_title_tv.setText(entity.nick);
	        	common_orderadp_listitem_detail_tv.setText(entity.signature);
	        	
	        	ImageLoading.getInstance().downLoadImage(common_orderadp_listitem_image_iv, entity.icon+"?imageView2/0/w/200/h/200", R.drawable.common_common, 200);
        	}else {
	        	common_orderadp_listitem_title_tv.setText(entity.name);
	        	common_orderadp_listitem_detail_tv.setText(entity.desc);
	        	
	        	ImageLoading.getInstance().downLoadImage(common_orderadp_listitem_image_iv, entity.img+"?imageView2/0/w/200/h/200", R.drawable.common_common, 200);
        	}
        	
        	// subStatus 1 means followed: the button then reads 取消 and is selected, and any other
        	// value reads 关注.
        	common_orderadp_listitem_orderstate_tv.setText(entity.subStatus == 1?"取消":"关注");
        	common_orderadp_listitem_orderstate_tv.setSelected(entity.subStatus == 1);
        }
        
        // The position is kept in the tag and parsed back in onClick, and a new listener is set on
        // every bind, so a recycled view never keeps an earlier row's handler.
        common_orderadp_listitem_orderstate_ll.setTag(position);
        common_orderadp_listitem_orderstate_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				int position = Integer.parseInt(v.getTag().toString());
				OrderListEntity orderListEntity=getItem(position);
				// For a followed row, a user (category -1) is unfollowed through
				// doNetOrderAuthorDelete, but if its id equals the stored user_id the tap opens
				// MineActivity and logs an analytics event; other categories go to
				// doNetOrderactionDelete. For an unfollowed row, a user goes to doNetOrderAuthor,
				// or shows a toast if it is the current user, and any other category goes to
				// doNet_orderaction.
				if (orderListEntity.subStatus==1) {
					
					if (orderListEntity.category == -1) {
						
						if (!orderListEntity.id.equals(KvDbUtil.getPreferences("user_id", ""))) {
							
							doNetOrderAuthorDelete(position);
						}else {
							
							Intent intent = new Intent(context,MineActivity.class);
							MobclickAgent.onEvent(context, "ID_Photo");
							context.startActivity(intent);
						}
					}else {
						doNetOrderactionDelete(position);
					}
				}else {
					
					if (orderListEntity.category == -1) {
						if (!orderListEntity.id.equals(KvDbUtil.getPreferences("user_id", ""))) {
							doNetOrderAuthor(position,false);
						}else {
							ToastUtil.toast("不能关注自己..");
						}
					}else {
						
						doNet_orderaction(position,false);
					}
				}
			}
		});

		return convertView;
    }

	@Override
	public int getItemViewType(int position)
	{
		// A position past the end returns -2 instead of throwing.
		return position >= list.size() ? -2 : list.get(position).type;
	}
	
	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType)
	{
		// PinnedSectionListView keeps rows of this type stuck at the top while scrolling.
		return viewType == TYPE_SECTION;
	}
	
	/*************************************** Http请求 ***************************************/
	/**请求****************
	 * 
	 * 订阅明星、新闻节目
	 */
	private void doNet_orderaction(final int position,boolean isShowbar)
	{
		// The entity is read now and held by the callback, so the reply updates this object even
		// if the rows are rebuilt before it arrives.
		final OrderListEntity orderListEntity = list.get(position);
		TheStudioLoading.getInstance().keyword_id(context, true, orderListEntity.id, new TheStudioRequest.TheStudioRequestCallback() {
			
			@Override
			public void netWorkError() {
				Lg.d("==========", "===========网络异常");
				orderfailed("关注失败，请检查网络！");
			}
			
			@Override
			public void exception(Exception e) {
				Lg.d("==========", "=========异常e===>"+e.toString() );
				e.printStackTrace();
			}
			
			@Override
			public void requestSuccess(String result) {
				Lg.d("==========", "===========result.toString=====>"+result.toString() );
				
				//根据id存储数据在本地
				List<String> _list_add = (List<String>) Db4o.get(TheStudioCfg.CACHE_DATA_MYORDER);
				List<String> list_add;
				if (CheckUtil.isEmpty(_list_add)) {
					list_add = new ArrayList<String>();
				}else {
					list_add = new ArrayList<String>(_list_add);
				}
				// The id is appended only once. A refused follow comes to exception, not here.
				if (!list_add.contains(orderListEntity.id)) list_add.add(orderListEntity.id);
				
				// The flag is set only after the server answers, so the button state follows
				// the server rather than the tap.
				orderListEntity.subStatus = 1;
				notifyDataSetChanged();
				sendUpBroadcast();
				
				// The cache is written after the row is refreshed and the broadcast is sent.
				Db4o.put(TheStudioCfg.CACHE_DATA_MYORDER, list_add);
			}
		});
	}
	/**请求****************
	 * 
	 * 取消订阅明星、新闻节目
	 */
	private void doNetOrderactionDelete(final int position)
	{
		// Same pattern as the follow request, but the reply must be checked before any state
		// changes.
		final OrderListEntity orderListEntity = list.get(position);
		TheStudioLoading.getInstance().keyword_delete_id(context, orderListEntity.id, new TheStudioRequest.TheStudioRequestCallback() {

			@Override
			public void netWorkError() {
				orderfailed("取消关注失败，请检查网络！");
			}

			@Override
			public void exception(Exception e) {

			}

			@Override
			public void requestSuccess(String result) {
				Lg.d("==========", "===========doNetOrderactionDelete=====>"+result.toString() );

				List<String> _list_add = (List<String>) Db4o.get(TheStudioCfg.CACHE_DATA_MYORDER);
				List<String> list_add;
				if (CheckUtil.isEmpty(_list_add)) {
					list_add = new ArrayList<String>();
				}else {
					list_add = new ArrayList<String>(_list_add);
				}
				// The unfollow takes effect only when the reply starts with "200"; a reply such as
				// "500 error" leaves subStatus, the row and the cache unchanged.
				if (!CheckUtil.isEmpty(result)&&result.startsWith("200")) {
					// remove(Object) drops only the first matching id, which is enough as long as
					// the follow paths add an id only when it is absent.
					list_add.remove(orderListEntity.id);

					orderListEntity.subStatus = 0;
					notifyDataSetChanged();
					sendUpBroadcast();

					Db4o.put(TheStudioCfg.CACHE_DATA_MYORDER, list_add);
				}
			}
		});
	}
	/**请求****************
	 * 
	 * 订阅用户
	 */
	private void doNetOrderAuthor(final int position,boolean isShowbar)
	{
		// Follows a user. It works like doNet_orderaction but through the user_userid request.
		final OrderListEntity orderListEntity = list.get(position);
		TheStudioLoading.getInstance().user_userid(context, true, orderListEntity.id, new TheStudioRequest.TheStudioRequestCallback() {
			
			@Override
			public void netWorkError() {
				Lg.d("==========", "===========网络异常");
				orderfailed("关注失败，请检查网络！");
			}
			
			@Override
			public void exception(Exception e) {
				Lg.d("==========", "=========异常e===>"+e.toString() );
				e.printStackTrace();
			}
			
			@Override
			public void requestSuccess(String result) {
				Lg.d("==========", "===========result.toString=====>"+result.toString() );
				
				//根据id存储数据在本地
				List<String> _list_add = (List<String>) Db4o.get(TheStudioCfg.CACHE_DATA_MYORDER);
				List<String> list_add;
				if (CheckUtil.isEmpty(_list_add)) {
					list_add = new ArrayList<String>();
				}else {
					list_add = new ArrayList<String>(_list_add);
				}
				// As in the program follow path, the id is added only when it is absent.
				if (!list_add.contains(orderListEntity.id)) list_add.add(orderListEntity.id);
				orderListEntity.subStatus = 1;
				notifyDataSetChanged();
				sendUpBroadcast();//发全部刷新广播
				
				Db4o.put(TheStudioCfg.CACHE_DATA_MYORDER, list_add);
			}
		});
	}
	/**请求****************
	 * 
	 * 取消订阅的用户
	 */
	private void doNetOrderAuthorDelete(final int position)
	{
		// Unfollows a user, with the same "200" prefix check as doNetOrderactionDelete.
		final OrderListEntity orderListEntity = list.get(position);
		TheStudioLoading.getInstance().userUseridDelete(context, orderListEntity.id, new TheStudioRequest.TheStudioRequestCallback() {

			@Override
			public void netWorkError() {
				orderfailed("取消关注失败，请检查网络！");
			}

			@Override
			public void exception(Exception e) {

			}

			@Override
			public void requestSuccess(String result) {
				Lg.d("==========", "===========userUseridDelete=====>"+result.toString() );
				List<String> _list_add = (List<String>) Db4o.get(TheStudioCfg.CACHE_DATA_MYORDER);
				List<String> list_add;
				if (CheckUtil.isEmpty(_list_add)) {
					list_add = new ArrayList<String>();
				}else {
					list_add = new ArrayList<String>(_list_add);
				}

				// Same success rule: the reply must start with "200" before the cache and the row
				// change.
				if (!CheckUtil.isEmpty(result)&&result.startsWith("200")) {
					list_add.remove(orderListEntity.id);
					orderListEntity.subStatus = 0;
					notifyDataSetChanged();
					sendUpBroadcast();//发全部刷新广播

					Db4o.put(TheStudioCfg.CACHE_DATA_MYORDER, list_add);
				}
			}
		});
	}

	/**
	 * Replaces the rows as given, without building headers or recomputing subStatus, so the
	 * entities must already carry correct type values.
	 */
	public void resetData(List<OrderListEntity> newData, int title)
    {
        which_page = title;
        list.clear();
        list.addAll(newData);
        notifyDataSetChanged();
    }
	
	/**
	 * Three buckets, by category (0, then 1, then everything else), keep the input order within
	 * each bucket. For example, input categories [1, 0, -1, 0] become the rows 明星 header, 0, 0, 新闻
	 * header, 1, 作者 header, -1.
	 */
	public void resetData(List<OrderListEntity> lista)//lista是总的关注列表
	{
		List<OrderListEntity> stars = new ArrayList<OrderListEntity>();//明星
		List<OrderListEntity> news = new ArrayList<OrderListEntity>();//新闻
		List<OrderListEntity> authors = new ArrayList<OrderListEntity>();//作者
		
		for (int i = 0; i < lista.size(); i++) {
			OrderListEntity ordelistEntity = new OrderListEntity();
			ordelistEntity = lista.get(i);
			if (lista.get(i).category == 0) {//明星
				stars.add(ordelistEntity);
			}else if(lista.get(i).category == 1) {//新闻
				news.add(ordelistEntity);
			}else {//作者
				authors.add(ordelistEntity);
			}
		}
		List<OrderListEntity> arrayList0=new ArrayList<OrderListEntity>();
		
		arrayList0.addAll(stars);
		arrayList0.addAll(news);
		arrayList0.addAll(authors);
		// The follow-id cache is read into the field so that subStatus can be set for each row
		// below.
		list_add = (List<String>) Db4o.get(TheStudioCfg.CACHE_DATA_MYORDER);
		list.clear();
		
		// With empty input the list stays empty, and only the refresh below runs.
		if(lista.size() > 0){
			List<OrderListEntity> arrayList = new ArrayList<OrderListEntity>(arrayList0);
			String prevChar = "";
			for(OrderListEntity orderEntity : arrayList){
				// Headers start where the category string changes. Because the authors bucket
				// holds every category other than 0 and 1, input with both -1 and 2 gets two 作者
				// headers.
				if(!Integer.toString(orderEntity.category).equals(prevChar)){
					prevChar = Integer.toString(orderEntity.category);
					OrderListEntity _entity = new OrderListEntity();
					_entity.type = 1;
					if (orderEntity.category == 0) {//明星
						_entity.ordertype = "明星";
					}else if(orderEntity.category == 1) {//新闻
						_entity.ordertype = "新闻";
					}else {//作者
						_entity.ordertype = "作者";
					}
					list.add(_entity);
				}
				// The caller's entities are changed in place so that they are drawn as items.
				orderEntity.type = 0;
				list.add(orderEntity);
			}
		}
		
		// Every row, headers included, is first set to 0, then set to 1 when its non-empty id is
		// in the cache.
		if(CheckUtil.isEmpty(list_add)) list_add = new ArrayList<String>();
		for (OrderListEntity orderListEntity2 : list) {
			orderListEntity2.subStatus = 0;
			if (CheckUtil.isEmpty(orderListEntity2.id)) continue;
			for(String id : list_add){
				if(orderListEntity2.id.equals(id)){
					orderListEntity2.subStatus = 1;	
					break;
				}
			}
		}
		
		notifyDataSetChanged();
    }
	
	
	/**
	 * Builds sections in input order without sorting and leaves subStatus as it is, so unsorted
	 * input such as categories [0, 1, 0] produces three headers.
	 */
	public void resetDataa(List<OrderListEntity> lista)//lista是总的关注列表
	{
		list.clear();
		
		if(lista.size() > 0){
			List<OrderListEntity> arrayList = new ArrayList<OrderListEntity>(lista);
			String prevChar = "";
			for(OrderListEntity orderEntity : arrayList){
				if(!Integer.toString(orderEntity.category).equals(prevChar)){
					prevChar = Integer.toString(orderEntity.category);
					OrderListEntity _entity = new OrderListEntity();
					_entity.type = 1;
					if (orderEntity.category == 0) {//明星
						_entity.ordertype = "明星";
					}else if(orderEntity.category == 1) {//新闻
						_entity.ordertype = "新闻";
					}else {//作者
						_entity.ordertype = "作者";
					}
					list.add(_entity);
				}
				orderEntity.type = 0;
				list.add(orderEntity);
			}
		}

		notifyDataSetChanged();
    }
	/**
	 * 关注操作失败提示
	 */
	private void orderfailed(String failedmessage) {
		// Both button handlers are empty, so the dialog only tells the user that the request
		// failed.
		DialogUtil.getInstance().showDialog(context, "系统提示", failedmessage, "取消", "确定", new DialogUtil.DialogUtilListener() {

			@Override
			public void leftBtn() {
			}

			@Override
			public void rightBtn() {

			}
		});
	}
	/***************************************************************************
	 * 发广播
	 **************************************************************************/
	private void sendUpBroadcast()//通知订阅状态变化
	{
		// Other screens are told that follow state changed: by this broadcast, and by static flags
		// that MainActivity and SubscribeFragment can check to reload their data.
		Intent intent = new Intent("action_update_friends_data");// 发送广播
		context.sendBroadcast(intent);

		MainActivity.isRefresData = true;
		SubscribeFragment.isRefresData_my = true;
	}
}
