/*
 * A list adapter for keyword tag rows, each showing the keyword's name, with its entries refilled
 * through setData. StarAdapter reuses its getView and getItem to add a picture to the same row.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.entity.KeywordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键词标签列表：每行一个关键词名称。
 */
public class KeywordAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Final and refilled in place, so subclasses reach entries through getItem.
     */
    private final List<KeywordEntity> list = new ArrayList<>();

    public KeywordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries, so later changes to data don't reach the list view.
     */
    public void setData(List<KeywordEntity> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // This row layout also holds the image view that StarAdapter shows and fills.
            convertView = View.inflate(context, R.layout.item_tag_keyword, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_tag_keyword_name)).setText(list.get(position).name);
        return convertView;
    }
}
