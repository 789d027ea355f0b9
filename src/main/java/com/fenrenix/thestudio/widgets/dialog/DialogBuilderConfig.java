/*
 * Collects dialog settings in package-private fields that the DialogBuilder constructor reads
 * once. Each setter returns this for chaining, and most named setters are aliases that forward to
 * one real setter. build() and create() make a new dialog from the current values, so one config
 * can produce several dialogs.
 */
package com.fenrenix.thestudio.widgets.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.dialog.holder.DialogContent;
import com.fenrenix.thestudio.widgets.dialog.listener.DialogClickListener;
import com.fenrenix.thestudio.widgets.dialog.listener.DialogDismissListener;

/**
 * 对话框配置：内容、大小、位置、背景、动画和监听，create()/build() 得到对话框。
 * By default the content is as wide as the screen, as high as it needs, at the bottom, on a white
 * background over a dimmed screen, and a tap outside or the back key closes it. Background and
 * dim values are resource ids; -1 means none.
 */
public class DialogBuilderConfig {
    /**
     * Must be an Activity for DialogBuilder.show().
     */
    final Context context;
    DialogContent content;
    DialogClickListener clickListener;
    DialogDismissListener dismissListener;
    int width = ViewGroup.LayoutParams.MATCH_PARENT;
    int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    int gravity = Gravity.BOTTOM;
    int backgroundRes = R.color.white;
    int overlayRes = R.color.dialog_overlay;
    /**
     * 0, the default, means no animation; DialogBuilder checks for != 0.
     */
    int inAnimation;
    int outAnimation;
    /**
     * Controls both the outside tap and the back key.
     */
    boolean cancelable = true;

    public DialogBuilderConfig(Context context) {
        this.context = context;
    }

    /**
     * With null content the dialog shows an empty container.
     */
    public DialogBuilderConfig setContent(DialogContent content) {
        this.content = content;
        return this;
    }

    public DialogBuilderConfig setContentHolder(DialogContent content) {
        return setContent(content);
    }

    public DialogBuilderConfig setClickListener(DialogClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public DialogBuilderConfig setOnClickListener(DialogClickListener listener) {
        return setClickListener(listener);
    }

    public DialogBuilderConfig setDismissListener(DialogDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public DialogBuilderConfig setOnDismissListener(DialogDismissListener listener) {
        return setDismissListener(listener);
    }

    /**
     * Used as a FrameLayout.LayoutParams size: pixels, MATCH_PARENT or WRAP_CONTENT.
     */
    public DialogBuilderConfig setWidth(int width) {
        this.width = width;
        return this;
    }

    public DialogBuilderConfig setContentWidth(int width) {
        return setWidth(width);
    }

    public DialogBuilderConfig setHeight(int height) {
        this.height = height;
        return this;
    }

    public DialogBuilderConfig setContentHeight(int height) {
        return setHeight(height);
    }

    /**
     * Gravity flags for placing the content inside the overlay, e.g. Gravity.CENTER.
     */
    public DialogBuilderConfig setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * When false, the back key is still consumed but does not close the dialog.
     */
    public DialogBuilderConfig setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * The content background, a color or drawable resource id.
     */
    public DialogBuilderConfig setBackgroundColor(int resId) {
        // Values of 0 or less set no background.
        this.backgroundRes = resId;
        return this;
    }

    public DialogBuilderConfig setBackgroundColorRes(int resId) {
        return setBackgroundColor(resId);
    }

    public DialogBuilderConfig setBackgroundColorResId(int resId) {
        return setBackgroundColor(resId);
    }

    public DialogBuilderConfig setBackgroundColorResourceId(int resId) {
        return setBackgroundColor(resId);
    }

    public DialogBuilderConfig setBackgroundRes(int resId) {
        return setBackgroundColor(resId);
    }

    public DialogBuilderConfig setContentBackgroundResource(int resId) {
        return setBackgroundColor(resId);
    }

    /**
     * The background over the rest of the screen, a color or drawable resource id.
     */
    public DialogBuilderConfig setDimColor(int resId) {
        // As with the content background, values of 0 or less leave the overlay transparent.
        this.overlayRes = resId;
        return this;
    }

    public DialogBuilderConfig setOverlayBackgroundResource(int resId) {
        return setDimColor(resId);
    }

    public DialogBuilderConfig setEnterAnim(int animRes) {
        this.inAnimation = animRes;
        return this;
    }

    public DialogBuilderConfig setInAnimation(int animRes) {
        return setEnterAnim(animRes);
    }

    public DialogBuilderConfig setExitAnim(int animRes) {
        this.outAnimation = animRes;
        return this;
    }

    public DialogBuilderConfig setOutAnimation(int animRes) {
        return setExitAnim(animRes);
    }

    /**
     * Each call builds a new dialog and calls the content's getView and onContentViewCreated
     * again.
     */
    public DialogBuilder build() {
        return new DialogBuilder(this);
    }

    /**
     * Forwards to build(), so a subclass that overrides build() changes create() as well.
     */
    public DialogBuilder create() {
        return build();
    }
}
