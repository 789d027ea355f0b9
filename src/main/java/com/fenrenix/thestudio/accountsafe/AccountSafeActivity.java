/*
 * Account safety screen that chooses its rows from the stored user each time it resumes. With a
 * mobile number it shows the change-password and change-phone rows and the number; without one it
 * shows only the bind-phone row. Clicks open the matching screen, and coming back runs onResume
 * again, so the rows reflect any binding or change made there.
 */
package com.fenrenix.thestudio.accountsafe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.alterpassword.AlterPasswordActivity;
import com.fenrenix.thestudio.alterphone.AlterPhoneActivity;
import com.fenrenix.thestudio.alterphone.AlterPhoneFragment;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.bindphone.BindPhoneActivity;
import com.fenrenix.thestudio.core.model.entity.UserEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

/**
 * 账号安全：有手机号时可修改密码和手机号，没有手机号（第三方登录）时绑定手机并设置密码
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {

    private TitleView mTitle;
    private View mLlPassword;
    private View mLlPhone;
    private View mLlBind;
    private TextView mTvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        // Views must be found here, because onResume reads these fields right after onCreate.
        initView();
    }

    private void initView() {
        mTitle = (TitleView) findViewById(R.id.title);
        mLlPassword = findViewById(R.id.ll_password);
        mLlPhone = findViewById(R.id.ll_phone);
        mLlBind = findViewById(R.id.ll_bind);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);

        mTitle.setLineVisible(false);
        mTitle.setTitleText(getResources().getString(R.string.account_safe));
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLlPassword.setOnClickListener(this);
        mLlPhone.setOnClickListener(this);
        mLlBind.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 绑定或修改手机号后返回时按最新的用户信息显示
        UserEntity user = UserPrefs.getUser(this);
        // A missing stored user and an empty mobile both count as no mobile, so either case shows
        // only the bind row.
        boolean hasMobile = ValidationUtils.isNotNull(user) && ValidationUtils.isNotEmpty(user.getMobile());
        mLlPassword.setVisibility(hasMobile ? View.VISIBLE : View.GONE);
        mLlPhone.setVisibility(hasMobile ? View.VISIBLE : View.GONE);
        mLlBind.setVisibility(hasMobile ? View.GONE : View.VISIBLE);
        // user.getMobile() runs only when hasMobile is true, so user is not null at that point;
        // otherwise the number is cleared.
        mTvPhone.setText(hasMobile ? user.getMobile() : "");
    }

    @Override
    public void onClick(View v) {
        // Compared by identity with the stored rows, so clicks on any other view do nothing.
        if (v == mLlPassword) {
            AlterPasswordActivity.start(this);
        } else if (v == mLlPhone) {
            AlterPhoneActivity.start(this, AlterPhoneFragment.MODE_OLD_PHONE);
        } else if (v == mLlBind) {
            BindPhoneActivity.start(this);
        }
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AccountSafeActivity.class);
        activity.startActivity(intent);
    }
}
