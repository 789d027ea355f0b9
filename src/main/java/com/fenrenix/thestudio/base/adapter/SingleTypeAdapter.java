/*
 * EntityAdapter for lists with one row layout: it pins the view type to 0 and forwards the three
 * steps to simpler abstract methods without the type argument.
 */
package com.fenrenix.thestudio.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrenix.thestudio.core.model.entity.BaseEntity;

import java.util.List;

public abstract class SingleTypeAdapter<T extends BaseEntity> extends EntityAdapter<T> {

    /**
     * Kept for subclasses; this class never passes it to the holders it creates.
     */
    protected Listener listener;

    public SingleTypeAdapter(List<T> items, Context context) {
        super(items, context);
    }

    public SingleTypeAdapter(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public final View createItemView(int position, int viewType, ViewGroup parent, LayoutInflater inflater) {
        return createItemView(parent, inflater);
    }

    public final ViewHolder createViewHolder(int viewType, View view) {
        return createViewHolder(view);
    }

    public final void bindViewHolder(ViewHolder viewHolder, int viewType) {
        bindViewHolder(viewHolder);
    }

    public final int getViewTypeCount(){
        // With one type, every recycled view can be reused for any row.
        return 1;
    }

    public final int getItemViewType(int position) {
        return 0;
    }

    public abstract View createItemView(ViewGroup parent, LayoutInflater inflater);

    public abstract ViewHolder createViewHolder(View view);

    public abstract void bindViewHolder(ViewHolder holder);
}
