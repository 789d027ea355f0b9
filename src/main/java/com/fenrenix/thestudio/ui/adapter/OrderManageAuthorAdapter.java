/*
 * Backs a list of users that can be followed: each row shows an avatar, a nickname, a signature
 * and a follow or cancel toggle driven by subStatus. A tap reads the row position from the view
 * tag; a followed user is unfollowed, while any other user is followed, except the signed-in user,
 * whose row opens MineActivity instead. Successful requests change subStatus in place, redraw the
 * list, broadcast action_update_friends_data, raise two static refresh flags, and rewrite the id
 * list cached under CACHE_DATA_MYORDER. A network error shows a dialog; resetData supplies the
 * rows.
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
import com.fenrenix.library.util.Lg;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.ui.activity.home.SubscribeFragment;
import com.fenrenix.thestudio.mine.MineActivity;
import com.fenrenix.thestudio.ui.util.DialogUtil;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderManageAuthorAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Owned by the adapter; resetData copies into it, so the caller's list can change afterwards
     * without affecting what is shown.
     */
    private List<UserEntity> list = new ArrayList<UserEntity>();

    private int resource = R.layout.commom_orderadp_listitem;

    public OrderManageAuthorAdapter(Activity context) {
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
        // The id is just the position, so it does not stay with a user across resetData.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Only freshly inflated views are rescaled, so recycled rows are scaled once.
        if (view == null) {
            view = View.inflate(context, resource, null);
            RelayoutViewTool.relayoutViewWithScale(view, TheStudio.screenWidthScale);
        }

        LinearLayout common_orderadp_listitem_ll = (LinearLayout) view.findViewById(R.id.common_orderadp_listitem_ll);
        // Hidden on every bind, so this block never shows for any row.
        common_orderadp_listitem_ll.setVisibility(View.GONE);

        ImageView common_orderadp_listitem_image_iv = (ImageView) view.findViewById(R.id.common_orderadp_listitem_image_iv);
        TextView common_orderadp_listitem_title_tv = (TextView) view.findViewById(R.id.common_orderadp_listitem_title_tv);
        TextView common_orderadp_listitem_detail_tv = (TextView) view.findViewById(R.id.common_orderadp_listitem_detail_tv);
        LinearLayout common_orderadp_listitem_orderstate_ll = (LinearLayout) view.findViewById(R.id.common_orderadp_listitem_orderstate_ll);
        TextView common_orderadp_listitem_orderstate_tv = (TextView) view.findViewById(R.id.common_orderadp_listitem_orderstate_tv);

        UserEntity entity = list.get(position);
        // The same 116 is used in the query's w and h fields and as the loader's last argument.
        ImageLoading.getInstance().downLoadImage(common_orderadp_listitem_image_iv, entity.icon + "?imageView2/0/w/116/h/116", R.drawable.common_common, 116);
        common_orderadp_listitem_title_tv.setText(entity.nick);
        common_orderadp_listitem_detail_tv.setText(entity.signature);
        // Exactly 1 shows as followed, the same test the click handler uses, so the label and the
        // action on tap agree.
        if (entity.subStatus == 1) {
            common_orderadp_listitem_orderstate_tv.setText("取消");
            common_orderadp_listitem_orderstate_tv.setSelected(true);
        } else {
            common_orderadp_listitem_orderstate_tv.setText("关注");
            common_orderadp_listitem_orderstate_tv.setSelected(false);
        }

        // The position is kept on the view and read back on click, so a recycled view acts on the
        // row it was last bound to.
        common_orderadp_listitem_orderstate_ll.setTag(position);
        common_orderadp_listitem_orderstate_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag().toString());
                UserEntity userEntity = getItem(position);
                if (userEntity.subStatus == 1) {
                    doNetOrderactionDelete(position);
                } else {
                    // The stored user_id is compared with the tapped user's id to detect the
                    // signed-in user's own row.
                    String user_id = KvDbUtil.getPreferences("user_id", "");
                    if (!user_id.equals(userEntity.id)) {
                        doNet_orderaction(position, false);
                    } else {
                        // Tapping your own row opens MineActivity and logs the ID_Photo event
                        // instead of sending a follow request.
                        Intent intent = new Intent(context, MineActivity.class);
                        MobclickAgent.onEvent(context, "ID_Photo");
                        context.startActivity(intent);
                    }
                }
            }
        });

        return view;
    }

    /**
     * 订阅
     *
     * @param position
     */
    private void doNet_orderaction(final int position, final boolean isShowbar) {
        // The user is captured here, so the response updates it even if the list was reset in
        // the meantime.
        final UserEntity userEntity = list.get(position);
        // Nothing changes until the callback; subStatus, the list and the cache are updated only
        // on success.
        TheStudioLoading.getInstance().user_userid(context, true, userEntity.id, new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {
                Lg.d("==========", "===========网络异常");
                orderfailed("关注失败，请检查网络！");
            }

            @Override
            public void exception(Exception e) {
                // Only logged: the row keeps its old state and no dialog is shown.
                Lg.d("==========", "=========异常e===>" + e.toString());
                e.printStackTrace();
            }

            @Override
            public void requestSuccess(String result) {
                Lg.d("==========", "===========result.toString=====>" + result.toString());

                List<String> list_add;

                // The cached list is copied before editing, and a null or empty cache starts a
                // fresh list.
                List<String> _list_add = (ArrayList<String>) Db4o.get(TheStudioCfg.CACHE_DATA_MYORDER);
                if (CheckUtil.isEmpty(_list_add)) {
                    list_add = new ArrayList<String>();
                } else {
                    list_add = new ArrayList<String>(_list_add);
                }

                // For example, cached [u1] plus following u2 gives [u1, u2].
                list_add.add(userEntity.id);

                // The captured user is changed directly, then notifyDataSetChanged rebinds the
                // rows so this one shows the cancel label.
                userEntity.subStatus = 1;
                notifyDataSetChanged();
                sendUpBroadcast();

                Db4o.put(TheStudioCfg.CACHE_DATA_MYORDER, list_add);
            }
        });
    }

    private void doNetOrderactionDelete(final int position) {
        final UserEntity userEntity = list.get(position);
        // Sends the unfollow request; success handling checks the response text before changing
        // anything.
        TheStudioLoading.getInstance().userUseridDelete(context, userEntity.id, new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {
                orderfailed("取消关注失败，请检查网络！");
            }

            @Override
            public void exception(Exception e) {

            }

            @Override
            public void requestSuccess(String result) {
                Lg.d("==========", "===========doNetOrderactionDelete=====>" + result.toString());

                List<String> _list_add = (ArrayList<String>) Db4o.get(TheStudioCfg.CACHE_DATA_MYORDER);
                List<String> list_add = CheckUtil.isEmpty(_list_add) ? new ArrayList<String>() : new ArrayList<String>(_list_add);
                // A result starting with "200" clears the follow; any other or empty result leaves
                // the row and the cache unchanged, with no dialog.
                if (!CheckUtil.isEmpty(result) && result.startsWith("200")) {
                    // remove(Object) drops only the first occurrence, so a second copy of the same
                    // id stays in the list.
                    list_add.remove(userEntity.id);

                    userEntity.subStatus = 0;
                    notifyDataSetChanged();
                    sendUpBroadcast();

                    // Written only inside the "200" branch, after the UI update and the broadcast.
                    Db4o.put(TheStudioCfg.CACHE_DATA_MYORDER, list_add);
                }
            }
        });
    }

    /**
     * 刷新数据
     *
     * @param newData
     */
    public void resetData(List<UserEntity> newData) {
        // Replaces the contents rather than appending, so a caller must pass every item it wants
        // shown.
        list.clear();
        list.addAll(newData);
        notifyDataSetChanged();
    }

    private void orderfailed(String failedmessage) {
        // Both button callbacks are empty; the dialog only shows the message.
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
     * action_update_friends_data
     */
    private void sendUpBroadcast() {
        Intent intent = new Intent("action_update_friends_data");
        // The broadcast reaches registered receivers, and the static flags on MainActivity and
        // SubscribeFragment are there for those classes to read later.
        context.sendBroadcast(intent);
        MainActivity.isRefresData = true;
        SubscribeFragment.isRefresData_my = true;
    }
}
