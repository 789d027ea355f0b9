/*
 * A list adapter for attitude rows (赞 or 踩), built from a list it owns and refills through
 * setData. getView builds one sentence per row from the attitude, the other user and the news
 * title, and puts the other user's avatar beside it. The received flag, fixed at construction,
 * decides which user that is.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.library.util.DateUtils;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.entity.UserAttitudeEntity;
import com.fenrenix.thestudio.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 态度列表：收到的态度（谁对我的新闻赞或踩）或我发出的态度（我对哪条新闻赞或踩）。
 * attitude 1 是赞，2 是踩。
 */
public class AttitudeAdapter extends BaseAdapter {
    private final Context context;
    /**
     * True shows the user who gave the attitude (from); false shows the user who received it (to).
     */
    private final boolean received;
    private final List<UserAttitudeEntity> list = new ArrayList<>();

    public AttitudeAdapter(Context context, boolean received) {
        this.context = context;
        this.received = received;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to data don't reach the
     * list view; addAll throws NullPointerException on a null list.
     */
    public void setData(List<UserAttitudeEntity> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UserAttitudeEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adp_usercenter_attitude, null);
        }
        UserAttitudeEntity item = list.get(position);
        // A null user leaves the nickname empty and the avatar at its default.
        UserEntity user = received ? item.from : item.to;
        // Any attitude value other than 2 reads as 赞.
        String action = item.attitude == 2 ? "踩了" : "赞了";
        // For example, a news item titled X gives 《X》, and with no news item the sentence ends
        // with no title.
        String title = item.news == null ? "" : "《" + item.news.mainTitle + "》";
        String nick = user == null ? "" : user.nick;
        ((TextView) convertView.findViewById(R.id.tv_attitude_title)).setText(received
                ? nick + action + "你的新闻" + title : "你" + action + nick + "的新闻" + title);
        ((TextView) convertView.findViewById(R.id.tv_attitude_time)).setText(DateUtils.getDateStr(item.ct, DateUtils.FORMATOR_YMD_1));
        ((TextView) convertView.findViewById(R.id.tv_attitude_txt)).setText(EmptyUtils.isEmpty(item.txt) ? "" : item.txt);
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_attitude_icon);
        // Reset before loading because a recycled row may still show the previous user's avatar.
        icon.setImageResource(R.drawable.default_headimg);
        if (user != null && !EmptyUtils.isEmpty(user.icon)) {
            // The default picture stays when the user or the icon URL is missing.
            ImageLoading.getInstance().downLoadImage(icon, user.icon, R.drawable.default_headimg, 80);
        }
        return convertView;
    }
}
