/*
 * Builds the section header row for view type 0: a RelativeLayout with a thin gray line across its
 * vertical center and a bold title TextView centered over it. The title has a white background and
 * is added after the line, so it covers the middle of the line and the header reads as a line
 * broken by the text. bindViewHolder only copies the title field of a VodPresenter.VodTitleEntity,
 * and the row sends no actions.
 */
package com.fenrenix.thestudio.vod.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.vod.VodPresenter;

public class VodTitleItem extends BaseItemBinder<BaseEntity> {
    public VodTitleItem(Listener onActionListener){
        super(onActionListener);
    }
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public View createView(Context context, int viewType, ViewGroup parent, LayoutInflater inflater) {
        return new RelativeLayout(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public EntityAdapter.ViewHolder createViewHolder(View view) {
        // Casts the view created by createView, so the two must stay in step.
        return new TitleViewHolder((RelativeLayout) view);
    }

    @Override
    public void bindViewHolder(Context context, EntityAdapter.ViewHolder vh, BaseEntity entity) {
        // Any other holder or entity leaves the title unchanged.
        if(vh instanceof TitleViewHolder && entity instanceof VodPresenter.VodTitleEntity ){
            TitleViewHolder viewHolder = (TitleViewHolder) vh;
            VodPresenter.VodTitleEntity titleEntity = (VodPresenter.VodTitleEntity) entity;
            viewHolder.titleView.setText(titleEntity.title);
        }
    }

    public static class TitleViewHolder extends EntityAdapter.ViewHolder {
        TextView titleView;


        public TitleViewHolder(RelativeLayout view) {
            // With a null listener, this header reports nothing to the adapter's Listener.
            super(view, null);
            view.setGravity(Gravity.CENTER);
            // An empty click listener still makes the row clickable, so taps on the header are
            // consumed here and go no further.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            View bg = new View(view.getContext());
            bg.setBackgroundColor(view.getContext().getResources().getColor(R.color.color_d6d6d6));
            // Added before titleView so it is drawn beneath it. addView without params gives
            // RelativeLayout.LayoutParams, which the cast below depends on.
            view.addView(bg);
            RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bg.getLayoutParams();
            // One raw pixel, not passed through DisplayUtil.dpToPx, so the line stays one pixel
            // thick at any screen density.
            bgParams.height = 1;
            bgParams.addRule(RelativeLayout.CENTER_VERTICAL);
            bgParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

            titleView = new TextView(view.getContext());
            view.addView(titleView);
            titleView.setTextColor(view.getContext().getResources().getColor(R.color.color_333333));
            titleView.setTextSize(14f);
            titleView.setGravity(Gravity.CENTER);
            TextPaint paint = titleView.getPaint();
            // Fake bold draws the regular typeface thicker rather than switching to a bold font.
            paint.setFakeBoldText(true);
            titleView.setBackgroundColor(view.getContext().getResources().getColor(R.color.white));
            int padding = (int) DisplayUtil.dpToPx(view.getContext(),15f);
            // Padding of 15 through DisplayUtil.dpToPx on all sides widens the white block,
            // leaving a gap in the line on either side of the text.
            titleView.setPadding(padding,padding,padding,padding);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }
}
