/*
 * Edits the stored user's profile: avatar, nickname, signature, birth date and gender. The user is
 * loaded from UserPrefs when the view is created, and edits are written into that UserEntity;
 * every edit calls markChanged, which enables the save row. The avatar goes through pick, then
 * crop, then compress, with avatarPath holding the output of each step. save validates the fields
 * before submit hands the user, plus the avatar file if any, to the presenter. On success the
 * returned user is stored in UserPrefs, a UrlEvent is posted and the activity result is set.
 */
package com.fenrenix.thestudio.userinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.AllApplication;
import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseFragment;
import com.fenrenix.thestudio.core.event.EventBusHelper;
import com.fenrenix.thestudio.core.event.UrlEvent;
import com.fenrenix.thestudio.core.model.entity.UserEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.picturemanage.PictureManageActivity;
import com.fenrenix.thestudio.util.BitmapUtils;
import com.fenrenix.thestudio.util.CropUtil;
import com.fenrenix.thestudio.util.DateUtils;
import com.fenrenix.thestudio.util.FileSizeUtil;
import com.fenrenix.thestudio.util.FileTypeUtils;
import com.fenrenix.thestudio.util.FileUtil;
import com.fenrenix.thestudio.util.KeyboardUtils;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.util.Validator;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

import java.io.File;
import java.util.Date;

public class UserInfoFragment extends BaseFragment implements View.OnClickListener,UserInfoContract.UserInfoView {

	@BindView(R.id.et_nick) EditText mEtNick;
	@BindView(R.id.et_sign) EditText mEtSign;
	@BindView(R.id.iv_icon) NetImageView mIvIcon;
	@BindView(R.id.ll_birth) LinearLayout mLlBirth;
	@BindView(R.id.ll_nick) LinearLayout mLlNick;
	@BindView(R.id.ll_sex) LinearLayout mLlSex;
	@BindView(R.id.ll_sign) LinearLayout mLlSign;
	@BindView(R.id.save) LinearLayout mSave;
	@BindView(R.id.tv_birth) TextView mTvBirth;
	@BindView(R.id.tv_click) TextView mTvClick;
	@BindView(R.id.tv_sex) TextView mTvSex;
	@BindView(R.id.view_nick) View mViewNick;
	@BindView(R.id.view_sign) View mViewSign;

	private View rootView;

	/**
	 * Edge length passed both to the crop intent and to the compression step.
	 */
	private final static int AVATAR_SIZE = 180;
	/**
	 * Compared in checkAvatarFile against FileSizeUtil.getFileSize(avatarPath, 3).
	 */
	private final static int MAX_FILE_SIZE_MB = 20; // 文件大小限制MB

	/**
	 * Set only through setPresenter; submit and onDestroyView read it.
	 */
	private UserInfoContract.UserInfoPresenter presenter;

	/**
	 * Loaded from UserPrefs in initListeners; the avatar, birth, gender and save actions in
	 * onClick only run while it is non-null.
	 */
	private UserEntity user;

	private final static int SIGN_MAX_LENGTH = 20;
	private final static int NICK_MAX_LENGTH = 15;

	public static final int REQUEST_PICK_PICTURE = 1121;   // 选择相册
	public static final int REQUEST_CROP_PICTURE = 1122;    // 裁剪图片

	/**
	 * Indexed by the stored gender value, so fillUserInfo and the gender picker rely on that value
	 * being 0, 1 or 2.
	 */
	private String[] genders = {"无", "男", "女"};

	/**
	 * Empty means no new avatar. Otherwise it holds the picked path, then the crop destination,
	 * then the compressed file, and submit uploads whatever it holds at that moment.
	 */
	private String avatarPath = "";
	/**
	 * Replaced by the extension FileTypeUtils finds for the picked file, and appended to each
	 * generated crop and compress file name.
	 */
	private String avatarSuffix = ".jpg";

	private File cropDir;

