/*
 * A list adapter for city rows, each showing a name, a check mark when the name equals currentCity
 * and a divider below every row except the last. setData copies the cities into the adapter's own
 * list.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.entity.CityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Cities to choose from; the one chosen before is marked.
 */
public class CityListAdapter extends BaseAdapter {
    private Context context;
    private List<CityInfo> list = new ArrayList<>();
    /**
     * Matched by name, by equals; null marks no row.
     */
    private String currentCity;

    public CityListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not call notifyDataSetChanged, so the mark moves only when the rows are next drawn, for
     * example after setData.
     */
    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public void setData(List<CityInfo> data) {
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.act_citychoose_listitem, null);
        }
        String name = list.get(position).name;
        ((TextView) convertView.findViewById(R.id.act_citychoose_listitem_city_tv)).setText(name);
        // A city with a null name is never marked.
        convertView.findViewById(R.id.act_citychoose_listitem_check_v)
                .setVisibility(name != null && name.equals(currentCity) ? View.VISIBLE : View.GONE);
        // The last row hides its divider, so a list of three cities shows two lines.
        convertView.findViewById(R.id.act_citychoose_v_line)
                .setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
