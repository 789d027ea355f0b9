/*
 * Turns a list of UserEntity rows into list items showing an avatar, nickname, signature and a
 * follow button. Each row's holder sends a click on the button or on the whole row to the adapter
 * listener as one of two action codes. bindViewHolder draws the follow state and hides the button
 * on the logged-in user's own row.
 */
package com.fenrenix.thestudio.attitudeuser;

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
import com.fenrenix.thestudio.core.model.entity.UserEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class AttitudeUserAdapter extends SingleTypeAdapter<UserEntity> {

    public static final int ACTION_ATTITUDE = 1;
    public static final int ACTION_PROFILE = 2;

    private Context context;

    public AttitudeUserAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View createItemView(ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.list_adapter_item_attitude_user, null);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        return new AttitudeFansViewHolder(view, listener);
    }

    @Override
    public void bindViewHolder(EntityAdapter.ViewHolder holder) {
        AttitudeFansViewHolder mHolder = (AttitudeFansViewHolder) holder;
        // The entity comes from the holder's position, and the user id from UserPrefs is compared
        // with its id below.
        UserEntity entity = getItemAt(mHolder.getPosition());
        long id = UserPrefs.getUserId(context);

        mHolder.mIcon.setImageURI(entity.getIcon(), ImageSizes.DefaultImage);
        mHolder.mNick.setText(entity.getNick());

        // Selected state and label both follow isFollowing, so a row redrawn after the flag
        // changes shows the new state.
        mHolder.mAttitude.setSelected(entity.isFollowing());
        // INVISIBLE rather than GONE keeps the button's space, so the user's own row lines up with
        // the others.
        mHolder.mAttitude.setVisibility(id == entity.getId()?View.INVISIBLE:View.VISIBLE);// 不能订阅自己
        mHolder.mAttitude.setText(context.getResources().getString(entity.isFollowing() ?
                R.string.attentioned : R.string.attention));
        mHolder.mInfo.setText(entity.getSignature());
    }


    static class AttitudeFansViewHolder extends EntityAdapter.ViewHolder implements View.OnClickListener {

        @BindView(R.id.icon)
        NetImageView mIcon;
        @BindView(R.id.attitude)
        TextView mAttitude;
        @BindView(R.id.nick)
        TextView mNick;
        @BindView(R.id.info)
        TextView mInfo;

        public AttitudeFansViewHolder(View view, Listener listener) {
            super(view, listener);
            mAttitude.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == mAttitude) {
                dispatchAction(ACTION_ATTITUDE);
            } else if (v == itemView) {
                dispatchAction(ACTION_PROFILE);
            }
        }
    }
}
