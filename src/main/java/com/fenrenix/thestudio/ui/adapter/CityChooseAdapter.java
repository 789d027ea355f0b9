/*
 * Lists cities with their news counts for a choice screen. resetData copies the given list into
 * the adapter and refreshes it, and getView binds one city per row.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrenix.library.ui.util.RelayoutViewTool;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.fenrenix.thestudio.entity.CityNewsEntity;
import com.fenrenix.thestudio.util.KvDbUtil;

import java.util.ArrayList;
import java.util.List;

public class CityChooseAdapter extends BaseAdapter{
	private List<CityNewsEntity> list=new ArrayList<CityNewsEntity>();
	private int resource=R.layout.act_citychoose_listitem;
	private Context context;

    public CityChooseAdapter(Context context) {
        this.context = context;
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
            // Scaling runs once per inflation, and recycled rows keep it.
            RelayoutViewTool.relayoutViewWithScale(convertView, TheStudio.screenWidthScale);
        }
		TextView act_citychoose_listitem_city_tv=(TextView)convertView.findViewById(R.id.act_citychoose_listitem_city_tv);
		TextView act_citychoose_listitem_newsnum_tv=(TextView)convertView.findViewById(R.id.act_citychoose_listitem_newsnum_tv);
		View act_citychoose_listitem_check_v=convertView.findViewById(R.id.act_citychoose_listitem_check_v);
		View act_citychoose_v_line=convertView.findViewById(R.id.act_citychoose_v_line);
        // The divider is hidden on the last row only; with 5 cities, that is position 4.
        act_citychoose_v_line.setVisibility(position==list.size()-1?View.GONE:View.VISIBLE);
		CityNewsEntity entity=list.get(position);
		act_citychoose_listitem_city_tv.setText(entity.name);
		// The count is wrapped in parentheses, so a count of 12 shows as "(12)".
		act_citychoose_listitem_newsnum_tv.setText("("+entity.count+")");

        String address_city = KvDbUtil.getPreferences("key-address-city", "");
		return convertView;
	}

    /**
     * The entries are copied, so later changes to the caller's list do not reach the adapter until
     * the next reset.
     */
    public void resetData(List<CityNewsEntity> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }
}
