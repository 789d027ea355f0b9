/*
 * Collects feedback text and contact details and posts them with the stored user id when the right
 * title button is pressed. Empty content shows a toast and sends nothing. On success a toast is
 * shown and the screen closes. Network errors and exceptions do nothing, so the screen stays open
 * with its input.
 */
package com.fenrenix.thestudio.ui.activity.myinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.Lg;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;
import com.fenrenix.thestudio.ui.activity.BaseActivity;
import com.fenrenix.thestudio.util.KvDbUtil;

public class FeedBackActivity extends BaseActivity {

	/**
	 * 数据集
	 */
	private String uid;
	private String content;
	private String conteactway;

	// 组件
	private EditText et_feedback_content;
	private EditText et_feedback_contactway;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_feedback);
	}

	@Override
	protected void initHeader() {
		// 返回按钮
		showLeftButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 标题
		setTitleTxt("用户反馈");

		// 添加按钮
		showRightButton(R.string.item_join_sy_commit, "120x60", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doCommit();
			}
		});
	}

	@Override
	protected void initWidget() {
		// Read once at setup; an empty string is used when no id is stored.
		uid = KvDbUtil.getPreferences("user_id", "");
		et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
		et_feedback_contactway = (EditText) findViewById(R.id.et_feedback_contactway);
	}

	@Override
	protected void setWidgetState() {

	}

	// 提交
	private void doCommit() {
		// Both inputs are trimmed, so whitespace-only content counts as empty. The contact field
		// is sent even when blank.
		content = et_feedback_content.getText().toString().trim();
		conteactway = et_feedback_contactway.getText().toString().trim();

		if (CheckUtil.isEmpty(content)) {
			ToastUtil.toast("您输入的反馈内容为空.");
			return;
		}

		TheStudioLoading.getInstance().postFeedBack(this, content, uid, conteactway, new TheStudioRequest.TheStudioRequestCallback() {

			@Override
			public void requestSuccess(String result) {
				Lg.d("feedback==", "result==" + result);
				ToastUtil.toast("提交成功.");
				finish();
			}

			@Override
			public void netWorkError() {

			}

			@Override
			public void exception(Exception error) {

			}
		});

	}

}
