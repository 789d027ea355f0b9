/*
 * Renders a section heading row in the search results with no XML. It builds a RelativeLayout that
 * holds a full-width one-pixel grey line, centred vertically, and a bold centred title with a
 * white background drawn on top. The white box hides the middle of the line, so the title appears
 * to break it. createView builds the container, createViewHolder fills it with the child views,
 * and bindViewHolder only sets the title text from a SearchTitleEntity.
 */
package com.fenrenix.thestudio.searchresult.item;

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
import com.fenrenix.thestudio.base.adapter.BaseItemBinder;
import com.fenrenix.thestudio.base.adapter.EntityAdapter;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.searchresult.SearchResultContract;
import com.fenrenix.thestudio.searchresult.SearchResultPresenter;
import com.fenrenix.thestudio.util.DisplayUtil;

public class SearchTitleItemType extends BaseItemBinder<BaseEntity>
{
    public SearchTitleItemType(final Listener listener)
    {
        super(listener);
    }


    @Override
    public int getType()
    {
        return SearchResultContract.TYPE_TITLE;
    }

    @Override
    public View createView(final Context context, final int position, final ViewGroup parent, final LayoutInflater inflater)
    {
        // createViewHolder casts this view back to RelativeLayout, so the container type here has
        // to stay RelativeLayout.
        RelativeLayout layout = new RelativeLayout(context);
        return layout;
    }

    @SuppressLint("InflateParams")
    @Override
    public EntityAdapter.ViewHolder createViewHolder(final View view)
    {
        return new SearchTitleViewHolder((RelativeLayout) view);
    }

    @Override
    public void bindViewHolder(final Context context, final EntityAdapter.ViewHolder holder, final BaseEntity data)
    {
        // Rows that do not carry a SearchTitleEntity keep their previous text.
        if (holder instanceof SearchTitleViewHolder && data instanceof SearchResultPresenter.SearchTitleEntity)
        {
            SearchTitleViewHolder viewHolder = (SearchTitleViewHolder) holder;
            SearchResultPresenter.SearchTitleEntity titleEntity = (SearchResultPresenter.SearchTitleEntity) data;
            viewHolder.titleView.setText(titleEntity.getTitle());
        }

    }

    public static class SearchTitleViewHolder extends EntityAdapter.ViewHolder
    {
        TextView titleView;

        public SearchTitleViewHolder(RelativeLayout view)
        {
            // A null listener is passed because a heading reports no actions.
            super(view,null);
            view.setGravity(Gravity.CENTER);
            // An empty click listener still makes the row clickable, so taps on a heading are
            // taken without any action.
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                }
            });
            View bg = new View(view.getContext());
            bg.setBackgroundColor(view.getContext().getResources().getColor(R.color.color_d6d6d6));
            view.addView(bg);
            // addView gives the child default RelativeLayout params, which is why this cast works
            // only after addView. The params are changed in place before the first layout.
            RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bg.getLayoutParams();
            // The height is one raw pixel, not converted from dp.
            bgParams.height = 1;
            bgParams.addRule(RelativeLayout.CENTER_VERTICAL);
            bgParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

            titleView = new TextView(view.getContext());

            // Adding the title after the line puts it above the line in drawing order, which lets
            // its white background cover the line.
            view.addView(titleView);
            titleView.setTextColor(view.getContext().getResources().getColor(R.color.color_333333));
            // A bare setTextSize takes scaled pixels, so this is 14 sp.
            titleView.setTextSize(14);
            titleView.setGravity(Gravity.CENTER);
            TextPaint paint = titleView.getPaint();
            paint.setFakeBoldText(true);
            titleView.setBackgroundColor(view.getContext().getResources().getColor(R.color.white));
            // A 5 dp gap on each side widens the white box, so the line stops a little way from
            // the text.
            int padding = (int) DisplayUtil.dpToPx(view.getContext(), 5);
            titleView.setPadding(padding, padding, padding, padding);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

        }
    }
}
