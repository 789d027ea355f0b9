/*
 * Hosts the registration screen and sets up only its title bar. LoginActivity starts it for a
 * result. Once the avatar step returns RESULT_CODE_UP_ICON under REQUEST_UP_ICON, it sends back
 * RESULT_REGISTER_SUCCESS and closes, which tells login that registration is complete.
 */
package com.fenrenix.thestudio.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.upicon.UpIconActivity;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

/**
 * 注册，RegisterFragment在布局中静态声明
 */
public class RegisterActivity extends BaseActivity {

    /**
     * UpIconActivity.start的请求码
     */
    private static final int REQUEST_UP_ICON = 32;
    /**
     * 注册完成时返回给LoginActivity的结果码
     */
    public static final int RESULT_REGISTER_SUCCESS = 31;

    /**
     * Filled by ButterKnife.bind in onCreate, which has to run after setContentView for the view
     * to be found.
     */
    @BindView(R.id.title)
    TitleView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTitle.setLineVisible(false);
        mTitle.setTitleText(getResources().getString(R.string.account_register));
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 启动，LoginActivity以REQUEST_REGISTER接收结果
     */
    public static void start(Activity activity) {
        // Needs an Activity rather than a Context because the result goes back to the caller.
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(intent, LoginActivity.REQUEST_REGISTER);
    }

    /**
     * 设置头像结束后（上传或跳过）注册流程完成
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; any other result leaves this screen open.
        if (requestCode == REQUEST_UP_ICON && resultCode == UpIconActivity.RESULT_CODE_UP_ICON) {
            // The intent is empty; only the result code carries meaning.
            setResult(RESULT_REGISTER_SUCCESS, new Intent());
            finish();
        }
    }
}
