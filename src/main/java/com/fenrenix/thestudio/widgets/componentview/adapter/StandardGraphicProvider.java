/*
 * Binds a news list item to a standard image-and-text row. createView builds a fresh
 * StandardGraphicView, and createViewHolder wraps it in that view's holder together with the
 * shared listener and this binder's type. bindViewHolder then copies the title, image, like count,
 * read count, publisher name and icon into the holder's views, and also stores the item's id and
 * title on the holder.
 */
package com.fenrenix.thestudio.widgets.componentview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.widgets.componentview.BaseNewsView;
import com.fenrenix.thestudio.widgets.componentview.StandardGraphicView;

/**
 * 标准图文视图提供器
 */
public class StandardGraphicProvider extends BaseItemBinder<BaseEntity> {
    private static final String TAG = StandardGraphicProvider.class.getSimpleName();

    public StandardGraphicProvider(Listener listener) {
        super(listener);
    }

    /**
     * Type constant 0, which createViewHolder passes into each holder it builds.
     */
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public View createView(Context context, int position, ViewGroup viewGroup, LayoutInflater inflater) {
        Logger.debug(TAG, "createView");
        return new StandardGraphicView(context);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View convertView) {
        return new StandardGraphicView.ViewHolder(convertView,listener,getType());
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder holder, BaseEntity entity) {
        // Both checks must pass. Any other holder or entity pairing is skipped, so the row keeps
        // whatever it showed before.
        if (holder instanceof StandardGraphicView.ViewHolder && entity instanceof NewsListItemEntity) {
            NewsListItemEntity vo = (NewsListItemEntity) entity;
            StandardGraphicView.ViewHolder sgvHolder = (StandardGraphicView.ViewHolder) holder;
            sgvHolder.mTitle.setText(vo.getTitle());
            // The cover loads at the 240x180 size and the publisher icon below at 100x100, each
            // through the image view's URI call with a size argument.
            sgvHolder.mImg.setImageURI(vo.getImgUrl(), ImageSizes.SIZE_240X180);
            //赞
            sgvHolder.mAttitudeNum.setText(vo.getAttitudeNum());
            //阅读次数
            sgvHolder.mReadCount.setText(vo.getReadNum());
            sgvHolder.mSource.setText(vo.getPublisherName());
            sgvHolder.mSourceLogo.setImageURI(vo.getPublisherIcon(), ImageSizes.SIZE_100X100);
            // Besides filling the views, the holder keeps the item's id and title for itself.
            sgvHolder.setNewsId(vo.getId());
            sgvHolder.setTitle(vo.getTitle());

            // Divider, hot marker and tag are each set in both directions, because a holder bound
            // earlier for another item may still show that item's state.
            if (vo.isLast()) {
                sgvHolder.getNewsView().hideDivider();
            } else {
                sgvHolder.getNewsView().showDivider();
            }

            if (vo.isHot()) {
                sgvHolder.mHot.setVisibility(View.VISIBLE);
            } else {
                sgvHolder.mHot.setVisibility(View.GONE);
            }
            
            // A result of 0 means the flag has no tag drawable, so the flag view is hidden. Any
            // other value is used directly as the image resource.
            int tag = BaseNewsView.getTagDrawable(vo.getFlag());
            if (tag == 0) {
                sgvHolder.mFlag.setVisibility(View.GONE);
            } else {
                sgvHolder.mFlag.setVisibility(View.VISIBLE);
                sgvHolder.mFlag.setImageResource(tag);
            }
        }
    }

}
