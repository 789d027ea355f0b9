/*
 * Changes the account password and then ends the session. A tap on the commit button runs doSure,
 * which calls checkPsd to validate the three fields before doNetModifyPwd sends them. A successful
 * change triggers logout, and a successful logout runs clearLocalData, which drops the stored
 * user, opens LoginActivity and broadcasts ACTION_CLOSE_PAGE. The password fields are shared
 * state: checkPsd writes them and doNetModifyPwd reads them, so validation has to run first.
 */
package com.fenrenix.thestudio.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenrenix.library.util.Lg;
import com.fenrenix.library.util.StringUtil;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.util.KvDbUtil;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Action of the broadcast that clearLocalData sends once the user has been logged out after a
	 * password change.
	 */
	public static final String ACTION_CLOSE_PAGE = "action_close_page" ;
	
	private EditText	act_modifypwd_oldpwd_et;
	private EditText	act_modifypwd_newpwd_et;
	private EditText	act_modifypwd_newpwdagain_et;
	private Button		act_modifypwd_commit_btn;
	
	/** 原密码 */
	private String oldPassword;
	/** 新密码 */
	private String newPassword;
	/** 确认密码 */
	private String confirmPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_modifypwd);
	}
	
	@Override
	protected void initHeader()
	{
		showLeftButton(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		setTitleTxt(R.string.act_modifypwd_title_str);
		showRightButton(0, "97x10", 0, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
	}
	
	@Override
	protected void initWidget()
	{
		act_modifypwd_oldpwd_et = (EditText) findViewById(R.id.act_modifypwd_oldpwd_et);
		act_modifypwd_newpwd_et = (EditText) findViewById(R.id.act_modifypwd_newpwd_et);
		act_modifypwd_newpwdagain_et = (EditText) findViewById(R.id.act_modifypwd_newpwdagain_et);
		act_modifypwd_commit_btn = (Button) findViewById(R.id.act_modifypwd_commit_btn);
	}
	
	@Override
	protected void setWidgetState()
	{
		act_modifypwd_commit_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.act_modifypwd_commit_btn:
				doSure();
				break;
			
			default:
				break;
		}
	}
	
	/**
	 * 执行修改密码
	 */
	private void doSure()
	{
		if (checkPsd())
		{
			doNetModifyPwd();
		}
	}
	
	/**
	 * 密码验证
	 */
	private boolean checkPsd()
	{
		// The checks run in order: emptiness, then length, then whether the two new entries match,
		// and only the first failure is shown as a toast.
		boolean flag = false;

		oldPassword = act_modifypwd_oldpwd_et.getText().toString();
		newPassword = act_modifypwd_newpwd_et.getText().toString();
		confirmPassword = act_modifypwd_newpwdagain_et.getText().toString();

		if (!StringUtil.isEmpty(oldPassword) && !StringUtil.isEmpty(newPassword)
				&& !StringUtil.isEmpty(confirmPassword))
		{// 密码不为空
			// Each of the three must be 6 to 20 characters inclusive, so a 5-character old
			// password fails here even when the other two are valid.
			if (oldPassword.length() < 6 || oldPassword.length() > 20
					|| newPassword.length() < 6||newPassword.length() > 20
					|| confirmPassword.length() < 6 ||confirmPassword.length() > 20)
			{
				ToastUtil.toast("密码长度是6-20位");
			}
			else
			{
				// Only the new password and its confirmation are compared with each other.
				if (!newPassword.equals(confirmPassword))
				{
					ToastUtil.toast("两次输入密码不一致");
				}
				else
				{
					flag = true;
				}
			}
		}
		else
		{
			ToastUtil.toast("密码为空");
		}
		return flag;
	}
	
	/**
	 * 请求服务器，修改密码
	 */
	private void doNetModifyPwd()
	{
		// On success the session is logged out; on network error or exception only a toast is
		// shown and the page stays open.
		TheStudioLoading.getInstance().me_password(this, oldPassword, newPassword, confirmPassword, new TheStudioRequest.TheStudioRequestCallback()
		{
			@Override
			public void requestSuccess(String result)
			{
				Lg.d("==========", "===========result.toString=====>"+result.toString());
				ToastUtil.toast("密码修改成功");
				logout();
			}

			@Override
			public void netWorkError()
			{
				Lg.d("==========", "===========网络异常");
				ToastUtil.toast("网络异常，密码修改失败");
			}

			@Override
			public void exception(Exception e)
			{
				Lg.d("==========", "=========异常e===>"+e.toString());
				ToastUtil.toast("密码修改失败");
				e.printStackTrace();
			}
		});
	}

	private void logout()
	{
		// Local data is cleared only when the logout request succeeds; if it fails, the page stays
		// open and only a log line is written.
		TheStudioLoading.getInstance().logout(this, false, new TheStudioRequest.TheStudioRequestCallback()
		{
			@Override
			public void requestSuccess(String result)
			{
				Lg.d("=====logout---success-result",result.toString());
				clearLocalData();
			}

			@Override
			public void netWorkError()
			{
				Lg.d("==========", "===========网络异常");
			}

			@Override
			public void exception(Exception e)
			{
				Lg.d("personal——data-------exception",e.toString());
			}
		});
	}

	private void clearLocalData()
	{
		// Emptying user_id and then rereading the user keys removes the stored login before the
		// login screen opens.
		KvDbUtil.putPreferences("user_id", "");
		TheStudioCfg.readUserKeys();
		Intent intent = new Intent(this,LoginActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP removes the activities above a LoginActivity that is already in
		// the task, and the broadcast lets pages listening for ACTION_CLOSE_PAGE close.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		sendBroadcast(new Intent(ACTION_CLOSE_PAGE));
		finish();
	}
}
