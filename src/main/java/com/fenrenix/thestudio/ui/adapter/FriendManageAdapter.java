/*
 * Shows a list of users, each row with an avatar, a nickname, a name, a signature and a follow or
 * unfollow toggle. resetData supplies the users and a contact list, and getView binds each row.
 * Tapping the toggle sends a follow or unfollow request. On success the user's subStatus flips,
 * the list redraws, other screens are told to reload, and the cached list of followed ids under
 * CACHE_DATA_MYORDER is rewritten. Follow failures and unfollow network failures show a notice
 * dialog.
 */
package com.fenrenix.thestudio.ui.adapter;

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
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.PhonesEntity;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.HomeActivity;
import com.fenrenix.thestudio.ui.activity.home.SubscribeFragment;
import com.fenrenix.thestudio.ui.activity.myinfo.PersonalDataActivity;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FriendManageAdapter extends BaseAdapter {

	private Activity context;
	/**
	 * Filled only by resetData, which copies the references, so subStatus changes made here also
	 * show on the caller's entity objects.
	 */
	private List<UserEntity> list = new ArrayList<UserEntity>();
	private int resource = R.layout.act_friendmanage_listitem;
	/**
	 * Replaced by reference in resetData and never copied. getView calls size() on it, so callers
	 * must pass a non-null list.
	 */
	private List<PhonesEntity> phoneslist = new ArrayList<PhonesEntity>();

	public FriendManageAdapter(Activity context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UserEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, resource, null);
			// Scaling runs only when a row is first inflated, so recycled rows are not scaled
			// again.
			RelayoutViewTool.relayoutViewWithScale(convertView, TheStudio.screenWidthScale);
		}

		ImageView act_friendmanage_listitem_head_iv = (ImageView) convertView.findViewById(R.id.act_friendmanage_listitem_head_iv);
		TextView act_friendmanage_listitem_nick_tv = (TextView) convertView.findViewById(R.id.act_friendmanage_listitem_nick_tv);
		TextView act_friendmanage_listitem_name_tv = (TextView) convertView.findViewById(R.id.act_friendmanage_listitem_name_tv);
		TextView act_friendmanage_listitem_detail_tv = (TextView) convertView.findViewById(R.id.act_friendmanage_listitem_detail_tv);
		LinearLayout act_friendmanage_listitem_order_ll = (LinearLayout) convertView.findViewById(R.id.act_friendmanage_listitem_order_ll);
		TextView act_friendmanage_listitem_order_tv = (TextView) convertView.findViewById(R.id.act_friendmanage_listitem_order_tv);

		UserEntity entity = list.get(position);
		// The suffix asks the image server for a 100 by 100 version of the icon. A default
		// drawable is passed alongside the URL.
		ImageLoading.getInstance().downLoadImage(act_friendmanage_listitem_head_iv, entity.icon + "?imageView2/0/w/100/h/100", R.drawable.act_usercomments_uimg, 100, 5.0F);
		act_friendmanage_listitem_nick_tv.setText(entity.nick);

		// The first contact whose number equals the user's mobile wins, and its name is shown in
		// parentheses. With an empty phoneslist the user's own name is shown.
		act_friendmanage_listitem_name_tv.setText(entity.name);
		for (int i = 0; i < phoneslist.size(); i++) {
			if (entity.mobile.equals(phoneslist.get(i).phonenum)) {
				act_friendmanage_listitem_name_tv.setText("(" + phoneslist.get(i).phonename + ")");
				break;
			} else {
				act_friendmanage_listitem_name_tv.setText(entity.name);
			}
		}
		act_friendmanage_listitem_detail_tv.setText(entity.signature);

		// Only 1 renders as followed, with the 取消 label and selected state. The click handler
		// instead tests for 0, so any other non-zero value shows 关注 but triggers an unfollow when
		// tapped.
		if (entity.subStatus == 1) {
			act_friendmanage_listitem_order_tv.setText("取消");
			act_friendmanage_listitem_order_tv.setSelected(true);
		} else {
			act_friendmanage_listitem_order_tv.setText("关注");
			act_friendmanage_listitem_order_tv.setSelected(false);
		}

		// The position travels in the tag and is read back in the click handler. Every bind
		// overwrites the tag and the listener, so a recycled row acts on its current item.
		act_friendmanage_listitem_order_ll.setTag(position);
		act_friendmanage_listitem_order_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = Integer.parseInt(v.getTag().toString());
				UserEntity userEntity = getItem(position);
				if (userEntity.subStatus == 0) {// 关注
					// The id is compared with the stored user_id preference, which defaults to "".
					// Tapping follow on your own row logs the ID_Photo event and opens the
					// personal data screen instead of sending a request.
					if (!userEntity.id.equals(KvDbUtil.getPreferences("user_id", ""))) {
						doNet_orderfriends(userEntity.id, position, false);
					} else {
						// 点击的是自己
						Intent intent = new Intent(context, PersonalDataActivity.class);
						MobclickAgent.onEvent(context, "ID_Photo");
						context.startActivity(intent);
					}
				} else {// 取消关注
					doNetOrderFriendDelete(position);
				}
			}
		});

		return convertView;
	}

	private void doNet_orderfriends(String id, final int position, final boolean isShowbar) {
		// The entity is captured before the request, so the callback updates that object even if
		// resetData swaps the list in the meantime.
		final UserEntity userEntity = list.get(position);
		TheStudioLoading.getInstance().user_userid(context, true, id, new TheStudioRequest.TheStudioRequestCallback() {

			@Override
			public void netWorkError() {
				orderfailed("关注失败，请检查网络");
			}

			@Override
			public void exception(Exception e) {
				e.printStackTrace();
				orderfailed("关注失败");
			}

			@Override
			public void requestSuccess(String result) {
				List<String> list_add = null;
				// The cached list is copied before it is changed, so the cached instance is left
				// untouched until the put. add does not check for an existing id, so following
				// again appends a duplicate.
				List<String> _list_add = (List<String>) Db4o.get(TheStudioCfg.CACHE_DATA_MYORDER);
				if (CheckUtil.isEmpty(_list_add)) {
					list_add = new ArrayList<String>();
				} else {
					list_add = new ArrayList<String>(_list_add);
				}
				list_add.add(userEntity.id);
				userEntity.subStatus = 1;
				notifyDataSetChanged();
				sendUpBroadcast();
				Db4o.put(TheStudioCfg.CACHE_DATA_MYORDER, list_add);
			}
		});
	}

	private void doNetOrderFriendDelete(final int position) {// 取消关注
		// Only a response body starting with "200" counts as success. Any other body leaves the
		// state unchanged and shows nothing.
		final UserEntity userEntity = list.get(position);
		TheStudioLoading.getInstance().userUseridDelete(context, userEntity.id, new TheStudioRequest.TheStudioRequestCallback() {

			@Override
			public void netWorkError() {
				orderfailed("取消关注失败，请检查网络");
			}

			@Override
			public void exception(Exception e) {
			}

			@Override
			public void requestSuccess(String result) {
				List<String> _list_add = (List<String>) Db4o.get(TheStudioCfg.CACHE_DATA_MYORDER);
				List<String> list_add = null;
				if (!CheckUtil.isEmpty(_list_add)) {
					list_add = new ArrayList<String>(_list_add);
				} else {
					list_add = new ArrayList<String>();
				}
				if (result.startsWith("200")) {
					// remove(Object) drops only the first matching id, so one duplicate left by
					// repeated follows would remain in the cache.
					list_add.remove(userEntity.id);
					userEntity.subStatus = 0;
					notifyDataSetChanged();
					sendUpBroadcast();
					Db4o.put(TheStudioCfg.CACHE_DATA_MYORDER, list_add);
				}
			}
		});
	}

	/**
	 * Clears and refills the user list, swaps in the contact list, then redraws.
	 */
	public void resetData(List<UserEntity> newData, List<PhonesEntity> phoneslist) {
		this.list.clear();
		this.list.addAll(newData);
		this.phoneslist = phoneslist;
		notifyDataSetChanged();
	}

	private void orderfailed(String failedmessage) {
		// Both button handlers are empty, so the dialog only informs the user.
		DialogUtil.getInstance().showDialog(context, "系统提示", failedmessage, "取消", "确定", new DialogUtil.DialogUtilListener() {
			@Override
			public void leftBtn() {
			}

			@Override
			public void rightBtn() {
			}
		});
	}

	/**
	 * 发送刷新关注列表
	 */
	private void sendUpBroadcast() {
		// Sends a broadcast with this action and raises static flags on HomeActivity and
		// SubscribeFragment, so those screens can reload their follow data.
		Intent intent = new Intent("action_update_friends_data");
		context.sendBroadcast(intent);
		HomeActivity.isRefresData = true;
		SubscribeFragment.isRefresData_my = true;
	}
}
