/*
 * Renders a standard news item with one image, title, source logo and name, read count, attitude
 * count and flag and hot markers. The view inflates its layout into itself, and the holder only
 * binds these views; clicks are left to NewsViewHolder.
 */
package com.fenrenix.thestudio.widgets.componentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class StandardGraphicView extends BaseNewsView {
    public StandardGraphicView(Context context) {
        super(context);
    }

    public StandardGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initContent(Context context) {
        // Inflates with this view as the root, so the holder can find the bound ids among its
        // children.
        inflate(context, R.layout.component_standard_news, this);
    }


    /**
     * Fields are public so the binding adapter can fill them directly. Any of the ids missing from
     * the layout would make binding fail.
     */
    public static class ViewHolder extends NewsViewHolder {

        @BindView(R.id.img)
        public NetImageView mImg;
        @BindView(R.id.title)
        public TextView mTitle;
        @BindView(R.id.source_logo)
        public NetImageView mSourceLogo;
        @BindView(R.id.source)
        public TextView mSource;
        @BindView(R.id.read_count)
        public TextView mReadCount;
        @BindView(R.id.flag)
        public ImageView mFlag;
        @BindView(R.id.hot)
        public ImageView mHot;
        @BindView(R.id.attitude_num)
        public TextView mAttitudeNum;

        public ViewHolder(View itemView, Listener listener, int viewType) {
            super(itemView, listener, viewType);
        }
    }
}
