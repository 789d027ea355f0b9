/*
 * ListView adapter over a local list of entities; subclasses supply only view creation, holder
 * creation and binding. getView reuses a recycled view when one is given, and it keeps one
 * ViewHolder in each view's tag. Before every bind it stamps the holder with the row's position,
 * type and item, so bindViewHolder can read them from the holder.
 */
package com.fenrenix.thestudio.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract Adapter
 *
 */
public abstract class EntityAdapter<T extends BaseEntity> extends BaseAdapter {
    /**
     * Owned copy of the list: the constructor and the add and replace methods copy element
     * references in, never the caller's list itself.
     */
    protected List<T> items = new ArrayList<T>();

    private LayoutInflater inflater;

    protected Context context;

    /**
     * Per-row state kept in a view's tag; Butter Knife binds the holder's annotated fields to the
     * view on construction.
     */
    public static class ViewHolder {
        protected int position;

        protected boolean selected = false;

        protected BaseEntity item = null;

        protected int viewType = -1;

        protected View itemView;

        protected Listener listener;

        public ViewHolder(View view,Listener listener) {
            this.itemView = view;
            ButterKnife.bind(this, view);
            this.listener = listener;
        }

        /**
         * Reports an event with argument 0; it does nothing when no listener is set.
         */
        public void dispatchAction(int action) {
            if (ValidationUtils.isNotNull(listener)) {
                listener.onAction(action, 0, this);
            }
        }

        public void dispatchActionWithArg(int action, int argument) {
            if (ValidationUtils.isNotNull(listener)) {
                listener.onAction(action, argument, this);
            }
        }

        public int getPosition() {
            return position;
        }

        public BaseEntity getItem() {
            return item;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }

    public Object getItem(int i) {
        return getItemAt(i);
    }

    public EntityAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public EntityAdapter(List<? extends T> items, Context context) {
        // A null list throws here, unlike in replaceItems, which accepts null.
        this.items.addAll(items);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * A null list just empties the adapter. The invalidated notice tells the list view to rebuild
     * rather than refresh.
     */
    public void replaceItems(List<? extends T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetInvalidated();
    }

    public void setItemAt(int index, T item) {
        if (items != null) {
            // ArrayList.set throws for an index outside 0 to size minus 1; the list is never null,
            // so the check always passes.
            items.set(index, item);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<? extends T> items) {
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return items.size();
    }

    public T getItemAt(int position) {
        // An out-of-range position gives null instead of throwing; for example, position 3 on a
        // 3-item list returns null.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public long getItemId(int position) {
        // Every row reports id 0, so stable ids can't be used.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder = null;
        int viewType = getItemViewType(position);
        // A new view is created only when there is nothing to recycle. A recycled view keeps the
        // holder already in its tag.
        if (convertView == null) {
            view = createItemView(position, viewType, parent, inflater);
        }
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A view without a holder tag gets a fresh one. If createItemView returned null, the
        // holder is built with a null view and the method returns null.
        if (viewHolder == null) viewHolder = createViewHolder(viewType, view);
        if (view != null) {
            view.setTag(viewHolder);
        }

        if (viewHolder != null) {
            viewHolder.position = position;
            viewHolder.viewType = viewType;
            // The item is looked up again from the stamped position, so a stale holder never shows
            // the old row's data.
            viewHolder.item = getItemAt(viewHolder.getPosition());
            bindViewHolder(viewHolder, viewType);
        }

        return view;
    }

    public abstract View createItemView(int position, int viewType, ViewGroup parent, LayoutInflater inflater);

    public abstract ViewHolder createViewHolder(int viewType, View view);

    public abstract void bindViewHolder(ViewHolder holder, int viewType);
}
