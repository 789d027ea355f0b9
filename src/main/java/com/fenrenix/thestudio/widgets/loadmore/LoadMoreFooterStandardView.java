/*
 * Holds a LoadMoreDefaultFooterView so that a screen can swap the state text for a view of its
 * own. While customView is set, the state text is hidden and the three UI callbacks are dropped,
 * so load events leave the text as it was. reset removes the custom view and shows the text again.
 */
package com.fenrenix.thestudio.widgets.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 底部视图：默认显示加载状态文字；屏幕可以换上自己的空数据视图或结束视图，reset 后恢复。
 */
public class LoadMoreFooterStandardView extends FrameLayout implements LoadMoreUIHandler {
    private LoadMoreDefaultFooterView stateView;
    private View customView;

    public LoadMoreFooterStandardView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreFooterStandardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreFooterStandardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The state view is created only here, never replaced, and every callback is passed on to
        // it; it fills the width and wraps its own height.
        stateView = new LoadMoreDefaultFooterView(context);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows view in place of the state text, e.g. a "nothing here yet" row.
     */
    public void setEmptyView(View view) {
        showCustomView(view);
    }

    /**
     * Shows view in place of the state text, e.g. an "end of the list" row.
     */
    public void showEndView(View view) {
        showCustomView(view);
    }

    /**
     * Drops the custom view and goes back to the state text.
     */
    public void reset() {
        if (customView != null) {
            removeView(customView);
            customView = null;
        }
        stateView.setVisibility(VISIBLE);
    }

    private void showCustomView(View view) {
        // Passing the view already shown only hides the state text again; a different view
        // replaces the old one rather than stacking on top of it.
        if (customView != view) {
            if (customView != null) {
                removeView(customView);
            }
            // A View can have only one parent, and addView rejects a child that already has one,
            // so the view is detached from its old parent first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            customView = view;
            addView(view);
        }
        stateView.setVisibility(GONE);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        // With a custom view up the state text is not updated, so after reset it shows the last
        // state it received before the custom view went in.
        if (customView == null) {
            stateView.onLoading(container);
        }
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        if (customView == null) {
            stateView.onLoadFinish(container, empty, hasMore);
        }
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        if (customView == null) {
            stateView.onLoadError(container, errorCode, errorMessage);
        }
    }
}
