/*
 * Binds a location picker list on top of LibraryBaseAdapter: getView() inflates an empty row and
 * initData fills it for a position. Row 0 always reads 不显示位置 and never reads its data entry. Row 1
 * shows its entry's title with 当前位置 as the caption. Later rows show their entry's title and
 * snippet. The separator line is hidden on the last row.
 */
package com.fenrenix.thestudio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrenix.library.ui.adapter.LibraryBaseAdapter;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.entity.PositionEntity;

import java.util.ArrayList;
import java.util.List;

public class InsertPositionAdapter extends LibraryBaseAdapter {
	private Context context;
	private List<PositionEntity> data = new ArrayList<PositionEntity>();

	public InsertPositionAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The row count equals data.size(), so callers must put a placeholder at index 0 for the 不显示位置
	 * row.
	 */
	public void resetData(List<PositionEntity> newData) {
		data.clear();
		data.addAll(newData);
		notifyDataSetChanged();
	}

	@Override
	public View getView() {
		return View.inflate(context, R.layout.item_insert_position, null);
	}

	@Override
	public void initData(int position, View view, final ViewGroup parent) {
		TextView item_ip_txt_position = (TextView) view.findViewById(R.id.item_ip_txt_position);
		TextView item_ip_txt_position_info = (TextView) view.findViewById(R.id.item_ip_txt_position_info);
		View item_ip_v_line = (View) view.findViewById(R.id.item_ip_v_line);
		PositionEntity positionEntity = null;
		// For row 0, positionEntity stays null. The snippet branch below runs only from row 2 up,
		// so that null is never dereferenced.
		if (position > 0) {
			positionEntity = data.get(position);
			item_ip_txt_position.setText(positionEntity.title);
		} else {
			item_ip_txt_position.setText("不显示位置");
		}

		if (position == 0) {
			item_ip_txt_position_info.setText("不显示位置");
		} else if (position == 1) {
			item_ip_txt_position_info.setText("当前位置");
		} else {
			item_ip_txt_position_info.setText(positionEntity.snippet);
		}
		// Example: with four entries, only row 3 hides its line. With one entry, row 0 is also the
		// last row.
		if (position == data.size() - 1) {
			item_ip_v_line.setVisibility(View.GONE);
		} else {
			item_ip_v_line.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
