/*
 * Row for unknown item types: it builds no content of its own and leaves the rest to BaseNewsView
 * and NewsViewHolder.
 */
package com.fenrenix.thestudio.widgets.componentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenrenix.thestudio.base.adapter.Listener;

/**
 * Empty row for item types the list does not know: it shows nothing but the divider.
 */
public class DefaultView extends BaseNewsView {

    public DefaultView(Context context) {
        super(context);
    }

    public DefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left empty, so the row adds no views of its own.
     */
    @Override
    protected void initContent(Context context) {
    }

    /**
     * Passes the row view, listener and view type straight on to NewsViewHolder.
     */
    public static class ViewHolder extends NewsViewHolder {
        public ViewHolder(View itemView, Listener listener, int viewType) {
            super(itemView, listener, viewType);
        }
    }
}
