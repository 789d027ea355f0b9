/*
 * Shows a dialog as a full-screen FrameLayout laid over the Activity's content view. The
 * constructor builds the overlay and the content once, from a DialogBuilderConfig. show() attaches
 * the overlay and stores the parent it was added to. dismiss() plays the exit animation and
 * removes the overlay after the animation's duration, on the main thread. The dismissing flag and
 * the attached state keep repeated show() or dismiss() calls from acting twice.
 */
package com.fenrenix.thestudio.widgets.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.fenrenix.thestudio.widgets.dialog.holder.DialogContent;
import com.fenrenix.thestudio.widgets.dialog.listener.DialogClickListener;
import com.fenrenix.thestudio.widgets.dialog.listener.DialogDismissListener;

/**
 * 对话框：盖在 Activity 内容上的一层视图，由 {@link DialogBuilderConfig} 配置。
 * Every view with an id in the content reports its clicks to the DialogClickListener, unless it
 * already has a click listener of its own. show() needs an Activity context.
 */
public class DialogBuilder {
    private final Context context;
    private final FrameLayout rootView;
    private final FrameLayout contentContainer;
    private final DialogClickListener clickListener;
    private final DialogDismissListener dismissListener;
    private final boolean cancelable;
    private final int inAnimation;
    private final int outAnimation;
    /**
     * Bound to the main looper, so the delayed removal in dismiss() runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by show() and read by the removal task in dismiss().
     */
    private ViewGroup decorView;
    /**
     * True from the start of dismiss() until the removal task runs, so a second dismiss() during
     * the exit animation does nothing.
     */
    private boolean dismissing;

    /**
     * newDialog, create and with are the same: each returns a fresh config.
     */
    public static DialogBuilderConfig newDialog(Context context) {
        return new DialogBuilderConfig(context);
    }

    public static DialogBuilderConfig create(Context context) {
        return new DialogBuilderConfig(context);
    }

    public static DialogBuilderConfig with(Context context) {
        return new DialogBuilderConfig(context);
    }

    /**
     * The values are copied now, so changing the config after build() does not change this dialog.
     * The content view is also created here, not in show().
     */
    protected DialogBuilder(DialogBuilderConfig config) {
        this.context = config.context;
        this.clickListener = config.clickListener;
        this.dismissListener = config.dismissListener;
        this.cancelable = config.cancelable;
        this.inAnimation = config.inAnimation;
        this.outAnimation = config.outAnimation;

        rootView = new FrameLayout(context);
        // A resource id of 0 or less, such as -1, leaves the overlay transparent.
        if (config.overlayRes > 0) {
            rootView.setBackgroundResource(config.overlayRes);
        }
        // The overlay fills the screen, so only taps that miss the content reach this listener.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击对话框外部
                if (cancelable) {
                    dismiss();
                }
            }
        });

        contentContainer = new FrameLayout(context);
        if (config.backgroundRes > 0) {
            contentContainer.setBackgroundResource(config.backgroundRes);
        }
        // Taps on the content that no child takes stay inside the dialog.
        contentContainer.setClickable(true);
        // Focus lets show() give the container focus, so its key listener receives the back key.
        contentContainer.setFocusable(true);
        contentContainer.setFocusableInTouchMode(true);
        contentContainer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Other keys are left to the rest of the window.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Only the key-up closes the dialog, so one press dismisses once. Both down and up
                // are consumed, so even a non-cancelable dialog keeps back from reaching the
                // Activity.
                if (event.getAction() == KeyEvent.ACTION_UP && cancelable) {
                    dismiss();
                }
                return true;
            }
        });
        // With the default config, this is a full-width, wrap-content box at the bottom.
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(config.width, config.height, config.gravity));

        if (config.content != null) {
            // The container is passed as the parent for layout parameters; the dialog adds the
            // view itself on the next lines.
            View contentView = config.content.getView(LayoutInflater.from(context), contentContainer);
            // Clicks are wired before onContentViewCreated, so the content can replace any
            // listener there.
            assignClickListener(contentView);
            contentContainer.addView(contentView);
            config.content.onContentViewCreated(contentView);
        }
    }

    /**
     * Walks depth-first, children before their parent. AdapterView is skipped because it throws on
     * setOnClickListener and its rows are recycled.
     */
    private void assignClickListener(View view) {
        if (view instanceof AdapterView) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                assignClickListener(group.getChildAt(i));
            }
        }
        // A view with an id and no listener is wired; a view without an id, or with its own
        // listener, is left as is.
        if (view.getId() != View.NO_ID && !view.hasOnClickListeners()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is checked at click time, so a dialog without one just ignores
                    // clicks.
                    if (clickListener != null) {
                        clickListener.onClick(DialogBuilder.this, v);
                    }
                }
            });
        }
    }

    /**
     * Attached means showing; the removal task in dismiss() makes this false again.
     */
    private boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        // Throws ClassCastException if the context is not an Activity.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (inAnimation != 0) {
            contentContainer.startAnimation(AnimationUtils.loadAnimation(context, inAnimation));
        }
        // Focus is needed for the back-key listener to fire.
        contentContainer.requestFocus();
    }

    /**
     * Removes the dialog once the exit animation has run, then tells the dismiss listener.
     */
    public void dismiss() {
        if (dismissing || !isShowing()) {
            return;
        }
        dismissing = true;
        // Without an exit animation the delay is 0, but removal is still posted and runs on a
        // later turn of the main loop.
        long duration = 0;
        if (outAnimation != 0) {
            Animation animation = AnimationUtils.loadAnimation(context, outAnimation);
            duration = animation.getDuration();
            contentContainer.startAnimation(animation);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears the finished animation before the view is detached.
                contentContainer.clearAnimation();
                decorView.removeView(rootView);
                // Cleared so the same dialog can be shown and dismissed again.
                dismissing = false;
                if (dismissListener != null) {
                    dismissListener.onDismiss(DialogBuilder.this);
                }
            }
        }, duration);
    }
}
