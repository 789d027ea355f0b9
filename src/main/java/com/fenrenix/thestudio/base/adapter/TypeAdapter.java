/*
 * Per-type row strategy: it reports its type code, creates the row view and holder, and binds an
 * item to the holder.
 */
package com.fenrenix.thestudio.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter for every item type
 * @param <T>
 */
public interface TypeAdapter<T> {

    /**
     * The key under which the multi-type adapters register this adapter and look it up.
     */
    public int getType();

    public View createView(Context context, int position, ViewGroup parent, LayoutInflater inflater);

    public EntityAdapter.ViewHolder createViewHolder(View view);

    public void bindViewHolder(Context context, EntityAdapter.ViewHolder viewHolder, T item);
}
