/*
 * Backs a list of keyword entities: each row shows an image, a name, a description and a toggle
 * whose label and selected state follow the entity's subStatus. Tapping the toggle reads the row
 * position from the view tag and sends either a follow or an unfollow request. On success the
 * callback changes subStatus in place, redraws the list, broadcasts action_update_friends_data,
 * raises two static refresh flags, and stores the updated id list under CACHE_DATA_MYORDER in
 * Db4o. A network error shows a dialog instead. Rows exist only after resetData has filled the
 * list.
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
import com.fenrenix.thestudio.entity.KeywordEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.main.MainActivity;
import com.fenrenix.thestudio.ui.activity.home.SubscribeFragment;
import com.fenrenix.thestudio.ui.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderManageAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Owned by the adapter; resetData copies elements into it instead of keeping the caller's
     * list, so later edits to that list don't show until resetData runs again.
     */
    private List<KeywordEntity> list = new ArrayList<KeywordEntity>();

    private int resource = R.layout.commom_orderadp_listitem;

    public OrderManageAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public KeywordEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an entity across resetData.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Only freshly inflated views are rescaled, so a recycled row view is not scaled a second
        // time.
        if (view == null) {
            view = View.inflate(context, resource, null);
            RelayoutViewTool.relayoutViewWithScale(view, TheStudio.screenWidthScale);
        }

        LinearLayout common_orderadp_listitem_ll = (LinearLayout) view.findViewById(R.id.common_orderadp_listitem_ll);
        // Hidden on every bind, including recycled views, so it never shows in this list.
        common_orderadp_listitem_ll.setVisibility(View.GONE);

        ImageView common_orderadp_listitem_image_iv = (ImageView) view.findViewById(R.id.common_orderadp_listitem_image_iv);
        TextView common_orderadp_listitem_title_tv = (TextView) view.findViewById(R.id.common_orderadp_listitem_title_tv);
        TextView common_orderadp_listitem_detail_tv = (TextView) view.findViewById(R.id.common_orderadp_listitem_detail_tv);
        LinearLayout common_orderadp_listitem_orderstate_ll = (LinearLayout) view.findViewById(R.id.common_orderadp_listitem_orderstate_ll);
        TextView common_orderadp_listitem_orderstate_tv = (TextView) view.findViewById(R.id.common_orderadp_listitem_orderstate_tv);

        KeywordEntity entity = list.get(position);

        // Only 0 shows the not-followed label; every other value gets the cancel label and the
        // selected state.
        if (entity.subStatus == 0) {
            common_orderadp_listitem_orderstate_tv.setText(context.getResources().getString(R.string.act_news_details_txt_attention));
            common_orderadp_listitem_orderstate_tv.setSelected(false);
        } else {
            common_orderadp_listitem_orderstate_tv.setText(context.getResources().getString(R.string.act_friendmanage_cancel_str));
            common_orderadp_listitem_orderstate_tv.setSelected(true);
        }

        // The same 116 appears in the query's w and h fields and as the loader's last argument;
        // common_common is the placeholder passed to the loader.
        ImageLoading.getInstance().downLoadImage(common_orderadp_listitem_image_iv, entity.img + "?imageView2/0/w/116/h/116", R.drawable.common_common, 116);
        common_orderadp_listitem_title_tv.setText(entity.name);
        common_orderadp_listitem_detail_tv.setText(entity.desc);

        // The position goes in the tag and the listener reads it back from the clicked view, so a
        // recycled view acts on the row it was last bound to.
        common_orderadp_listitem_orderstate_ll.setTag(position);
        common_orderadp_listitem_orderstate_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag().toString());
                KeywordEntity keywordEntity = getItem(position);
                // Exactly 1 means followed, so the tap unfollows; any other value sends a follow
                // request.
                if (keywordEntity.subStatus == 1) {
                    doNetOrderactionDelete(position);
                } else {
                    doNet_orderaction(position, false);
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
        // The entity is captured here, so the response updates it even if the list was reset
        // in the meantime.
        final KeywordEntity keywordEntity = list.get(position);
        // Nothing changes on screen when the tap happens; subStatus, the list and the cache are
        // updated only in the success callback.
        TheStudioLoading.getInstance().keyword_id(context, true, keywordEntity.id, new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {
                Lg.d("==========", "===========网络异常");
                orderfailed("关注失败，请检查网络！");
            }

            @Override
            public void exception(Exception e) {
                // Only logged: the row keeps its old state and no dialog appears.
                Lg.d("==========", "=========异常e===>" + e.toString());
                e.printStackTrace();
            }

            @Override
            public void requestSuccess(String result) {
                Lg.d("==========", "===========result.toString=====>" + result.toString());

                List<String> list_add;

                // The cached list is copied before editing, and a null or empty cache starts a
                // fresh list; for example, cached [a, b] plus following c gives [a, b, c].
                List<String> _list_add = (ArrayList<String>) Db4o.get(TheStudioCfg.CACHE_DATA_MYORDER);
                if (CheckUtil.isEmpty(_list_add)) {
                    list_add = new ArrayList<String>();
                } else {
                    list_add = new ArrayList<String>(_list_add);
                }

                // A repeated follow does not append the id again.
                if (!list_add.contains(keywordEntity.id)) {
                    list_add.add(keywordEntity.id);
                }

                // The captured entity is changed directly, and notifyDataSetChanged rebinds the
                // rows so this one switches to the cancel label.
                keywordEntity.subStatus = 1;
                notifyDataSetChanged();
                sendUpBroadcast();

                // Replaces the stored list under the same key with the edited copy.
                Db4o.put(TheStudioCfg.CACHE_DATA_MYORDER, list_add);
            }
        });
    }

    /**
     * Sends the unfollow request; unlike follow, success handling checks the response text before
     * changing anything.
     */
    private void doNetOrderactionDelete(final int position) {
        final KeywordEntity keywordEntity = list.get(position);
        TheStudioLoading.getInstance().keyword_delete_id(context, keywordEntity.id, new TheStudioRequest.TheStudioRequestCallback() {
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
                // A result starting with "200" clears the follow; an empty or other result leaves
                // the row and the cache as they were, with no dialog.
                if (!CheckUtil.isEmpty(result) && result.startsWith("200")) {
                    // remove(Object) drops only the first matching id.
                    list_add.remove(keywordEntity.id);
                    Db4o.put(TheStudioCfg.CACHE_DATA_MYORDER, list_add);

                    keywordEntity.subStatus = 0;
                    notifyDataSetChanged();
                    sendUpBroadcast();
                }
            }
        });
    }

    /**
     * 刷新数据
     *
     * @param newData
     */
    public void resetData(List<KeywordEntity> newData, int page) {
        // Replaces the contents rather than appending, so a caller showing several pages must pass
        // all items each time.
        list.clear();
        list.addAll(newData);
        notifyDataSetChanged();
    }

    private void orderfailed(String failedmessage) {
        // Both button callbacks do nothing; the dialog only shows the message.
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
        // Two channels: a broadcast for registered receivers, and static flags on MainActivity and
        // SubscribeFragment that those classes can read later.
        Intent intent = new Intent("action_update_friends_data");
        context.sendBroadcast(intent);

        MainActivity.isRefresData = true;
        SubscribeFragment.isRefresData_my = true;
    }
}
