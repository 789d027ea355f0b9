/*
 * Hosts the change-password screen: onCreate inflates the layout, binds the title view through
 * ButterKnife and then sets it up, and the title's back action finishes the activity. Callers open
 * the screen with the static start method, which puts no extras on the intent.
 */
package com.fenrenix.thestudio.alterpassword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

/**
 * Description: 更改密码
 */
public class AlterPasswordActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_password);
        // Binding must come after setContentView so that mTitle resolves, because initView
        // dereferences it right away.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTitle.setLineVisible(false);
        mTitle.setTitleText(getResources().getString(R.string.alter_password));
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AlterPasswordActivity.class);
        context.startActivity(intent);
    }
}
