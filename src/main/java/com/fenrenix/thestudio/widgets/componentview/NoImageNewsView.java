/*
 * Renders a text-only news item: the view inflates its layout into itself, and the holder binds
 * the title, source logo, source name, read count and attitude count for the adapter to fill.
 */
package com.fenrenix.thestudio.widgets.componentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class NoImageNewsView extends BaseNewsView {

    public NoImageNewsView(Context context) {
        super(context);
    }

    public NoImageNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoImageNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initContent(Context context) {
        // Inflates with this view as the root, so the holder can find the bound ids among its
        // children.
        inflate(context, R.layout.componentt_no_image_graphic, this);
    }


    /**
     * Only adds view fields. Clicks and the listener are left entirely to NewsViewHolder.
     */
    public static class ViewHolder extends NewsViewHolder {

        @BindView(R.id.title)
        public TextView mTitle;
        @BindView(R.id.source_logo)
        public NetImageView mSourceLogo;
        @BindView(R.id.source)
        public TextView mSource;
        @BindView(R.id.read_count)
        public TextView mReadCount;
        @BindView(R.id.attitude_num)
        public TextView mAttitudeNum;

        public ViewHolder(View itemView, Listener listener, int viewType) {
            super(itemView, listener, viewType);
        }
    }
}
