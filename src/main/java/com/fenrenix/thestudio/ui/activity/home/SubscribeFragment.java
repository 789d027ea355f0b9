/*
 * Hosts the subscription tab: with no stored user_id it shows a login prompt, otherwise one of two
 * child pages, the user's own subscriptions or friends' news, inside a FrameLayout. initData picks
 * the page from the static isChange flag, and the two tab rows call changePage, which swaps the
 * child fragment and restyles the tabs. changePage skips the rebuild when neither page nor stored
 * user_id changed, unless the static isRefresData_my flag forces one. Login started from the
 * prompt returns through onActivityResult with request code 1000 and reruns initData; other
 * results are passed to the current child.
 */
package com.fenrenix.thestudio.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.ui.activity.BaseFragment;
import com.fenrenix.thestudio.login.LoginActivity;
import com.fenrenix.thestudio.releasenews.ReleaseNewsActivity;
import com.fenrenix.thestudio.util.KvDbUtil;
import com.fenrenix.thestudio.util.SqliteUtil;
import com.umeng.analytics.MobclickAgent;

public class SubscribeFragment extends BaseFragment implements View.OnClickListener {

	private View view;
	/**
	 * Application context taken in onCreateView, used for inflating and for the analytics event in
	 * onResume.
	 */
	private Context context;

	/**
	 * Child fragment last placed in the container; it receives the activity results this fragment
	 * does not handle.
	 */
	private Fragment showFragment;

	/**
	 * Static so other classes can set it; the next changePage then rebuilds the page once and
	 * clears it.
	 */
	public static boolean isRefresData_my = false; // 是否刷新我的订阅的数据
	/**
	 * Static record of the last tab shown, true for friends, so a new instance reopens the same
	 * tab in initData.
	 */
	public static boolean isChange = false; // 上下两排的转换

	// 第一次会走changePage,记录那一个页面
	private int page = -1;
	/**
	 * page starts at -1, which matches neither constant, so the first changePage always builds a
	 * child.
	 */
	public static final int PAGE_MINE = 0;
	public static final int PAGE_FRIENDS = 1;
	// 记录之前登没登录的那个
	private String uid_state;

	private ImageView fra_home_img_release; // 顶部布片图,也是发布新闻按钮
	private LinearLayout common_no_login_llayout; // 整个登录的界面
	private TextView common_no_login_txt_info; // 内容
	private TextView common_no_login_txt_login; // 登录按钮

	private LinearLayout fra_subscribe_llayout_top; // 整个顶部的布局
	// 原创
	private LinearLayout fra_subscribe_llayout_mine;
	private View fra_subscribe_v_mine;
	private TextView fra_subscribe_txt_mine;

	// 朋友
	private LinearLayout fra_subscribe_llayout_friends;
	private View fra_subscribe_v_friends;
	private TextView fra_subscribe_txt_friends;

	// 子页面的容器
	private FrameLayout fra_subscribe_flayout_content;

	public static SubscribeFragment newInstance() {
		SubscribeFragment fragment = new SubscribeFragment();
		return fragment;
	}

	@Override
	public View onCreateView() {
		context = getActivity().getApplicationContext();
		view = View.inflate(context, R.layout.fra_subscribe, null);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// context is only set in onCreateView, hence the check before logging the event.
		if(!CheckUtil.isEmpty(context)) {
			MobclickAgent.onEvent(context, "Subscribe_num");
		}
	}

	@Override
	public void initWidget(View root) {

		fra_home_img_release = (ImageView) root.findViewById(R.id.fra_home_img_release);
		common_no_login_llayout = (LinearLayout) root.findViewById(R.id.common_no_login_llayout);
		common_no_login_txt_info = (TextView) root.findViewById(R.id.common_no_login_txt_info);
		common_no_login_txt_login = (TextView) root.findViewById(R.id.common_no_login_txt_login);

		fra_subscribe_llayout_top = (LinearLayout) root.findViewById(R.id.fra_subscribe_llayout_top);
		fra_subscribe_llayout_mine = (LinearLayout) root.findViewById(R.id.fra_subscribe_llayout_mine);
		fra_subscribe_v_mine = root.findViewById(R.id.fra_subscribe_v_mine);
		fra_subscribe_txt_mine = (TextView) root.findViewById(R.id.fra_subscribe_txt_mine);
		fra_subscribe_llayout_friends = (LinearLayout) root.findViewById(R.id.fra_subscribe_llayout_friends);
		fra_subscribe_v_friends = root.findViewById(R.id.fra_subscribe_v_friends);
		fra_subscribe_txt_friends = (TextView) root.findViewById(R.id.fra_subscribe_txt_friends);

		fra_subscribe_flayout_content = (FrameLayout) root.findViewById(R.id.fra_subscribe_flayout_content);
	}

