/*
 * ListView adapter that reads its items through an ItemProxy and delegates each row to the
 * TypeAdapter registered for that row's type. Subclasses only map a position to a type in
 * getItemType. The type then selects the TypeAdapter that creates the view, creates the holder and
 * binds it. getView follows EntityAdapter's recycling and stamping steps, but this class is not an
 * EntityAdapter.
 */
package com.fenrenix.thestudio.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenrenix.thestudio.core.model.entity.BaseEntity;

import java.util.List;

/**
 *  multi-type adapter
 * @param <T>
 */
public abstract class MultiTypeAdapter<T extends BaseEntity> extends BaseAdapter {

    /**
     * Keyed by each TypeAdapter's own getType value.
     */
    private SparseArray<TypeAdapter> typeAdapters = new SparseArray<>();

    private LayoutInflater inflater;

    protected Context context;

    /**
     * The data source; with the one-argument constructor it stays null until setProxy, and
     * getCount or the data methods then throw a NullPointerException.
     */
    protected ItemProxy<T> proxy;

    public Object getItem(int i) {
        return getItemAt(i);
    }


    public MultiTypeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public MultiTypeAdapter(Context context,ItemProxy<T> proxy) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.proxy = proxy;
    }

    public void setTypeAdapters(SparseArray<TypeAdapter> typeAdapters) {
        // Replaces every registered adapter at once; the new array is used directly, not copied.
        this.typeAdapters = typeAdapters;
    }

    public void addTypeAdapter(TypeAdapter typeAdapter) {
        // Registering a second adapter with the same type replaces the first.
        typeAdapters.put(typeAdapter.getType(), typeAdapter);
    }

    public void setProxy(ItemProxy<T> proxy) {
        this.proxy = proxy;
    }


    public void setData(List<? extends T> items,int proxyType) {
        proxy.setItems(items, proxyType);
        // A full set or single-item set invalidates the list, while addData below only signals a
        // change.
        notifyDataSetInvalidated();
    }

    public void setDataItem(T item,int proxyType) {
        proxy.setItem(item, proxyType);
        notifyDataSetInvalidated();
    }

    public void addData(List<? extends T> items,int proxyType) {
        proxy.addItems(items, proxyType);
        notifyDataSetChanged();
    }


    public int getCount() {
        return proxy.size();
    }

    public T getItemAt(int position) {
            return proxy.getItemAt(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        EntityAdapter.ViewHolder viewHolder = null;
        int viewType = getItemViewType(position);
        if (convertView == null) {
            // An unregistered type yields a null view, and getView then returns null for that row.
            view = createItemView(position, viewType, parent, inflater);
        }
        if (view != null) {
            viewHolder = (EntityAdapter.ViewHolder) view.getTag();
        }

        if (viewHolder == null) viewHolder = createViewHolder(viewType, view);
        if (view != null) {
            view.setTag(viewHolder);
        }

        if (viewHolder != null) {
            viewHolder.position = position;
            viewHolder.viewType = viewType;
            // The stamped item is what TypeAdapter.bindViewHolder receives, because bindViewHolder
            // fetches the same position again.
            viewHolder.item = getItemAt(viewHolder.getPosition());
            bindViewHolder(viewHolder, viewType);
        }

        return view;
    }

    public final View createItemView(int position, int viewType, ViewGroup parent, LayoutInflater inflater) {
        TypeAdapter adapter = typeAdapters.get(viewType);
        return adapter != null ? adapter.createView(context, position, parent, inflater) : null;
    }

    public final EntityAdapter.ViewHolder createViewHolder(int viewType, View view) {
        TypeAdapter adapter = typeAdapters.get(viewType);
        return adapter != null ? adapter.createViewHolder(view) : null;
    }

    public final void bindViewHolder(EntityAdapter.ViewHolder viewHolder, int viewType) {
        TypeAdapter adapter = typeAdapters.get(viewType);
        if (adapter != null) {
            adapter.bindViewHolder(context, viewHolder, getItemAt(viewHolder.getPosition()));
        }
    }

    public  int getViewTypeCount(){
        // ListView expects getItemViewType to return values from 0 to this count minus 1. For
        // example, types 0 and 1 registered give a count of 2, but types 1 and 5 would also give 2
        // with 5 out of range.
        return typeAdapters.size();
    }

    public final int getItemViewType(int position) {
        // Final so that every type lookup goes through getItemType.
        return getItemType(position);
    }

    public abstract int getItemType(int position);
}
