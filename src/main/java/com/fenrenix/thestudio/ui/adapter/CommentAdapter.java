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
import com.fenrenix.thestudio.entity.UserCommentsEntity;
import com.fenrenix.thestudio.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表：收到的评论（谁评论了我的新闻或回复了我）或我发表的评论。
 */
public class CommentAdapter extends BaseAdapter {
    private final Context context;
    private final boolean received;
    private final List<UserCommentsEntity> list = new ArrayList<>();

    public CommentAdapter(Context context, boolean received) {
        this.context = context;
        this.received = received;
    }

    public void setData(List<UserCommentsEntity> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UserCommentsEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Shares the attitude row layout, so the view ids below are the attitude ones.
            convertView = View.inflate(context, R.layout.adp_usercenter_attitude, null);
        }
        UserCommentsEntity item = list.get(position);
        String news = item.news == null ? "" : "《" + item.news.mainTitle + "》";
        String title;
        // A null to means a comment on the news item; a set to means a reply. For example, with
        // sender nickname A and a news item titled X, a received reply reads A在《X》中回复了你.
        if (received) {
            title = (item.from == null ? "" : item.from.nick) + (item.to == null ? "评论了你的新闻" + news : "在" + news + "中回复了你");
        } else {
            // A sent comment with no target reads 你评论了《X》; a sent reply names the replied user.
            title = item.to == null ? "你评论了" + news : "你在" + news + "中回复了" + item.to.nick;
        }
        ((TextView) convertView.findViewById(R.id.tv_attitude_title)).setText(title);
        ((TextView) convertView.findViewById(R.id.tv_attitude_time)).setText(DateUtils.getDateStr(item.ct, DateUtils.FORMATOR_YMD_1));
        ((TextView) convertView.findViewById(R.id.tv_attitude_txt)).setText(item.txt);
        // Like AttitudeAdapter, the avatar is the sender's when received and the target's
        // otherwise, so a sent plain comment keeps the default picture.
        UserEntity user = received ? item.from : item.to;
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_attitude_icon);
        // Reset first because a recycled row may still show the previous avatar.
        icon.setImageResource(R.drawable.default_headimg);
        if (user != null && !EmptyUtils.isEmpty(user.icon)) {
            ImageLoading.getInstance().downLoadImage(icon, user.icon, R.drawable.default_headimg, 80);
        }
        return convertView;
    }
}
