/*
 * Shows one centred line of grey text that tells the user where paging stands. The view is hidden
 * when built. Each of the three state callbacks makes it visible and sets one string resource, so
 * it first appears when the container starts or ends a load.
 */
package com.fenrenix.thestudio.widgets.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.util.DisplayUtil;

/**
 * 默认的加载更多底部：一行文字，显示加载中、点击加载更多、没有更多或加载失败。
 * Hidden until the first page has loaded.
 */
public class LoadMoreDefaultFooterView extends TextView implements LoadMoreUIHandler {

    public LoadMoreDefaultFooterView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The cast drops any fraction from dpToPx; for example, 12dp at density 1.5 gives 18 px of
        // top and bottom padding.
        int padding = (int) DisplayUtil.dpToPx(context, 12);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setTextColor(getResources().getColor(R.color.color_aaaaaa));
        setVisibility(GONE);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        setText(R.string.load_more_loading);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        setVisibility(VISIBLE);
        // hasMore is checked first, so a page that came back empty but says more exists still
        // shows the tap-to-load text. The empty text shows only when empty is true and hasMore is
        // false.
        if (hasMore) {
            setText(R.string.load_more_click);
        } else if (empty) {
            setText(R.string.load_more_empty);
        } else {
            setText(R.string.load_more_no_more);
        }
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        setText(R.string.load_more_error);
    }
}
