/*
 * Hosts the feedback screen. The static start method logs a click event and launches it. onCreate
 * inflates the layout, binds the title bar and looks up the feedback fragment by tag. Results from
 * activities launched here are passed on to that fragment, and the title's back button just
 * finishes the activity.
 */
package com.fenrenix.thestudio.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class FeedBackActivity extends BaseActivity
{
    @BindView(R.id.title)
    TitleView mTitle;
    private FeedBackFragment feedbackFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // Binding must come after setContentView so the title view exists, and initViews reads it
        // right after.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mTitle.setTitleText(getResources().getString(R.string.idea_feedback));
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This can be null when no fragment with this tag is found, which is why onActivityResult
        // checks it before forwarding.
        feedbackFragment = (FeedBackFragment) findFragment("FeedBackFragment");
    }

    public static void start(Context context)
    {
        UmengStatistical.logEvent("click_feedback");
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (feedbackFragment != null)
        {
            feedbackFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
