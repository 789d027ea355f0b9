/*
 * A list adapter for plain text rows in a list dialog, one string per row in the platform's
 * one-line list layout.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表对话框的一行文字
 */
public class DialogListAdapter extends BaseAdapter {

    private final Context context;
    private List<String> list = new ArrayList<String>();

    public DialogListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show on the next
     * redraw; null becomes an empty list.
     */
    public void resData(List<String> list) {
        this.list = list == null ? new ArrayList<String>() : list;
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
        if (convertView == null) {
            // The platform's one-line list layout has a TextView as its root, which is why the
            // view itself is cast to TextView when its text is set.
            convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
        }
        ((TextView) convertView).setText(list.get(position));
        return convertView;
    }
}
