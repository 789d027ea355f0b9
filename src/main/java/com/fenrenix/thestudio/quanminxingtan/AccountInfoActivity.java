/*
 * Shows the account info screen for the logged-in user loaded from Db4o under
 * "key_db_login_success". It sets the title and back button, shows a logo for the login source,
 * and opens ModifyPwdActivity from the password row. The password row and its divider appear only
 * for local accounts. onCreate must call initHeader and initViews before setupContent, which reads
 * both the loaded user and the views.
 */
package com.fenrenix.thestudio.quanminxingtan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenrenix.library.util.EmptyUtils;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.ui.activity.base.BaseFragmentActivity;
import com.fenrenix.thestudio.ui.activity.login.ModifyPwdActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 账号信息
 * 
 */
public class AccountInfoActivity extends BaseFragmentActivity {

	private LinearLayout pwdLayout;
	private View pwdDivider;
	private ImageView accountLogo;
	
	private UserEntity user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_accountinfo);
		initHeader();
		initViews();
		setupContent();
	}
	
	private void initHeader() {
		// The stored user may be absent, so setupContent checks it before any use.
		user = Db4o.get("key_db_login_success", UserEntity.class);
		showTitle("帐号信息");
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViews() {
		pwdLayout = (LinearLayout) findViewById(R.id.ll_accoutinfo_repwd);
		pwdDivider = findViewById(R.id.line_accoutinfo_repwd);
		accountLogo = (ImageView) findViewById(R.id.iv_accoutinfo_account);
	}
	
	private void setupContent() {
		// The listener is attached whether or not a user was loaded, and the row is hidden below
		// for non-local sources.
		pwdLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(AccountInfoActivity.this, "account_change_pw"); //修改密码
				Intent intent = new Intent(AccountInfoActivity.this,ModifyPwdActivity.class);
				startActivity(intent);
			}
		});
		if(!EmptyUtils.isEmpty(user)){
			showLoginSourceLogo();
			// Only source 0 (local) keeps the row and divider visible. For example, source 2 sets
			// both to GONE.
			pwdLayout.setVisibility((user.source == 0)?View.VISIBLE:View.GONE);
			pwdDivider.setVisibility((user.source == 0)?View.VISIBLE:View.GONE);
		}
	}
	
	private void showLoginSourceLogo(){
		// A source outside 0–3 leaves the image the layout already has.
		if(user.source == 0){//0本地、1新浪、2微信、3QQ
			accountLogo.setImageResource(R.drawable.item_phone_logo);
		}else if(user.source == 1){
			accountLogo.setImageResource(R.drawable.item_sina_logo);
		}else if(user.source == 2){
			accountLogo.setImageResource(R.drawable.item_weixin_logo);
		}else if(user.source == 3){
			accountLogo.setImageResource(R.drawable.item_qq_logo);
		}
	}

}
