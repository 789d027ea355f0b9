/*
 * Supplies type 7 rows. It builds a FocusImageView and a holder that, unlike the other binders
 * here, also receives an ExposureListener. The holder is filled from a NewsFocusImageEntity's item
 * list, and automatic scrolling starts on each bind.
 */
package com.fenrenix.thestudio.widgets.componentview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsFocusImageEntity;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.widgets.componentview.FocusImageView;

public class FocusImageAdapter extends BaseItemBinder<BaseEntity> {

    private static final String TAG = FocusImageAdapter.class.getSimpleName();

    /**
     * Kept from construction and handed to every holder this binder creates; nothing else in this
     * class uses it.
     */
    private FocusImageView.ExposureListener exposureListener;

    public FocusImageAdapter(Listener listener, FocusImageView.ExposureListener exposureListener) {
        super(listener);
        this.exposureListener = exposureListener;
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public View createView(Context context, int viewType, ViewGroup parent, LayoutInflater inflater) {
        Logger.debug(TAG, "createView");
        return new FocusImageView(context);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View itemView) {
        return new FocusImageView.ViewHolder(itemView, listener, exposureListener, getType());
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder viewHolder, BaseEntity entity) {
        // Only a NewsFocusImageEntity is bound here; list item entities and other holders are
        // skipped.
        if (viewHolder instanceof FocusImageView.ViewHolder && entity instanceof NewsFocusImageEntity) {
            NewsFocusImageEntity listItemEntity = (NewsFocusImageEntity) entity;
            FocusImageView.ViewHolder holder = (FocusImageView.ViewHolder) viewHolder;
            holder.setNewsId(listItemEntity.getId());
            // setData runs before startAutoScroll, so scrolling begins over the current entity's
            // items. Scrolling is started again on every bind, including rebinds of a recycled
            // holder.
            holder.setData(listItemEntity.getItemList());
            holder.startAutoScroll();
            // The last item hides its divider; all others show it.
            if (listItemEntity.isLast()) {
                holder.getNewsView().hideDivider();
            } else {
                holder.getNewsView().showDivider();
            }
        }
    }
}
