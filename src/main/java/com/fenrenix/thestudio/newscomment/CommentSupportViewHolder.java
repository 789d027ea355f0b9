/*
 * Shows the comment action dialog and reports which action the user picked once it closes. A tap
 * on the replay or report view records that option and dismisses the dialog. Any other tapped
 * view, such as cancel, dismisses it without recording anything. When onConfirm runs, a recorded
 * option is passed to the NewsCommentListener given through setListener. Views are bound to the
 * fields when the dialog content is created.
 */
package com.fenrenix.thestudio.newscomment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.dialog.holder.DialogViewHolder;
import com.fenrenix.thestudio.widgets.dialog.listener.DialogClickListener;
import com.fenrenix.thestudio.widgets.dialog.listener.DialogDismissListener;

public class CommentSupportViewHolder extends DialogViewHolder implements DialogClickListener, DialogDismissListener {
    /**
     * Option codes handed to NewsCommentListener.onIndexChanged; both are positive, so zero means
     * nothing was picked.
     */
    public static final int REPORT_OPTION = 2;
    public static final int REPLAY_OPTION = 1;

    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.report)
    TextView mReport;
    @BindView(R.id.replay)
    TextView mReplay;

    private NewsCommentListener listener;
    /**
     * Starts at 0 and is only set in onClick, so it holds the last option tapped in this holder.
     */
    private int selectedOption;

    public CommentSupportViewHolder() {
        super(R.layout.dialog_comment_support);
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        // Fills the @BindView fields from the inflated dialog layout, so they are null until this
        // runs.
        ButterKnife.bind(this, contentView);
    }

    @Override
    public void onClick(DialogBuilder dialogBuilder, View v) {
        // The views are matched by identity; a tap on cancel matches neither branch but still
        // dismisses.
        if (v == mReplay) {
            selectedOption = REPLAY_OPTION;
        } else if (v == mReport) {
            selectedOption = REPORT_OPTION;
        }
        dialogBuilder.dismiss();
    }

    public void setListener(NewsCommentListener listener) {
        this.listener = listener;

    }

    @Override
    public void onConfirm(DialogBuilder dialogBuilder) {
        // Only report a choice when replay or report was picked before closing
        if (selectedOption > 0) {
            // The listener is used without a null check, so setListener must have been called
            // before a choice is confirmed.
            listener.onIndexChanged(selectedOption);
        }
    }
}
