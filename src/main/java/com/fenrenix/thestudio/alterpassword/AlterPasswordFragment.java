/*
 * Collects the current and new password, checks both locally and asks the presenter to change the
 * password; on success it stores the returned token and finishes the host activity. onCreate
 * creates the presenter, which hands itself back through setPresenter, so presenter is set before
 * any view exists. onCreateView binds the four views, adds a live check on the new-password field
 * and wires the finish button to submit. mTvWarn is the one message slot shared by the live check
 * and submit's checks, and onDestroyView releases the presenter.
 */
package com.fenrenix.thestudio.alterpassword;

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
import com.fenrenix.thestudio.core.model.entity.LoginResultEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.util.Validator;
import com.fenrenix.thestudio.widgets.CanClearEditText;

/**
 * Description:更改密码
 */

public class AlterPasswordFragment extends BaseFragment implements AlterPasswordContract.AlterPasswordView {
    @BindView(R.id.et_old)
    CanClearEditText mEtOld;
    @BindView(R.id.et_new)
    CanClearEditText mEtNew;
    @BindView(R.id.tv_finish)
    TextView mTvFinish;
    @BindView(R.id.tv_warn)
    TextView mTvWarn;

    /**
     * Keeps the inflated layout that ButterKnife binds against and that onCreateView returns.
     */
    private View rootView;

    /**
     * Set only through setPresenter, which AlterPasswordPresenterImpl's constructor calls during
     * onCreate.
     */
    private AlterPasswordContract.AlterPasswordPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned presenter is not stored here; its constructor passes it to setPresenter.
        AlterPasswordPresenterImpl.create(this);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout_ attributes are not applied against a container;
        // the lint warning for this is suppressed above.
        rootView = inflater.inflate(R.layout.fragment_altet_password, null);
        // The Unbinder goes into the inherited unbinder field.
        unbinder = ButterKnife.bind(this, rootView);
        initListeners();
        return rootView;
    }

    private void initListeners() {
        mEtNew.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Live check: an empty field hides the warning, and a non-empty one shows
                // password_error until Validator.isValidPassword accepts it. submit checks the new
                // password with matchesPasswordRule instead.
                if (!ValidationUtils.isEmpty(s.toString())) {
                    if (!Validator.isValidPassword(s.toString())) {
                        mTvWarn.setVisibility(View.VISIBLE);
                        mTvWarn.setText(getResources().getString(R.string.password_error));
                    } else {
                        mTvWarn.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mTvWarn.setVisibility(View.INVISIBLE);
                }
            }
        });
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String old = mEtOld.getText();
        String newPwd = mEtNew.getText();
        // The old password is checked first, so when both are wrong the warning shows the
        // old-password text. Each check writes its text into mTvWarn, and submit then makes it
        // visible.
        if (!checkOldPassword(old)) {
            mTvWarn.setVisibility(View.VISIBLE);
            return;
        }
        if (!checkNewPassword(newPwd)) {
            mTvWarn.setVisibility(View.VISIBLE);
            return;
        }
        // The warning is hidden right after the request is enqueued; the presenter's error path
        // never writes to mTvWarn.
        presenter.changePassword(old,newPwd);
        mTvWarn.setVisibility(View.INVISIBLE);
    }


    /**
     * Returns false and sets the warning text for an empty value (password_null) or one that
     * Validator.isInvalidPassword flags (password_error); otherwise it returns true and leaves the
     * text unchanged.
     */
    private boolean checkOldPassword(String info) {
        boolean flag = true;
        if (ValidationUtils.isEmpty(info)) {
            flag = false;
            mTvWarn.setText(getResources().getString(R.string.password_null));
        } else if (Validator.isInvalidPassword(info)) {
            flag = false;
            mTvWarn.setText(getResources().getString(R.string.password_error));
        }
        return flag;
    }

    /**
     * Same shape as checkOldPassword, but a non-empty value must pass
     * Validator.matchesPasswordRule, and a failure sets password_rule.
     */
    private boolean checkNewPassword(String info) {
        boolean flag = true;
        if (ValidationUtils.isEmpty(info)) {
            flag = false;
            mTvWarn.setText(getResources().getString(R.string.password_null));
        } else if (!Validator.matchesPasswordRule(info)) {
            flag = false;
            mTvWarn.setText(getResources().getString(R.string.password_rule));
        }
        return flag;
    }

    @Override
    public void setPresenter(AlterPasswordContract.AlterPasswordPresenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public void onAlterSuccess(LoginResultEntity entity) {
        // The token from the response replaces the stored user token in UserPrefs before the host
        // activity is finished.
        UserPrefs.setUserToken(getContext(),entity.getToken());
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // presenter is null only if setPresenter never ran; release cancels any pending change
        // request before the views are torn down.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroyView();
    }
}
