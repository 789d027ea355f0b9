/*
 * Shows related stars as a horizontal strip for view type 5. The outer row is a RecyclerView whose
 * StarsListHolder owns a StarAdapter, and bindViewHolder hands the entity's star list to that
 * adapter. The adapter inflates one item layout per star and fills in its image, name and id. A
 * tap reports action 5 with the inner position and the star's id. The same Listener object is
 * passed from the binder to the holder, then to the adapter and each StarViewHolder.
 */
package com.fenrenix.thestudio.vod.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.RelatedStarsEntity;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.vod.VodPresenter;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.util.List;

public class VodRelatedStarsItem extends BaseItemBinder<BaseEntity> {
    public VodRelatedStarsItem(Listener onActionListener) {
        super(onActionListener);
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public View createView(Context context, int viewType, ViewGroup parent, LayoutInflater inflater) {
        return new RecyclerView(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        // The view must be the RecyclerView made by createView, since the holder casts it.
        return new StarsListHolder(view, listener);
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder vh, BaseEntity entity) {
        // A mismatched holder or entity is ignored, so the strip keeps whatever list it showed
        // before.
        if (vh instanceof StarsListHolder && entity instanceof VodPresenter.VodRelatedStarsEntity) {
            ((StarsListHolder) vh).adapter.setItems(((VodPresenter.VodRelatedStarsEntity) entity).getRefStars());
        }
    }

    public static class StarsListHolder extends EntityAdapter.ViewHolder {
        RecyclerView recyclerView;
        StarAdapter adapter;

        public StarsListHolder(View view, Listener onActionListener) {
            super(view, onActionListener);
            recyclerView = (RecyclerView) view;
            // Fixes the strip at full width and a height of 100 passed through DisplayUtil.dpToPx.
            // This replaces any params the view already had.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) DisplayUtil.dpToPx(view.getContext(), 100));
            recyclerView.setLayoutParams(params);
            // Horizontal and not reversed, so stars scroll left to right in list order.
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Each holder gets its own adapter, created once here and refilled on every bind.
            adapter = new StarAdapter(onActionListener);
            recyclerView.setAdapter(adapter);
        }
    }

    private static class StarAdapter extends RecyclerView.Adapter<StarViewHolder> {

        /**
         * Holds the caller's list itself, not a copy, and is null until setItems runs. Because
         * getItemCount reads its size, a list must be set before the RecyclerView queries this
         * adapter.
         */
        List<RelatedStarsEntity> items;
        private Listener listener;

        public StarAdapter(Listener onActionListener) {
            listener = onActionListener;
        }

        public void setItems(List<RelatedStarsEntity> videoEntities) {
            items = videoEntities;
            // Rebinds every visible row, since no finer change information is given.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public StarViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(StarViewHolder starViewHolder, int i) {
            bindItem(starViewHolder, i);
        }

        public StarViewHolder createHolder(ViewGroup parent, int viewType) {
            // attachToRoot false lets RecyclerView add the inflated view itself while the parent's
            // layout params still apply.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_adapter_vod_star_item, parent, false);
            return new StarViewHolder(view, listener);
        }

        public void bindItem(StarViewHolder viewHolder, int position) {
            // position comes from RecyclerView and lies between 0 and size-1 of the current list.
            RelatedStarsEntity item = items.get(position);
            viewHolder.thumbnail.setImageURI(item.getImg(), ImageSizes.SIZE_100X100);
            viewHolder.title.setText(item.getName());
            // The id is kept on the holder so the click handler can report it without reading the
            // list again.
            viewHolder.setEntityId(item.getId());
        }
    }

    private static class StarViewHolder extends RecyclerView.ViewHolder {

        private final NetImageView thumbnail;
        private final TextView title;

        /**
         * Zero until the first bind, then overwritten on each bind of a recycled holder.
         */
        private long entityId;

        public void setEntityId(long entityId) {
            this.entityId = entityId;
        }

        public StarViewHolder(View itemView, final Listener listener) {
            super(itemView);
            thumbnail = (NetImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ValidationUtils.isNotNull(listener)) {
                        // getAdapterPosition gives the row's current position, which is -1
                        // (NO_POSITION) while the adapter has pending updates. 0 is passed as the
                        // fourth argument.
                        listener.onActionLegacy(5, getAdapterPosition(), entityId, 0, "");
                    }
                }
            });
        }
    }

}
