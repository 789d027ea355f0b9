/*
 * Runs the phone-binding form: it validates mobile, password and code input, shows the first
 * problem in the shared mWarn text, and passes valid input to the presenter. The presenter is
 * created in onCreate and reaches this fragment through attach. Its results come back as
 * showCodeSent, which starts the resend countdown, and showLoginSuccess, which stores the user and
 * token and closes the activity. Pending requests are cancelled in onDestroyView.
 */
package com.fenrenix.thestudio.bindphone;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.core.model.entity.LoginResultEntity;
import com.fenrenix.thestudio.core.model.entity.UserEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.util.Validator;
import com.fenrenix.thestudio.utils.ActivityHelper;
import com.fenrenix.thestudio.utils.CodeCountDown;
import com.fenrenix.thestudio.widgets.CanClearEditText;

/**
 * 描述：绑定手机的Fragment
 */
public class BindPhoneFragment extends BaseFragment implements View.OnClickListener, BindPhoneContract.BindPhoneView {
    /**
     * Set only through attach, which BindPhonePresenter's constructor calls; null until onCreate
     * has run.
     */
    private BindPhoneContract.Presenter presenter;
    private CodeCountDown sendCodeTimer;
    private View rootView;
    @BindView(R.id.warn)
    TextView mWarn;
    @BindView(R.id.mobile)
    CanClearEditText mMobile;
    @BindView(R.id.password)
    CanClearEditText mPassword;
    @BindView(R.id.code)
    CanClearEditText mCode;
    @BindView(R.id.button)
    TextView mButton;
    @BindView(R.id.bind)
    LinearLayout mBind;
    @BindView(R.id.finish)
    TextView mFinish;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned presenter is not kept here: its constructor calls attach(this), which
        // stores it in presenter.
        BindPhonePresenter.create(this);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout params from the container are applied.
        rootView = inflater.inflate(R.layout.fragment_bind_phone, null);
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    /**
     * Overriding attach is required: the ViewBindable defaults for attach and setPresenter call
     * each other, so a view overriding neither would recurse without end.
     */
    @Override
    public void attach(BindPhoneContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void initViews() {
        mButton.setOnClickListener(this);
        mFinish.setOnClickListener(this);
        // Built once per view creation; showCodeSent starts it after each successful send.
        sendCodeTimer = new CodeCountDown(getContext(), 60, mButton);
        mPassword.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty password hides the warning; only non-empty text failing isPasswordValid
                // shows password_error. This live check uses isPasswordValid, while submit uses
                // isPasswordFormat.
                if (!ValidationUtils.isEmpty(s.toString()) && !Validator.isPasswordValid(s.toString())) {
                    mWarn.setVisibility(View.VISIBLE);
                    mWarn.setText(getResources().getString(R.string.password_error));
                } else {
                    mWarn.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                submit();
                break;
            case R.id.button:
                sendCode();
                break;
        }
    }

    private void submit() {
        String mobile = mMobile.getText();
        String password = mPassword.getText();
        String info = mCode.getText();
        int code = 0;
        // The && chain short-circuits, so only the first failing check writes its message into
        // mWarn; for example an empty mobile shows phone_null and the password and code are not
        // checked at all.
        if (checkMobile(mobile) && checkPassword(password) && checkCode(info)) {
            try {
                // A non-numeric or out-of-int-range code, such as "abc" or "99999999999", shows
                // the warning, and no request is sent.
                code = Integer.parseInt(info);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                mWarn.setText(getResources().getString(R.string.code_null));
                mWarn.setVisibility(View.VISIBLE);
                return;
            }
            presenter.login(mobile, password, code);
            mWarn.setVisibility(View.INVISIBLE);
        } else {
            mWarn.setVisibility(View.VISIBLE);
        }
        // Runs after both branches, but not after the early return for an unparsable code.
        Logger.debug("bind", "mobile==" + mobile + "==code==" + info);
    }

    private void sendCode() {
        String info = mMobile.getText();
        // Only the mobile is checked before requesting a code; on failure checkMobile has already
        // set the warning text, so only its visibility changes here.
        if (checkMobile(info)) {
            presenter.sendCode(info);
            mWarn.setVisibility(View.INVISIBLE);
        } else {
            mWarn.setVisibility(View.VISIBLE);
        }
    }


    private boolean checkMobile(String info) {
        boolean result = false;
        if (ValidationUtils.isEmpty(info)) {
            mWarn.setText(getResources().getString(R.string.phone_null));
        } else if (!Validator.isMobile(info)) {
            mWarn.setText(getResources().getString(R.string.please_write_right_mobile));
        } else {
            result = true;
        }
        return result;
    }

    private boolean checkPassword(String info) {
        boolean result = false;
        if (ValidationUtils.isEmpty(info)) {
            mWarn.setText(getResources().getString(R.string.password_null));
        } else if (!Validator.isPasswordFormat(info)) {
            mWarn.setText(getResources().getString(R.string.password_rule));
        } else {
            result = true;
        }
        return result;
    }

    private boolean checkCode(String info) {
        // Starts true, unlike the other checks, since only emptiness is tested; any non-empty text
        // passes and numeric parsing is left to submit.
        boolean result = true;
        if (ValidationUtils.isEmpty(info)) {
            mWarn.setText(getResources().getString(R.string.code_null));
            result = false;
        }
        return result;
    }


    @Override
    public void showLoginSuccess(LoginResultEntity entity) {
        // The stored user is read before setUser overwrites it, so its type can be carried over to
        // the new user.
        UserEntity pre = UserPrefs.getUser(getContext());
        UserEntity user = entity.getUser();
        if (ValidationUtils.isNotNull(user)) {
            if (ValidationUtils.isNotNull(pre))
                user.setType(pre.getType());
            UserPrefs.setUser(getContext(), user);
            UserPrefs.setUserId(getContext(), user.getId());
            ActivityHelper.sendAliasMessage(String.valueOf(user.getId()));
        }
        // The token is saved whether or not the result carried a user.
        UserPrefs.setUserToken(getContext(), entity.getToken());
        getActivity().finish();

    }

    @Override
    public void showCodeSent() {
        ToastUtil.showToastRes(R.string.send_code_success);
        sendCodeTimer.start();
    }

    @Override
    public void onDestroyView() {
        // Releasing here cancels the latest send-code and bind calls when the view goes away.
        if (presenter != null)
            presenter.release();
        super.onDestroyView();
    }
}
