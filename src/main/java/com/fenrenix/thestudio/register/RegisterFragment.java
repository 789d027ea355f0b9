/*
 * Shows the registration screen, checks the mobile number, password and verification code the user
 * enters, and passes valid input to the presenter. onCreate builds the presenter, which hands
 * itself back through setPresenter. onCreateView binds the views and wires the click and text
 * listeners. Every check shares the single warning TextView: each check method writes its message
 * into it and the caller sets its visibility. Presenter callbacks either save the returned user
 * and token to preferences and open the icon upload screen, or start the resend countdown once a
 * code is sent.
 */
package com.fenrenix.thestudio.register;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.core.model.entity.LoginResultEntity;
import com.fenrenix.thestudio.core.model.entity.UserEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.upicon.UpIconActivity;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.Validator;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.utils.ActivityHelper;
import com.fenrenix.thestudio.utils.CodeCountDown;
import com.fenrenix.thestudio.widgets.CanClearEditText;

public class RegisterFragment extends BaseFragment implements View.OnClickListener, RegisterContract.RegisterView {
    private View rootView;
    private RegisterContract.Presenter presenter;
    /**
     * Countdown attached to the send-code button, created in initViews with 60 as its length
     * argument; it is started only when the presenter reports that the code was sent.
     */
    private CodeCountDown sendCodeTimer;

    @BindView(R.id.tv_warn)
    TextView mTvWarn;
    @BindView(R.id.et_mobile)
    CanClearEditText mEtMobile;
    @BindView(R.id.et_password)
    CanClearEditText mEtPassword;
    @BindView(R.id.et_code)
    CanClearEditText mEtCode;
    @BindView(R.id.tv_send_code)
    TextView mTvSendCode;
    @BindView(R.id.tv_next)
    TextView mTvNext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter registers itself through setPresenter in its constructor, so the returned
        // instance is not kept here.
        RegisterPresenter.create(this);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, which is why the lint warning is suppressed.
        // ButterKnife then fills the @BindView fields from this tree, and initViews needs those
        // fields set.
        rootView = inflater.inflate(R.layout.fragment_register, null);
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void setPresenter(RegisterContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void initViews() {
        mTvSendCode.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        sendCodeTimer = new CodeCountDown(getContext(), 60, mTvSendCode);
        //密码格式提示
        mEtPassword.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The format warning shows while typing only when the text is non-empty and fails
                // the character check. An empty field hides it; the empty-password message comes
                // only from checkPassword on submit.
                String password = s.toString();
                if (!ValidationUtils.isEmpty(password) && !Validator.isPasswordCharsValid(password)) {
                    mTvWarn.setVisibility(View.VISIBLE);
                    mTvWarn.setText(getResources().getString(R.string.password_error));
                } else {
                    mTvWarn.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
                sendCode();
                break;
            case R.id.tv_next:
                submitRegister();
                break;
        }
    }

    private void submitRegister() {
        String mobile = mEtMobile.getText();
        String password = mEtPassword.getText();
        String info = mEtCode.getText();
        // The && chain stops at the first failing check, so the warning holds only that check's
        // message. For example, an empty mobile sets phone_null and the password and code checks
        // are skipped.
        if (checkMobile(mobile) && checkPassword(password) && checkCode(info)) {
            // A code that is not numeric shows the warning and nothing is sent to the presenter.
            int code = 0;
            try {
                code = Integer.parseInt(info);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                mTvWarn.setText(getResources().getString(R.string.code_null));
                mTvWarn.setVisibility(View.VISIBLE);
                return;
            }
            // The warning is hidden as soon as the request is handed off; the outcome arrives
            // later through onRegisterSuccess.
            presenter.register(mobile, password, code);
            mTvWarn.setVisibility(View.INVISIBLE);
        } else {
            mTvWarn.setVisibility(View.VISIBLE);
        }
        // This runs on every path except the early return for an unparsable code, including when
        // validation fails.
        Logger.debug("register", "mobile==" + mobile + "==code==" + info);
    }

    /**
     * Only the mobile number is checked before requesting a code. The countdown is not started
     * here but in onCodeSent, after the request succeeds.
     */
    private void sendCode() {// 发送验证码
        String info = mEtMobile.getText();
        if (checkMobile(info)) {
            presenter.requestCode(info);
            mTvWarn.setVisibility(View.INVISIBLE);
        } else {
            mTvWarn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false and puts the matching message in mTvWarn; callers decide its visibility. Empty
     * input gets phone_null before any format check is made.
     */
    private boolean checkMobile(String mobile) {
        if (ValidationUtils.isEmpty(mobile)) {
            mTvWarn.setText(getResources().getString(R.string.phone_null));
            return false;
        } else if (!Validator.isValidMobile(mobile)) {
            mTvWarn.setText(getResources().getString(R.string.please_write_right_mobile));
            return false;
        }
        return true;
    }

    /**
     * Applies isPasswordRuleValid on submit, which is a different check from the character check
     * the text watcher runs while typing.
     */
    private boolean checkPassword(String password) {
        if (ValidationUtils.isEmpty(password)) {
            mTvWarn.setText(getResources().getString(R.string.password_null));
            return false;
        } else if (!Validator.isPasswordRuleValid(password)) {
            mTvWarn.setText(getResources().getString(R.string.password_rule));
            return false;
        }
        return true;
    }

    /**
     * Checks only that the code is non-empty; submitRegister checks that it is numeric with
     * parseInt.
     */
    private boolean checkCode(String code) {
        if (ValidationUtils.isEmpty(code)) {
            mTvWarn.setText(getResources().getString(R.string.code_null));
            return false;
        }
        return true;
    }

    @Override
    public void onRegisterSuccess(LoginResultEntity info) {
        // User details and id are saved only when a user object is present. The token and
        // logged-in flag are stored in every case, and then the icon upload screen opens.
        UserEntity user = info.getUser();
        if (ValidationUtils.isNotNull(user)) {
            UserPrefs.setUser(getContext(), user);
            UserPrefs.setUserId(getContext(), user.getId());
            ActivityHelper.sendAliasMessage(String.valueOf(user.getId()));
        }
        UserPrefs.setUserToken(getContext(), info.getToken());
        UserPrefs.setLoggedIn(getContext(), true);
        //start up icon
        UpIconActivity.start(getActivity());
    }


    @Override
    public void onCodeSent() {
        // The countdown starts only after a successful code request, so a failed request never
        // starts it.
        ToastUtil.showToastRes(R.string.send_code_success);
        sendCodeTimer.start();
    }
}
