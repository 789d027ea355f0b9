/*
 * Binds a vote entity to a VoteImageView row whose options are images. createView makes the view,
 * and createViewHolder wraps it with the shared listener and type 10. bindViewHolder sets title,
 * divider, flag and hot marker itself, then passes the whole entity to the holder's bind. Binding
 * is skipped unless the holder is a VoteImageView.ViewHolder and the entity a NewsVoteItemEntity.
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
import com.fenrenix.thestudio.core.model.entity.NewsVoteItemEntity;
import com.fenrenix.thestudio.widgets.componentview.BaseNewsView;
import com.fenrenix.thestudio.widgets.componentview.VoteImageView;

/**
 * 图片选项投票类型列表项视图提供器
 */
public class VoteImageProvider extends BaseItemBinder<BaseEntity> {

    public VoteImageProvider(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        // Type constant 10, handed to each holder this binder creates.
        return 10;
    }



    @Override
    public View createView(Context context, int position, ViewGroup viewGroup, LayoutInflater inflater) {
        return new VoteImageView(context);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View convertView) {
        return new VoteImageView.ViewHolder(convertView,listener,getType());
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder holder, BaseEntity entity) {
        if (holder instanceof VoteImageView.ViewHolder && entity instanceof NewsVoteItemEntity) {
            NewsVoteItemEntity vo = (NewsVoteItemEntity) entity;
            VoteImageView.ViewHolder voteImageViewHolder = (VoteImageView.ViewHolder) holder;
            voteImageViewHolder.mTitle.setText(vo.getTitle());

            // Divider, flag and hot marker are set both ways, so a reused holder drops the
            // previous item's state.
            if (vo.isLast()) {
                voteImageViewHolder.getNewsView().hideDivider();
            } else {
                voteImageViewHolder.getNewsView().showDivider();
            }
            // A tag drawable of 0 hides the flag. Any other value is used as the flag image
            // resource.
            int tag = BaseNewsView.getTagDrawable(vo.getFlag());
            if (tag == 0) {
                voteImageViewHolder.mFlag.setVisibility(View.GONE);
            } else {
                voteImageViewHolder.mFlag.setVisibility(View.VISIBLE);
                voteImageViewHolder.mFlag.setImageResource(tag);
            }
            if (vo.isHot()) {
                voteImageViewHolder.mHot.setVisibility(View.VISIBLE);
            } else {
                voteImageViewHolder.mHot.setVisibility(View.GONE);
            }
            // Everything beyond title, divider, flag and hot marker, including the image options,
            // is left to the holder's bind.
            voteImageViewHolder.bind(vo);

        }
    }

}
