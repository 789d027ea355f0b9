/*
 * Shows the reset-password screen. onCreate sets the layout and binds the title bar, and only then
 * styles it. Back in the title bar closes the activity, and start launches it from any activity.
 */
package com.fenrenix.thestudio.findpassword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

/**
 * 重置密码，FindPasswordFragment在布局中静态声明
 */
public class FindPasswordActivity extends BaseActivity {

    /**
     * ButterKnife writes this field from generated code, which is why it can't be private.
     */
    @BindView(R.id.title)
    TitleView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        // Must come after setContentView, because binding looks up R.id.title in the layout just
        // set.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The title bar's bottom line is hidden and the title text is taken from string resources.
        mTitle.setLineVisible(false);
        mTitle.setTitleText(getResources().getString(R.string.account_find_password));
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * No extras are passed; the screen needs nothing from the caller.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FindPasswordActivity.class);
        activity.startActivity(intent);
    }
}
