/*
 * Renders a TV home category entry as a horizontally scrolling row of cards. createView makes a
 * bare RecyclerView, and the holder styles it and attaches a CategoryListAdapter of its own.
 * bindViewHolder passes the entity's category list to that adapter on every bind. Each card holder
 * keeps the id, type and url of the entry it last showed and sends them to the shared Listener
 * when the card is tapped.
 */
package com.fenrenix.thestudio.tv.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.TvCategoryListEntity;
import com.fenrenix.thestudio.core.model.entity.TvHomeEntity;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.util.List;

public class CategoryListItem extends BaseItemBinder<BaseEntity> {

    public CategoryListItem(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return 9;
    }

    @Override
    public View createView(Context context, int position, ViewGroup parent, LayoutInflater inflater) {
        // There is no layout file for the row: CategoryListViewHolder casts this view back to
        // RecyclerView and applies the padding, sizing, layout manager and background itself.
        return new RecyclerView(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        return new CategoryListViewHolder(view, listener);
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder holder, BaseEntity data) {
        // Any other holder or entity type is skipped silently, so the row keeps showing whatever
        // it displayed before.
        if (holder instanceof CategoryListViewHolder && data instanceof TvHomeEntity.TvCategoryEntity) {
            TvHomeEntity.TvCategoryEntity entity = (TvHomeEntity.TvCategoryEntity) data;
            CategoryListViewHolder viewHolder = (CategoryListViewHolder) holder;
            // setItems replaces the list reference and redraws every card; a null list gives an
            // empty row, because the item count treats null as empty.
            viewHolder.adapter.setItems(entity.getCategoryList());
        }
    }


    public static class CategoryListViewHolder extends EntityAdapter.ViewHolder {
        RecyclerView recyclerView;
        CategoryListAdapter adapter;

        public CategoryListViewHolder(View view, Listener listener) {
            super(view, listener);
            this.recyclerView = (RecyclerView) view;

            int padding10 = (int) DisplayUtil.dpToPx(view.getContext(), 10);
            int padding5 = (int) DisplayUtil.dpToPx(view.getContext(), 5);
            this.recyclerView.setPadding(padding10, padding5, 0, 0);
            // These are AbsListView.LayoutParams, the type an AbsListView parent expects for its
            // children: full width, with the height wrapping the card row.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

            this.recyclerView.setLayoutParams(layoutParams);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            this.recyclerView.setBackgroundResource(R.drawable.tv_bg_down);

            // Each row holder keeps its adapter for its whole lifetime; binding replaces only the
            // adapter's data, never the adapter itself.
            adapter = new CategoryListAdapter(listener);
            this.recyclerView.setAdapter(adapter);
        }
    }

    private static class CategoryListAdapter extends RecyclerView.Adapter<CategoryItemViewHolder> {

        /**
         * Stays null until setItems is first called; getItemCount returns 0 in that case, so
         * onBindViewHolder never reads a null list.
         */
        List<TvCategoryListEntity> items;

        private Listener listener;

        public CategoryListAdapter(Listener listener) {
            this.listener = listener;
        }

        public void setItems(List<TvCategoryListEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public CategoryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View innerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_adapter_tv_video_item, parent, false);
            return new CategoryItemViewHolder(innerView, listener);
        }

        @Override
        public void onBindViewHolder(CategoryItemViewHolder holder, int position) {
            TvCategoryListEntity entity = items.get(position);
            holder.imageView.setImageURI(entity.getPosterImgUrl(), ImageSizes.SIZE_240X180);
            holder.titleView.setText(entity.getName());
            holder.setItemId(entity.getId());
            holder.setItemType(entity.getType());
            holder.setItemUrl(entity.getUrl());
            // Both branches set visibility because card holders are recycled; without the GONE
            // branch, a card with no date would keep showing an earlier card's date.
            if (ValidationUtils.isNotEmpty(entity.getDate())) {
                holder.dateView.setText(entity.getDate());
                holder.dateView.setVisibility(View.VISIBLE);
            } else {
                holder.dateView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return NullSafe.nullToEmptyList(items).size();
        }
    }

    private static class CategoryItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView dateView;
        private final NetImageView imageView;

        /**
         * Copied from the entity on each bind and read only when the card is clicked, so a
         * recycled holder reports the item it currently shows.
         */
        private long itemId;
        private int itemType;
        private String itemUrl;

        public CategoryItemViewHolder(View itemView, final Listener listener) {
            super(itemView);

            imageView = (NetImageView) itemView.findViewById(R.id.img);
            titleView = (TextView) itemView.findViewById(R.id.title);
            dateView = (TextView) itemView.findViewById(R.id.date);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ValidationUtils.isNotNull(listener)) {
                        // Reports item type 9, which matches this binder's getType, with the
                        // position always 0 whichever card was tapped, followed by the bound id,
                        // type and url.
                        listener.onActionLegacy(9, 0, itemId, itemType, itemUrl);
                    }
                }
            });
        }

        public void setItemId(long itemId) {
            this.itemId = itemId;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setItemUrl(String itemUrl) {
            this.itemUrl = itemUrl;
        }
    }
}
