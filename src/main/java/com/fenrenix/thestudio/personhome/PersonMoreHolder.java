/*
 * Bottom sheet offering follow or unfollow, plus cancel, on a user's home page. A click on the
 * attitude label records the choice, and every click dismisses the sheet. The dismiss callback
 * then reports the recorded choice, so the action runs only after the sheet has closed, and
 * closing without that label reports nothing.
 */
package com.fenrenix.thestudio.personhome;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.newscomment.NewsCommentListener;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.dialog.holder.DialogViewHolder;
import com.fenrenix.thestudio.widgets.dialog.listener.DialogClickListener;
import com.fenrenix.thestudio.widgets.dialog.listener.DialogDismissListener;

/**
 * Bottom "more" sheet of a user's home: follow or unfollow, or cancel. The choice reaches the
 * listener after the sheet has closed.
 */
public class PersonMoreHolder extends DialogViewHolder implements DialogClickListener, DialogDismissListener {

    /**
     * The only value ever written to selectedType, and the index the listener receives.
     */
    public static final int TYPE_ATTITUDE = 1;

    @BindView(R.id.tv_attitude)
    TextView mTvAttitude;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    private boolean following;
    private NewsCommentListener listener;
    /**
     * Stays 0 until the attitude label is clicked and is never reset, so each sheet needs a new
     * holder; the activity creates one per sheet.
     */
    private int selectedType;

    public PersonMoreHolder(boolean following) {
        super(R.layout.dialog_person_more);
        this.following = following;
    }

    @Override
    public void onBindView(View contentView) {
        super.onBindView(contentView);
        ButterKnife.bind(this, contentView);
        // The label offers the opposite of the current state: cancel attention when already
        // following.
        mTvAttitude.setText(following ? R.string.cancel_attention : R.string.attention);
    }

    public void setListener(NewsCommentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogBuilder dialog, View view) {
        // A click on any other view, such as cancel, leaves selectedType at 0 but still dismisses.
        if (view == mTvAttitude) {
            selectedType = TYPE_ATTITUDE;
        }
        dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogBuilder dialog) {
        // A dismissal without a recorded choice, or with no listener set, does nothing.
        if (selectedType > 0 && listener != null) {
            listener.onIndexChanged(selectedType);
        }
    }
}
