/*
 * Supplies the atlas row kind, type 2. It creates an AtlasView with its holder, then copies a
 * NewsListItemEntity into it: the image url list, title, counts, publisher name and icon, and the
 * hot, divider and flag states. Each visibility is set in both branches because holders are reused
 * across entities and would otherwise keep the previous entity's state.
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
import com.fenrenix.thestudio.widgets.componentview.AtlasView;
import com.fenrenix.thestudio.widgets.componentview.BaseNewsView;

public class AtlasAdapter extends BaseItemBinder<BaseEntity> {

    private static final String TAG = AtlasAdapter.class.getSimpleName();

    public AtlasAdapter(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public View createView(Context context, int viewType, ViewGroup parent, LayoutInflater inflater) {
        Logger.debug(TAG, "createView");
        return new AtlasView(context);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View itemView) {
        return new AtlasView.ViewHolder(itemView, listener, getType());
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder viewHolder, BaseEntity entity) {
        // Holders or entities of any other class are left untouched.
        if (viewHolder instanceof AtlasView.ViewHolder && entity instanceof NewsListItemEntity) {
            NewsListItemEntity listItemEntity = (NewsListItemEntity) entity;
            AtlasView.ViewHolder holder = (AtlasView.ViewHolder) viewHolder;
            // bindAtlas receives the context and the whole url list; how many images appear is
            // decided by the holder.
            holder.bindAtlas(context, listItemEntity.getImgUrlList());
            holder.mTitle.setText(listItemEntity.getTitle());
            holder.mAttitudeNum.setText(listItemEntity.getAttitudeNum());
            holder.mReadCount.setText(listItemEntity.getReadNum());
            holder.mSource.setText(listItemEntity.getPublisherName());
            holder.mSourceLogo.setImageURI(listItemEntity.getPublisherIcon(), ImageSizes.SIZE_100X100);
            // The title goes both to the TextView for display and to the holder, which keeps its
            // own copy apart from the view.
            holder.setTitle(listItemEntity.getTitle());
            holder.setNewsId(listItemEntity.getId());
            // Both branches are needed because a recycled holder may still show the hot icon from
            // an earlier entity.
            if (listItemEntity.isHot()) {
                holder.mHot.setVisibility(View.VISIBLE);
            } else {
                holder.mHot.setVisibility(View.GONE);
            }
            if (listItemEntity.isLast()) {
                holder.getNewsView().hideDivider();
            } else {
                holder.getNewsView().showDivider();
            }
            // getTagDrawable turns the flag into a drawable resource id, where 0 stands for no
            // icon; in that case the flag view is hidden rather than left with an old image.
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
