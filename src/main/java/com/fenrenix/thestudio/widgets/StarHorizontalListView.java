/*
 * Lays out a row of five fixed slots, each one fifth of the screen width, from a layout holding an
 * icon, an attitude image and a name. The views are kept in parallel lists indexed by slot.
 * setStarData shows the slots that have an entry and hides the rest, and setStarItem fills one
 * slot. A click on a slot reports its index with TYPE_ITEM, and a click on its attitude image
 * reports TYPE_ATTITUDE, if a listener is set.
 */
package com.fenrenix.thestudio.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.model.entity.StarEntity;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * java类描述：首页推荐精选中指路人个X的头像列表
 */
public class StarHorizontalListView extends LinearLayout {

	private OnStarItemListener itemListener;
	public static final int TYPE_ITEM = 1;               // 点击整个Item(Icon和名字)
	public static final int TYPE_ATTITUDE = 2;			// 点击Attitude

	private List<View> itemViews = new ArrayList<>();
	private List<NetImageView> icons = new ArrayList<>();
	private List<ImageView> attitudeViews = new ArrayList<>();
	private List<TextView> nameViews = new ArrayList<>();

	public StarHorizontalListView(Context context) {
		super(context);
		initItems(context);
	}

	public StarHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initItems(context);
	}

	public StarHorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initItems(context);
	}

	public void setOnItemListener(OnStarItemListener listener) {
		this.itemListener = listener;
	}

	public void initItems(final Context context) {
		// Starting from cleared views and new lists means a repeat call rebuilds the row instead
		// of appending, and add(i, ...) starts at index 0.
		clearViews();
		for (int i = 0; i < 5; i++) {
			// A 1080 px wide screen gives 216 px per slot; the height of -1 is MATCH_PARENT.
			int itemWidth = DisplayUtil.getScreenWidth(context) / 5;
			final View parent = inflate(context, R.layout.item_recommend_attitude_item , null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, -1);
			// Slots start INVISIBLE, keeping their space, until setStarData fills them.
			parent.setVisibility(View.INVISIBLE);
			addView(parent, params);
			bindItem(parent, i);
			itemViews.add(i, parent);
			// A final copy of the loop index for the click listener.
			final int finalI = i;
			parent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(itemListener != null) {
						itemListener.onItemClick(finalI, TYPE_ITEM);
					}
				}
			});
		}

	}

	private void clearViews() {
		removeAllViews();
		itemViews = new ArrayList<>();
		icons = new ArrayList<>();
		attitudeViews = new ArrayList<>();
		nameViews = new ArrayList<>();
	}

	private void bindItem(View view, final int index) {
		NetImageView icon = (NetImageView) view.findViewById(R.id.icon);
		ImageView attitude = (ImageView) view.findViewById(R.id.attitude);
		TextView name = (TextView) view.findViewById(R.id.name);

		attitude.setVisibility(VISIBLE);
		icons.add(index, icon);
		attitudeViews.add(index, attitude);
		nameViews.add(index, name);
		attitude.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(itemListener != null) {
					itemListener.onItemClick(index, TYPE_ATTITUDE);
				}
			}
		});
	}

	public void setStarData(List<StarEntity> list) {
		for (int i = 0; i < 5; i++) {
			// A null or empty list changes nothing, so slots shown earlier stay visible.
			if (ValidationUtils.isNotEmpty(itemViews)) {
				if (ValidationUtils.isNotEmpty(list)) {
					View item = itemViews.get(i);
					// With 3 entries, slots 0 to 2 are shown and filled and slots 3 and 4 are
					// hidden.
					if(list.size() > i) {
						item.setVisibility(View.VISIBLE);
						setStarItem(list.get(i), i);
					}else {
						item.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	/**
	 * index must be 0 to 4; the list lookups throw IndexOutOfBoundsException for any other value.
	 */
	public void setStarItem(StarEntity item, int index) {
		if (ValidationUtils.isNotNull(item)) {
			NetImageView mIcon = icons.get(index);
			ImageView mAttitude = attitudeViews.get(index);
			TextView mName = nameViews.get(index);

			mIcon.setImageURI(item.getPic(), ImageSizes.SIZE_100X100);
			// A state of 1 selects the attitude image; any other value deselects it.
			mAttitude.setSelected(item.getState() == 1);
			mName.setText(item.getName());
		}
	}


	public interface OnStarItemListener {
		public void onItemClick(int index, int type);
	}

}
