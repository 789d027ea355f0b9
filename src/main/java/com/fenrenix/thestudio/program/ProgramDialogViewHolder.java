/*
 * Supplies the content of a program info dialog. The constructor stores four strings,
 * onBindContent binds the layout's views and fills them once the content view exists, and
 * onDialogClick closes the dialog when the back view is tapped. The same object is passed to the
 * dialog as both its content and its click listener.
 */
package com.fenrenix.thestudio.program;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.dialog.content.DialogViewHolder;
import com.fenrenix.thestudio.widgets.dialog.listener.DialogClickListener;

public class ProgramDialogViewHolder extends DialogViewHolder implements DialogClickListener {

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.channel)
    TextView mChannel;
    @BindView(R.id.channel_text)
    TextView mChannelText;
    @BindView(R.id.time_text)
    TextView mTimeText;
    @BindView(R.id.introduce_text)
    TextView mIntroduceText;
    @BindView(R.id.introduce)
    TextView mIntroduce;

    private String title;

    private String time;

    private String introduction;

    private String channelIntroduction;

    /**
     * The second argument is the channel introduction, not the time; callers pass the values by
     * position.
     */
    public ProgramDialogViewHolder(String title, String channelIntroduction, String time, String introduction) {
        super(R.layout.dialog_program_info);
        this.title = title;
        this.time = time;
        this.introduction = introduction;
        this.channelIntroduction = channelIntroduction;
    }


    @Override
    public void onBindContent(View view) {
        // Views are bound here rather than in the constructor because the content view only exists
        // at this point.
        ButterKnife.bind(this, view);
        mTitle.setText(title);
        // An empty channel introduction hides both channel rows; otherwise the text is shown and
        // the introduce label switches to the channel_intro string.
        if (ValidationUtils.isEmpty(channelIntroduction)) { //暂无简介
            mChannelText.setVisibility(View.GONE);
            mChannel.setVisibility(View.GONE);
        } else {
            mChannelText.setText(channelIntroduction);
            mIntroduce.setText(R.string.channel_intro);
        }
        mIntroduceText.setText(introduction);
        mTimeText.setText(time);
    }

    @Override
    public void onDialogClick(DialogBuilder builder, View view) {

        // Clicks on any other view leave the dialog open.
        if (view.getId() == R.id.back) {
            builder.dismiss();
        }
    }
}
