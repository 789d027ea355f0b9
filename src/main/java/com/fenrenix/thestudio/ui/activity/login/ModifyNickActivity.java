/*
 * Edits either the nickname or the signature, chosen by the NICK_SIGNATRUE extra (0 for nickname,
 * 1 for signature), with the starting text and the length limit also read from the launching
 * intent. setWidgetState fills the field, shows a "current/limit" counter and attaches a watcher
 * that trims input past the limit. The header's right button sends the edited text to the server
 * through requestProtocal, and a successful reply hands the text back to the caller as the
 * activity result.
 */
package com.fenrenix.thestudio.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrenix.library.ui.util.KeyboardListenLinearLayout;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;

public class ModifyNickActivity extends BaseActivity implements View.OnClickListener
{
	private EditText			et_act_modify_nick;
	private TextView			tv_act_modify_nick_already;
	private KeyboardListenLinearLayout keyboardListenLinearLayout;
	/** 限制输入长度 */
	private int                 set_length;
	private int                 now_length;

	/**
	 * Keyboard visibility flag, starting true and changed only by the keyboard listener set in
	 * setWidgetState.
	 */
	private boolean           	isShowKeyWord = true;

	private String 			  	info = "";
	/**
	 * Original text from the GAIN_TXT extra; the save button sends a request only when the edited
	 * text differs from it.
	 */
	private String 				txt = "";
	/** 0:表示昵称，1:表示签名  */
	private int 				state = 0;

	/**
	 * Intent extra keys: NICK_SIGNATRUE selects state (default 0), INPUT_LENGTH gives the limit
	 * (default 0) and GAIN_TXT gives the starting text.
	 */
	public static final String NICK_SIGNATRUE = "nick_signatrue";
	public static final String INPUT_LENGTH = "input_length";
	public static final String GAIN_TXT = "gain_txt";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_modify);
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
		/** 用来区分是昵称还是签名 */
		state = getIntent().getIntExtra(NICK_SIGNATRUE, 0);
		if (state == 0)
		{
			setTitleTxt(R.string.act_modify_nick);
		} else if (state == 1)
		{
			setTitleTxt(R.string.act_modify_title);
		}
		showRightButton(R.string.act_modity_nick_finish, "140x60", -1, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String key = "";
				info = et_act_modify_nick.getText().toString();
				if (!info.equals(txt))
				{
					// A state other than 0 or 1 leaves key empty, and the request is still sent
					// with it.
					if (state == 0)
					{
						key = "nick";
					} else if (state == 1)
					{
						key = "signature";
					}
					requestProtocal(key);
				}
			}
		});
	}

	private void requestProtocal(String key_choose)
	{
		// On success the edited text goes back to the caller under "ps_info" with RESULT_OK and
		// the screen closes; on network error or exception it stays open.
		TheStudioLoading.getInstance().modify_info(this, key_choose, info, new TheStudioRequest.TheStudioRequestCallback()
		{
			@Override
			public void netWorkError()
			{
				ToastUtil.toast("网络不给力,修改失败!");
				Lg.d("modify---nick_signatrue===net--error");
			}

			@Override
			public void exception(Exception e)
			{
				Lg.d("modify---nick_signatrue==e", e.toString());
			}

			@Override
			public void requestSuccess(String result)
			{
				ToastUtil.toast("修改成功");
				Intent intent = new Intent();
				intent.putExtra("ps_info",info);
				ModifyNickActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void initWidget()
	{
		et_act_modify_nick = (EditText)findViewById(R.id.et_act_modify_nick);
		tv_act_modify_nick_already = (TextView)findViewById(R.id.tv_act_modify_nick_already);
		keyboardListenLinearLayout = (KeyboardListenLinearLayout) findViewById(R.id.act_keyboard_control_hidden);
		if (state == 0 && CheckUtil.isEmpty(txt))
		{
			et_act_modify_nick.setHint(R.string.act_modify_nick_hint);
		} else if (state == 1 && CheckUtil.isEmpty(txt))
		{
			et_act_modify_nick.setHint(R.string.act_modify_sign_hint);
		}
	}

	@Override
	protected void setWidgetState()
	{
	    set_length = getIntent().getIntExtra(INPUT_LENGTH,0);
		txt = getIntent().getStringExtra(GAIN_TXT);
		et_act_modify_nick.setText(txt);
		// The cursor goes to the end of the preset text, and the counter starts as "3/20" for a
		// three-character text with a limit of 20.
		et_act_modify_nick.setSelection(txt.length());
		now_length = txt.length();
		tv_act_modify_nick_already.setText(now_length + "/" + set_length);
		et_act_modify_nick.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				now_length = s.length();
				tv_act_modify_nick_already.setText(now_length + "/" + set_length);
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Text longer than the limit is cut back to it: with limit 10 and length 12,
				// delete(10, 12) removes the last two characters, and onTextChanged then sets the
				// counter to 10/10. At exactly the limit the delete removes nothing but the toast
				// still shows.
				if (now_length >= set_length)
				{
					ToastUtil.toast("输入的字数达到限制!");
					s.delete(set_length, now_length);
				}
			}
		});

		keyboardListenLinearLayout.setOnKeyboardStateChangedListener(new KeyboardListenLinearLayout.IOnKeyboardStateChangedListener() {
			@Override
			public void onKeyboardStateChanged(int state) {
				// Only -3 and -2 change isShowKeyWord; any other value leaves it as it was.
				switch (state) {
					case -3:
						isShowKeyWord = true;
						break;
					case -2:
						isShowKeyWord = false;
						break;
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		}
	}
}
