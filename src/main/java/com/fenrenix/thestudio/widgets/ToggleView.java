/*
 * Draws a switch from two image views created in code: a 52x32 dp background centred in the
 * layout, and a 44x44 dp thumb aligned to the right edge, 8 dp from the top. setOn selects the
 * background so its selector drawable changes, and moves the thumb through its right margin.
 */
package com.fenrenix.thestudio.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.util.DisplayUtil;

/**
 * 开关控件
 */
public class ToggleView extends RelativeLayout {
	
	/** 开关 背景 **/
	private ImageView switchBackground;
	
	/** 开关  滑块 **/
	private ImageView thumb;
	
	/**
	 * In pixels, worked out once in init from 20 dp.
	 */
	private float thumbOffset ;

	public ToggleView(Context context) {
		super(context);
		init(context);
	}
	public ToggleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public ToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	private void init(Context context) {
		/** switch background */
		float bgW = DisplayUtil.dpToPx(context, 52.0F);
		float bgH = DisplayUtil.dpToPx(context, 32.0F);
		
		/** 拖动Coll图片 */
		float collW = DisplayUtil.dpToPx(context, 44.0F);
		float collH = DisplayUtil.dpToPx(context, 44.0F);
		
		/** 拖动条View到顶部Top的距离 */
		float marginH = DisplayUtil.dpToPx(context, 8.0F);
		
		/** Left Offset */
		thumbOffset = DisplayUtil.dpToPx(context, 20.0F);
		
		switchBackground = new ImageView(context);
		LayoutParams bgParams = new LayoutParams((int)bgW, (int) bgH);
		bgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		switchBackground.setBackgroundResource(R.drawable.selector_switch);
		addView(switchBackground, bgParams);
		
		
		thumb = new ImageView(context);
		LayoutParams collParams = new LayoutParams((int)collW, (int) collH);
		collParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		collParams.setMargins(0, (int) marginH, 0, 0);
		thumb.setImageResource(R.drawable.icon_scroll);
		addView(thumb, collParams);
		
	}
	
	public void setOn(boolean on) {
		switchBackground.setSelected(on);
		LayoutParams params = (LayoutParams) thumb.getLayoutParams();
		// At density 2 the margin is 40 px when off, which moves the thumb left; when on it is 0,
		// so the thumb sits at the right edge.
		params.rightMargin = on ? 0 : (int) thumbOffset;
		// Setting the params again requests a layout pass so the new margin takes effect.
		thumb.setLayoutParams(params);
		thumb.invalidate();
	}

}
