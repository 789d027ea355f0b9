/*
 * Base for fragment-hosting screens: it reports each screen to Umeng analytics in onResume and
 * onPause and fills the shared title bar found by fixed view ids. The three tab layouts and their
 * indicator views and labels are kept in fields, so changeTopBtnState can move the highlight later
 * without firing any listener. For that reason showLeftButton must first run with three listeners,
 * because until then the tab fields are null and changeTopBtnState throws NullPointerException.
 * Other helpers set the title text, the title bar background, a right button sized from a "WxH"
 * string, and a menu dot's visibility.
 */
package com.fenrenix.thestudio.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.library.ui.activity.LibraryBaseFragmentActivity;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.NumberUtil;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragmentActivity extends LibraryBaseFragmentActivity {
	/**
	 * Set only by the three-listener form of showLeftButton, then read by its click handlers and
	 * by changeTopBtnState.
	 */
	LinearLayout common_title_left_zuixin_llayout;
	LinearLayout common_title_left_fujin_llayout;
	LinearLayout common_title_left_guanzhu_llayout;

	Button common_title_left_zuixin_btn;
	Button common_title_left_fujin_btn;
	Button common_title_left_dingyue_btn;

	/**
	 * Index i holds the indicator view and label of tab i: 0 zuixin, 1 fujin, 2 guanzhu.
	 */
	View[] views = new View[3];
	TextView[] txts = new TextView[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause, so the analytics session for this screen
		// is opened here and closed there.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 设置背景
	 */
	protected void setBgHome(int BkResource) {
		// BkResource is applied to the top bar only, while the bottom strip gets the transparent
		// color.
		RelativeLayout common_title_top = (RelativeLayout) findViewById(R.id.common_title_top);
		findViewById(R.id.common_title_bottom).setBackgroundResource(R.color.transparent);
		common_title_top.setBackgroundResource(BkResource);
	}

	/**
	 * 设置标题
	 * */
	protected void setTitleTxt(int txt) {
		// Only the title text is made visible here; the clickable title companion that the
		// activity base also shows is left as it was.
		TextView common_title_layout = (TextView) findViewById(R.id.common_title_txt);
		common_title_layout.setVisibility(View.VISIBLE);
		common_title_layout.setText(getResources().getString(txt));
	}

	/**
	 * 左边按钮：1个监听-只是一个返回按钮；3个监听-最新，附近，关注
	 * 
	 * @param listener
	 *        click监听
	 */
	protected void showLeftButton(final View.OnClickListener... listener) {
		// Only one or three listeners are handled; any other count shows a debug toast and leaves
		// the bar unchanged.
		if (listener.length == 1) {
			Button common_title_left_back_btn = (Button) findViewById(R.id.common_title_left_back_btn);
			common_title_left_back_btn.setVisibility(View.VISIBLE);
			common_title_left_back_btn.setOnClickListener(listener[0]);
		} else if (listener.length == 3) {
			findViewById(R.id.common_title_bottom).setVisibility(View.GONE);
			LinearLayout common_title_left_btn_layout = (LinearLayout) findViewById(R.id.common_title_left_btn_layout);
			common_title_left_btn_layout.setVisibility(View.VISIBLE);
			// These assignments fill the shared fields, so a second three-listener call binds them
			// to the same views again and replaces the click handlers.
			common_title_left_zuixin_llayout = (LinearLayout) findViewById(R.id.common_title_left_zuixin_llayout);
			views[0] = findViewById(R.id.common_title_left_zuixin_v);
			txts[0] = (TextView) findViewById(R.id.common_title_left_zuixin_txt);
			common_title_left_fujin_llayout = (LinearLayout) findViewById(R.id.common_title_left_fujin_llayout);
			views[1] = findViewById(R.id.common_title_left_fujin_v);
			txts[1] = (TextView) findViewById(R.id.common_title_left_fujin_txt);
			common_title_left_guanzhu_llayout = (LinearLayout) findViewById(R.id.common_title_left_guanzhu_llayout);
			views[2] = findViewById(R.id.common_title_left_guanzhu_v);
			txts[2] = (TextView) findViewById(R.id.common_title_left_guanzhu_txt);
			common_title_left_zuixin_llayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A click on the selected tab is ignored; otherwise tab 0 is highlighted
					// (white label, others black) before listener[0] receives the clicked view.
					if (!common_title_left_zuixin_llayout.isSelected()) {
						common_title_left_zuixin_llayout.setSelected(true);
						common_title_left_fujin_llayout.setSelected(false);
						common_title_left_guanzhu_llayout.setSelected(false);
						for (int i = 0; i < 3; i++) {
							if (i == 0) {
								views[i].setSelected(true);
								txts[i].setTextColor(getResources().getColor(R.color.white));
							} else {
								views[i].setSelected(false);
								txts[i].setTextColor(getResources().getColor(R.color.black));
							}
						}
						listener[0].onClick(view);
					}
				}
			});
			common_title_left_fujin_llayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!common_title_left_fujin_llayout.isSelected()) {
						common_title_left_zuixin_llayout.setSelected(false);
						common_title_left_fujin_llayout.setSelected(true);
						common_title_left_guanzhu_llayout.setSelected(false);
						for (int i = 0; i < 3; i++) {
							if (i == 1) {
								views[i].setSelected(true);
								txts[i].setTextColor(getResources().getColor(R.color.white));
							} else {
								views[i].setSelected(false);
								txts[i].setTextColor(getResources().getColor(R.color.black));
							}
						}
						listener[1].onClick(view);
					}
				}
			});
			common_title_left_guanzhu_llayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!common_title_left_guanzhu_llayout.isSelected()) {
						common_title_left_zuixin_llayout.setSelected(false);
						common_title_left_fujin_llayout.setSelected(false);
						common_title_left_guanzhu_llayout.setSelected(true);
						for (int i = 0; i < 3; i++) {
							if (i == 2) {
								views[i].setSelected(true);
								txts[i].setTextColor(getResources().getColor(R.color.white));
							} else {
								views[i].setSelected(false);
								txts[i].setTextColor(getResources().getColor(R.color.black));
							}
						}
						listener[2].onClick(view);
					}
				}
			});
			// Tab 0 is chosen and listener[0] called with its layout only when no tab is selected
			// yet; otherwise the existing choice stays and no listener runs.
			if (!common_title_left_zuixin_llayout.isSelected() && !common_title_left_fujin_llayout.isSelected()
					&& !common_title_left_guanzhu_llayout.isSelected()) {
				common_title_left_zuixin_llayout.setSelected(true);
				common_title_left_fujin_llayout.setSelected(false);
				common_title_left_guanzhu_llayout.setSelected(false);
				for (int i = 0; i < 3; i++) {
					if (i == 0) {
						views[i].setSelected(true);
						txts[i].setTextColor(getResources().getColor(R.color.white));
					} else {
						views[i].setSelected(false);
						txts[i].setTextColor(getResources().getColor(R.color.black));
					}
				}
				listener[0].onClick(common_title_left_zuixin_llayout);
			}
		} else {
			ToastUtil.debug("监听数量不对");
		}
	}

	/**
	 * Moves the highlight to tab page without calling any listener. Values other than 0, 1 and 2
	 * fall to the default branch and select tab 0, so changeTopBtnState(5) acts like
	 * changeTopBtnState(0).
	 */
	public void changeTopBtnState(int page) {
		switch (page) {
		case 0:
			common_title_left_zuixin_llayout.setSelected(true);
			common_title_left_fujin_llayout.setSelected(false);
			common_title_left_guanzhu_llayout.setSelected(false);
			for (int i = 0; i < 3; i++) {
				if (i == 0) {
					views[i].setSelected(true);
					txts[i].setTextColor(getResources().getColor(R.color.white));
				} else {
					views[i].setSelected(false);
					txts[i].setTextColor(getResources().getColor(R.color.black));
				}
			}
			break;
		case 1:
			common_title_left_zuixin_llayout.setSelected(false);
			common_title_left_fujin_llayout.setSelected(true);
			common_title_left_guanzhu_llayout.setSelected(false);
			for (int i = 0; i < 3; i++) {
				if (i == 1) {
					views[i].setSelected(true);
					txts[i].setTextColor(getResources().getColor(R.color.white));
				} else {
					views[i].setSelected(false);
					txts[i].setTextColor(getResources().getColor(R.color.black));
				}
			}
			break;
		case 2:
			common_title_left_zuixin_llayout.setSelected(false);
			common_title_left_fujin_llayout.setSelected(false);
			common_title_left_guanzhu_llayout.setSelected(true);
			for (int i = 0; i < 3; i++) {
				if (i == 2) {
					views[i].setSelected(true);
					txts[i].setTextColor(getResources().getColor(R.color.white));
				} else {
					views[i].setSelected(false);
					txts[i].setTextColor(getResources().getColor(R.color.black));
				}
			}
			break;
		default:
			common_title_left_zuixin_llayout.setSelected(true);
			common_title_left_fujin_llayout.setSelected(false);
			common_title_left_guanzhu_llayout.setSelected(false);
			for (int i = 0; i < 3; i++) {
				if (i == 0) {
					views[i].setSelected(true);
					txts[i].setTextColor(getResources().getColor(R.color.white));
				} else {
					views[i].setSelected(false);
					txts[i].setTextColor(getResources().getColor(R.color.black));
				}
			}
			break;
		}
	}

	/**
	 * viewSize is "WIDTHxHEIGHT", each part scaled by screenWidthScale, so "60x30" with a scale of
	 * 1.5 gives 90 by 45 before NumberUtil.convertFloatToInt. Here bg is always used as a resource
	 * id, gravity is not changed and no margin is added.
	 */
	protected void showRightButton(int txtInt, String viewSize, int bg, View.OnClickListener listener) {
		// 如果没有传入控件大小，直接return
		if (CheckUtil.isEmpty(viewSize)) {
			ToastUtil.debug("请传入控件大小");
			return;
		}

		TextView common_title_right_btn = (TextView) findViewById(R.id.common_title_right_btn);
		common_title_right_btn.setVisibility(View.VISIBLE);

		// 设置文字
		if (txtInt > 0) {
			common_title_right_btn.setText(getString(txtInt));
		}

		// 解析大小
		String[] viewSizes = viewSize.split("x");
		// The cast requires a LinearLayout parent; the width and height are written into the
		// button's existing params object.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) common_title_right_btn.getLayoutParams();
		layoutParams.width = NumberUtil.convertFloatToInt(Integer.parseInt(viewSizes[0]) * TheStudio.screenWidthScale);
		layoutParams.height = NumberUtil.convertFloatToInt(Integer.parseInt(viewSizes[1]) * TheStudio.screenWidthScale);

		// 设置背景
		common_title_right_btn.setBackgroundResource(bg);
		common_title_right_btn.setOnClickListener(listener);
	}
	
	/**
	 * Shows or hides the iv_menu_circle image; hiding uses GONE, so the hidden image takes no
	 * layout space.
	 */
	protected void showCircle(boolean isShow) {
		ImageView iv_menu_circle = (ImageView) findViewById(R.id.iv_menu_circle);
		iv_menu_circle.setVisibility(isShow?View.VISIBLE:View.GONE);
	}
}
