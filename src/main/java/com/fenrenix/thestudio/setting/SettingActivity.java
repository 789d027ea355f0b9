/*
 * Hosts the settings screen around the fragment declared in its layout and sets up only the title
 * bar; start opens it for a result under REQUEST_SETTING.
 */
package com.fenrenix.thestudio.setting;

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
 * 设置，SettingFragment在布局中静态声明；退出登录时返回1013
 */
public class SettingActivity extends BaseActivity {

    /**
     * MineFragment以此请求码接收退出登录的结果
     */
    public static final int REQUEST_SETTING = 33;

    /**
     * Filled by ButterKnife.bind, after setContentView has inflated the layout.
     */
    @BindView(R.id.title)
    TitleView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTitle.setLineVisible(false);
        mTitle.setTitleText(getResources().getString(R.string.account_setting));
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Takes an Activity rather than a Context because startActivityForResult is needed so the
     * caller receives the logout result.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivityForResult(intent, REQUEST_SETTING);
    }
}
