/*
 * A news item showing one large image with its title, source and counts, inflated from its layout
 * after the base divider. Its holder only exposes the bound child views. Click handling is
 * inherited unchanged from NewsViewHolder, so a tap anywhere on the item reports the news id and
 * title.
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

public class BigImageGraphicView extends BaseNewsView {
    public BigImageGraphicView(Context context) {
        super(context);
    }

    public BigImageGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigImageGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void initContent(Context context) {
        inflate(context, R.layout.componentt_big_image_graphic, this);
    }

    public static class ViewHolder extends NewsViewHolder {
        /**
         * The binder for this holder fills these fields by looking up each child by id in the
         * inflated layout. They stay null until binding runs.
         */
        @BindView(R.id.hot)
        public ImageView mHot;
        @BindView(R.id.img)
        public NetImageView mImg;
        @BindView(R.id.title)
        public TextView mTitle;
        @BindView(R.id.source_logo)
        public NetImageView mSourceLogo;
        @BindView(R.id.source)
        public TextView mSource;
        @BindView(R.id.flag)
        public ImageView mFlag;
        @BindView(R.id.attitude_num)
        public TextView mAttitudeNum;
        @BindView(R.id.read_count)
        public TextView mReadCount;

        public ViewHolder(View view, Listener listener, int viewType) {
            super(view, listener, viewType);
        }
    }
}
