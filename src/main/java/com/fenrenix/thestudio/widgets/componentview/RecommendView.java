/*
 * Renders a recommendation block with two sections: a vertically scrolling news view with more and
 * change controls, and a horizontal star list. The view only inflates its layout into itself, and
 * the holder exposes both sections for an adapter to fill and show.
 */
package com.fenrenix.thestudio.widgets.componentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.ScrollVerticalAutoView;
import com.fenrenix.thestudio.widgets.StarHorizontalListView;

public class RecommendView extends BaseNewsView {

    public RecommendView(Context context) {
        super(context);
    }

    public RecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initContent(Context context) {
        // Inflates with this view as the root, so the holder can find every bound id among its
        // children.
        inflate(context, R.layout.component_recommend, this);
    }

    /**
     * Adds no click handling of its own. The recommend and star containers are public so callers
     * can show or hide each section.
     */
    public static class ViewHolder extends NewsViewHolder {
        @BindView(R.id.news)
        public ScrollVerticalAutoView mNews;
        @BindView(R.id.more)
        public ImageView mMore;
        @BindView(R.id.change)
        public TextView mChange;
        @BindView(R.id.stars)
        public StarHorizontalListView mStars;
        @BindView(R.id.recommend)
        public LinearLayout recommend;
        @BindView(R.id.star)
        public LinearLayout star;

        public ViewHolder(View itemView, Listener listener, int viewType) {
            super(itemView, listener, viewType);
        }
    }
}
