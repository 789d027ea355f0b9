/*
 * Lays out a horizontal strip of videos for view type 1. VideosListHolder takes the RecyclerView
 * made by createView and gives it one VideoItemAdapter, and each bind replaces the adapter's list
 * with the entity's videos. Every item shows a thumbnail and title and keeps its video URL. A tap
 * reports action 1 with the item's position, 0 for both numeric fields and the URL as the last
 * argument, through the Listener shared from the binder down to each item holder.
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
import com.fenrenix.thestudio.core.model.entity.VideoListItemEntity;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.vod.VodPresenter;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.util.List;

public class VodVideosItem extends BaseItemBinder<BaseEntity> {

    public VodVideosItem(Listener onActionListener) {
        super(onActionListener);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public View createView(Context context, int viewType, ViewGroup parent, LayoutInflater inflater) {
        return new RecyclerView(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        // The holder casts this view to RecyclerView, which createView always supplies for this
        // type.
        return new VideosListHolder(view, listener);
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder vh, BaseEntity entity) {
        // A holder or entity of another type is ignored, so a recycled strip keeps its earlier
        // list.
        if (vh instanceof VideosListHolder && entity instanceof VodPresenter.VodVideosEntity) {
            ((VideosListHolder) vh).adapter.setItems(((VodPresenter.VodVideosEntity) entity).getVideos());
        }
    }

    public static class VideosListHolder extends EntityAdapter.ViewHolder {
        RecyclerView recyclerView;
        VideoItemAdapter adapter;

        public VideosListHolder(View view, Listener onActionListener) {
            super(view, onActionListener);
            recyclerView = (RecyclerView) view;
            // Full width and a fixed height of 170 via DisplayUtil.dpToPx, truncated to int, so
            // 467.5 becomes 467.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) DisplayUtil.dpToPx(view.getContext(),170));
            recyclerView.setLayoutParams(params);
            // Horizontal and not reversed, so videos run left to right in list order.
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            adapter = new VideoItemAdapter(onActionListener);
            recyclerView.setAdapter(adapter);
        }
    }

    private static class VideoItemAdapter extends RecyclerView.Adapter<VideoItemViewHolder> {

        /**
         * Kept by reference, not copied, and null until setItems. Since getItemCount reads its
         * size, setItems must run before the strip is laid out.
         */
        List<VideoListItemEntity> items;
        private Listener listener;

        public VideoItemAdapter(Listener onActionListener) {
            listener = onActionListener;
        }

        public void setItems(List<VideoListItemEntity> videoEntities) {
            items = videoEntities;
            // Every visible item is rebound after the swap.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public VideoItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(VideoItemViewHolder videoItemViewHolder, int i) {
            bindItem(videoItemViewHolder,i);
        }

        public VideoItemViewHolder createHolder(ViewGroup parent, int viewType) {
            // Shares its item layout with the related-video strip; attachToRoot false leaves
            // attaching to RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_adapter_vod_video_item, parent, false);
            return new VideoItemViewHolder(view, listener);
        }

        public void bindItem(VideoItemViewHolder viewHolder, int position) {
            VideoListItemEntity item = items.get(position);
            viewHolder.thumbnail.setImageURI(item.getUrl(), ImageSizes.SIZE_280X210);
            viewHolder.title.setText(item.getTitle());
            // Only the URL is stored for clicks; unlike the related-video items, no id or type is
            // kept.
            viewHolder.setVideoUrl(item.getVideoUrl());
        }

    }

    private static class VideoItemViewHolder extends RecyclerView.ViewHolder {

        private final NetImageView thumbnail;
        private final TextView title;

        /**
         * Null until the first bind and replaced on each rebind, so a click sends the URL of the
         * video shown now.
         */
        private String videoUrl;

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public VideoItemViewHolder(View itemView, final Listener listener) {
            super(itemView);
            thumbnail = (NetImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ValidationUtils.isNotNull(listener)) {
                        // getAdapterPosition is -1 (NO_POSITION) while updates are pending, but
                        // the URL still identifies the video.
                        listener.onActionLegacy(1, getAdapterPosition(), 0, 0, videoUrl);
                    }
                }
            });
        }
    }

}
