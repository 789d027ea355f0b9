/*
 * Runs the nick-and-avatar form. The user picks a picture, the presenter crops and compresses it,
 * and showIcon displays it; the user then types a nick and presses finish. On submit, a valid nick
 * is sent together with the icon URL. If a local picture exists but has no URL yet, it is first
 * uploaded in a dialog and the returned URL is sent. mIconPath and mIconUrl carry the picture
 * state between these steps, and picking a new picture clears mIconUrl so the picture is uploaded
 * again. The presenter attaches itself through setPresenter during onCreate and is released in
 * onDestroyView.
 */
package com.fenrenix.thestudio.upicon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.feedback.UpImgHolder;
import com.fenrenix.thestudio.picturemanage.PictureManageActivity;
import com.fenrenix.thestudio.util.FileUtil;
import com.fenrenix.thestudio.util.KeyboardUtils;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.util.Validator;
import com.fenrenix.thestudio.widgets.CanClearEditText;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.io.File;

public class UpIconFragment extends BaseFragment implements View.OnClickListener, UpIconContract.View
{
    @BindView(R.id.icon)
    NetImageView       mIcon;
    @BindView(R.id.nick)
    CanClearEditText   mNick;
    @BindView(R.id.tv_finish)
    TextView           mTvFinish;
    @BindView(R.id.up)
    TextView           mUp;
    /**
     * The pick request is started from this fragment. The crop request is started by the presenter
     * on the activity and reaches here through UpIconActivity.onActivityResult.
     */
    public static final int REQUEST_PICK_PICTURE = 0x461;
    public static final int REQUEST_CROP_PICTURE = 0x462;
    /**
     * Local path of the chosen or processed picture; empty until one is picked.
     */
    private             String                mIconPath;
    /**
     * URL returned by the upload; null means the current picture has not been uploaded yet.
     */
    private             String                mIconUrl;
    private             UpIconContract.Presenter mPresenter;
    private             View                     mRootView;
    private UpImgHolder         mUpImgHolder;
    private DialogBuilder       mDialog;
    /**
     * Nick captured at submit time so the upload callback sends the same text.
     */
    private String              mNickText;
    private static final int MAX_NICK_LENGTH = 15;//最大昵称数

    public UpIconFragment()
    {
        mIconPath = "";
        mNickText = "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter on this fragment, so mPresenter is set
        // even though the returned instance is not kept here.
        UpIconPresenterImpl.newInstance(this);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        mRootView = inflater.inflate(R.layout.fragment_up_icon, null);
        // The returned Unbinder goes into the inherited unbinder field.
        unbinder = ButterKnife.bind(this, mRootView);
        initViews();
        return mRootView;
    }

    private void initViews()
    {
        mIcon.setImageResource(R.drawable.icon_default_user);
        mIcon.setOnClickListener(this);
        mUp.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);

