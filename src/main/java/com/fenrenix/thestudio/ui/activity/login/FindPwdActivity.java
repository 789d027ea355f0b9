/*
 * Lets a user reset a forgotten password using a phone number, an SMS code and a new password
 * typed twice. The get-code button checks the number and calls doNet_resetcode. On success,
 * setCode starts a Timer whose GetCodeTimerTask posts the remaining seconds to handler, which
 * updates the button and calls stopTimer at zero. The confirm button runs doSure, which needs the
 * typed number to equal code_mobile before checkPsd and checkPhone fill pwd and mobile for
 * doNet_password.
 */
package com.fenrenix.thestudio.ui.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.PhoneNumUtil;
import com.fenrenix.library.util.StringUtil;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码
 */
public class FindPwdActivity extends BaseActivity implements View.OnClickListener
{
	private EditText act_findpwd_mobile_et;
	private EditText act_findpwd_newpwd_et;
	private EditText act_findpwd_newpwdagain_et;
	private EditText act_findpwd_code_et;
	private Button act_findpwd_commit_bt;
	private Button act_findpwd_getcode_bt;
	/**
	 * These hold the form values read by doSure, checkPsd and checkPhone; doNet_password sends
	 * mobile, pwd and code, so those checks must run before it.
	 */
	private String mobile;
	private String pwd;
	private String againpwd;
	private String code;
	// 定时器
	private Timer timer = null;
	private TimerTask timerTask = null;
	private final int TIMER_FLAG = 0;
	//验证码并收的手机号
	private String code_mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_findpwd);
	}

	@Override
	protected void onDestroy()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		// Drops countdown messages that are already queued, so handleMessage does not touch the
		// button after the activity is destroyed.
		handler.removeMessages(TIMER_FLAG);
		super.onDestroy();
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

		setTitleTxt(R.string.act_findpwd_title_str);
	}

	@Override
	protected void initWidget()
	{
		act_findpwd_mobile_et = (EditText) findViewById(R.id.act_findpwd_mobile_et);
		act_findpwd_getcode_bt = (Button) findViewById(R.id.act_findpwd_getcode_bt);
		act_findpwd_code_et = (EditText) findViewById(R.id.act_findpwd_code_et);
		act_findpwd_newpwd_et = (EditText) findViewById(R.id.act_findpwd_newpwd_et);
		act_findpwd_newpwdagain_et = (EditText) findViewById(R.id.act_findpwd_newpwdagain_et);
		act_findpwd_commit_bt = (Button) findViewById(R.id.act_findpwd_commit_bt);
	}

	@Override
	protected void setWidgetState()
	{
		act_findpwd_getcode_bt.setOnClickListener(this);
		act_findpwd_commit_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.act_findpwd_getcode_bt:// 点击发送验证码
				// This is stored before validation, so an invalid number also replaces the one a
				// code was last requested for.
				code_mobile = act_findpwd_mobile_et.getText().toString();
				if (!TextUtils.isEmpty(code_mobile.trim()))
				{
					if (PhoneNumUtil.isPhoneNum(code_mobile))
					{

						doNet_resetcode(code_mobile);
					}
					else
					{
						ToastUtil.toast("请输入正确的手机号..");
					}
				}
				else
				{
					ToastUtil.toast("手机号为空..");

				}

				break;
			case R.id.act_findpwd_commit_bt:// 点击确定修改
				doSure();
				break;
		}
	}

	/**
	 * 设置验证码
	 */
	private void setCode()
	{
		// The countdown starts only when the button shows this exact text, so a success arriving
		// mid-countdown starts no second Timer.
		if (act_findpwd_getcode_bt.getText().equals("获取验证码"))
		{
			// 设置倒计时和背景
			act_findpwd_getcode_bt.setBackgroundResource(R.drawable.act_register_getcodebg_png);
			act_findpwd_getcode_bt.setTextColor(getResources().getColor(R.color.clr_register_timerbg));
			act_findpwd_getcode_bt.setText("" + codenum);
			startTimer();
		}
	}

	/**
	 * 点击保存
	 */

	private void doSure()
	{
		mobile = act_findpwd_mobile_et.getText().toString();
		code = act_findpwd_code_et.getText().toString().trim();
		// Order matters: a number that differs from code_mobile, including when no code was ever
		// requested and code_mobile is null, gets the second message. The && means checkPhone runs
		// only after checkPsd passes.
		if (mobile.equals(code_mobile) && CheckUtil.isEmpty(code))
		{
			ToastUtil.toast("验证码为空..");
		}
		else if (!mobile.equals(code_mobile))
		{
			ToastUtil.toast("当前手机没有获取验证码..");
		}
		else if (checkPsd() && checkPhone())
		{
			doNet_password();
		}
	}

	// 修改密码网络请求
	private void doNet_password()
	{
		TheStudioLoading.getInstance().password(this, mobile, pwd, code, new TheStudioRequest.TheStudioRequestCallback()
		{
			@Override
			public void netWorkError()
			{

			}

			@Override
			public void exception(Exception e)
			{
				// Messages are picked by the exact text of e.toString(). Any other exception shows
				// no toast but still calls stopTimer, which ends a running countdown and
				// re-enables the code button.
				if (e.toString()
						.equals("com.koushikdutta.async.http.ConnectionClosedException: connection closed before response completed."))
				{
					ToastUtil.toast("网络异常，请检查网络");
				}
				else if (e.toString().equals("java.lang.Exception: request err by code: 422"))
				{
					ToastUtil.toast("请先获取验证码");
				}
				stopTimer();
				e.printStackTrace();
			}

			@Override
			public void requestSuccess(String result)
			{
				ToastUtil.toast("密码修改成功");
			    finish();
			}

		});
	}

	/**
	 * 安全监测
	 */
	private boolean checkPsd()
	{
		pwd = act_findpwd_newpwd_et.getText().toString();
		againpwd = act_findpwd_newpwdagain_et.getText().toString();
		if ((!StringUtil.isEmpty(pwd)) && (!StringUtil.isEmpty(againpwd)))
		{
			// Both entries must be 6 to 14 characters inclusive before they are compared; for
			// example "abc12" (5 characters) gets the length message even when both entries match.
			if (pwd.length() >= 6 && pwd.length() <= 14 && againpwd.length() >= 6 && againpwd.length() <= 14)
			{
				if (!pwd.equals(againpwd))
				{
					ToastUtil.toast("两次输入密码不一致");
					return false;
				}
				return true;
			}
			ToastUtil.toast("密码长度是6-14位");
			return false;
		}
		ToastUtil.toast("密码为空");
		return false;
	}

	/**
	 * 检测手机号是否正确
	 */
	private boolean checkPhone()
	{
		// Reads the field again and assigns mobile as a side effect, so doNet_password sends the
		// number checked here.
		if (!StringUtil.isEmpty(mobile = act_findpwd_mobile_et.getText().toString()))
		{
			if (PhoneNumUtil.isPhoneNum(mobile))
			{
				return true;
			}
			ToastUtil.toast("请输入正确的电话号码");
			return false;
		}
		ToastUtil.toast("请输入电话号码");
		return false;
	}

	private int codenum = 180;// 默认请求验证码的时间180秒

	private void startTimer()
	{
		timer = new Timer();
		timerTask = new GetCodeTimerTask();
		// With delay 0 and a 1000 ms period, the first tick runs at once and turns the shown 180
		// into 179; the 180th tick reaches 0, 179 seconds after start.
		timer.schedule(timerTask, 0, 1000);// 每隔1秒运行一次
	}

	/**
	 * Returns the button to its idle text, colour and background, makes it clickable and resets
	 * codenum to 180. It clears both timer objects so startTimer can create fresh ones.
	 */
	private void stopTimer()
	{
		// 清除定时器，并恢复初始化的倒计时,设置按钮文本和计时未结束时按钮背景
		act_findpwd_getcode_bt.setBackgroundResource(R.drawable.act_register_codebtn_png);
		act_findpwd_getcode_bt.setText(R.string.act_register_getcode_str);
		act_findpwd_getcode_bt.setTextColor(getResources().getColor(R.color.white));
		act_findpwd_getcode_bt.setClickable(true);
		codenum = 180;

		if (timerTask != null)
		{
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Runs on the Timer's background thread, so it only decrements codenum and posts it to handler
	 * rather than touching views.
	 */
	private class GetCodeTimerTask extends TimerTask
	{
		@Override
		public void run()
		{
			codenum--;
			Message msg = new Message();
			msg.what = TIMER_FLAG;
			msg.arg1 = codenum;
			handler.sendMessage(msg);

		}
	}

	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may update the
	 * button.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(final Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case TIMER_FLAG:
					int time = msg.arg1;
					act_findpwd_getcode_bt.setText(time + "");
					if (time <= 0)
					{// 倒计时结束，取消定时器
						stopTimer();
					}
					break;
			}

		}
	};

	/**
	 * 重新发送验证码
	 **/
	private void doNet_resetcode(String mobile)
	{
		TheStudioLoading.getInstance().reset_code(this, mobile, new TheStudioRequest.TheStudioRequestCallback()
		{

			@Override
			public void netWorkError()
			{

			}

			@Override
			public void requestSuccess(String result)
			{
				// Blocks repeat requests during the countdown until stopTimer makes the button
				// clickable again.
				act_findpwd_getcode_bt.setClickable(false);

				setCode();
			}

			@Override
			public void exception(Exception e)
			{
				if (e.toString()
						.equals("com.koushikdutta.async.http.ConnectionClosedException: connection closed before response completed."))
				{
					ToastUtil.toast("网络异常，请检查网络");
				}
				else if (e.toString().equals("java.lang.Exception: request err by code: 404"))
				{
					ToastUtil.toast("该用户不存在");
				}
				stopTimer();

			}

		});
	}
}
