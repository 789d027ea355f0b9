/*
 * Collects a feedback report: the user picks a category, writes text and a contact, and may attach
 * one picture chosen through the picture manager. On commit the content and contact are validated.
 * Then the presenter either submits straight away, or the picture is size-checked and uploaded in
 * a progress dialog and the returned URL is submitted with the rest. The presenter is created in
 * onCreate and hands itself back through attach, so it exists before any click reaches submit.
 * picturePath, feedbackType, content and contact are shared state, read both at submit time and
 * later by the upload callback.
 */
package com.fenrenix.thestudio.feedback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.picturemanage.PictureManageActivity;
import com.fenrenix.thestudio.newscomment.NewsCommentListener;
import com.fenrenix.thestudio.util.AppUtils;
import com.fenrenix.thestudio.util.FileSizeUtil;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.Validator;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.io.File;

public class FeedBackFragment extends BaseFragment
        implements FeedbackContract.FeedbackView, View.OnClickListener
{
    @BindView(R.id.device)
    TextView mDevice;
    @BindView(R.id.progress)
    TextView mProgress;
    @BindView(R.id.content)
    EditText mContent;
    @BindView(R.id.bug)
    TextView mBug;
    @BindView(R.id.function)
    TextView mFunction;
    @BindView(R.id.other)
    TextView mOther;
    @BindView(R.id.commit)
    TextView mCommit;
    @BindView(R.id.add)
    ImageView mAdd;
    @BindView(R.id.img)
    NetImageView mImg;
    @BindView(R.id.contact)
    EditText mContact;

    /**
     * Refreshed from the input fields by checkContent and checkContact on each commit. The upload
     * callback reads these later, so they hold the values from the last validated commit.
     */
    private String content = "";
    private String contact = "";
    /**
     * Compared with <= against the picture size in megabytes, so a size of exactly 20 passes.
     */
    private static final int MAX_FILE_SIZE_MB = 20;
    private static final int MAX_CONTENT_LENGTH = 512;
    /**
     * Inclusive bounds used by checkContent: 10 to 512 characters pass, while 9 or 513 fail.
     */
    private static final int MIN_CONTENT_LENGTH = 10;
    private View rootView;
    private FeedbackContract.Presenter presenter;
    /**
     * Set from the picker result and cleared to empty by the delete option. An empty or null value
     * means no attachment is sent.
     */
    private String picturePath;
    /**
     * Used only as a timer: while the MSG_SUBMIT_DELAY message is queued, a commit happened within
     * the last second. No message handling is set on it.
     */
    private Handler handler = new Handler();
    private UpImgHolder upImgHolder;
    private int feedbackType;
    private static final int MSG_SUBMIT_DELAY = 20001;
    /**
     * Category codes sent to the presenter as the feedback type. TYPE_OTHER is the default chosen
     * in setupViews.
     */
    private static final int TYPE_BUG = 1;
    private static final int TYPE_FUNCTION = 2;
    private static final int TYPE_OTHER = 3;
    /**
     * Picker results are accepted only with this request code and result code RESULT_SINGLE_PICK.
     */
    public static final int REQUEST_PICK_PICTURE = 111;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls attach on this fragment, which stores it in presenter.
        // The returned object is not kept here.
        FeedbackPresenter.create(this);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated without a parent, so the layout params of the root XML element are not applied
        // against a container.
        rootView = inflater.inflate(R.layout.fragment_feed_back, null);
        // unbinder is inherited from BaseFragment. The views must be bound before setupViews
        // touches them.
        unbinder = ButterKnife.bind(this, rootView);
        setupViews();
        return rootView;
    }

    @Override
    public void attach(FeedbackContract.Presenter presenter)
    {
        this.presenter = presenter;
    }

    private void setupViews()
    {
        String device = android.os.Build.MODEL + " 系统: " + android.os.Build.VERSION.RELEASE;
        String version = AppUtils.getVersionName(getContext());

        // Runs on every view creation, so a recreated view resets the category to other.
        selectFeedbackType(TYPE_OTHER);

        mDevice.setText("当前设备: " + device + "  客户端版本: " + version);

        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text beyond 512 characters, whether typed or pasted, is cut back to the first
                // 512 with a toast. The delete re-enters the watcher once, when the length is 512
                // and nothing more happens.
                if (s.length() > 512) {
                    ToastUtil.showToast("文字长度超过512个");
                    s.delete(MAX_CONTENT_LENGTH, s.length());
                }
            }
        });

        mAdd.setOnClickListener(this);
        mImg.setOnClickListener(this);
        mBug.setOnClickListener(this);
        mFunction.setOnClickListener(this);
        mOther.setOnClickListener(this);
        mCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Views are matched by identity against the bound fields, so a click from any other view
        // does nothing.
        if (v == mAdd)
        {
            openPicturePicker();
        }
        else if (v == mImg)
        {
            showPictureDialog();
        }
        else if (v == mBug)
        {
            selectFeedbackType(TYPE_BUG);
        }
        else if (v == mFunction)
        {
            selectFeedbackType(TYPE_FUNCTION);
        }
        else if (v == mOther)
        {
            selectFeedbackType(TYPE_OTHER);
        }
        else if (v == mCommit)
        {
            submit();
        }
    }

    private void submit()
    {
        // checkContent runs first, so with bad content no contact toast is shown. Both checks also
        // refresh the cached content and contact fields.
        if (!checkContent() || !checkContact())
        {
            return;
        }

        // A second tap within one second finds the delayed message still queued and is ignored.
        // For example, taps at 0 ms and 400 ms submit once, and a tap at 1200 ms submits again.
        if (!handler.hasMessages(MSG_SUBMIT_DELAY))
        {
            handler.sendEmptyMessageDelayed(MSG_SUBMIT_DELAY, 1000);

            // With a picture, the feedback is sent only after the upload succeeds. Without one it
            // goes straight out with an empty image string.
            if (ValidationUtils.isNotEmpty(picturePath))
            {
                checkFileSizeAndUpload();
            }
            else
            {
                presenter.submitFeedback(feedbackType, content, "", contact);
            }
        }

    }

    private boolean checkContent()
    {
        boolean isRight = false;
        // Length is counted in Java chars, so a character outside the Basic Multilingual Plane
        // counts as two.
        content = mContent.getText().toString();
        if (ValidationUtils.isEmpty(content))
        {
            ToastUtil.showToastRes(R.string.please_write_content);
        }
        else if (content.length() < MIN_CONTENT_LENGTH || content.length() > MAX_CONTENT_LENGTH)
        {
            ToastUtil.showToastRes(R.string.feedback_content_length);
        }
        else
        {
            isRight = true;
        }
        return isRight;
    }

    private boolean checkContact()
    {
        boolean isRight = false;
        contact = mContact.getText().toString();
        // An empty contact and one that is neither an email nor a phone number get the same toast.
        if (ValidationUtils.isEmpty(contact))
        {
            ToastUtil.showToastRes(R.string.please_write_contact);
        }
        else if (Validator.isEmail(contact) || Validator.isPhone(contact))
        {
            isRight = true;
        }
        else
        {
            ToastUtil.showToastRes(R.string.please_write_contact);
        }
        return isRight;
    }

    private void checkFileSizeAndUpload()
    {
        double fileSize = FileSizeUtil.getSizeMb(picturePath, 3);
        // If the picture is too large nothing is sent, but the one-second guard in submit has
        // already been set.
        if (fileSize <= MAX_FILE_SIZE_MB)
        {
            uploadFile();
        }
        else
        {
            ToastUtil.showToastRes(R.string.file_is_so_big);
        }
    }

    private void uploadFile()
    {
        if (ValidationUtils.isNotEmpty(picturePath))
        {
            // Stripping the file URI prefix gives File a plain path. replace removes every
            // occurrence of the prefix, not only a leading one.
            if (picturePath.contains("file://"))
            {
                picturePath = picturePath.replace("file://", "");
            }

            // Existence is checked at commit rather than at pick time, so a picture removed after
            // picking is reported here.
            File file = new File(picturePath);
            if (file.exists())
            {
                uploadImage(file);
            }
            else
            {
                ToastUtil.showToastRes(R.string.file_not_exist);
            }
        }
        else
        {
            ToastUtil.showToastRes(R.string.please_choose_pics);
        }
    }

    private void openPicturePicker()
    {
        Intent intent = new Intent(getContext(), PictureManageActivity.class);
        intent.putExtra("pic_type", 1);
        // The picked path comes back through onActivityResult under REQUEST_PICK_PICTURE.
        startActivityForResult(intent, REQUEST_PICK_PICTURE);
    }

    private void selectFeedbackType(int option)
    {
        // Each view is selected only when its code matches feedbackType, so exactly one of the
        // three is highlighted for codes 1 to 3.
        feedbackType = option;

        mBug.setSelected(feedbackType == TYPE_BUG);
        mFunction.setSelected(feedbackType == TYPE_FUNCTION);
        mOther.setSelected(feedbackType == TYPE_OTHER);
    }

    @Override
    public void onSubmitSuccess()
    {
        // The toast and finish happen only when getActivity() is non-null.
        if (getActivity() != null){
            ToastUtil.showToastRes(R.string.feedback_success);
            getActivity().finish();
        }
    }

    private void showPictureDialog()
    {
        int width = (int) DisplayUtil.dpToPx(getContext(), 140.0F);
        FeedbackHolder holder = new FeedbackHolder();
        DialogBuilder.create(getContext())
                .setBackgroundColorRes(R.color.transparent_white)
                .setContent(holder)
                .setClickListener(holder)
                .setDismissListener(holder)
                .setWidth(width)
                .setEnterAnim(R.anim.slide_in_bottom)
                .setExitAnim(R.anim.slide_out_bottom)
                .build().show();

        // The listener is set after show(). FeedbackHolder reads it only on dismiss, which follows
        // a button press.
        holder.setListener(new NewsCommentListener()
        {
            @Override
            public void onIndexChanged(int type)
            {
                // Delete clears the path and hides the thumbnail, so the next commit sends no
                // picture. Replace reopens the picker, and a new pick overwrites picturePath.
                // Cancel, type 3, does nothing here.
                if (type == FeedbackHolder.TYPE_DEL)
                {
                    picturePath = "";
                    mImg.setVisibility(View.GONE);
                }
                else if (type == FeedbackHolder.TYPE_REPLACE)
                {
                    openPicturePicker();
                }
            }
        });
    }

    private void uploadImage(File file)
    {
        // Only upload success acts here: the URL, or empty if null, is sent with the cached
        // content and contact. Cancel and confirm stay empty because UpImgHolder dismisses the
        // dialog itself.
        upImgHolder = new UpImgHolder(new UpImgHolder.Listener() {
            @Override
            public void onCancel(DialogBuilder dialog) {

            }

            @Override
            public void onConfirm(DialogBuilder dialog) {

            }

            @Override
            public void onUploadSuccess(String url)
            {
                presenter.submitFeedback(feedbackType, content, NullSafe.nullToEmpty(url), contact);
            }
        }, file, 2);
        // Built with setCancelable(false), so the holder's cancel button or onDestroyView is what
        // stops the upload.
        DialogBuilder.create(getContext())
                .setContent(upImgHolder)
                .setClickListener(upImgHolder)
                .setCancelable(false)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setBackgroundColorRes(R.color.transparent)
                .setEnterAnim(R.anim.fade_in_center)
                .setExitAnim(R.anim.fade_out_center)
                .setGravity(Gravity.CENTER)
                .build().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code RESULT_SINGLE_PICK from the picker carries a path under "pic_intent"; an
        // empty value keeps the current picture.
        if (requestCode == REQUEST_PICK_PICTURE && resultCode == PictureManageActivity.RESULT_SINGLE_PICK)
        {
            String info = data.getStringExtra("pic_intent");
            if (ValidationUtils.isNotEmpty(info))
            {
                picturePath = info;
                mImg.setVisibility(View.VISIBLE);
                // Shows the picked file as a 50 by 50 thumbnail. Tapping it opens the delete or
                // replace dialog.
                NetImageView.loadImage(mImg, 50, 50, picturePath);
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        // Cancels the pending feedback request and any running upload before super.onDestroyView().
        if (presenter != null)
        {
            presenter.release();
        }

        // The holder is kept only so its upload can be cancelled here. Nulling it means a later
        // destroy does not cancel again.
        if (ValidationUtils.isNotNull(upImgHolder))
        {
            upImgHolder.cancelUpload();
            upImgHolder = null;
        }
        super.onDestroyView();
    }
}
