/*
 * Supplies the list row for view type 10: a bare TextView created in code and wrapped in
 * LargeTextViewHolder, whose binding only enlarges the text. The entity passed to bindViewHolder
 * is not read during binding.
 */
package com.fenrenix.thestudio.vod.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;

public class VodLargeTextItem extends BaseItemBinder<BaseEntity> {
    public VodLargeTextItem(Listener onActionListener) {
        super(onActionListener);
    }

    @Override
    public int getType() {
        return 10;
    }

    @Override
    public View createView(Context context, int viewType, ViewGroup parent, LayoutInflater inflater) {
        return new TextView(context);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        // The holder casts the view to TextView, which createView always supplies for this type.
        return new LargeTextViewHolder(view);
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder vh, BaseEntity entity) {
        // The instanceof check skips holders of other types and leaves them untouched.
        // setTextSize(30f) uses TextView's default scaled-pixel unit.
        if (vh instanceof LargeTextViewHolder) {
            ((LargeTextViewHolder) vh).textView.setTextSize(30f);
        }
    }

    public static class LargeTextViewHolder extends EntityAdapter.ViewHolder {
        TextView textView;

        public LargeTextViewHolder(View view) {
            // Passing null as the listener means this row sends no actions.
            super(view, null);
            textView = (TextView) view;
        }
    }
}
