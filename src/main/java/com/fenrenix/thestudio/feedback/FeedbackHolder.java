/*
 * Dialog content offering delete, replace and cancel for the attached picture. A button click
 * records which button was pressed and dismisses the dialog. The choice reaches the listener only
 * from onDismiss, so it is reported after the dialog closes. A dismissal with no button pressed
 * leaves selectedType at zero and reports nothing.
 */
package com.fenrenix.thestudio.feedback;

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

public class FeedbackHolder extends DialogViewHolder implements DialogClickListener, DialogDismissListener
{

    public static final int TYPE_DEL = 1;
    public static final int TYPE_REPLACE = 2;
    public static final int TYPE_CANCEL = 3;

    @BindView(R.id.del)
    TextView mDel;
    @BindView(R.id.replace)
    TextView mReplace;
    @BindView(R.id.cancel)
    TextView mCancel;

    private NewsCommentListener listener;
    /**
     * Stays zero until a button is clicked. The TYPE_ constants start at 1, so zero means no
     * choice was made.
     */
    private int selectedType;

    public FeedbackHolder()
    {
        super(R.layout.dialog_feedback);
    }

    @Override
    public void onBindView(View contentView)
    {
        super.onBindView(contentView);
        ButterKnife.bind(this, contentView);
    }

    public void setListener(NewsCommentListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogBuilder dialog, View view)
    {
        if (view == mDel)
        {
            selectedType = TYPE_DEL;
        }
        else if (view == mReplace)
        {
            selectedType = TYPE_REPLACE;
        }
        else if (view == mCancel)
        {
            selectedType = TYPE_CANCEL;
        }

        dialog.dismiss();
    }

    @Override
    public void onDismiss(DialogBuilder dialog)
    {
        // setListener must have been called before a button is pressed, since listener is used
        // here without a null check.
        if (selectedType > 0)
        {
            listener.onIndexChanged(selectedType);
        }
    }
}
