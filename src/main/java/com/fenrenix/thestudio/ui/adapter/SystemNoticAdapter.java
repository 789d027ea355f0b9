/*
 * Shows MsgEntity messages as chat-style rows: a message whose sender id equals the stored user_id
 * goes on the right, and any other message goes on the left. resData replaces the whole list.
 * getView inflates and scales the layout only when no row is recycled, and it looks up the child
 * views again on every call. Tapping the left avatar opens the sender's home page.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.content.Context;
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
import com.fenrenix.library.util.DateUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.MsgEntity;
import com.fenrenix.thestudio.ui.activity.myinfo.UserHomePageActivity2;
import com.fenrenix.thestudio.util.KvDbUtil;

import java.util.ArrayList;
import java.util.List;

public class SystemNoticAdapter extends BaseAdapter {
    /**
     * Backing list filled only by resData; getView and the avatar click handler index into it by
     * position.
     */
    private List<MsgEntity> list = new ArrayList<MsgEntity>();
    private Context context;

    public SystemNoticAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears and refills the list from temp, then notifies the list view to redraw.
     */
    public void resData(List<MsgEntity> temp) {
        list.clear();
        list.addAll(temp);
        this.notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adp_system_notice, null);
            RelayoutViewTool.relayoutViewWithScale(convertView,TheStudio.screenWidthScale);
        }
        MsgEntity msgEntity = list.get(position);
        LinearLayout ll_system_notice_left = (LinearLayout) convertView.findViewById(R.id.ll_system_notice_left);
        ImageView iv_system_notice_left = (ImageView) convertView.findViewById(R.id.iv_system_notice_left);
        TextView tv_system_notice_leftime = (TextView)convertView.findViewById(R.id.tv_system_notice_leftime);
        TextView tv_system_notice_leftinfo = (TextView)convertView.findViewById(R.id.tv_system_notice_leftinfo);
        LinearLayout ll_system_notice_right = (LinearLayout) convertView.findViewById(R.id.ll_system_notice_right);
        ImageView iv_system_notice_right = (ImageView) convertView.findViewById(R.id.iv_system_notice_right);
        TextView tv_system_notice_rightime = (TextView)convertView.findViewById(R.id.tv_system_notice_rightime);
        TextView tv_system_notice_rightinfo = (TextView)convertView.findViewById(R.id.tv_system_notice_rightinfo);
        // Read for each row. With no stored id, a row goes right only when from.id is also empty.
        String user_id = KvDbUtil.getPreferences("user_id","");
        if(!msgEntity.from.id.equals(user_id)){
            ll_system_notice_left.setVisibility(View.VISIBLE);
            ll_system_notice_right.setVisibility(View.GONE);
            // The avatar is requested at 72 by 72. Without an icon, the default drawable is set so
            // a recycled row does not keep an old avatar.
            if (!CheckUtil.isEmpty(msgEntity.from.icon)) {
                ImageLoading.getInstance().downLoadImage(iv_system_notice_left, msgEntity.from.icon + "?imageView2/0/w/72/h/72", R.drawable.act_myinfo_person_img, 72, 5.0F);
            } else {
                iv_system_notice_left.setImageResource(R.drawable.act_myinfo_person_img);
            }
            tv_system_notice_leftime.setText(DateUtils.getDateStr(msgEntity.ct,DateUtils.FORMATOR_YMDHM));
            tv_system_notice_leftinfo.setText(msgEntity.text);
        }else{
            ll_system_notice_left.setVisibility(View.GONE);
            ll_system_notice_right.setVisibility(View.VISIBLE);
            if (!CheckUtil.isEmpty(msgEntity.from.icon)) {
                ImageLoading.getInstance().downLoadImage(iv_system_notice_right, msgEntity.from.icon + "?imageView2/0/w/72/h/72", R.drawable.act_myinfo_person_img, 72, 5.0F);
            } else {
                iv_system_notice_right.setImageResource(R.drawable.act_myinfo_person_img);
            }
            tv_system_notice_rightime.setText(DateUtils.getDateStr(msgEntity.ct,DateUtils.FORMATOR_YMDHM));
            tv_system_notice_rightinfo.setText(msgEntity.text);
        }
        // The position is stored as the tag and read back on tap. Only the left avatar gets a
        // click handler; tapping the right one does nothing.
        iv_system_notice_left.setTag(position);
        iv_system_notice_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int where = (Integer) v.getTag();
                Intent mIntent = new Intent(context, UserHomePageActivity2.class);
                // Passes the sender id as a String extra under user_id.
                mIntent.putExtra("user_id", list.get(where).from.id);
                context.startActivity(mIntent);
            }
        });
        return convertView;
    }
}
