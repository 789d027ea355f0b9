/*
 * A list adapter for user rows, each showing an avatar and nickname, refilled through setData.
 * getView resets each row's avatar to the default picture and loads the user's icon when there is
 * one.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.library.net.ImageLoading;
import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 可标记的好友列表：每行头像和昵称（与 TagUserActivity 头部的用户行同一布局）。
 */
public class UserTagAdapter extends BaseAdapter {
    private final Context context;
    private final List<UserEntity> list = new ArrayList<>();

    public UserTagAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries into the adapter's own list; later changes to data don't reach the list
     * view.
     */
    public void setData(List<UserEntity> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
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
        // Rows are inflated once and reused afterwards, so every field below must be set on each
        // call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_tag_user, null);
        }
        UserEntity user = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_tag_friend_name)).setText(user.nick);
        ImageView img = (ImageView) convertView.findViewById(R.id.iv_tag_friend_img);
        // Reset before loading so a recycled row doesn't keep the previous user's avatar.
        img.setImageResource(R.drawable.default_headimg);
        // An empty icon URL leaves the default picture.
        if (!EmptyUtils.isEmpty(user.icon)) {
            ImageLoading.getInstance().downLoadImage(img, user.icon, R.drawable.default_headimg, 80);
        }
        return convertView;
    }
}
