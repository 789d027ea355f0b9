/*
 * Hosts the personal-info screen: it binds a title bar whose back action finishes the activity,
 * and it looks up the UserInfoFragment by tag. start opens this screen for a result with
 * REQUEST_USER_INFO, and the fragment sets RESULT_USER_INFO_SAVED after a successful update.
 * Activity results are forwarded to the fragment, which is how the crop result, started through
 * this activity, reaches it.
 */
package com.fenrenix.thestudio.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class UserInfoActivity extends BaseActivity {

	public static final int REQUEST_USER_INFO = 3101;
	public static final int RESULT_USER_INFO_SAVED = 3102;

	@BindView(R.id.title) TitleView mTitle;

	private UserInfoFragment userInfoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);

		ButterKnife.bind(this);
		initView();
	}


	private void initView(){
		mTitle.setTitleText(getResources().getString(R.string.personal_info));
		mTitle.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		userInfoFragment = (UserInfoFragment) findFragment("UserInfoFragment");
	}

	public static void start(Activity activity){
		Intent intent = new Intent(activity,UserInfoActivity.class);
		activity.startActivityForResult(intent,REQUEST_USER_INFO);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If no fragment with that tag was found, results are not forwarded and the avatar crop
		// result is not handled.
		if(userInfoFragment != null){
			userInfoFragment.onActivityResult(requestCode,resultCode,data);
		}
	}
}
