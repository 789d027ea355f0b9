/*
 * Shows the phone-and-password login form plus Weixin, Sina and QQ buttons, and forwards valid
 * input to a LoginContract presenter. onCreate passes the fragment to
 * ThirdPartyLoginPresenter.create, and the presenter field is set only through setPresenter. Phone
 * input is checked locally first, and the first failing rule is shown in the warning text;
 * third-party taps create a ShareHelper and hand it to the presenter. onLoginSuccess stores the
 * user in UserPrefs, posts refresh events, closes the loading dialog and finishes the host with
 * RESULT_LOGIN_SUCCESS, and onDestroyView releases the presenter.
 */
package com.fenrenix.thestudio.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.core.event.EventBusHelper;
import com.fenrenix.thestudio.core.event.RefreshEvent;
import com.fenrenix.thestudio.core.event.UrlEvent;
import com.fenrenix.thestudio.core.model.entity.LoginResultEntity;
import com.fenrenix.thestudio.core.model.entity.UserEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.findpassword.FindPasswordActivity;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.util.Validator;
import com.fenrenix.thestudio.utils.ActivityHelper;
import com.fenrenix.thestudio.utils.ShareHelper;
import com.fenrenix.thestudio.widgets.CanClearEditText;
import com.fenrenix.thestudio.widgets.LoadingHelper;

public class LoginFragment extends BaseFragment implements View.OnClickListener, LoginContract.LoginView {

    @BindView(R.id.et_mobile)
    CanClearEditText mEtMobile;
    @BindView(R.id.et_password)
    CanClearEditText mEtPassword;
    @BindView(R.id.tv_login)
    TextView mTvLogin;
    @BindView(R.id.tv_warn)
    TextView mTvWarn;
    @BindView(R.id.tv_weixin)
    TextView mTvWeixin;
    @BindView(R.id.tv_sina)
    TextView mTvSina;
    @BindView(R.id.tv_qq)
    TextView mTvQq;
    @BindView(R.id.tv_forget)
    TextView mTvForget;

    private LoginContract.LoginPresenter presenter;
    private View rootView;
    /**
     * Holds the most recent third-party attempt. It stays null for phone-only logins, so onResume
     * then does nothing.
     */
    private ShareHelper platformInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ThirdPartyLoginPresenter.create(LoginFragment.this);
    }

    @Override
    @SuppressLint("InflateParams")
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no parent, the layout root's own layout attributes are not applied.
        rootView = inflater.inflate(R.layout.fragment_login, null);
        // Bindings must exist before bindClickListeners reads the fields.
        unbinder = ButterKnife.bind(this, rootView);
        bindClickListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 第三方未授权（客户端未安装或授权未完成）时关闭加载框
        if (ValidationUtils.isNotNull(platformInfo) && !platformInfo.isAuthorized()) {
            LoadingHelper.getInstance().dismiss();
        }
    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        this.presenter = presenter;
    }

    private void bindClickListeners() {

        mTvSina.setOnClickListener(this);
        mTvWeixin.setOnClickListener(this);
        mTvQq.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id: login, forgot password, or a platform login with id Sina 1,
        // Weixin 2 or QQ 3.
        int id = v.getId();
        switch (id) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_forget:
                FindPasswordActivity.start(getActivity());
                break;
            case R.id.tv_weixin:
                // Each tap creates a new ShareHelper, so onResume() checks the most recently chosen
                // platform.
                platformInfo = ShareHelper.create();
                presenter.loginWithPlatform(platformInfo, getActivity(), 2);
                break;
            case R.id.tv_sina:
                platformInfo = ShareHelper.create();
                presenter.loginWithPlatform(platformInfo, getActivity(), 1);
                break;
            case R.id.tv_qq:
                platformInfo = ShareHelper.create();
                presenter.loginWithPlatform(platformInfo, getActivity(), 3);
                break;
            default:
                break;
        }
    }


    private void login() {

        String account = mEtMobile.getText();
        String password = mEtPassword.getText();
        // && short-circuits, so the password is checked only when the mobile is valid. For
        // example, an empty mobile and an empty password show only phone_null.
        if (checkMobile(account) && checkPassword(password)) {
            UmengStatistical.logEvent("mobile_phone_login");
            // Type 0 with an empty token and icon marks a phone login. The warning is hidden once
            // the request is sent, not when it succeeds.
            presenter.login(getActivity(), 0, account, password, "", "");
            mTvWarn.setVisibility(View.INVISIBLE);
        } else {
            mTvWarn.setVisibility(View.VISIBLE);
        }
        Logger.debug("login", "account==" + account);
    }

    /**
     * Returns true only for non-empty input that passes Validator.isValidMobile; otherwise it sets
     * the warning text, and login controls its visibility.
     */
    private boolean checkMobile(String info) {

        boolean isGoOn = false;
        if (ValidationUtils.isEmpty(info)) {
            mTvWarn.setText(getResources().getString(R.string.phone_null));
        } else if (!Validator.isValidMobile(info)) {
            mTvWarn.setText(getResources().getString(R.string.please_write_right_mobile));
        } else {
            isGoOn = true;
        }
        return isGoOn;
    }

    /**
     * Same pattern as checkMobile; note that Validator.isInvalidPassword returns true for a bad
     * password.
     */
    private boolean checkPassword(String info) {

        boolean isGoOn = false;
        if (ValidationUtils.isEmpty(info)) {
            mTvWarn.setText(getResources().getString(R.string.password_null));
        } else if (Validator.isInvalidPassword(info)) {
            mTvWarn.setText(getResources().getString(R.string.password_error));
        } else {
            isGoOn = true;
        }
        return isGoOn;
    }

    @Override
    public void onLoginSuccess(LoginResultEntity loginResultEntity) {

        // When user is null, only the token and the logged-in flag are stored, with no id, alias
        // or icon event.
        UserEntity user = loginResultEntity.getUser();
        if (user != null) {
            UserPrefs.setUser(getContext(), user);
            UserPrefs.setUserId(getContext(), user.getId());
            ActivityHelper.sendAliasMessage(String.valueOf(user.getId()));
            EventBusHelper.post(new UrlEvent(user.getIcon()));
        }
        UserPrefs.setUserToken(getContext(), loginResultEntity.getToken());
        // This flag is what LoginActivity.onResume checks before closing itself.
        UserPrefs.setLoggedIn(getContext(), true);
        EventBusHelper.post(new RefreshEvent());
        LoadingHelper.getInstance().dismiss();

        // Skipped when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            getActivity().setResult(LoginActivity.RESULT_LOGIN_SUCCESS, new Intent());
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter may be null if setPresenter was never called.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroyView();
    }

    @Override
    public int getHeight() {

        // Valid only after onCreateView has set rootView; it returns 0 before the first layout
        // pass.
        return rootView.getHeight();
    }
}