	@Override
	public void addListener() {
		fra_home_img_release.setOnClickListener(this);
		common_no_login_txt_login.setOnClickListener(this);

		fra_subscribe_llayout_mine.setOnClickListener(this);
		fra_subscribe_llayout_friends.setOnClickListener(this);
	}

	@Override
	public void initData() {
		String user_id = KvDbUtil.getPreferences("user_id", "");
		// Logged out: the login panel is shown and the release image hidden, and no child page is
		// loaded.
		if (CheckUtil.isEmpty(user_id)) { // 未登录
			common_no_login_llayout.setVisibility(View.VISIBLE);
			fra_home_img_release.setVisibility(View.GONE);
		} else { // 以登录
			// Reopens the tab recorded in isChange; changePage returns early if that tab and user
			// are already on screen.
			if (!isChange) {
				changePage(0);
			} else {
				changePage(1);
			}

			common_no_login_llayout.setVisibility(View.GONE);
			fra_home_img_release.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fra_home_img_release: // 我要发布
			doReleaseNews();
			break;
		case R.id.common_no_login_txt_login: // 登录
			doLogin();
			break;

		// “我的”的订阅的点击
		case R.id.fra_subscribe_llayout_mine:
			changePage(0);
			break;

		// “好友”的订阅的点击
		case R.id.fra_subscribe_llayout_friends:
			changePage(1);
			break;
		}
	}

	// 发布新闻
	private void doReleaseNews() {
		// The click is recorded before the login check; a logged-out user goes to LoginActivity
		// without a request code, so returning from there does not rerun initData.
		SqliteUtil.getInstance().toAdd(getActivity(), "click_home_news", "", "", "1");
		if (!CheckUtil.isEmpty(KvDbUtil.getPreferences("user_id", ""))) { // 是否已经登录
			Intent intent = new Intent(getActivity(), ReleaseNewsActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 1000 is the request code set by doLogin; initData then shows the prompt or a child page
		// for the user now stored.
		if(requestCode == 1000) { // 如果从登录回来
			initData();
		} else if(!CheckUtil.isEmpty(showFragment)){
			// Forwarded so a child that started an activity still gets its result.
			showFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void doLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		// Marks the caller with the extra from=SubscribeFragment.
		intent.putExtra("from", "SubscribeFragment");
		startActivityForResult(intent, 1000);
	}

	private void changePage(int _page) {
		// A forced refresh consumes the flag and rebuilds the page even if nothing changed.
		if (isRefresData_my) { // 需要强制刷新
			isRefresData_my = false;
		} else {
			// uid_state is null before the first build, but page is then -1, so this comparison is
			// not reached; a different stored user_id with the same page, such as another account
			// logging in, forces a rebuild.
			if (page == _page && uid_state.equals(KvDbUtil.getPreferences("user_id", ""))) { // 页面和登录用户都没变
				return;
			}
		}
		// Saved only when a rebuild happens, together with page, for the next comparison.
		uid_state = KvDbUtil.getPreferences("user_id", "");
		page = _page;

		Fragment fragment = null;
		// Only PAGE_MINE and PAGE_FRIENDS are handled, so callers pass 0 or 1.
		switch (_page) {
		case PAGE_MINE:
			// Stored so a later initData reopens this tab.
			isChange = false;

			fra_subscribe_v_mine.setSelected(true);
			fra_subscribe_v_friends.setBackgroundResource(R.drawable.fra_subcribe_img_friends_d);
			fra_subscribe_llayout_top.setSelected(true);
			fra_subscribe_txt_mine.setTextColor(getResources().getColor(R.color.white));
			fra_subscribe_txt_friends.setTextColor(getResources().getColor(R.color.fra_subsrcibe_top_txt_font_default));

			fragment = MySubscribeFragment.newInstance();

			break;
		case PAGE_FRIENDS:
			isChange = true;

			fra_subscribe_v_mine.setSelected(false);
			fra_subscribe_v_friends.setBackgroundResource(R.drawable.fra_subcribe_img_friends_s);
			fra_subscribe_llayout_top.setSelected(false);
			fra_subscribe_txt_mine.setTextColor(getResources().getColor(R.color.fra_subsrcibe_top_txt_font_default));
			fra_subscribe_txt_friends.setTextColor(getResources().getColor(R.color.white));

			fragment = FriendsNewsFragment.newInstance();

			break;
		}
		showFragment = fragment;

		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fra_subscribe_flayout_content, fragment);
		// A new child instance replaces the old one on each rebuild; commitAllowingStateLoss lets
		// the swap run even after the fragment state was saved, at the cost of losing it on
		// restore.
		ft.commitAllowingStateLoss();
	}
}
