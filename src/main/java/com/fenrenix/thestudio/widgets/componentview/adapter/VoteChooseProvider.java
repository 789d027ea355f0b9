/*
 * Binds a vote entity to a VoteChooseView row with text options. bindViewHolder fills title,
 * 690x346 image, divider, flag and hot marker, and stores the interaction id as the vote id.
 * renderOptions maps the entity's option list onto the holder's fixed set of option TextViews. The
 * holder is then switched either to its result display, when the vote already has a result, or to
 * its operation layout for choosing. Binding is skipped unless the holder is a
 * VoteChooseView.ViewHolder and the entity a NewsVoteItemEntity.
 */
package com.fenrenix.thestudio.widgets.componentview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsVoteItemEntity;
import com.fenrenix.thestudio.core.model.entity.VoteOptionItemEntity;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.widgets.componentview.BaseNewsView;
import com.fenrenix.thestudio.widgets.componentview.VoteChooseView;

import java.util.List;

/**
 * 投票选择类型列表项视图提供器
 */
public class VoteChooseProvider extends BaseItemBinder<BaseEntity> {
    protected static final String TAG = VoteChooseProvider.class.getSimpleName();

    public VoteChooseProvider(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        // Type constant 4, passed into each holder created here.
        return 4;
    }

    @Override
    public View createView(Context context, int position, ViewGroup viewGroup, LayoutInflater inflater) {
        Logger.debug(TAG, "createView");
        return new VoteChooseView(context);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View convertView) {
        return new VoteChooseView.ViewHolder(convertView, listener, getType());
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder holder, BaseEntity entity) {
        if (holder instanceof VoteChooseView.ViewHolder && entity instanceof NewsVoteItemEntity) {
            NewsVoteItemEntity vo = (NewsVoteItemEntity) entity;
            VoteChooseView.ViewHolder voteChoiceViewHolder = (VoteChooseView.ViewHolder) holder;
            voteChoiceViewHolder.mTitle.setText(vo.getTitle());
            voteChoiceViewHolder.mImg.setImageURI(vo.getImgUrl(), ImageSizes.SIZE_690X346);

            if (vo.isLast()) {
                voteChoiceViewHolder.getNewsView().hideDivider();
            } else {
                voteChoiceViewHolder.getNewsView().showDivider();
            }

            // A tag drawable of 0 hides the flag. Otherwise it becomes the flag image.
            int tag = BaseNewsView.getTagDrawable(vo.getFlag());
            if (tag == 0) {
                voteChoiceViewHolder.mFlag.setVisibility(View.GONE);
            } else {
                voteChoiceViewHolder.mFlag.setVisibility(View.VISIBLE);
                voteChoiceViewHolder.mFlag.setImageResource(tag);
            }
            if (vo.isHot()) {
                voteChoiceViewHolder.mHot.setVisibility(View.VISIBLE);
            } else {
                voteChoiceViewHolder.mHot.setVisibility(View.GONE);
            }
            // The holder's vote id comes from the entity's interaction id.
            voteChoiceViewHolder.setVoteId(vo.getInteractionId());
            renderOptions(vo, voteChoiceViewHolder);
            // With a result, the holder shows it from the whole entity. Without one, options are
            // rendered and the operation layout is shown for a choice.
            if (vo.isHasResult()) {
                voteChoiceViewHolder.showVoteResult(vo);
            } else {
                renderOptions(vo, voteChoiceViewHolder);
                voteChoiceViewHolder.showOperationLayout();
            }
        }
    }

    /**
     * Walks the holder's option TextViews in order, pairing the n-th view with the n-th option. It
     * sets the view's text to the option title and its tag to the option id. Views past the end of
     * the list are hidden. For example, three options and four views show the first three and hide
     * the fourth. Five options and four views show only the first four, so the fifth option has no
     * view.
     */
    private void renderOptions(NewsVoteItemEntity vo, VoteChooseView.ViewHolder viewHolder) {
        List<VoteOptionItemEntity> optionList = vo.getOptionList();

        // The counter advances once per view, not per option, which keeps it aligned with the
        // option index.
        int position = 0;
        int size = optionList.size();
        for (TextView tvOptionItem : viewHolder.mItems) {
            if (position < size) {
                tvOptionItem.setVisibility(View.VISIBLE);
                tvOptionItem.setText(optionList.get(position).getOptionTitle());
                tvOptionItem.setTag(optionList.get(position).getOptionId());
            } else {
                tvOptionItem.setVisibility(View.GONE);
            }
            position += 1;
        }

    }

}
