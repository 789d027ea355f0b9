/*
 * Supplies type 8 rows. It creates a NoImageNewsView and fills its holder from a
 * NewsListItemEntity with the title, news id, reaction and read counts, publisher name and logo,
 * and the divider state. Unlike the atlas and big-image binders, it sets no main image, hot icon
 * or flag.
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
import com.fenrenix.thestudio.widgets.componentview.NoImageNewsView;

public class NoImageNewsAdapter extends BaseItemBinder<BaseEntity> {

    private static final String TAG = NoImageNewsAdapter.class.getSimpleName();

    public NoImageNewsAdapter(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public View createView(Context context, int viewType, ViewGroup parent, LayoutInflater inflater) {
        Logger.debug(TAG, "createView");
        return new NoImageNewsView(context);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View itemView) {
        return new NoImageNewsView.ViewHolder(itemView, listener, getType());
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder viewHolder, BaseEntity entity) {
        // Any other holder class or entity class is skipped without changes.
        if (viewHolder instanceof NoImageNewsView.ViewHolder && entity instanceof NewsListItemEntity) {
            NewsListItemEntity listItemEntity = (NewsListItemEntity) entity;
            NoImageNewsView.ViewHolder holder = (NoImageNewsView.ViewHolder) viewHolder;
            holder.mTitle.setText(listItemEntity.getTitle());
            holder.setNewsId(listItemEntity.getId());
            // The title goes to the TextView for display and is also stored on the holder.
            holder.setTitle(listItemEntity.getTitle());
            holder.mAttitudeNum.setText(listItemEntity.getAttitudeNum());
            holder.mReadCount.setText(listItemEntity.getReadNum());
            holder.mSource.setText(listItemEntity.getPublisherName());
            // The publisher logo is the only image this row loads, at 100x100.
            holder.mSourceLogo.setImageURI(listItemEntity.getPublisherIcon(), ImageSizes.SIZE_100X100);
            // The divider is shown or hidden on every bind, so a reused holder shows the correct
            // state for its new position.
            if (listItemEntity.isLast()) {
                holder.getNewsView().hideDivider();
            } else {
                holder.getNewsView().showDivider();
            }
        }
    }
}
