/*
 * Builds the "more" row for view type 6: a RelativeLayout holding one button-styled TextView made
 * in code. bindViewHolder copies the text and type of a VodPresenter.VodMoreEntity into the
 * holder. A click reports that stored type to the inherited listener with action code 6 and the
 * row position. All styling happens once in the holder constructor, so binding only changes the
 * text and moreType.
 */
package com.fenrenix.thestudio.vod.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.vod.VodPresenter;

public class VodMoreItem extends BaseItemBinder<BaseEntity> {
    public VodMoreItem(Listener onActionListener){
        super(onActionListener);
    }
    @Override
    public int getType() {
        return 6;
    }

    @Override
    public View createView(Context context, int viewType, ViewGroup parent, LayoutInflater inflater) {
        return new RelativeLayout(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        // The cast relies on createView returning a RelativeLayout.
        return new MoreViewHolder((RelativeLayout) view,listener);
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder vh, BaseEntity entity) {
        // Both checks must pass. Any other entity leaves the previous text and moreType in place
        // on a reused holder.
        if(vh instanceof MoreViewHolder && entity instanceof VodPresenter.VodMoreEntity){
            ((MoreViewHolder)vh).moreButton.setText(((VodPresenter.VodMoreEntity)entity).getText());
            ((MoreViewHolder)vh).moreType = ((VodPresenter.VodMoreEntity)entity).getType();
        }
    }

    public static class MoreViewHolder extends EntityAdapter.ViewHolder{
        TextView moreButton;
        /**
         * Set on each bind and read at click time, so a recycled holder reports the type of the
         * entity last bound to it.
         */
        int moreType;
        public MoreViewHolder(RelativeLayout view, final Listener onActionListener) {
            super(view, onActionListener);
            moreButton = new TextView(view.getContext());
            // addView without params gives the child RelativeLayout.LayoutParams, which is why the
            // cast below succeeds. Edits to that same object take effect on the next layout pass.
            view.addView(moreButton);
            moreButton.setTextColor(view.getContext().getResources().getColor(R.color.color_ff8100));
            moreButton.setTextSize(14);
            moreButton.setBackgroundResource(R.drawable.shape_comment_more);
            // Height is set both here and through params below. Each value is 34 passed through
            // DisplayUtil.dpToPx and truncated to int, so 101.9 becomes 101.
            moreButton.setHeight((int) DisplayUtil.dpToPx(view.getContext(), 34f));
            moreButton.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moreButton.getLayoutParams();
            params.height = (int) DisplayUtil.dpToPx(view.getContext(), 34f);
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            // Left and right margins of 52 keep the full-width button inset from both sides.
            params.leftMargin = (int) DisplayUtil.dpToPx(view.getContext(), 52f);
            params.rightMargin = (int) DisplayUtil.dpToPx(view.getContext(), 52f);
            params.topMargin = (int) DisplayUtil.dpToPx(view.getContext(), 10f);
            params.bottomMargin = (int) DisplayUtil.dpToPx(view.getContext(), 10f);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener here is the inherited field, not the constructor parameter. When it
                    // is null, the click does nothing.
                    if(ValidationUtils.isNotNull(listener)){
                        listener.onActionLegacy(6,getPosition(),0,moreType,"");
                    }
                }
            });
        }
    }
}
