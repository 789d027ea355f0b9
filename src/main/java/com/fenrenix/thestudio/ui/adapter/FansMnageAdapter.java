/*
 * Lists users with an avatar, nickname, name, signature and a follow button, and sends follow and
 * unfollow requests from that button. The button's position is kept in its tag. A click reads it
 * back, and subStatus picks between following, opening the own profile when the row is the
 * logged-in user, and unfollowing. On success, each request updates the cached list of followed
 * ids in Db4o, sets the row's subStatus, refreshes the list and sends an update broadcast.
 * Failures show a dialog through orderfailed.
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

public class FansMnageAdapter extends BaseAdapter{
	private List<UserEntity> list=new ArrayList<UserEntity>();
	private int resource=R.layout.act_friendmanage_listitem;
	private Activity context;

    public FansMnageAdapter(Activity context) {
        this.context = context;
    }

    public void resetData(List<UserEntity> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=View.inflate(context,resource, null);
            RelayoutViewTool.relayoutViewWithScale(convertView, TheStudio.screenWidthScale);
		}
		ImageView act_friendmanage_listitem_head_iv=(ImageView) convertView.findViewById(R.id.act_friendmanage_listitem_head_iv);
		TextView act_friendmanage_listitem_nick_tv=(TextView) convertView.findViewById(R.id.act_friendmanage_listitem_nick_tv);
		TextView act_friendmanage_listitem_name_tv=(TextView) convertView.findViewById(R.id.act_friendmanage_listitem_name_tv);
		TextView act_friendmanage_listitem_detail_tv=(TextView) convertView.findViewById(R.id.act_friendmanage_listitem_detail_tv);
		LinearLayout act_friendmanage_listitem_order_ll=(LinearLayout) convertView.findViewById(R.id.act_friendmanage_listitem_order_ll);
		TextView act_friendmanage_listitem_order_tv=(TextView) convertView.findViewById(R.id.act_friendmanage_listitem_order_tv);

		UserEntity entity=list.get(position);

        // The avatar URL gets a 100 by 100 image parameter, and act_usercomments_uimg is passed as
        // the default drawable.
        ImageLoading.getInstance().downLoadImage(act_friendmanage_listitem_head_iv,
                entity.icon + "?imageView2/0/w/100/h/100",
                R.drawable.act_usercomments_uimg, 100, 5.0F);

        act_friendmanage_listitem_nick_tv.setText(entity.nick);
        act_friendmanage_listitem_name_tv.setText(entity.name);
        act_friendmanage_listitem_detail_tv.setText(entity.signature);
        // A subStatus of 1 means followed: the button reads 取消 and is selected. Any other value
        // shows 关注 unselected.
        if(entity.subStatus == 1){
            act_friendmanage_listitem_order_tv.setText("取消");
            act_friendmanage_listitem_order_tv.setSelected(true);
        }else{
            act_friendmanage_listitem_order_tv.setText("关注");
            act_friendmanage_listitem_order_tv.setSelected(false);
        }

        // The position goes in the tag so that the click listener can resolve the row when the
        // click happens.
        act_friendmanage_listitem_order_ll.setTag(position);
        act_friendmanage_listitem_order_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int postion=Integer.parseInt(v.getTag().toString());
				UserEntity userEntity=(UserEntity) getItem(postion);

				if(userEntity.subStatus==0){
                    // Comparing with the stored user_id stops users from following themselves.
                    // Their own row instead opens PersonalDataActivity and logs the ID_Photo
                    // event, and the follow request runs with isShowbar false.
                    if(!userEntity.id.equals(KvDbUtil.getPreferences("user_id", ""))){
                        doNet_orderfriends(userEntity.id,postion, false);
                    }else{
                        Intent intent_mine = new Intent(context, PersonalDataActivity.class);
                        MobclickAgent.onEvent(context,"ID_Photo");
                        context.startActivity(intent_mine);
                    }
				}else{
					// Any subStatus other than 0 is treated as followed and triggers an unfollow.
					doNetOrderFriendDelete(postion);
				}
			}
		});
		return convertView;
	}
	/**
	 * 关注好友
	 * @param userid 用户id
	 */
	private void doNet_orderfriends(String userid, final int position, boolean isShowbar) {
		// The entity is read before the request, so its id is the one recorded when the request
		// succeeds.
		final UserEntity userEntity=list.get(position);
		TheStudioLoading.getInstance().user_userid(context,isShowbar,userid, new TheStudioRequest.TheStudioRequestCallback() {
			@Override
			public void requestSuccess(String response) {
				// 关注成功时保存新的关注ID的List
				List<String> _list_add = (List<String>) Db4o.get(TheStudioCfg.CACHE_DATA_MYORDER);
				// The cached list is copied into a new ArrayList before it is changed, and a
				// missing or empty cache starts a new list.
				List<String> list_add;
				if(CheckUtil.isEmpty(_list_add))
					list_add = new ArrayList<String>();
				else
					list_add = new ArrayList<String>(_list_add);
				// Added only when the id is not in the list yet.
				if (!list_add.contains(userEntity.id))
					list_add.add(userEntity.id);

				// The row flips to followed, the list redraws and other screens are told to
				// refresh; only then is the updated id list stored.
				list.get(position).subStatus = 1;
                notifyDataSetChanged();

                sendUpBroadcast();

                Db4o.put(TheStudioCfg.CACHE_DATA_MYORDER, list_add);
			}
			
			@Override
			public void netWorkError() {
				orderfailed("关注失败，请检查网络");
				
			}
			
			@Override
			public void exception(Exception e) {
				e.printStackTrace();
				orderfailed("关注失败");
			}
        });
	}
	/**
	 * 取消关注好友
	 */
	private void doNetOrderFriendDelete(final int position) {
		// The entity is read before the request, so its id is the one removed when the request
		// succeeds.
		final UserEntity userEntity=list.get(position);
		TheStudioLoading.getInstance().userUseridDelete(context, userEntity.id, new TheStudioRequest.TheStudioRequestCallback() {
			@Override
			public void requestSuccess(String response) {
				// 取消关注时更新保存的关注ID的List
				List<String> _list_add = (List<String>) Db4o.get(TheStudioCfg.CACHE_DATA_MYORDER);
				List<String> list_add;

				if (CheckUtil.isEmpty(_list_add)) {
					list_add = new ArrayList<String>();
				} else {
					list_add = new ArrayList<String>(_list_add);
				}
				
				// Only a response starting with 200 counts as success. Any other reply leaves the
				// cache, the row and the screen unchanged and shows no dialog.
				if (response.startsWith("200")) {// 取消关注指令成功时
					// 从关注List中删除该用户
					list_add.remove(userEntity.id);
					list.get(position).subStatus = 0;
                    notifyDataSetChanged();

                    sendUpBroadcast();

                    Db4o.put(TheStudioCfg.CACHE_DATA_MYORDER, list_add);
				}
			}
			
			@Override
			public void netWorkError() {
				// Network failures show a dialog. An exception from this request also shows one.
				orderfailed("取消关注失败，请检查网络");
			}
			
			@Override
			public void exception(Exception e) {
				orderfailed("取消关注失败");
			}
        });
	}

    /**
     * Sends the action_update_friends_data broadcast and sets the static isRefresData flags on
     * HomeActivity and SubscribeFragment to true. It is called after each successful follow or
     * unfollow.
     */
    private void sendUpBroadcast() {
        // 发送广播
        Intent intent = new Intent("action_update_friends_data");
        context.sendBroadcast(intent);
        HomeActivity.isRefresData = true;
        SubscribeFragment.isRefresData_my = true;
    }

    /**
	 * 关注|取消关注失败弹框提示
	 * @param failedmessage 信息内容
	 */
	private void orderfailed(String failedmessage) {
		// Both button callbacks are empty, so no action follows the user's choice in the dialog.
		DialogUtil.getInstance().showDialog(context, "系统提示", failedmessage,"取消", "确定", new DialogUtil.DialogUtilListener() {
			public void rightBtn() {
			}

			public void leftBtn() {
			}
		});



	}
	
}
