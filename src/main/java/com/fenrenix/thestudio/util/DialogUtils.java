/*
 * Shows a centered confirm dialog with a title, an optional message and yes/no buttons. The
 * shorter showConfirm overloads all funnel into the full one, passing null listeners and empty
 * button texts, and the full one wraps everything in a ConfirmDialogHolder. The holder serves as
 * both the DialogBuilder's content and its click listener. onBindView finds and fills the views,
 * and onClick sends taps on the two buttons to the matching listener or dismisses the dialog when
 * that listener is null.
 */
package com.fenrenix.thestudio.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrenix.thestudio.lib.R;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.dialog.holder.DialogContent;
import com.fenrenix.thestudio.widgets.dialog.holder.DialogViewHolder;
import com.fenrenix.thestudio.widgets.dialog.listener.DialogClickListener;

/**
 * 对话框显示
 */
public class DialogUtils {

    /**
     * 默认Confirm对话框 * 没有按键事件监听，只默认拥有取消功能
     *
     * @param title
     * @param content
     */
    public static void showConfirm(Context context, String title, String content) {
        // With no listeners and empty texts, both buttons just dismiss the dialog and keep the
        // layout's own labels.
        showConfirm(context, title, content, null, null, "", "", true);
    }

    /**
     * 只有确定按键事件监听的confirm对话框
     *
     * @param title
     * @param content
     * @param yesListener
     * @param isCancelable 是否能够点击空白区域取消对话框
     */
    public static void showConfirm(Context context, String title, String content,
            YesClickListener yesListener, boolean isCancelable) {
        showConfirm(context, title, content, yesListener, null, "", "", isCancelable);
    }

    /**
     * 拥有确定、取消监听的Confirm对话框，传入null则按键执行默认的取消对话框功能
     *
     * @param title
     * @param content
     * @param yesListener
     * @param noListener
     * @param isCancelable 是否能够点击空白区域取消对话框
     */
    public static void showConfirm(Context context, String title, String content,
            YesClickListener yesListener, NoClickListener noListener, boolean isCancelable) {
        showConfirm(context, title, content, yesListener, noListener, "", "", isCancelable);
    }

    /**
     * 拥有确定、取消监听的Confirm对话框，传入null则按键执行默认的取消对话框功能
     *
     * @param title
     * @param content
     * @param yesListener
     * @param noListener
     * @param isCancelable true:点击空白区域取消对话框
     * @param yesButtonText 确定按钮文字
     * @param noButtonText 取消按钮文字
     */
    public static void showConfirm(
            Context context,
            String title,
            String content,
            YesClickListener yesListener,
            NoClickListener noListener,
            String yesButtonText, String noButtonText,
            boolean isCancelable) {
        // The same holder is passed twice below, once cast as content and once as click listener,
        // so the views found during binding are the ones compared on click.
        ConfirmDialogHolder holder = new ConfirmDialogHolder(title, content, yesListener, noListener, yesButtonText,
                noButtonText);

        DialogBuilder
                .create(context)
                .setContent((DialogContent) holder)
                .setClickListener((DialogClickListener) holder)
                .setCancelable(isCancelable)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundColor(R.color.transparent)
                .setEnterAnim(R.anim.fade_in_center)
                .setExitAnim(R.anim.fade_out_center)
                .setGravity(Gravity.CENTER)
                .build()
                .show();
    }


    public static class ConfirmDialogHolder extends DialogViewHolder implements
            DialogClickListener {
        private final String title;
        private final String content;
        private final YesClickListener yesListener;
        private final NoClickListener noListener;
        private final String noText, yesText;
        /**
         * These are filled by onBindView, and onClick compares against yesView and noView by
         * identity, so clicks are routed only once binding has run.
         */
        TextView titleView, contentView, noView, yesView;

        public ConfirmDialogHolder(@NonNull String title,
                @Nullable String content,
                @Nullable YesClickListener yesListener,
                @Nullable NoClickListener noListener,
                @Nullable String yesButtonText,
                @Nullable String noButtonText) {
            super(R.layout.dialog_confirm_view);
            this.title = title;
            this.content = content;
            this.yesListener = yesListener;
            this.noListener = noListener;
            this.yesText = yesButtonText;
            this.noText = noButtonText;
        }


        @Override
        public void onBindView(View contentView) {
            titleView = (TextView) contentView.findViewById(R.id.dialog_title);
            this.contentView = (TextView) contentView.findViewById(R.id.dialog_content);
            noView = (TextView) contentView.findViewById(R.id.dialog_no);
            yesView = (TextView) contentView.findViewById(R.id.dialog_yes);

            titleView.setText(title);
            // An empty or null message hides the message view entirely instead of showing a blank
            // line.
            if (ValidationUtils.isNotEmpty(content)) {
                this.contentView.setText(content);
            } else {
                this.contentView.setVisibility(View.GONE);
            }
            // Empty button texts leave the labels defined in the layout untouched, which is how
            // the overloads' "" defaults take effect.
            if(ValidationUtils.isNotEmpty(noText)) {
                noView.setText(noText);
            }
            if(ValidationUtils.isNotEmpty(yesText)) {
                yesView.setText(yesText);
            }
        }

        @Override
        public void onClick(DialogBuilder mDialog, View view) {
            // When a listener is given, dismissing is left to it: the dialog stays open unless the
            // listener calls dismiss on the builder it receives.
            if(view == yesView) {
                if(ValidationUtils.isNotNull(yesListener)) {
                    this.yesListener.onClick(mDialog);
                } else {
                    mDialog.dismiss();
                }
            } else if(view == noView) {
                // A tap on any view other than the two buttons matches neither branch and does
                // nothing.
                if(ValidationUtils.isNotNull(noListener)) {
                    noListener.onClick(mDialog);
                } else {
                    mDialog.dismiss();
                }
            }
        }

    }

    /**
     * The callback receives the dialog so it can dismiss it. The yes and no interfaces have the
     * same shape but remain distinct types, which keeps the overload parameters apart.
     */
    public interface YesClickListener {
        void onClick(DialogBuilder mDialog);
    }

    public interface NoClickListener {
        void onClick(DialogBuilder mDialog);
    }
}