        //处理输入过长的昵称
        mNick.addTextWatcher(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // 判断是否含有回车，有的话要去掉再做判断
                if(s.toString().contains("\n")) {
                    int index = s.toString().indexOf("\n");
                    s.delete(index, index + "\n".length());
                }

                // Example: pasting 18 characters keeps the first 15 and shows the nick rule toast.
                if(s.length() > MAX_NICK_LENGTH) {
                    s.delete(MAX_NICK_LENGTH, s.length());
                    ToastUtil.showToastRes(R.string.nick_rule);
                }
            }
        });
    }

    /**
     * 设置代理
     */
    @Override
    public void setPresenter(UpIconContract.Presenter presenter)
    {
        this.mPresenter = presenter;
    }

    @Override
    public void onClick(View v)
    {
        // Tapping the avatar or the upload label both open the picture picker.
        if(mIcon == v || mUp == v) {
            pickPicture();
        }
        if(v == mTvFinish) {
            submit();
        }
    }

    private void submit()
    {
        KeyboardUtils.hideKeyboard(mNick.getEditText());
        mNickText = mNick.getText();
        if(checkNick(mNickText)) {
            // Upload comes first only when there is a local picture without a URL. Otherwise the
            // profile is updated at once, with mIconUrl null when no picture was chosen.
            if(ValidationUtils.isEmpty(mIconUrl) && ValidationUtils.isNotEmpty(mIconPath)) {
                uploadIconFile();
            } else {
                mPresenter.updateProfile(getActivity(), mNickText, mIconUrl);
            }
        }
    }

    private void pickPicture()
    {
        Intent intent = new Intent(getContext(), PictureManageActivity.class);
        intent.putExtra("pic_type", 1);
        startActivityForResult(intent, REQUEST_PICK_PICTURE);
    }

    private void uploadIconFile()
    {
        File file = new File(mIconPath);
        // A missing file only shows a toast, and nothing is sent.
        if(file.exists()) {
            showUploadDialog(new File(mIconPath));
        } else {
            ToastUtil.showToastRes(R.string.file_not_exist);
        }
    }

    /**
     * Returns true only for a non-empty nick that Validator.isValidNick accepts; each failure
     * shows its own toast.
     */
    private boolean checkNick(String info)
    {
        boolean valid = false;
        if(ValidationUtils.isEmpty(info)) {
            ToastUtil.showToastRes(R.string.nick_is_null);
        } else {
            if(Validator.isValidNick(info)) {
                valid = true;
            } else {
                ToastUtil.showToastRes(R.string.nick_rule);
            }
        }
        return valid;
    }

    @Override
    public void finishWithResult()
    {
        // getActivity is null once the fragment is detached, so the result is only set while it is
        // attached.
        if(getActivity() != null) {
            getActivity().setResult(UpIconActivity.RESULT_CODE_UP_ICON, new Intent());
            getActivity().finish();
        }
    }

    @Override
    public void showIcon(String iconPath)
    {
        // The path is stored even when the file does not exist; in that case the displayed image
        // stays unchanged.
        if(ValidationUtils.isNotEmpty(iconPath)) {
            mIconPath = iconPath;
            File imgFile = new File(mIconPath);
            if(FileUtil.isExistingFile(imgFile)) {
                mIcon.setImageURI(Uri.fromFile(imgFile).toString(), ImageSizes.SIZE_100X100);
            }
        } else {
            ToastUtil.showToastRes(R.string.not_find_img);
        }
    }


    /**
     * 显示上传图片的对话框
     */
    private void showUploadDialog(File file)
    {
        // The dialog is dismissed first. An empty url counts as a failure and leaves mIconUrl
        // unset, so the next submit uploads again.
        mUpImgHolder = new UpImgHolder(new UpImgHolder.Listener()
        {
            @Override
            public void onCancel(DialogBuilder builder)
            {
            }

            @Override
            public void onConfirm(DialogBuilder builder)
            {
            }

            /**
             * 照片上传结束后的callback
             */
            @Override
            public void onUploadSuccess(String url)
            {
                mDialog.dismiss();
                if(ValidationUtils.isNotEmpty(url)) {
                    mIconUrl = url;
                    mPresenter.updateProfile(getActivity(), mNickText, mIconUrl);
                } else {
                    ToastUtil.showToastRes(R.string.upload_fail);
                }
            }
        }, file, 1);
        // The dialog is not cancelable, so it stays open until the upload callback dismisses it.
        mDialog = DialogBuilder.create(getContext()).setContent(mUpImgHolder).setClickListener(mUpImgHolder).setCancelable(false)
                .setWidth(-2).setHeight(-1).setBackgroundRes(R.color.transparent).setEnterAnim(R.anim.fade_in_center).setExitAnim(R.anim.fade_out_center)
                .setGravity(Gravity.CENTER).build();
        mDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick result with code 1003 carries the path in the pic_intent extra. The new picture
        // voids any earlier upload URL before cropping starts.
        if(requestCode == REQUEST_PICK_PICTURE && resultCode == 1003) {
            mIconPath = data.getStringExtra("pic_intent");
            mIconUrl = null;
            mPresenter.cropIcon(getActivity(), mIconPath);
        } else if(requestCode == REQUEST_CROP_PICTURE && resultCode == Activity.RESULT_OK) {
            mPresenter.compressIcon();
        }
    }

    @Override
    public void onDestroyView()
    {
        // The presenter's release cancels its pending profile request and avatar download.
        if(mPresenter != null) {
            mPresenter.release();
        }
        super.onDestroyView();
    }
}
