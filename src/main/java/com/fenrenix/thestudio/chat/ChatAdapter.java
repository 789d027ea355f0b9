/*
 * Renders chat messages as list rows. Each row has a left and a right layout, and only one of them
 * is shown. The side is chosen per message by comparing its sender and recipient ids with the user
 * stored in UserPrefs. ChatViewHolder's annotated fields match the views that
 * ChatViewHolderUnbinder looks up.
 */
package com.fenrenix.thestudio.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.SingleTypeAdapter;
import com.fenrenix.thestudio.core.model.entity.MsgEntity;
import com.fenrenix.thestudio.core.model.entity.UserEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class ChatAdapter extends SingleTypeAdapter<MsgEntity> {

    private Context mContext;

    public ChatAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View createItemView(ViewGroup parent, LayoutInflater inflater) {
        // The item is inflated without a parent, so the layout params on the root element in the
        // XML are not applied.
        return inflater.inflate(R.layout.list_adapter_item_chat, null);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        return new ChatViewHolder(view);
    }

    @Override
    public void bindViewHolder(EntityAdapter.ViewHolder holder) {
        ChatViewHolder mHolder = (ChatViewHolder) holder;

        int position = mHolder.getPosition();
        MsgEntity entity = getItemAt(position);

        // With no stored user, id stays 0 and icon stays empty; a message then goes left only if
        // its toId is 0 and its formId is not.
        long id = 0;
        String icon = "";
        UserEntity mUser = UserPrefs.getUser(mContext);
        if (ValidationUtils.isNotNull(mUser)) {
            id = mUser.getId();
            icon = mUser.getIcon();
        }

        // The left side is for a message sent by someone else to the current user, e.g. user 7
        // with formId 3 and toId 7. Every other case, including formId 7, goes right and shows the
        // user's own icon.
        if (id != entity.getFormId() && id == entity.getToId()) {
            mHolder.mRlLeft.setVisibility(View.VISIBLE);
            mHolder.mRlRight.setVisibility(View.GONE);

            mHolder.mFromDate.setText(entity.getCtInfo());
            // The left avatar is a fixed app resource URI and is not taken from the message.
            mHolder.mFromIcon.setImageURI("res://com.fenrenix.thestudio/2130837592");
            mHolder.mFromInfo.setText(entity.getContent().getContent());
        } else {
            mHolder.mRlLeft.setVisibility(View.GONE);
            mHolder.mRlRight.setVisibility(View.VISIBLE);

            mHolder.mToDate.setText(entity.getCtInfo());
            mHolder.mToIcon.setImageURI(icon, ImageSizes.DefaultImage);
            mHolder.mToInfo.setText(entity.getContent().getContent());
        }
    }

    static class ChatViewHolder extends EntityAdapter.ViewHolder {
        @BindView(R.id.from_icon)
        NetImageView mFromIcon;
        @BindView(R.id.from_info)
        TextView mFromInfo;
        @BindView(R.id.from_date)
        TextView mFromDate;
        @BindView(R.id.rl_left)
        RelativeLayout mRlLeft;

        @BindView(R.id.to_icon)
        NetImageView mToIcon;
        @BindView(R.id.to_info)
        TextView mToInfo;
        @BindView(R.id.to_date)
        TextView mToDate;
        @BindView(R.id.rl_right)
        RelativeLayout mRlRight;

        public ChatViewHolder(View view) {
            super(view, null);
        }
    }
}
