/*
 * Drives both steps of changing the phone number, with the mode set by the host activity through
 * setMode. In old-phone mode the field is prefilled with the stored mobile, send code requests a
 * code without passing a number, and next verifies that code; on success, onGoToNewPhone restarts
 * the activity in new-phone mode. In new-phone mode, send code passes the entered number and
 * finish calls changePhone, whose result updates the stored user, id and token. mTvWarn is the
 * shared message slot, and onDestroyView releases the presenter.
 */
package com.fenrenix.thestudio.alterphone;

import android.annotation.SuppressLint;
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
 * Description: 修改手机号Fragment
 */

public class AlterPhoneFragment extends BaseFragment implements View.OnClickListener,AlterPhoneContract.AlterPhoneView {
    @BindView(R.id.tv_warn)
    TextView mTvWarn;
    @BindView(R.id.et_mobile)
    CanClearEditText mEtMobile;
    @BindView(R.id.et_code)
    CanClearEditText mEtCode;
    @BindView(R.id.tv_send_code)
    TextView mTvSendCode;
    @BindView(R.id.tv_next)
    TextView mTvNext;

    private View rootView;
    /**
     * These are the mode values passed through AlterPhoneActivity's extra; setMode compares
     * against the literals 0 and 1, which equal these constants.
     */
    public static final int MODE_OLD_PHONE=0;
    public static final int MODE_NEW_PHONE=1;
    private int mode=MODE_OLD_PHONE;
    /**
     * Created in initView with 60 and the send-code view, and started only from onCodeSent.
     */
    private CodeCountDown countDown;

    private AlterPhoneContract.AlterPhonePresenter presenter;
    /**
     * The stored user is read in initView and may be null; setMode and onAlterSuccess both check
     * it before use.
     */
    private UserEntity user;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlterPhonePresenterImpl.create(this);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_alter_phone, null);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        user= UserPrefs.getUser(getContext());
        mTvSendCode.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        countDown = new CodeCountDown(getContext(), 60, mTvSendCode);
    }

    /**
     * Must run after onCreateView, because it writes to bound views and reads the user loaded in
     * initView. Example: value 1 sets the new-phone hint and the finish label, calls
     * setEditFocus(true) and skips the prefill.
     */
    public void setMode(int value) {
        mode=value;
        mEtMobile.setHint(getResources().getString(mode==0?R.string.alter_old_phone:R.string.alter_new_phone));
        mTvNext.setText(getResources().getString(mode==0?R.string.next:R.string.finish));
        mEtMobile.setEditFocus(mode==1);
        if(mode==0&& ValidationUtils.isNotNull(user)){
            mEtMobile.setText(user.getMobile());
        }
    }

    @Override
    public void setPresenter(AlterPhoneContract.AlterPhonePresenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public void onClick(View v) {
        // Two separate checks; any clicked view matches at most one of them.
        if (v == mTvSendCode) {
            sendCode();
        }
        if (v == mTvNext) {
            submit();
        }
    }

    private void submit() {
        String mobile = mEtMobile.getText();
        String code = mEtCode.getText();
        // && short-circuits, so checkCode runs only when checkMobile passes, and the warning text
        // reflects the first failure. Example: mobile "abc" with an empty code shows
        // please_write_right_mobile.
        if (checkMobile(mobile) && checkCode(code)) {
            if(mode==MODE_OLD_PHONE){
                // parseInt cannot throw here, because checkCode already parsed the same string. In
                // old-phone mode only the code is sent; the mobile field is checked but not passed
                // on.
                presenter.verifyOldCode(Integer.parseInt(code));
            } else{
                presenter.changePhone(mobile,Integer.parseInt(code));
            }
            mTvWarn.setVisibility(View.INVISIBLE);
        } else {
            mTvWarn.setVisibility(View.VISIBLE);
        }
        // Logs the mobile under the tag "register" on every submit, whether or not it is valid.
        Logger.debug("register", "mobile==" + mobile);
    }
    private void sendCode() {
        String info = mEtMobile.getText();
        if (!checkMobile(info)) {
            mTvWarn.setVisibility(View.VISIBLE);
            return;
        }
        // Old-phone mode passes no number to sendOldCode; the entered field only has to pass
        // checkMobile.
        if(mode==MODE_OLD_PHONE) {
            presenter.sendOldCode();
        }else{
            presenter.sendNewCode(info);
        }
        mTvWarn.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns false with phone_null for empty input, or with please_write_right_mobile when
     * Validator.isValidMobile rejects it; otherwise true.
     */
    private boolean checkMobile(String info) {
        boolean flag = true;
        if (ValidationUtils.isEmpty(info)) {
            flag = false;
            mTvWarn.setText(getResources().getString(R.string.phone_null));
        } else if (!Validator.isValidMobile(info)) {
            flag = false;
            mTvWarn.setText(getResources().getString(R.string.please_write_right_mobile));
        }
        return flag;
    }

    /**
     * Accepts any string that Integer.parseInt accepts, so "0012" passes and is sent as 12, and
     * "-5" passes too. A non-numeric or out-of-int-range value fails with the same code_null text
     * as an empty one.
     */
    private boolean checkCode(String info) {
        boolean flag = true;
        if (ValidationUtils.isEmpty(info)) {
            flag = false;
            mTvWarn.setText(getResources().getString(R.string.code_null));
        } else {
            try {
                Integer.parseInt(info);
            } catch (NumberFormatException e) {
                flag = false;
                mTvWarn.setText(getResources().getString(R.string.code_null));
            }
        }
        return flag;
    }

    @Override
    public void onGoToNewPhone() {
        // Starts a fresh AlterPhoneActivity in MODE_NEW_PHONE and finishes this one, so the
        // new-phone step runs in a new fragment instance.
        AlterPhoneActivity.start(getActivity(),MODE_NEW_PHONE);
        getActivity().finish();
    }

    @Override
    public void onAlterSuccess(LoginResultEntity entity) {
        ToastUtil.showToastRes(R.string.alter_success);
        // The stored user's type is copied onto the returned user before it is saved, so the saved
        // user keeps that type; type stays 0 when no user is stored.
        int type=0;
        if(ValidationUtils.isNotNull(user)){
            type=user.getType();
        }
        if(ValidationUtils.isNotNull(entity)){
            if(ValidationUtils.isNotNull(entity.getUser())){
                entity.getUser().setType(type);
                UserPrefs.setUserId(getContext(),entity.getUser().getId());
                UserPrefs.setUser(getContext(),entity.getUser());
                // The new user id is also passed as a string to ActivityHelper.sendAliasMessage.
                ActivityHelper.sendAliasMessage(String.valueOf(entity.getUser().getId()));
            }
            // The token is saved whenever entity is non-null, even when it carries no user.
            UserPrefs.setUserToken(getContext(),entity.getToken());
        }
        getActivity().finish();
    }

    @Override
    public void onCodeSent() {
        ToastUtil.showToastRes(R.string.send_code_success);
        // The countdown starts only when a send request reaches onSuccess, not when the button is
        // tapped.
        countDown.start();
    }

    @Override
    public void onDestroyView() {
        // release cancels every request call the presenter holds.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroyView();
    }


}
