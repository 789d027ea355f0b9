/*
 * Builds the header as a centered row, a spinner followed by a text, and changes only those two
 * views as PtrFrameLayout calls back. A pull shows the pull text, and position changes during
 * PREPARE switch it to the release text once the pull passes the refresh offset. Refresh begin
 * shows the spinner with the loading text, and completion hides the spinner and shows the done
 * text. Reset and prepare return to the starting state for the next pull.
 */
package com.fenrenix.thestudio.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.util.DisplayUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新头部：给 PtrFrameLayout 用的头部视图，显示下拉刷新 / 松开刷新 / 正在刷新 / 刷新完成。
 * It is not a view itself: the screen puts getHeaderView() into the frame and adds this as its
 * PtrUIHandler.
 */
public class RefreshHeader implements PtrUIHandler {
    private final LinearLayout headerView;
    private final ProgressBar progress;
    private final TextView text;

    public RefreshHeader(Context context) {
        // The same padding is used above and below the row, and half of it later separates the
        // text from the spinner.
        int padding = (int) DisplayUtil.dpToPx(context, 15);
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setPadding(0, padding, 0, padding);

        int size = (int) DisplayUtil.dpToPx(context, 20);
        progress = new ProgressBar(context);
        // The spinner stays hidden until onUIRefreshBegin.
        progress.setVisibility(View.GONE);
        headerView.addView(progress, new LinearLayout.LayoutParams(size, size));

        text = new TextView(context);
        text.setPadding(padding / 2, 0, 0, 0);
        text.setTextColor(context.getResources().getColor(R.color.color_aaaaaa));
        text.setText(R.string.refresh_pull_down);
        headerView.addView(text);
    }

    /**
     * getView and both getHeaderView methods return the same view, so the handler updates
     * whichever one the screen added.
     */
    public View getView() {
        return headerView;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Over a head image the text is white, so it reads on the picture.
     */
    public View getHeaderView(boolean hasHeadImage) {
        // False sets the gray back, so a header shown over an image earlier returns to its normal
        // color.
        text.setTextColor(headerView.getResources().getColor(hasHeadImage ? R.color.white : R.color.color_aaaaaa));
        return headerView;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        progress.setVisibility(View.GONE);
        text.setText(R.string.refresh_pull_down);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Prepare clears the complete text left from the previous refresh before a new pull is
        // shown.
        progress.setVisibility(View.GONE);
        text.setText(R.string.refresh_pull_down);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progress.setVisibility(View.VISIBLE);
        text.setText(R.string.refresh_loading);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // The done text stays until the frame calls onUIReset.
        progress.setVisibility(View.GONE);
        text.setText(R.string.refresh_complete);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // The text changes only in PREPARE, so once loading starts, later position changes keep
        // the loading text.
        if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            text.setText(ptrIndicator.isOverOffsetToRefresh() ? R.string.refresh_release : R.string.refresh_pull_down);
        }
    }
}
