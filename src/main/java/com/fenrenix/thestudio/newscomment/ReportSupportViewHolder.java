/*
 * Dialog content for reporting a comment, in which each reason row maps to a code from 1 to 5.
 * onItemClick records the code and dismisses the dialog, then onDismiss passes the code to the
 * listener set by the fragment. Cancelling or closing without a choice leaves selectedReason at 0,
 * so nothing is reported.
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

public class ReportSupportViewHolder extends DialogViewHolder implements DialogClickListener, DialogDismissListener {
    @BindView(R.id.law)
    TextView mLaw;
    @BindView(R.id.swindle)
    TextView mSwindle;
    @BindView(R.id.salacity)
    TextView mSalacity;
    @BindView(R.id.fight)
    TextView mFight;
    @BindView(R.id.other)
    TextView mOther;
    @BindView(R.id.cancel)
    TextView mCancel;

    public static final int REASON_LAW = 1;
    public static final int REASON_SWINDLE = 2;
    public static final int REASON_SALACITY = 3;
    public static final int REASON_FIGHT = 4;
    public static final int REASON_OTHER = 5;

    /**
     * Stays 0 until a reason row is tapped; any positive value is forwarded on dismiss.
     */
    private int selectedReason;
    private NewsCommentListener listener;

    public ReportSupportViewHolder() {
        super(R.layout.dialog_report_support);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        // The fields are bound from the inflated dialog view only after super.onBindView has run.
        ButterKnife.bind(this, view);
    }

    public void setListener(NewsCommentListener listener){
        this.listener = listener;
    }

    @Override
    public void onItemClick(DialogBuilder builder, View v) {
        // Cancel or any other view leaves the code unchanged but still dismisses, so cancelling
        // before a choice sends nothing.
        if (v == mLaw)
            selectedReason = REASON_LAW;
        else if (v == mSwindle)
            selectedReason = REASON_SWINDLE;
        else if (v == mSalacity)
            selectedReason = REASON_SALACITY;
        else if (v == mFight)
            selectedReason = REASON_FIGHT;
        else if (v == mOther)
            selectedReason = REASON_OTHER;

        builder.dismiss();
    }

    @Override
    public void onDismiss(DialogBuilder dialogBuilder) {
        // The listener must be set before a reason is chosen; the fragment sets it right after
        // show().
        if (selectedReason > 0)
            listener.onIndexChanged(selectedReason);
    }
}
