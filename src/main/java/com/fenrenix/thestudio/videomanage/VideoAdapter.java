/*
 * Feeds AlbumVideoEntity items into a RecyclerView grid. Each cell shows a video's thumbnail from
 * its local path and its duration, and a tap on the thumbnail is forwarded to an
 * OnItemClickListener. onCreateViewHolder and onBindViewHolder delegate to newViewHolder and
 * bindItem.
 */
package com.fenrenix.thestudio.videomanage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册视频列表适配器
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    interface OnItemClickListener {
        void onItemClick(AlbumVideoEntity entity);
    }

    private OnItemClickListener listener;

    /**
     * Starts empty, so getItemCount returns 0 until setVideos supplies data.
     */
    private List<AlbumVideoEntity> videos = new ArrayList<>();

    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VideoAdapter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void setOnItemClickListener(VideoAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_adapter_item_video_mangage, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder hold, int position) {
        hold.mImg.setImageURI("file:///" + videos.get(position).getPath());
        // Duration is in milliseconds and is converted to whole seconds before formatting; e.g.
        // 125400 ms becomes 125.
        hold.mTime.setText(galdavo.camera.util.StringUtil.formatTime((int) (videos.get(position).getDuration() / 1000)));
        hold.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidationUtils.isNotNull(listener)) {
                    // The position is read at click time through getAdapterPosition rather than
                    // captured at bind, so it follows items that move after binding; clicks are
                    // ignored while no listener is set.
                    listener.onItemClick(videos.get(hold.getAdapterPosition()));
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return videos.size();
    }


    /**
     * Stores the given list reference without notifying the RecyclerView, so it must be called
     * before the first layout or be followed by a notify call.
     */
    public void setVideos(List<AlbumVideoEntity> data) {
        this.videos = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        NetImageView mImg;
        @BindView(R.id.time)
        TextView mTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
