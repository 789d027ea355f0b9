/*
 * Lays out StarEntity items as a fixed, non-scrolling grid: vertical rows of four cells, each row
 * 100dp tall and each cell a quarter of the screen width. setData copies the list and rebuilds
 * every row. createItemView inflates each cell, records it in itemViews at its index and fills it
 * through setItem, which can also refresh a single cell later. Taps on a cell or on its attitude
 * icon reach the OnItemListener with an action code and the item index.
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

public class NoScrollView extends LinearLayout {

    public static final int ACTION_ITEM_CLICK = 1;
    public static final int ACTION_ATTITUDE_CLICK = 2;

    private OnItemListener itemListener;
    private static final int COLUMN_COUNT = 4; // 每行的列数
    private int itemHeight;
    /**
     * A private copy, so later changes to the caller's list do not alter what getStar and getCount
     * return.
     */
    private List<StarEntity> stars = new ArrayList<>();

    public NoScrollView(Context context) {
        super(context);
        initView();
    }

    public NoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setOnItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    private void initView() {
        setOrientation(VERTICAL);
    }

    /**
     * Holds the cells in the same order as stars, so one index identifies both the data and its
     * view.
     */
    private List<View> itemViews = new ArrayList<>();

    public void setData(List<StarEntity> stars) {
        // An empty list changes nothing, and the previous grid and data stay as they were.
        if (ValidationUtils.isNotEmpty(stars)) {
            itemViews = new ArrayList<>();
            this.stars.clear();
            this.stars.addAll(stars);
            removeAllViews();
            itemHeight = (int) DisplayUtil.dpToPx(getContext(), 100);
            LinearLayout child = null;
            for (int i = 0; i < stars.size(); i++) {
                // A new row starts every COLUMN_COUNT items. With 10 stars, rows begin at i = 0, 4
                // and 8, giving rows of 4, 4 and 2 cells. The null check covers the first pass.
                if (i % COLUMN_COUNT == 0 || child == null) {
                    child = new LinearLayout(getContext());
                    child.setOrientation(LinearLayout.HORIZONTAL);
                    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
                    addView(child, lp);
                }
                View cellView = createItemView(i);
                child.addView(cellView);
            }
        }
    }

    public StarEntity getStar(int position) {
        return ValidationUtils.isNotEmpty(stars) && stars.size() > position ? stars.get(position) : null;
    }

    public int getCount() {
        return ValidationUtils.isNotEmpty(stars) ? stars.size() : 0;
    }

    private View createItemView(final int index) {
        final View itemView = inflate(getContext(), R.layout.list_adapter_item_star_square, null);
        // The width comes from the screen, not this view. For example, a 1080 px screen gives 270
        // px cells.
        int width = DisplayUtil.getScreenWidth(getContext()) / COLUMN_COUNT;
        LinearLayout.LayoutParams mLayoutParams = new LayoutParams(width, itemHeight);
        itemView.setLayoutParams(mLayoutParams);
        // Inserting at index works because itemViews is recreated in setData and cells are built
        // in ascending order from 0.
        itemViews.add(index, itemView);
        if (stars.size() > index) {
            final StarEntity star = stars.get(index);
            setItem(index, star);
        }
        return itemView;
    }

    public void setItem(final int index, final StarEntity star) {
        // Does nothing for an index that has no cell yet or for a null star.
        if (ValidationUtils.isNotEmpty(itemViews) && itemViews.size() > index && ValidationUtils.isNotNull(star)) {
            View itemView = itemViews.get(index);
            NetImageView icon = (NetImageView) itemView.findViewById(R.id.icon);
            TextView name = (TextView) itemView.findViewById(R.id.name);
            ImageView attitude = (ImageView) itemView.findViewById(R.id.attitude);
            attitude.setVisibility(View.VISIBLE);
            icon.setImageURI(star.getPic(), ImageSizes.SIZE_100X100);
            name.setText(star.getName());
            // A state of 1 selects the attitude icon, and any other value clears it.
            attitude.setSelected(star.getState() == 1);
            // The listeners are replaced on each call and capture the index, so callbacks report
            // the position of the cell.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemAction(ACTION_ITEM_CLICK, index);
                }
            });
            attitude.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemAction(ACTION_ATTITUDE_CLICK, index);
                }
            });
        }
    }

    public interface OnItemListener {
        void onItemAction(int action, int index);
    }
}
