/*
 * Supplies the ad row kind of the entity list. It reports type 9, builds an AdView together with
 * its holder, and fills the holder from a NewsListItemEntity. The listener held by the base class
 * goes to each holder so that its taps can reach it.
 */
package com.fenrenix.thestudio.widgets.componentview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.widgets.componentview.AdView;

public class AdAdapter extends BaseItemBinder<BaseEntity> {

    private static final String TAG = AdAdapter.class.getSimpleName();

    public AdAdapter(Listener listener) {
        super(listener);
    }

    /**
     * The type number ties this binder to its rows and must differ from those of the other binders
     * in this package, which return 1, 2, 5, 7, 8, 11 and -1.
     */
    @Override
    public int getType() {
        return 9;
    }

    @Override
    public View createView(Context context, int viewType, ViewGroup parent, LayoutInflater inflater) {
        Logger.debug(TAG, "createView");
        return new AdView(context);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View itemView) {
        // The holder gets the same type value that getType returns, so actions it reports can be
        // matched to this row kind.
        return new AdView.ViewHolder(itemView, listener, getType());
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder viewHolder, BaseEntity entity) {
        // Any other holder class or entity class is skipped, and the row keeps whatever it showed
        // before.
        if (viewHolder instanceof AdView.ViewHolder && entity instanceof NewsListItemEntity) {
            NewsListItemEntity listItemEntity = (NewsListItemEntity) entity;
            AdView.ViewHolder holder = (AdView.ViewHolder) viewHolder;
            holder.setNewsId(listItemEntity.getId());
            // The ad image is requested at the 690x180 banner size.
            holder.mImg.setImageURI(listItemEntity.getImgUrl(), ImageSizes.SIZE_690X180);
            holder.setAdUrl(listItemEntity.getJumpUrl());
            // The last item hides its divider, and every other one shows it, so a recycled holder
            // never keeps the state left by a previous entity.
            if (listItemEntity.isLast()) {
                holder.getNewsView().hideDivider();
            } else {
                holder.getNewsView().showDivider();
            }
        }
    }
}