	/**
	 * Set by markChanged for any edit, not only for the avatar; save needs either this flag or a
	 * non-empty avatarPath before it submits.
	 */
	private boolean avatarChanged;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserInfoPresenter.create(this);
	}

	@SuppressLint("InflateParams") @Override
	public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_user_info, null);
		unbinder = ButterKnife.bind(this, rootView);
		initListeners();
		return rootView;
	}

	private void initListeners(){
		mIvIcon.setOnClickListener(this);
		mTvClick.setOnClickListener(this);
		mLlBirth.setOnClickListener(this);
		mLlSex.setOnClickListener(this);
		mSave.setOnClickListener(this);
		mViewNick.setOnClickListener(this);
		mViewSign.setOnClickListener(this);

		// fillUserInfo runs before the text watchers are added, so putting the stored nick and
		// signature into the fields does not call markChanged.
		user = UserPrefs.getUser(getContext());
		cropDir = FileUtil.getCropDir();
		fillUserInfo();
		mEtNick.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override public void afterTextChanged(Editable s) {
				// Any change enables saving, even text that is trimmed away just below.
				markChanged();
				// Only the first newline is removed on each pass, but editing s makes Android call
				// afterTextChanged again, so passes repeat until none remain; the length cut works
				// the same way. Example: an 18-character nick is cut to its first 15 characters,
				// and a toast is shown.
				if (s.toString().contains("\n")) {
					int index = s.toString().indexOf("\n");
					s.delete(index, index + "\n".length());
				}
				if (s.length() > NICK_MAX_LENGTH) {
					s.delete(NICK_MAX_LENGTH, s.length());
					ToastUtil.showToastRes(R.string.nick_rule);
				}
			}
		});
		mEtSign.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override public void afterTextChanged(Editable s) {
				markChanged();
				if (s.toString().contains("\n")) {
					int index = s.toString().indexOf("\n");
					s.delete(index, index + "\n".length());
				}
				// Same rule as the nick, with a 20-character limit for the signature.
				if (s.length() > SIGN_MAX_LENGTH) {
					s.delete(SIGN_MAX_LENGTH, s.length());
					ToastUtil.showToastRes(R.string.sign_rule);
				}
			}
		});
	}

	@Override
	public void setPresenter(UserInfoContract.UserInfoPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		// Avatar, birth, gender and save act only when a stored user exists; the nick and
		// signature rows below work either way.
		if(user != null){
			if(v == mIvIcon || v == mTvClick){
				openPicturePicker();
			}
			if(v == mLlBirth){
				showBirthPicker();
			}
			if(v == mLlSex){
				showGenderPicker();
			}
			if(v == mSave){
				save();
			}
		}
		// Tapping the overlay over a text row makes the field focusable, opens the keyboard and
		// puts the cursor at the end.
		if(v == mViewNick){
			KeyboardUtils.setFocusable(mEtNick, true);
			KeyboardUtils.showKeyboard(mEtNick);
			mEtNick.setSelection(mEtNick.getText().length());
		}
		if(v == mViewSign){
			KeyboardUtils.setFocusable(mEtSign, true);
			KeyboardUtils.showKeyboard(mEtSign);
			mEtSign.setSelection(mEtSign.getText().length());
		}
	}

	private void submit(){
		// With a new avatar path, nothing is sent if the file check fails; without one, the user
		// is sent together with false.
		if(ValidationUtils.isNotEmpty(avatarPath)){
			File file = new File(avatarPath);
			if(checkAvatarFile(file)){
				presenter.updateUser(user,file);
			}
		}else{
			presenter.updateUser(user,false);
		}
	}

	private void save(){

		// validateNick writes the trimmed nick into user before validateSign runs. Submitting also
		// needs some edit, or a pending avatar path.
		if(validateNick() && validateSign() && (avatarChanged || ValidationUtils.isNotEmpty(avatarPath))) submit();

	}

	private void markChanged(){
		// Shared by every edit path; it also makes the save row opaque and clickable.
		avatarChanged = true;
		mSave.setAlpha(1);
		mSave.setClickable(true);
	}


	/**
	 * check avatar file
	 */
	private boolean  checkAvatarFile(File file){
		boolean isExist=false;
		if(file.exists()){
			// The size is read from avatarPath rather than from file; in submit, both name the
			// same path.
			double size =  FileSizeUtil.getFileSize(avatarPath, 3);
			if(size<=MAX_FILE_SIZE_MB){
				isExist = true;
			}else{
				ToastUtil.showToastRes(R.string.file_is_so_big);
			}
		}else{
			ToastUtil.showToastRes(R.string.file_not_exist);
		}
		return isExist;
	}

	/**
	 * 验证昵称
	 */
	private boolean validateNick(){
		// The nick is trimmed before the empty check, so a nick of whitespace alone counts as
		// empty.
		String nick = mEtNick.getText().toString().trim();
		if (ValidationUtils.isEmpty(nick)){
			ToastUtil.showToastRes(R.string.nick_is_null);
			return false;
		}
		if (!Validator.isValidNick(nick)){
			ToastUtil.showToastRes(R.string.nick_rule);
			return false;
		}else{
			user.setNick(nick);
		}
		return true;
	}

	private boolean validateSign(){
		String sign = mEtSign.getText().toString().trim();
		boolean passed = true;
		// That fixed text is treated as an empty signature before validation.
		if(sign.equals("还没有签名哦~")){
			 sign = "";
		}
		if (!Validator.isValidSign(sign)){
			passed = false;
			ToastUtil.showToastRes(R.string.sign_rule);
		}else{
			user.setSignature(sign);
		}
		return passed;
	}


	private void fillUserInfo(){
		if(user != null){
			// The avatar preview prefers the local avatar file, then the user's icon URL.
			showAvatar(FileUtil.getAvatarFile());
			mEtNick.setText(user.getNick());
			mTvBirth.setText(user.getBirth());
			// Gender is stored as an index into genders.
			mTvSex.setText(genders[user.getGender()]);
			mEtSign.setText(user.getSignature());
		}
	}

	@Override
	public void onUpdateSuccess(UserEntity user) {
		ToastUtil.showToastRes(R.string.alter_success);
		// The entity returned by the presenter, not the local copy, replaces the stored user.
		UserPrefs.setUser(AllApplication.getAppContext(), user);
		EventBusHelper.post(new UrlEvent(user.getIcon()));//发送更新个人界面图像
		// Lets the caller that used UserInfoActivity.start with REQUEST_USER_INFO see that a save
		// happened; this is skipped once the fragment is detached.
		if(getActivity() != null)getActivity().setResult(UserInfoActivity.RESULT_USER_INFO_SAVED,new Intent());
	}

	@Override
	public void onUpdateFailed() {
		ToastUtil.showToastRes(R.string.upload_fail);
	}

	private void openPicturePicker(){
		Intent intent = new Intent(getContext(), PictureManageActivity.class);
		intent.putExtra("pic_type", 1);// 选择相册
		startActivityForResult(intent, REQUEST_PICK_PICTURE);
	}

	private void showBirthPicker(){
		cn.qqtheme.framework.picker.DatePicker picker = new cn.qqtheme.framework.picker.DatePicker(getActivity(), 0);
		// Selectable dates run from the start of 1960 to one year before today's date.
		picker.setRangeStart(1960, 1, 1);
		// The formatted current date is split on '-' into year, month and day. A non-numeric part
		// is logged, and the end of the range is then left unset.
		String[] date = DateUtils.format(System.currentTimeMillis(), DateUtils.DATE).split("-");
		try {
			picker.setRangeEnd(Integer.parseInt(date[0]) - 1, Integer.parseInt(date[1]), Integer.parseInt(date[2]));
		} catch (NumberFormatException e) {
			Logger.error(e.getMessage());
			e.printStackTrace();
		}
		// The stored birth date is year, month and day joined by '-'. With no stored birth date,
		// the picker starts on a fixed default selection.
		String[] birthParts = getBirthParts();
		if(ValidationUtils.isNotEmpty(birthParts)){
			try {
				picker.setSelectedItem(Integer.parseInt(birthParts[0]), Integer.parseInt(birthParts[1]), Integer.parseInt(birthParts[2]));
			} catch (NumberFormatException e) {
				Logger.error(e.getMessage());
				e.printStackTrace();
			}
		}else{
			picker.setSelectedItem(1990, 6, 15);
		}
		picker.setCycleDisable(true);
		picker.setOnDatePickListener(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener() {
			@Override
			public void onDatePicked(String year, String month, String day) {
				markChanged();
				// Shown with '/' but stored with '-', the form getBirthParts splits on.
				String date = year + "/" + month + "/" + day;
				String birth = year + "-" + month + "-" + day;
				user.setBirth(birth);
				mTvBirth.setText(date);
			}
		});
		picker.show();
	}

	private String[] getBirthParts(){
		// Returns null when there is no user or no birth date, which showBirthPicker uses to
		// choose the default selection.
		return (ValidationUtils.isNotNull(user) && ValidationUtils.isNotEmpty(user.getBirth())) ? user.getBirth().split("-") : null;
	}

	private void showGenderPicker(){
		cn.qqtheme.framework.picker.OptionPicker picker = new cn.qqtheme.framework.picker.OptionPicker(getActivity(), genders);
		picker.setOffset(1);
		// Falls back to index 1 when there is no user.
		picker.setSelectedIndex(!ValidationUtils.isNull(user) ? user.getGender() : 1);
		picker.setTextSize(15);
		picker.setTextColor(getResources().getColor(R.color.color_333333));
		picker.setOnOptionPickListener(new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(int index, String item) {
				markChanged();
				// The picked index is stored as the gender, matching the genders lookup in
				// fillUserInfo.
				user.setGender(index);
				mTvSex.setText(item);
			}
		});
		picker.show();
	}

	private void handlePickedImage(){
		if(ValidationUtils.isNotEmpty(avatarPath)){
			// The picker returns a URI string; only its path part is kept.
			avatarPath = Uri.parse(avatarPath).getPath();
			// Cropping waits for the extension lookup so that the crop file gets the matching
			// suffix.
			FileTypeUtils.getExtensionAsync(avatarPath, new FileTypeUtils.TypeCallback() {
				@Override
				public void onResult(String r) {
					avatarSuffix = r;
					Uri uri = Uri.fromFile(new File(avatarPath));
					startCrop(uri, REQUEST_CROP_PICTURE);
				}
			});
		}
	}

	private void startCrop(Uri source, int requestCode){
		if(ValidationUtils.isNotNull(cropDir) && cropDir.exists()){
			// Each crop writes to a new timestamped file in cropDir. If cropDir is missing, no
			// crop starts and avatarPath keeps the picked path.
			avatarPath = cropDir.getPath() + File.separator + (new Date()).getTime() + avatarSuffix;
			Uri destination = Uri.fromFile(new File(avatarPath));
			// Started through the activity, so the result comes back through
			// UserInfoActivity.onActivityResult, which forwards it here.
			getActivity().startActivityForResult(CropUtil.getCropIntent(source, destination, AVATAR_SIZE), requestCode);
		}
	}

	private void handleCroppedImage(){
		if(ValidationUtils.isNotNull(cropDir) && cropDir.exists()){
			try {
				// The compressed copy goes to a second timestamped file, and avatarPath is then
				// set to the path that compressImage returns.
				String s = cropDir.getPath() + File.separator + (new Date()).getTime() + avatarSuffix;
				avatarPath = BitmapUtils.compressImage(avatarPath, AVATAR_SIZE, s, 100);
				File file = new File(avatarPath);
				if(FileUtil.isValidFile(file)){
					mIvIcon.setImageURI(Uri.fromFile(file).toString(), ImageSizes.SIZE_100X100);
				}
			} catch (Exception e) {
				Logger.error(e.getMessage());
				e.printStackTrace();
			}
		}
	}

	private void showAvatar(File file){
		if(FileUtil.isValidFile(file)){
			mIvIcon.setImageURI(Uri.fromFile(file).toString(), ImageSizes.SIZE_100X100);
		}else if(ValidationUtils.isNotEmpty(user.getIcon())){
			mIvIcon.setImageURI(user.getIcon(), ImageSizes.SIZE_100X100);
		}else{
			// Falls back to a bundled resource image when there is neither a local file nor an
			// icon URL.
			mIvIcon.setImageURI("res://com.fenrenix.thestudio/2130837615");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a pick result carrying result code 1003 is handled; it marks the form changed and
		// stores the returned path before cropping.
		if (requestCode == REQUEST_PICK_PICTURE && resultCode == 1003) {
			markChanged();
			avatarPath = data.getStringExtra("pic_intent");
			handlePickedImage();
		}else if (requestCode == REQUEST_CROP_PICTURE && resultCode == Activity.RESULT_OK){
			handleCroppedImage();
		}else if (requestCode == REQUEST_CROP_PICTURE){
			// Crop was cancelled, so no crop output exists; keep the current avatar.
			avatarPath = "";
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard for whichever text field has focus when the screen pauses.
		if (mEtSign.hasFocus()) {
			KeyboardUtils.hideKeyboard(mEtSign);
		} else if (mEtNick.hasFocus()) {
			KeyboardUtils.hideKeyboard(mEtNick);
		}
	}

	@Override
	public void onDestroyView() {
		// The presenter is released before the view is torn down.
		if(presenter != null) presenter.release();
		super.onDestroyView();
	}
}
