/*
 * Supplies the vote row kind, type 5. It creates an InteractView and fills its holder from a
 * NewsVoteItemEntity: title, divider, flag, hot icon, image and vote id, then up to three options.
 * Finally it shows either the result or the layout used for voting. bindOptions pairs option
 * entities with the holder's option TextViews by position.
 */
package com.fenrenix.thestudio.widgets.componentview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsVoteItemEntity;
import com.fenrenix.thestudio.core.model.entity.VoteOptionItemEntity;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.componentview.BaseNewsView;
import com.fenrenix.thestudio.widgets.componentview.InteractView;

import java.util.List;

public class InteractAdapter extends BaseItemBinder<BaseEntity> {

    protected static final String TAG = InteractAdapter.class.getSimpleName();

    public InteractAdapter(Listener listener) {
        super(listener);
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public View createView(Context context, int viewType, ViewGroup parent, LayoutInflater inflater) {
        Logger.debug(TAG, "createView");
        return new InteractView(context);
    }

    @Override
    public EntityAdapter.ViewHolder createViewHolder(View itemView) {
        return new InteractView.ViewHolder(itemView, listener, getType());
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder viewHolder, BaseEntity entity) {
        // Only a NewsVoteItemEntity paired with this holder class is bound; anything else is left
        // untouched.
        if (viewHolder instanceof InteractView.ViewHolder && entity instanceof NewsVoteItemEntity) {
            NewsVoteItemEntity newsVoteItemEntity = (NewsVoteItemEntity) entity;
            InteractView.ViewHolder holder = (InteractView.ViewHolder) viewHolder;

            // title
            holder.mTitle.setText(newsVoteItemEntity.getTitle());

            // last
            if (newsVoteItemEntity.isLast()) {
                holder.getNewsView().hideDivider();
            } else {
                holder.getNewsView().showDivider();
            }

            // flag
            int tag = BaseNewsView.getTagDrawable(newsVoteItemEntity.getFlag());
            if (tag == 0) {
                holder.mFlag.setVisibility(View.GONE);
            } else {
                holder.mFlag.setVisibility(View.VISIBLE);
                holder.mFlag.setImageResource(tag);
            }

            // hot
            if (newsVoteItemEntity.isHot()) {
                holder.mHot.setVisibility(View.VISIBLE);
            } else {
                holder.mHot.setVisibility(View.GONE);
            }

            // img
            holder.mImg.setImageURI(newsVoteItemEntity.getImgUrl(), ImageSizes.SIZE_690X346);

            // vote id
            holder.setVoteId(newsVoteItemEntity.getInteractionId());

            // items
            bindOptions(newsVoteItemEntity, holder);

            // vote result layout
            if (newsVoteItemEntity.isHasResult() && ValidationUtils.isNotNull(newsVoteItemEntity.getNewVoteResultEntity())) {
                holder.showVoteResult(newsVoteItemEntity);
            } else {
                holder.showOperationLayout();
            }
        }
    }

    /**
     * Walks the holder's option TextViews in list order and gives view i the option at index i,
     * hiding any view beyond the option count. With two options and three views, views 0 and 1
     * show titles and view 2 is GONE; options beyond the number of views are not shown. The option
     * list must not be null, since size() is called on it directly.
     */
    private void bindOptions(NewsVoteItemEntity newsVoteItemEntity, InteractView.ViewHolder holder) {
        List<VoteOptionItemEntity> voteOptionItemEntities = newsVoteItemEntity.getOptionList();
        int size = voteOptionItemEntities.size();
        int i = 0;
        for (TextView textView : holder.mItems) {
            if (i < size) {
                textView.setVisibility(View.VISIBLE);
                // The option id is stored as the view's tag, so whatever handles a tap can read
                // the chosen option from the view itself.
                textView.setTag(voteOptionItemEntities.get(i).getOptionId());
                textView.setText(voteOptionItemEntities.get(i).getOptionTitle());
            } else {
                textView.setVisibility(View.GONE);
            }
            // i advances for every view in either branch, keeping the view index equal to the
            // option index.
            i++;
        }
    }
}
