/*
 * Binds a topic entity to a TopicView row. createView makes the view, and createViewHolder wraps
 * it with the shared listener and type 3. bindViewHolder loads the 750x300 banner and hands the
 * topic's item list to the holder's own bindItems. It then sets the background colour, top
 * spacing, divider, hot marker and tag, and records the topic id, news id and title on the holder.
 * Nothing is bound unless the holder is a TopicView.ViewHolder and the entity a
 * NewsTopicItemEntity.
 */
package com.fenrenix.thestudio.widgets.componentview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsTopicItemEntity;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.Validator;
import com.fenrenix.thestudio.widgets.componentview.BaseNewsView;
import com.fenrenix.thestudio.widgets.componentview.TopicView;

/**
 * 专题视图提供器
 */
public class TopicProvider extends BaseItemBinder<BaseEntity> {
    private static final String TAG = TopicProvider.class.getSimpleName();

    public TopicProvider(Listener listener) {
        super(listener);
    }

    /**
     * Type constant 3, passed into every holder this binder creates.
     */
    @Override
    public int getType() {
        return 3;
    }



    @Override
    public View createView(Context context, int position, ViewGroup viewGroup, LayoutInflater inflater) {
        Logger.debug(TAG, "createView");
        return new TopicView(context);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View convertView) {
        return new TopicView.ViewHolder(convertView,listener,getType());
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder holder, BaseEntity entity) {
        if (holder instanceof TopicView.ViewHolder && entity instanceof NewsTopicItemEntity) {
            NewsTopicItemEntity vo = (NewsTopicItemEntity) entity;
            TopicView.ViewHolder viewHolder = (TopicView.ViewHolder) holder;

            viewHolder.mImg.setImageURI(vo.getImgUrl(), ImageSizes.SIZE_750X300);
            // The nested items are filled by the holder itself from the topic's item list, not by
            // this binder.
            viewHolder.bindItems(context, vo.getItemList());
            viewHolder.setTopicId(vo.getTopicId());
            // A non-empty colour is parsed with Color.parseColor, so it must be in a form that
            // method accepts, such as "#e5e5e5". An empty value falls back to the color_e5e5e5
            // resource, so a recycled holder never keeps a previous topic's background.
            if (Validator.isNotEmpty(vo.getBgColor())) {
                viewHolder.mItemsBg.setBackgroundColor(Color.parseColor(vo.getBgColor()));
            } else {
                viewHolder.mItemsBg.setBackgroundColor(context.getResources().getColor(R.color.color_e5e5e5));
            }
            // The spacing view is shown only when the topic asks for top spacing and is otherwise
            // removed from layout with GONE.
            if (vo.isNeedTopSpacing()) {
                viewHolder.mSpacing.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mSpacing.setVisibility(View.GONE);
            }

            if (vo.isLast()) {
                viewHolder.getNewsView().hideDivider();
            } else {
                viewHolder.getNewsView().showDivider();
            }

            if (vo.isHot()) {
                viewHolder.mHot.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mHot.setVisibility(View.GONE);
            }

            // The tag drawable is looked up before the id and title are stored. Neither call uses
            // it, so the order of these lines does not matter. A value of 0 hides the flag.
            int tag = BaseNewsView.getTagDrawable(vo.getFlag());
            viewHolder.setNewsId(vo.getId());
            viewHolder.setTitle(vo.getTitle());
            if (tag == 0) {
                viewHolder.mFlag.setVisibility(View.GONE);
            } else {
                viewHolder.mFlag.setVisibility(View.VISIBLE);
                viewHolder.mFlag.setImageResource(tag);
            }

        }
    }

}
