/*
 * Gives each screen Umeng analytics session tracking and helpers that fill in a shared title bar
 * found by fixed view ids, so a layout with those ids must already be the content view before any
 * helper is called. onResume and onPause report the screen to MobclickAgent, and onCreate switches
 * on its debug mode. The title helpers show the centre title, a left back button or a three-tab
 * switcher, and a right button sized from a "WxH" string scaled by TheStudio.screenWidthScale. Tab
 * selection is held only in the views' selected state, so a later call to showLeftButton keeps
 * whichever tab is already selected.
 */
package com.fenrenix.thestudio.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.library.ui.activity.LibraryBaseActivity;
import com.fenrenix.library.util.CheckUtil;
import com.fenrenix.library.util.NumberUtil;
import com.fenrenix.library.util.ToastUtil;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.TheStudio;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity 的基类，统一处理统计与标题栏布局
 */
public abstract class BaseActivity extends LibraryBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.setDebugMode(true);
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
	 * 设置标题
	 * */
	protected void setTitleTxt(int txt) {
		TextView common_title_layout = (TextView)findViewById(R.id.common_title_txt);
		TextView common_title_txt_click = (TextView)findViewById(R.id.common_title_txt_click);
		// Both the title text and its clickable companion view are made visible, but only the
		// title text receives the string, looked up from the string resource id.
		common_title_layout.setVisibility(View.VISIBLE);
		common_title_txt_click.setVisibility(View.VISIBLE);
		common_title_layout.setText(getResources().getString(txt));
	}

	/**
	 * 设置标题
	 * */
	protected void setTitleTxt(String txt) {
		// Works like the resource-id overload but takes the text directly, so no resource lookup
		// happens.
		TextView common_title_layout = (TextView)findViewById(R.id.common_title_txt);
		TextView common_title_txt_click = (TextView)findViewById(R.id.common_title_txt_click);
		common_title_layout.setVisibility(View.VISIBLE);
		common_title_txt_click.setVisibility(View.VISIBLE);
		common_title_layout.setText(txt);
	}

	/**
	 * 左边按钮：1个监听-只是一个返回按钮；3个监听-最新，附近，关注
	 * 
	 * @param listener
	 *        click监听
	 */
	protected void showLeftButton(final View.OnClickListener... listener) {
		// Only one or three listeners are handled; any other count, including none, only shows a
		// debug toast and changes no view.
		if (listener.length == 1) {
			// With one listener the back button is shown and the listener is attached directly,
			// with no selection logic.
			Button common_title_left_back_btn = (Button)findViewById(R.id.common_title_left_back_btn);
			common_title_left_back_btn.setVisibility(View.VISIBLE);
			common_title_left_back_btn.setOnClickListener(listener[0]);
		} else if (listener.length == 3) {
			// Tab mode hides the bottom title strip and shows the tab row instead.
			findViewById(R.id.common_title_bottom).setVisibility(View.GONE);
			LinearLayout common_title_left_btn_layout = (LinearLayout)findViewById(R.id.common_title_left_btn_layout);
			common_title_left_btn_layout.setVisibility(View.VISIBLE);
			final LinearLayout common_title_left_zuixin_llayout = (LinearLayout)findViewById(R.id.common_title_left_zuixin_llayout);
			// views and txts hold the indicator view and label of each tab at the same index as
			// its listener (0 zuixin, 1 fujin, 2 guanzhu), and the click handlers below capture
			// these local arrays.
			final View[] views = new View[3];
			views[0] = findViewById(R.id.common_title_left_zuixin_v);
			final TextView[] txts = new TextView[3];
			txts[0] = (TextView)findViewById(R.id.common_title_left_zuixin_txt);
			final LinearLayout common_title_left_fujin_llayout = (LinearLayout)findViewById(R.id.common_title_left_fujin_llayout);
			views[1] = findViewById(R.id.common_title_left_fujin_v);
			txts[1] = (TextView)findViewById(R.id.common_title_left_fujin_txt);
			final LinearLayout common_title_left_guanzhu_llayout = (LinearLayout)findViewById(R.id.common_title_left_guanzhu_llayout);
			views[2] = findViewById(R.id.common_title_left_guanzhu_v);
			txts[2] = (TextView)findViewById(R.id.common_title_left_guanzhu_txt);
			common_title_left_zuixin_llayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A click on the tab that is already selected does nothing, so its listener
					// fires only when the selection actually changes.
					if (!common_title_left_zuixin_llayout.isSelected()) {
						common_title_left_zuixin_llayout.setSelected(true);
						common_title_left_fujin_llayout.setSelected(false);
						common_title_left_guanzhu_llayout.setSelected(false);
						// The loop marks index 0 as selected with a white label and resets the
						// other two to unselected with black labels; each other handler does the
						// same for its own index.
						for (int i = 0; i < 3; i++) {
							if (i == 0) {
								views[i].setSelected(true);
								txts[i].setTextColor(getResources().getColor(R.color.white));
							} else {
								views[i].setSelected(false);
								txts[i].setTextColor(getResources().getColor(R.color.black));
							}
						}
						// The listener runs after the visuals are updated and receives the clicked
						// layout as its view.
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
			// When no tab is selected yet, as on a first call, tab 0 is selected and listener[0]
			// is called once with that layout; if a tab is already selected it is kept and no
			// listener fires.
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
	 * viewSize is "WIDTHxHEIGHT" in unscaled units, and bg is either a drawable resource id or one
	 * of the codes 1 and -1.
	 */
	protected void showRightButton(int txtInt, String viewSize, int bg, View.OnClickListener listener) {
		// 如果没有传入控件大小，直接return
		if (CheckUtil.isEmpty(viewSize)) {
			ToastUtil.debug("请传入控件大小");
			return;
		}

		TextView common_title_right_btn = (TextView)findViewById(R.id.common_title_right_btn);
		common_title_right_btn.setVisibility(View.VISIBLE);

		// 设置文字
		if (txtInt > 0) {
			common_title_right_btn.setText(getString(txtInt));

			// 需要添加 居中
			common_title_right_btn.setGravity(Gravity.CENTER);
		}

		// 解析大小
		String[] viewSizes = viewSize.split("x");
		// The cast requires the button's parent to be a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)common_title_right_btn.getLayoutParams();
		layoutParams.height = NumberUtil.convertFloatToInt(Integer.parseInt(viewSizes[1]) * TheStudio.screenWidthScale);
		layoutParams.width = NumberUtil.convertFloatToInt(Integer.parseInt(viewSizes[0]) * TheStudio.screenWidthScale);

		// 设置背景
		if (bg == -1 || bg == 1) {
			layoutParams.rightMargin = NumberUtil.convertFloatToInt((6f * TheStudio.screenWidthScale));

			if (bg == 1) {
				common_title_right_btn.setBackgroundResource(R.drawable.item_click_attention_b);
			} else {
				common_title_right_btn.setBackgroundResource(R.drawable.item_click_attention);
			}
		} else {
			common_title_right_btn.setBackgroundResource(bg);
		}
		common_title_right_btn.setOnClickListener(listener);
		// The changed params are applied last, so the new size and margin take effect.
		common_title_right_btn.setLayoutParams(layoutParams);
	}

	/**
	 * Shows the button with resource text and a listener while keeping its current size,
	 * background and gravity; txtInt must be a valid string id.
	 */
	protected void showRightButton(int txtInt, View.OnClickListener listener) {
		TextView common_title_right_btn = (TextView)findViewById(R.id.common_title_right_btn);
		common_title_right_btn.setVisibility(View.VISIBLE);
		common_title_right_btn.setText(getString(txtInt));
		common_title_right_btn.setOnClickListener(listener);
	}

	/**
	 * Changes the right button's text after setup and also makes the button visible; a txtInt of
	 * zero or below is skipped.
	 */
	protected void changeRightBtnText(int txtInt) {
		TextView common_title_right_btn = (TextView)findViewById(R.id.common_title_right_btn);
		common_title_right_btn.setVisibility(View.VISIBLE);
		// 设置文字
		if (txtInt > 0) {
			common_title_right_btn.setText(getString(txtInt));

			// 需要添加 居中
			common_title_right_btn.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Replaces only the right button's background and makes it visible, leaving its text, size and
	 * listener as they were.
	 */
	protected void changeRightBtnBg(int bg) {
		TextView common_title_right_btn = (TextView)findViewById(R.id.common_title_right_btn);
		common_title_right_btn.setVisibility(View.VISIBLE);
		common_title_right_btn.setBackgroundResource(bg);
	}
}
