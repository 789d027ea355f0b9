/*
 * Hosts the login screen and reports its outcome to the caller through activity result codes.
 * start launches it with REQUEST_LOGIN. The system back button and the title back arrow return
 * RESULT_LOGIN_CANCELED, a successful registration returns RESULT_LOGIN_SUCCESS, and onResume
 * closes the screen once UserPrefs reports a logged-in user. Every activity result is also
 * forwarded to UMShareAPI for third-party sign-in callbacks.
 */
package com.fenrenix.thestudio.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.register.RegisterActivity;
import com.fenrenix.thestudio.widgets.baseview.TitleView;
import com.umeng.socialize.UMShareAPI;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * REQUEST_* are request codes; RESULT_* are result codes handed back to the caller, distinct
     * from the platform's RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    public static final int REQUEST_LOGIN = 2001;
    public static final int REQUEST_REGISTER = 2002;
    public static final int RESULT_LOGIN_SUCCESS = 1011;
    public static final int RESULT_LOGIN_CANCELED = 1012;
    public static final int RESULT_LOGIN_FAILED = 1013;
    @BindView(R.id.tv_register)
    TextView mTvRegister;
    @BindView(R.id.title)
    TitleView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView so the views exist; initViews depends on the bound
        // fields.
        ButterKnife.bind(LoginActivity.this);
        initViews();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Also closes the screen when returning from a step that completed login; no result is set
        // on this path.
        if (UserPrefs.isLoggedIn(this)) { //登录验证
            finish();
        }
    }

    private void initViews() {

        mTitle.setTitleText(getResources().getString(R.string.login_app));
        mTitle.setOnBackListener(this);
        mTitle.setLineVisible(false);
        mTvRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The back arrow reaches this listener because initViews passes this to setOnBackListener.
        if (v == mTitle.getBack()) {
            setResult(RESULT_LOGIN_CANCELED, new Intent());
            finish();
        }
        if (v == mTvRegister) {
            RegisterActivity.start(LoginActivity.this);
        }
    }


    /**
     * 启动
     */
    public static void start(Activity activity) {

        // The analytics event is logged on every launch, before the activity starts.
        UmengStatistical.logEvent("mobile_phone_login");
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    /**
     * 返回
     */
    @Override
    public void onBackPressed() {

        setResult(RESULT_LOGIN_CANCELED, new Intent());
        super.onBackPressed();
    }

    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A REQUEST_REGISTER result of RESULT_REGISTER_SUCCESS is passed up to the caller as
        // RESULT_LOGIN_SUCCESS.
        if (requestCode == REQUEST_REGISTER && resultCode == RegisterActivity.RESULT_REGISTER_SUCCESS) {
            setResult(RESULT_LOGIN_SUCCESS, new Intent());
            finish();
        }
        // Runs for every result, even after finish above, so third-party authorization callbacks
        // reach the share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
