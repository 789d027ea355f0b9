/*
 * Turns a list of user entities into rows showing an avatar, nickname, signature and a follow
 * button. createItemView inflates each row, createViewHolder wraps it in a FansViewHolder, and
 * bindViewHolder fills it from the item at the holder's position. Clicks inside a row become
 * action codes that reach the adapter's listener through dispatchAction, and the fragment decides
 * what each code does.
 */
package com.fenrenix.thestudio.personalfans;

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

/**
 * 粉丝关系Adapter
 */

public class FansAdapter extends SingleTypeAdapter<UserEntity> {
    /**
     * Codes passed to dispatchAction. The fragment compares against these, not against the
     * ActionListener constants that have the same values.
     */
    public static final int ACTION_ATTITUDE = 1;
    public static final int ACTION_PROFILE  = 2;

    private Context context;

    public FansAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View createItemView(ViewGroup parent, LayoutInflater inflater) {
        // Inflated with a null parent, so the list's layout parameters are not applied to the row
        // root.
        return inflater.inflate(R.layout.list_adapter_item_fans, null);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        // Hands the holder the adapter's current listener so that row clicks reach whoever called
        // setListener.
        return new FansViewHolder(view, listener);
    }

    @Override
    public void bindViewHolder(EntityAdapter.ViewHolder holder) {
        FansViewHolder mHolder = (FansViewHolder) holder;
        UserEntity user = getItemAt(mHolder.getPosition());
        long id = UserPrefs.getUserId(context);
        if (ValidationUtils.isNotNull(user)) {
            mHolder.mIcon.setImageURI(user.getIcon(), ImageSizes.DefaultImage);
            mHolder.mNick.setText(user.getNick());
            mHolder.mInfo.setText(user.getSignature());
            // The signed-in id is read on every bind, so the button is hidden only on that user's
            // own row. For example, id 42 hides it on the row whose user id is 42. INVISIBLE still
            // reserves the button's space.
            mHolder.mAttitude.setVisibility(id == user.getId() ? View.INVISIBLE : View.VISIBLE);
            // Both the selected state and the text follow isFollowing. Changing the entity and
            // redrawing the list is therefore enough to flip the button.
            mHolder.mAttitude.setSelected(user.isFollowing());
            mHolder.mAttitude.setText(context.getResources().getString(user.isFollowing() ? R.string.attentioned : R.string.attention));
        }
    }

    static class FansViewHolder extends EntityAdapter.ViewHolder implements View.OnClickListener {
        @BindView(R.id.icon)        NetImageView mIcon;
        @BindView(R.id.attitude)    TextView     mAttitude;
        @BindView(R.id.nick)        TextView     mNick;
        @BindView(R.id.info)        TextView     mInfo;

        public FansViewHolder(View view, Listener listener) {
            super(view, listener);
            // The button and the whole row share this handler. onClick tells them apart by
            // identity, and a tap on the button reports only the attitude action.
            mAttitude.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == mAttitude) {
                dispatchAction(ACTION_ATTITUDE);
            } else if (itemView == v) {
                dispatchAction(ACTION_PROFILE);
            }
        }
    }
}
