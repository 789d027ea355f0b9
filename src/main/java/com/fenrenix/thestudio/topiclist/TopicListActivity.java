/*
 * Hosts the topic list screen. start packs a subject id, a group id and a title into the launching
 * Intent. onCreate reads them back, makes the title bar's back button close the screen, and hands
 * both ids to the fragment looked up under the tag TopicListFragment. A missing title falls back
 * to built-in text.
 */
package com.fenrenix.thestudio.topiclist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class TopicListActivity extends BaseActivity {

	/**
	 * start writes these extra keys and initData reads them, so both must use the same strings; a
	 * mismatched key makes the id arrive as the default 0.
	 */
	private static final String SUBJECT_ID_KEY = "topic_subject_id";
	private static final String GROUP_ID_KEY = "topic_group_id";
    private static final String TITLE_KEY  = "topic_title";

	@BindView(R.id.title)
	TitleView mTitle;

	private TopicListFragment fragment;
	private long subjectId;
    private long groupId;
    private String title;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_list);
		ButterKnife.bind(this);

		// initData must run after setContentView and bind, because it uses mTitle and looks up the
		// fragment.
		initData();
	}

	private void initData() {
		subjectId = getIntent().getLongExtra(SUBJECT_ID_KEY, 0);
		groupId = getIntent().getLongExtra(GROUP_ID_KEY, 0);
		title = getIntent().getStringExtra(TITLE_KEY);
		mTitle.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The cast assumes the lookup returns a TopicListFragment; its loadData needs the
		// presenter that the fragment's onCreate has already created.
		fragment = (TopicListFragment) findFragment("TopicListFragment");
		fragment.loadData(subjectId, groupId);

		// A null or empty title shows the fixed fallback text instead.
		mTitle.setTitleText( ValidationUtils.isEmpty(title)?"专题列表页":title);
	}

	public static void start(Context context, long subjectId, long groupId, String title) {
		Intent intent = new Intent(context, TopicListActivity.class);
		intent.putExtra(SUBJECT_ID_KEY, subjectId);
        intent.putExtra(GROUP_ID_KEY, groupId);
		intent.putExtra(TITLE_KEY, title);
		context.startActivity(intent);
	}

}
