/*
 * An ad item in the news list. The view inflates its ad layout after the shared divider, and its
 * holder reports taps with the stored ad URL in place of the title.
 */
package com.fenrenix.thestudio.widgets.componentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class AdView extends BaseNewsView {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void initContent(Context context) {
        inflate(context, R.layout.componentt_ad_view, this);
    }

    public static class ViewHolder extends NewsViewHolder {
        @BindView(R.id.img)
        public NetImageView mImg;
        /**
         * Starts empty, so a tap before setAdUrl sends an empty string rather than null.
         */
        private String adUrl = "";

        public ViewHolder(View view, Listener listener, int viewType) {
            super(view, listener, viewType);
        }

        public void setAdUrl(String ADUrl) {
            this.adUrl = ADUrl;
        }

        @Override
        public void onClick(View v) {
            // Same callback as the base holder, with the same fixed 0, but the last argument
            // carries adUrl instead of title.
            if (ValidationUtils.isNotNull(listener)) {
                listener.onActionLegacy(getViewType(), position, newsId, 0, adUrl);
            }
        }
    }
}
