/*
 * Provides a fixed row of five share icons that takes no data from its entity. A click on any icon
 * reports action 7 and the row position to the Listener, with the clicked view's tag as the string
 * argument. That tag is the only value that tells the five targets apart.
 */
package com.fenrenix.thestudio.vod.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

/**
 * the studio
 * <p>分享
 */
public class ShareItemType extends BaseItemBinder<BaseEntity> {


    public ShareItemType(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public View createView(Context context, int pos, ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.list_adapter_item_vod_share, null);
    }

    @SuppressLint("InflateParams")
    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        return new ViewHolder(view, listener);
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder holder, BaseEntity entity) {
    }

    public static class ViewHolder extends EntityAdapter.ViewHolder {

        @BindView(R.id.weixin)
        ImageView mWeixin;
        @BindView(R.id.circle)
        ImageView mCircle;
        @BindView(R.id.sina)
        ImageView mSina;
        @BindView(R.id.qq)
        ImageView mQq;
        @BindView(R.id.icon_qzone)
        ImageView mIconQzone;

        public ViewHolder(View view, final Listener listener) {
            super(view, listener);

            // One listener serves all five icons. The tag must be a String or the cast throws
            // ClassCastException, and a null tag is passed on as null.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ValidationUtils.isNotNull(listener)) {
                        listener.onActionLegacy(7, getPosition(), 0L, 0, ((String) v.getTag()));
                    }
                }
            };
            // These calls need the superclass constructor to have already filled the bound icon
            // fields; if a field were still null, this would throw NullPointerException.
            mSina.setOnClickListener(onClickListener);
            mWeixin.setOnClickListener(onClickListener);
            mCircle.setOnClickListener(onClickListener);
            mQq.setOnClickListener(onClickListener);
            mIconQzone.setOnClickListener(onClickListener);

        }
    }

}
