/*
 * Supplies the big-image row kind, type 1. It creates a BigImageGraphicView with its holder and
 * fills it from a NewsListItemEntity: the title, news id, one large image, reaction and read
 * counts, and publisher name and logo. It then sets the hot icon, divider and flag. Every
 * visibility is set in both directions so that reused holders show only the current entity's
 * state.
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
import com.fenrenix.thestudio.widgets.componentview.BaseNewsView;
import com.fenrenix.thestudio.widgets.componentview.BigImageGraphicView;

public class BigImageGraphicAdapter extends BaseItemBinder<BaseEntity> {

    private static final String TAG = BigImageGraphicAdapter.class.getSimpleName();

    public BigImageGraphicAdapter(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public View createView(Context context, int viewType, ViewGroup parent, LayoutInflater inflater) {
        Logger.debug(TAG, "createView");
        return new BigImageGraphicView(context);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View itemView) {
        return new BigImageGraphicView.ViewHolder(itemView, listener, getType());
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder viewHolder, BaseEntity entity) {
        // Only this holder class paired with a NewsListItemEntity is bound; other combinations are
        // ignored.
        if (viewHolder instanceof BigImageGraphicView.ViewHolder && entity instanceof NewsListItemEntity) {
            NewsListItemEntity listItemEntity = (NewsListItemEntity) entity;
            BigImageGraphicView.ViewHolder holder = (BigImageGraphicView.ViewHolder) viewHolder;
            holder.mTitle.setText(listItemEntity.getTitle());
            holder.setNewsId(listItemEntity.getId());
            // The title is set twice, once on the TextView for display and once on the holder,
            // which stores it for its own use.
            holder.setTitle(listItemEntity.getTitle());
            // The main image is requested at 690x516, while the publisher logo below uses 100x100.
            holder.mImg.setImageURI(listItemEntity.getImgUrl(), ImageSizes.SIZE_690X516);
            holder.mAttitudeNum.setText(listItemEntity.getAttitudeNum());
            holder.mReadCount.setText(listItemEntity.getReadNum());
            holder.mSource.setText(listItemEntity.getPublisherName());
            holder.mSourceLogo.setImageURI(listItemEntity.getPublisherIcon(), ImageSizes.SIZE_100X100);
            // The hot icon is shown or hidden explicitly so that a recycled holder drops an icon
            // left from its previous entity.
            if (listItemEntity.isHot()) {
                holder.mHot.setVisibility(View.VISIBLE);
            } else {
                holder.mHot.setVisibility(View.GONE);
            }
            // Only the last item in the list hides its divider.
            if (listItemEntity.isLast()) {
                holder.getNewsView().hideDivider();
            } else {
                holder.getNewsView().showDivider();
            }
            // A resource id of 0 from getTagDrawable means no flag, so the view is hidden; any
            // other id is shown as the flag image.
            int tag = BaseNewsView.getTagDrawable(listItemEntity.getFlag());
            if (tag == 0) {
                holder.mFlag.setVisibility(View.GONE);
            } else {
                holder.mFlag.setVisibility(View.VISIBLE);
                holder.mFlag.setImageResource(tag);
            }
        }
    }
}
