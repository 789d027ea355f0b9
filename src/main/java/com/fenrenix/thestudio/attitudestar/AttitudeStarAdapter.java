/*
 * Shows followed stars as list rows: createItemView inflates a row, createViewHolder wraps it in
 * AttitudeStarViewHolder, and bindViewHolder fills that holder from the FollowStarEntity at its
 * position. Taps are not handled here. The holder reports each tap as ACTION_ATTITUDE or
 * ACTION_OPEN_STAR through the listener that the owning screen gives the adapter.
 */
package com.fenrenix.thestudio.attitudestar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.base.adapter.SingleTypeAdapter;
import com.fenrenix.thestudio.core.model.entity.FollowStarEntity;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class AttitudeStarAdapter extends SingleTypeAdapter<FollowStarEntity> {

    /**
     * Action codes passed to dispatchAction and compared by the listener, so the follow-button tap
     * and the whole-row tap must keep different values.
     */
    public static final int ACTION_ATTITUDE = 1;
    public static final int ACTION_OPEN_STAR = 2;

    private Context context2;

    public AttitudeStarAdapter(Context context) {
        super(context);
        context2 = context;
    }

    @Override
    public View createItemView(ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.list_adapter_item_attitude_star, null);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        // The adapter's listener value at this moment is handed to the holder, so the owner must
        // set the listener before rows are built.
        return new AttitudeStarViewHolder(view, listener);
    }

    @Override
    public void bindViewHolder(EntityAdapter.ViewHolder holder) {
        AttitudeStarViewHolder mHolder = (AttitudeStarViewHolder) holder;
        FollowStarEntity entity = getItemAt(mHolder.getPosition());
        mHolder.mIcon.setImageURI(entity.getPic(), ImageSizes.SIZE_100X100);
        mHolder.mNick.setText(entity.getName());
        // The selected state and the label both follow isFollowing: a followed star gets the
        // selected look with the attentioned text, and any other star gets the plain look with the
        // attention text.
        mHolder.mAttitude.setSelected(entity.isFollowing());
        mHolder.mAttitude.setText(context2.getResources().getString(entity.isFollowing() ? R.string.attentioned : R.string.attention));
        mHolder.mInfo.setText(entity.getFollowNum());
    }

    static class AttitudeStarViewHolder extends EntityAdapter.ViewHolder implements View.OnClickListener {

        @BindView(R.id.icon)
        NetImageView mIcon;
        @BindView(R.id.attitude)
        TextView mAttitude;
        @BindView(R.id.nick)
        TextView mNick;
        @BindView(R.id.info)
        TextView mInfo;

        public AttitudeStarViewHolder(View view, Listener listener) {
            super(view, listener);
            // The button and the row share one listener, and onClick tells them apart by comparing
            // the view reference against mAttitude and itemView.
            mAttitude.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == mAttitude) {
                dispatchAction(ACTION_ATTITUDE);
            } else if (v == itemView) {
                dispatchAction(ACTION_OPEN_STAR);
            }
        }
    }
}
