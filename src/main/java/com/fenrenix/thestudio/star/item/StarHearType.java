/*
 * Renders the star header row from a StarInfoEntity. The adapter inflates item_star_header and
 * wraps it in a StarHeaderHolder whose fields are bound by id. bindViewHolder then fills the cover
 * image, the description and two toggle buttons. Taps on the description, attitude and order views
 * go to the shared listener as item type 9, each with its own third argument of 1, 2 or 3.
 */
package com.fenrenix.thestudio.star.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.StarInfoEntity;
import com.fenrenix.thestudio.util.AppUtils;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class StarHearType extends BaseItemBinder<StarInfoEntity> {
    public final static int MODE_ONE = 1;
    public final static int MODE_TWO = 2;
    public final static int MODE_THREE = 3;

    public StarHearType(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        // Every click that StarHeaderHolder reports also passes 9 as its first argument, so this
        // value and those calls must change together.
        return 9;
    }

    @Override
    public View createView(Context mContext, int position, ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.item_star_header, null);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        return new StarHeaderHolder(view);
    }

    @Override
    public void bindViewHolder(Context mContext, EntityAdapter.ViewHolder holder, StarInfoEntity data) {
        StarHeaderHolder mHolder = (StarHeaderHolder) holder;
        // With null data nothing is written, so a reused holder keeps the previous item's text and
        // selected states.
        if (ValidationUtils.isNotNull(data)) {
            // bg
            if (ValidationUtils.isNotNull(data.getBaseInfo()) && ValidationUtils.isNotEmpty(data.getBaseInfo().getCover())) {
                // The cover is requested at the full screen width and a height of 188dp converted
                // to pixels. It is loaded only when base info exists and the cover is non-empty;
                // otherwise mBack keeps whatever it showed before.
                int w = AppUtils.getDisplayMetrics(mContext).widthPixels;
                int h = (int) DisplayUtil.dpToPx(mContext, 188.0F);
                NetImageView.loadImage(mHolder.mBack, w, h, data.getBaseInfo().getCover());
            }


            // intro
            mHolder.mIntro.setText(data.getDescrib());

            // The selected state and the label come from the same boolean, so the view's selected
            // styling always matches the attentioned or attention text.
            mHolder.mTvAttitude.setSelected(data.isAttitudeState());
            mHolder.mTvAttitude.setText(mContext.getResources().getString(data.isAttitudeState() ? R.string.attentioned : R.string.attention));

            // The order button follows isMenuState in the same way, switching between the
            // joined_menu and join_menu strings.
            mHolder.mTvOrder.setSelected(data.isMenuState());
            mHolder.mTvOrder.setText(mContext.getResources().getString(data.isMenuState() ? R.string.joined_menu : R.string.join_menu));
        }
    }

    public class StarHeaderHolder extends EntityAdapter.ViewHolder {
        @BindView(R.id.back)
        NetImageView mBack;
        @BindView(R.id.tv_attitude)
        TextView mTvAttitude;
        @BindView(R.id.tv_order)
        TextView mTvOrder;
        @BindView(R.id.intro)
        TextView mIntro;

        public StarHeaderHolder(View view) {
            // mIntro, mTvAttitude and mTvOrder are used as soon as super returns, so they must
            // already be bound at that point.
            super(view, StarHearType.this.listener);
            mIntro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position is always 0 here, and the third argument 1 marks a tap on the
                    // intro; the attitude and order taps below send 2 and 3.
                    StarHeaderHolder.this.listener.onActionLegacy(9, 0, 1L, 0, "");
                }
            });
            mTvAttitude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StarHeaderHolder.this.listener.onActionLegacy(9, 0, 2L, 0, "");
                }
            });
            mTvOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StarHeaderHolder.this.listener.onActionLegacy(9, 0, 3L, 0, "");
                }
            });
        }
    }

}
