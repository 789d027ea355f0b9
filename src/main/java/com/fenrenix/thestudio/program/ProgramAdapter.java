/*
 * Fills each row of the program list from a ProgramItemEntity and reports row taps to a Listener.
 * createItemView inflates the row layout, and createViewHolder wraps it in a ProgramViewHolder
 * that keeps the listener. bindViewHolder copies the entity at the holder's position into the
 * views and into the holder's own fields. The click handler later reads those holder fields, not
 * the entity, when it builds a TYPE_LIVE action.
 */
package com.fenrenix.thestudio.program;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.base.adapter.SingleTypeAdapter;
import com.fenrenix.thestudio.core.model.entity.ProgramItemEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

public class ProgramAdapter extends SingleTypeAdapter<ProgramItemEntity> {

    public ProgramAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View createItemView(ViewGroup parent, LayoutInflater inflater) {
        // The row is inflated without a parent, which is why the InflateParams lint warning is
        // suppressed.
        return inflater.inflate(R.layout.list_adapter_item__program, null);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        // The holder keeps the listener value the adapter has at this moment, so a listener
        // assigned later does not reach rows that were already created.
        return new ProgramViewHolder(view, this.listener);
    }

    @Override
    public void bindViewHolder(EntityAdapter.ViewHolder holder) {
        ProgramViewHolder viewHolder = (ProgramViewHolder) holder;
        ProgramItemEntity itemEntity = getItemAt(viewHolder.getPosition());
        viewHolder.mTitle.setText(itemEntity.getProgramIntroduction());
        viewHolder.mLiveState.setImageResource(getLiveStateIcon(itemEntity.getLiveState()));
        // Live state and video type are copied onto the holder because its click handler has no
        // access to the entity.
        viewHolder.setLiveState(itemEntity.getLiveState());
        viewHolder.setVideoType(itemEntity.getVideoType());
        viewHolder.mHours.setText(itemEntity.getHours());
        viewHolder.mMinutes.setText(itemEntity.getMinute());
        // Only state 2, the one that gets the live_living icon, marks the title selected; every
        // other state clears the flag, so a reused row does not keep it.
        if (itemEntity.getLiveState() == 2) {
            viewHolder.mTitle.setSelected(true);
        } else {
            viewHolder.mTitle.setSelected(false);
        }
        viewHolder.mProgram.setText(itemEntity.getColumnName());

        // Video id and URL are kept only for state 4, the only state whose icon tap the holder
        // forwards; other states reset them to 0 and an empty string, so nothing from an earlier
        // binding survives.
        if (itemEntity.getLiveState() == 4) {
            viewHolder.setVideoId(itemEntity.getVideoId());
            viewHolder.setVideoUrl(itemEntity.getVideoUrl());
        } else {
            viewHolder.setVideoId(0);
            viewHolder.setVideoUrl("");
        }

        // With no related stars, both the stars text and the expand toggle are hidden. Otherwise
        // the entity's expand flag, which the fragment flips on TYPE_EXPAND, picks between the
        // shrink icon with stars shown and the icon_expand icon with stars hidden.
        if (ValidationUtils.isEmpty(itemEntity.getRelatedStars())) {
            viewHolder.mStars.setVisibility(View.GONE);
            viewHolder.mExpand.setVisibility(View.GONE);
        } else {
            viewHolder.mExpand.setVisibility(View.VISIBLE);
            viewHolder.mStars.setText(itemEntity.getRelatedStars());
            if (itemEntity.isExpand()) {
                viewHolder.mExpand.setImageResource(R.drawable.shrink);
                viewHolder.mStars.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mExpand.setImageResource(R.drawable.icon_expand);
                viewHolder.mStars.setVisibility(View.GONE);
            }
        }


    }

    /**
     * 根据状态获取icon
     */
    private int getLiveStateIcon(int liveState) {
        int icon;
        // State 2 gives live_living, 4 gives live_playback and 1 gives live_no_live; any other
        // value, including 0 or a negative, falls to live_finish.
        switch (liveState) {
            case 2:
                icon = R.drawable.live_living;
                break;
            case 4:
                icon = R.drawable.live_playback;
                break;
            case 1:
                icon = R.drawable.live_no_live;
                break;
            default:
                icon = R.drawable.live_finish;
                break;
        }
        return icon;
    }

    /**
     * Row holder whose annotated view fields are filled by ProgramViewHolderUnbinder; the four
     * private fields mirror the bound entity so taps can build actions without looking the entity
     * up.
     */
    static class ProgramViewHolder extends EntityAdapter.ViewHolder {


        @BindView(R.id.hours)
        TextView mHours;        //小时
        @BindView(R.id.minutes)
        TextView mMinutes;  //分钟
        @BindView(R.id.program)
        TextView mProgram; //节目
        @BindView(R.id.title)
        TextView mTitle;   //节目标题
        @BindView(R.id.stars)
        TextView mStars;
        @BindView(R.id.live_state)
        ImageView mLiveState;
        @BindView(R.id.expand)
        ImageView mExpand;

        private long videoId; //视频Id

        private String videoUrl; //视频url

        private int liveState; //直播状态

        private int videoType; //视频类型

        public void setVideoId(long videoId) {
            this.videoId = videoId;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setLiveState(int liveState) {
            this.liveState = liveState;
        }

        public void setVideoType(int videoType) {
            this.videoType = videoType;
        }

        public ProgramViewHolder(View itemView, final Listener listener) {
            super(itemView, listener);

            // One listener serves all three clickable views and tells them apart by identity. Each
            // action carries the holder's current position, and a tap is dropped when the listener
            // is null.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ValidationUtils.isNotNull(listener)) {
                        if (view == mExpand) {
                            // Expand and info actions need only the position, so the remaining
                            // arguments are zeros and an empty string.
                            listener.onActionLegacy(ProgramContract.TYPE_EXPAND, getPosition(), 0, 0, "");
                        } else if (view == mProgram) {
                            listener.onActionLegacy(ProgramContract.TYPE_INFO, getPosition(), 0, 0, "");
                        } else if (view == mLiveState) {
                            // Only in state 4 does an icon tap send TYPE_LIVE with the stored
                            // video id, type and URL; in any other state the tap does nothing.
                            if (liveState == 4) { //直播回顾
                                listener.onActionLegacy(ProgramContract.TYPE_LIVE, getPosition(), videoId, videoType, videoUrl);
                            }
                        }
                    }
                }
            };

            mExpand.setOnClickListener(clickListener);
            mProgram.setOnClickListener(clickListener);
            mLiveState.setOnClickListener(clickListener);
        }


    }
}
