/*
 * Binds focus-image entities, item type 7, to a TvFocusImageView whose holder also carries an
 * exposure listener that reports which image is on screen. bindViewHolder loads the image list
 * before it starts auto-scroll, because setImageList decides whether scrolling is enabled at all.
 */
package com.fenrenix.thestudio.tv.item;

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

public class TvFocusImageItem extends BaseItemBinder<BaseEntity> {

    private static final String TAG = TvFocusImageItem.class.getSimpleName();

    private TvFocusImageView.ExposureListener exposureListener;

    public TvFocusImageItem(Listener listener, TvFocusImageView.ExposureListener exposureListener) {
        super(listener);
        this.exposureListener = exposureListener;
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public View createView(Context context, int position, ViewGroup parent, LayoutInflater inflater) {
        Logger.debug(TAG, "createView");
        return new TvFocusImageView(context);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        // getType() gives the holder view type 7, which the holder later passes to the pager
        // adapter for its click callbacks.
        return new TvFocusImageView.ViewHolder(view, listener, exposureListener, getType());
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder holder, BaseEntity data) {
        if (holder instanceof TvFocusImageView.ViewHolder && data instanceof NewsFocusImageEntity) {
            NewsFocusImageEntity entity = (NewsFocusImageEntity) data;

            TvFocusImageView.ViewHolder viewHolder = (TvFocusImageView.ViewHolder) holder;
            viewHolder.setImageList(entity.getItemList());
            viewHolder.setNewsId(entity.getId());
            // Runs on every bind. startAutoScroll removes any pending tick before posting a new
            // one, so rebinding restarts the five-second delay instead of queueing extra ticks.
            // With a single image it does nothing.
            viewHolder.startAutoScroll();
            viewHolder.getNewsView().hideDivider();
        }
    }
}
