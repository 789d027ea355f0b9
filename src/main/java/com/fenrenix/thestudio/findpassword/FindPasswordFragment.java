/*
 * Hosts the password-reset form. It checks the mobile, code and new password fields, shows the
 * first problem in the single mTvWarn label, and passes valid input to the presenter. The
 * presenter is created in onCreate and injects itself through setPresenter, so it exists before
 * any click can reach sendCode or submit. Server results come back through onSendCodeSuccess,
 * which starts the countdown on the send-code view, and onResetPasswordSuccess, which closes the
 * activity. onDestroy releases the presenter so its stored calls are cancelled.
 */
package com.fenrenix.thestudio.findpassword;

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
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.util.Validator;
import com.fenrenix.thestudio.utils.CodeCountDown;
import com.fenrenix.thestudio.widgets.CanClearEditText;

/**
 * 重置密码Fragment
 */

public class FindPasswordFragment extends BaseFragment implements View.OnClickListener, FindPasswordContract.FindPasswordView {

    private View mRootView;
    @BindView(R.id.tv_warn)
    TextView mTvWarn;
    @BindView(R.id.et_mobile)
    CanClearEditText mEtMobile;
    @BindView(R.id.et_code)
    CanClearEditText mEtCode;
    @BindView(R.id.tv_send_code)
    TextView mTvSendCode;
    @BindView(R.id.et_password)
    CanClearEditText mEtPassword;
    @BindView(R.id.tv_finish)
    TextView mTvFinish;
    private FindPasswordContract.Presenter mPresenter;
    private CodeCountDown mCodeTimer;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The returned instance is not kept here, because the presenter's constructor calls
        // setPresenter(this) and that stores it in mPresenter.
        FindPasswordPresenter.create(this);
    }

    @Override
    @SuppressLint("InflateParams")
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_find_password, null);
        // ButterKnife bind
        unbinder = ButterKnife.bind(this, mRootView);
        // Must run after binding, because it attaches listeners to the bound views.
        setupViews();
        return mRootView;
    }

    private void setupViews() {
        mTvSendCode.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);
        // The countdown is tied to mTvSendCode and is started only from onSendCodeSuccess, not
        // when the view is tapped.
        mCodeTimer = new CodeCountDown(getContext(),60,mTvSendCode);
        mEtPassword.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Gives feedback while the user types: an empty field, or one accepted by
                // Validator.isValidPassword, hides the warning. submit() checks with
                // Validator.matchesPasswordRule instead.
                if (ValidationUtils.isEmpty(s.toString()) || Validator.isValidPassword(s.toString())) {
                    mTvWarn.setVisibility(View.INVISIBLE);
                } else {
                    mTvWarn.setVisibility(View.VISIBLE);
                    mTvWarn.setText(getResources().getString(R.string.password_error));
                }
            }
        });
    }


    @Override
    public void setPresenter(FindPasswordContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onClick(View view) {
        if (view == mTvSendCode){
            sendCode();
        }

        if (view == mTvFinish){
            submit();
        }
    }

    private void submit() {
        String mobile = mEtMobile.getText();
        String password = mEtPassword.getText();
        String info = mEtCode.getText();
        // && short-circuits, so only the first failing check writes its message. For example, an
        // empty mobile shows phone_null even when the password is also empty. The checks set only
        // the text, and the branches below set visibility.
        boolean correct = checkMobile(mobile) && checkPassword(password) && checkCode(info);
        if (correct){
            int code = 0;
            try {
                // Only non-emptiness has been checked, so parsing can still fail. "12a", or a
                // value beyond int range such as "99999999999", throws here, shows code_null, and
                // sends no request.
                code = Integer.parseInt(info);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                mTvWarn.setText(getResources().getString(R.string.code_null));
                mTvWarn.setVisibility(View.VISIBLE);
                return;
            }
            // The warning is hidden as soon as the request is queued, and the result arrives later
            // through onResetPasswordSuccess.
            mPresenter.resetPassword(mobile,password,code);
            mTvWarn.setVisibility(View.INVISIBLE);
        }else {
            mTvWarn.setVisibility(View.VISIBLE);
        }
        // Runs on every submit, valid or not, except when parsing the code fails and the method
        // returns early.
        Logger.debug("alert","mobile=="+mobile+"==code=="+info);
    }

    /**
     * Only the mobile field is checked before the presenter is asked for a code, and the countdown
     * waits for the success callback.
     */
    private void sendCode() {
        String info = mEtMobile.getText();
        if (checkMobile(info)){
            mPresenter.sendCode(getContext(), info);
            mTvWarn.setVisibility(View.INVISIBLE);
        }else {
            mTvWarn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * checkMobile, checkPassword and checkCode follow one pattern: they return true when the input
     * passes, and otherwise write the matching message into mTvWarn without changing its
     * visibility, which the caller sets.
     */
    private boolean checkMobile(String info) {
        boolean result = false;
        if (ValidationUtils.isEmpty(info)) {
            mTvWarn.setText(getResources().getString(R.string.phone_null));
        } else if (!Validator.isMobile(info)) {
            mTvWarn.setText(getResources().getString(R.string.please_write_right_mobile));
        } else {
            result = true;
        }
        return result;
    }
    private boolean checkPassword(String info) {
        boolean result = false;
        if (ValidationUtils.isEmpty(info)) {
            mTvWarn.setText(getResources().getString(R.string.password_null));
        } else if (!Validator.matchesPasswordRule(info)) {
            mTvWarn.setText(getResources().getString(R.string.password_rule));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Checks only that a code is present, and leaves the numeric format to the parse in submit().
     */
    private boolean checkCode(String info) {
        boolean result = false;
        if (ValidationUtils.isEmpty(info)) {
            mTvWarn.setText(getResources().getString(R.string.code_null));
        } else {
            result = true;
        }
        return result;
    }
    @Override
    public void onResetPasswordSuccess() {
        // The callback can arrive after the fragment is detached, when getActivity() returns null,
        // and then neither the toast nor finish() happens.
        if (getActivity() != null){
            ToastUtil.showToastRes(R.string.find_password_success);
            getActivity().finish();
        }
    }

    @Override
    public void onSendCodeSuccess() {
        ToastUtil.showToastRes(R.string.send_code_success);
        mCodeTimer.start();
    }


    @Override
    public void onDestroy() {
        // mPresenter stays null only if setPresenter never ran. release() cancels the presenter's
        // stored calls before the fragment is torn down.
        if (mPresenter != null){
            mPresenter.release();
        }
        super.onDestroy();
    }
}
