/*
 * Hosts the received-comments screen: it sets the layout, binds its title bar and labels it with
 * the receive_comment string, with the back button finishing the activity. start() opens it from
 * any context.
 */
package com.fenrenix.thestudio.mycomment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class MyCommentActivity extends BaseActivity {
    @BindView(R.id.title)
    TitleView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        // Binding must follow setContentView, since the title view is looked up in the layout just
        // set.
        ButterKnife.bind(this);
        initTitle();
    }

    private void initTitle() {
        mTitle.setTitleText(getResources().getString(R.string.receive_comment));
        mTitle.setLineVisible(false);

        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyCommentActivity.class);
        context.startActivity(intent);
    }
}
