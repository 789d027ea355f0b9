/*
 * Renders a video or live-stream news item and routes its taps. The holder keeps a video type and
 * live id that are set during binding. A tap on the whole item reports liveId when the type is 6,
 * and the inherited newsId otherwise, together with the type and title. setClickListener also
 * makes the holder the listener of the img view, and those taps go through dispatchAction(4)
 * instead.
 */
package com.fenrenix.thestudio.widgets.componentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class VideoView extends BaseNewsView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initContent(Context context) {
        inflate(context, R.layout.componentt_video_view, this);
    }

    public static class ViewHolder extends NewsViewHolder {
        @BindView(R.id.source)
        public TextView mSource;
        @BindView(R.id.comment)
        public TextView mComment;
        @BindView(R.id.time)
        public TextView mTime;
        @BindView(R.id.source_logo)
        public NetImageView mSourceLogo;
        @BindView(R.id.watch_number)
        public TextView mWatchNumber;
        @BindView(R.id.img)
        public NetImageView mImg;
        @BindView(R.id.title)
        public TextView mTitle;
        @BindView(R.id.hot)
        public ImageView mHot;
        @BindView(R.id.share)
        public ImageView mShare;
        @BindView(R.id.video_poster)
        public RelativeLayout mVideoPoster;
        @BindView(R.id.flag)
        public ImageView mFlag;
        @BindView(R.id.tag_a)
        public TextView mTagA;
        @BindView(R.id.live_state)
        public TextView mLiveState;
        @BindView(R.id.video_container)
        public FrameLayout mVideoContainer;
        @BindView(R.id.layout_a)
        public LinearLayout mLayoutA;

        //视频类型
        private int videoType;
        //直播播放的id
        private long liveId;
        
        /**
         * Must be set before a tap on a type-6 item, because that tap reports this id instead of
         * newsId.
         */
        public void setLiveId(long liveId) {
            this.liveId = liveId;
        }

        /**
         * Chooses which id a whole-item tap reports and is passed along as the action's type
         * argument.
         */
        public void setVideoType(int videoType) {
            this.videoType = videoType;
        }

        public ViewHolder(View itemView, Listener listener, int viewType) {
            super(itemView, listener, viewType);
        }

        @Override
        public void setClickListener(View listener) {
            // Keeps the base wiring from super and also makes the holder mImg's listener, so
            // onClick can tell the two sources apart by identity.
            super.setClickListener(listener);

            mImg.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener, every tap is ignored. Example: videoType 6 with liveId 42 reports
            // 42, while videoType 1 reports newsId. Taps from any other view do nothing.
            if (ValidationUtils.isNotNull(this.listener)) {
                //Item 按钮
                if (v == this.itemView) {
                    //直播有单独的id
                    if (videoType == 6)
                        this.listener.onActionLegacy(getViewType(), position, liveId, videoType, title);
                    else
                        this.listener.onActionLegacy(getViewType(), position, newsId, videoType, title);

                } else if (v == mImg)
                    dispatchAction(4);
            }
        }
    }
}
