/*
 * Adapts a star's fans to list rows, each with avatar, nick, signature and a follow button.
 * createItemView inflates a row, StarFansViewHolder wraps it, and bindViewHolder fills it from the
 * item at the holder's position. Taps on the row or on the button go to the adapter's listener as
 * ACTION_ITEM_CLICK or ACTION_ATTITUDE_CLICK, along with the position and the holder.
 */
package com.fenrenix.thestudio.starfans;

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
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class StarFansAdapter extends SingleTypeAdapter<UserEntity> {
    public static final int ACTION_ITEM_CLICK = 1;
    public static final int ACTION_ATTITUDE_CLICK = 2;

    private Context mContext;

    public StarFansAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View createItemView(ViewGroup parent, LayoutInflater inflater) {
        // With a null parent, the layout attributes on the row's root view in XML are not applied.
        return inflater.inflate(R.layout.list_adapter_item_star_fans, null);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        return new StarFansViewHolder(view, listener);
    }

    @Override
    public void bindViewHolder(EntityAdapter.ViewHolder holder) {
        StarFansViewHolder mHolder = (StarFansViewHolder) holder;

        UserEntity fans = getItemAt(mHolder.getPosition());
        // A null item leaves the row showing whatever it was last bound to.
        if (ValidationUtils.isNotNull(fans)) {
            mHolder.mIcon.setImageURI(fans.getIcon(), ImageSizes.DefaultImage);
            mHolder.mName.setText(fans.getNick());
            mHolder.mIntro.setText(fans.getSignature());

            long userId = UserPrefs.getUserId(mContext);
            // The button is hidden on the viewer's own row, but INVISIBLE keeps its space so rows
            // stay aligned. For example, with a logged-in id of 42, the fan whose id is 42 gets no
            // button.
            mHolder.mAttitude.setVisibility(userId == fans.getId() ? View.INVISIBLE : View.VISIBLE);
            // Selected state and label both follow isFollowing, so flipping that flag and
            // rebinding updates the button.
            mHolder.mAttitude.setSelected(fans.isFollowing());
            mHolder.mAttitude.setText(mContext.getResources().getString(fans.isFollowing() ? R.string.attentioned : R.string.attention));
        }
    }

    static class StarFansViewHolder extends EntityAdapter.ViewHolder {
        @BindView(R.id.icon)
        NetImageView mIcon;
        @BindView(R.id.attitude)
        TextView mAttitude;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.intro)
        TextView mIntro;

        public StarFansViewHolder(View view, final Listener listener) {
            super(view, null);

            // Both handlers read getPosition() at click time, not when the holder is built, so a
            // reused holder reports the row it currently shows.
            mAttitude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAction(ACTION_ATTITUDE_CLICK, getPosition(), StarFansViewHolder.this);
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAction(ACTION_ITEM_CLICK, getPosition(), StarFansViewHolder.this);
                }
            });
        }
    }
}
