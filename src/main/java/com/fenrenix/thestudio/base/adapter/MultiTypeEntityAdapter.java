/*
 * EntityAdapter whose rows are built by TypeAdapters chosen by type code; subclasses only map a
 * position to a type through getItemType. It inherits the local list and getView's recycling, and
 * this class fills in the three abstract steps with registry lookups. An unregistered type gives a
 * null view and holder and skips binding.
 */
package com.fenrenix.thestudio.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrenix.thestudio.core.model.entity.BaseEntity;

import java.util.List;

public abstract class MultiTypeEntityAdapter<T extends BaseEntity> extends EntityAdapter<T> {

    /**
     * Keyed by each TypeAdapter's getType value; a later adapter with the same type replaces the
     * earlier one.
     */
    private SparseArray<TypeAdapter> typeAdapters = new SparseArray<>();

    public MultiTypeEntityAdapter(Context context) {
        super(context);
    }

    public MultiTypeEntityAdapter(List<T> items, Context context) {
        super(items, context);
    }

    public void setTypeAdapters(SparseArray<TypeAdapter> typeAdapters) {
        this.typeAdapters = typeAdapters;
    }

    public void addTypeAdapter(TypeAdapter typeAdapter) {
        typeAdapters.put(typeAdapter.getType(), typeAdapter);
    }

    public final View createItemView(int position, int viewType, ViewGroup parent, LayoutInflater inflater) {
        TypeAdapter adapter = typeAdapters.get(viewType);
        return adapter != null ? adapter.createView(context, position, parent, inflater) : null;
    }

    public final ViewHolder createViewHolder(int viewType, View view) {
        TypeAdapter adapter = typeAdapters.get(viewType);
        return adapter != null ? adapter.createViewHolder(view) : null;
    }

    public final void bindViewHolder(ViewHolder viewHolder, int viewType) {
        TypeAdapter adapter = typeAdapters.get(viewType);
        if (adapter != null) {
            // Binds the item that EntityAdapter.getView stored on the holder just before this
            // call.
            adapter.bindViewHolder(context, viewHolder, viewHolder.getItem());
        }
    }

    public int getViewTypeCount(){
        // The count of registered adapters, so the type codes should run from 0 to this count
        // minus 1.
        return typeAdapters.size();
    }

    public final int getItemViewType(int position) {
        return getItemType(position);
    }

    /**
     * 根据行数取得行类型。
     * @param position 行索引
     */
    public abstract int getItemType(int position);
}
