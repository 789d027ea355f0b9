/*
 * Renders related videos as a horizontal strip for view type 2. RelatedVideosListHolder wraps the
 * row's RecyclerView and owns a VideoAdapter, and each bind passes the entity's related-video list
 * to it. The adapter inflates list_adapter_vod_video_item for each video and fills in its
 * thumbnail, title, id and type. A tap on a video reports action 2 with its inner position, id and
 * type, through the Listener handed down from the binder.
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
import com.fenrenix.thestudio.core.model.entity.RelatedVideoEntity;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.vod.VodPresenter;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.util.List;

public class VodRelatedVideosItem extends BaseItemBinder<BaseEntity> {

    public VodRelatedVideosItem(Listener onActionListener) {
        super(onActionListener);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public View createView(Context context, int viewType, ViewGroup parent, LayoutInflater inflater) {
        return new RecyclerView(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        // Works only with the RecyclerView from createView, which the holder casts.
        return new RelatedVideosListHolder(view, listener);
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder vh, BaseEntity entity) {
        // Other holder or entity types are skipped, leaving the strip's previous list in place.
        if (vh instanceof RelatedVideosListHolder && entity instanceof VodPresenter.VodRelatedVideosEntity) {
            ((RelatedVideosListHolder) vh).adapter.setItems(((VodPresenter.VodRelatedVideosEntity) entity).getRelatedVideos());
        }
    }

    public static class RelatedVideosListHolder extends EntityAdapter.ViewHolder {
        RecyclerView recyclerView;
        VideoAdapter adapter;

        public RelatedVideosListHolder(View view, Listener onActionListener) {
            super(view, onActionListener);
            recyclerView = (RecyclerView) view;
            // Full width and a fixed height of 170 passed through DisplayUtil.dpToPx and truncated
            // to int.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) DisplayUtil.dpToPx(view.getContext(), 170));
            recyclerView.setLayoutParams(params);
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // One adapter per holder, reused across binds; binding only swaps its list.
            adapter = new VideoAdapter(onActionListener);
            recyclerView.setAdapter(adapter);
        }
    }

    private static class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {

        /**
         * The caller's list is kept by reference and stays null until setItems. Because
         * getItemCount calls size() on it, a list has to be set before the strip is measured.
         */
        List<RelatedVideoEntity> items;
        private Listener listener;

        public VideoAdapter(Listener onActionListener) {
            listener = onActionListener;
        }

        public void setItems(List<RelatedVideoEntity> videoEntities) {
            items = videoEntities;
            // Every visible thumbnail and title is rebound, since the change is not described more
            // narrowly.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(VideoViewHolder videoViewHolder, int i) {
            bindItem(videoViewHolder,i);
        }

        public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false so RecyclerView attaches the view and the parent's
            // layout params apply.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_adapter_vod_video_item, parent, false);
            return new VideoViewHolder(view, listener);
        }

        public void bindItem(VideoViewHolder viewHolder, int position) {
            RelatedVideoEntity item = items.get(position);
            // The thumbnail comes from getUrl and is loaded at the fixed ImageSizes.SIZE_280X210
            // size.
            viewHolder.thumbnail.setImageURI(item.getUrl(), ImageSizes.SIZE_280X210);
            viewHolder.title.setText(item.getTitle());
            viewHolder.setEntityId(item.getId());
            // Id and type are stored on the holder because the click handler needs both and has no
            // access to the list.
            viewHolder.setEntityType(item.getType());
        }
    }

    private static class VideoViewHolder extends RecyclerView.ViewHolder {

        private final NetImageView thumbnail;
        private final TextView title;

        private long entityId;
        /**
         * Both fields start at zero and are replaced on each bind, so after recycling they match
         * the video currently shown.
         */
        private int entityType;

        public void setEntityId(long entityId) {
            this.entityId = entityId;
        }

        public void setEntityType(int entityType) {
            this.entityType = entityType;
        }

        public VideoViewHolder(View itemView, final Listener listener) {
            super(itemView);
            thumbnail = (NetImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ValidationUtils.isNotNull(listener)) {
                        // getAdapterPosition is -1 (NO_POSITION) while updates are pending, but
                        // the id and type still identify the video.
                        listener.onActionLegacy(2, getAdapterPosition(), entityId, entityType, "");
                    }
                }
            });
        }
    }

}
