/*
 * Provides the list row type for a single clear-history entry, built in code as a fixed-height,
 * centered TextView. There is no per-item data to bind. A tap sends SearchContract.ACTION_CLEAR to
 * the listener given at construction.
 */
package com.fenrenix.thestudio.search.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.search.SearchContract;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;

public class ClearHistoryItemType extends BaseItemBinder<BaseEntity> {

    public ClearHistoryItemType(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return SearchContract.TYPE_CLEAR_HISTORY;
    }


    @Override
    public View createView(Context context, int index, ViewGroup parent, LayoutInflater layoutInflater) {
        // The 50dp height is converted to pixels and cast to int, which drops any fraction, so
        // 131.25 becomes 131. AbsListView params suit a list-style parent.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) DisplayUtil.dpToPx(context, 50f));
        TextView view = new TextView(context);
        view.setLayoutParams(layoutParams);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(context.getResources().getColor(R.color.color_ff8100));
        view.setTextSize(16f);
        view.setText("清除历史记录");
        return view;
    }

    @SuppressLint("InflateParams")
    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        // The holder casts the view to TextView, so it must receive the view built by createView.
        return new ClearHistoryItemType.ClearHistoryViewHolder(view, listener);
    }

    /**
     * Left empty because the label, color and size are all fixed when the view is created, so any
     * item binds to the same result.
     */
    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder holder, BaseEntity item) {

    }

    public static class ClearHistoryViewHolder extends EntityAdapter.ViewHolder {
        TextView textView;

        public ClearHistoryViewHolder(View itemView, final Listener listener) {
            super(itemView, listener);
            textView = (TextView)itemView;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ValidationUtils.isNotNull(listener)) {
                        // Passes 3 as the first argument, where history rows pass 2 and hot rows
                        // 1, and an empty string because this action carries no keyword. With a
                        // null listener the tap does nothing.
                        listener.onActionLegacy(3, getPosition(), SearchContract.ACTION_CLEAR, 0, "");
                    }
                }
            });
        }
    }
}
