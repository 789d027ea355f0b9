/*
 * Extends the pagertap strip only by appending a number to each tab title through getTabTitle.
 */
package com.fenrenix.thestudio.widgets.tabstrip;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab strip whose tabs show a number after the title, e.g. "粉丝 12".
 */
public class PagerSlidingTabStripB extends com.fenrenix.thestudio.widgets.pagertap.PagerSlidingTabStrip {
    private String[] nums;

    public PagerSlidingTabStripB(Context context) {
        super(context);
    }

    public PagerSlidingTabStripB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStripB(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * One number per tab, in tab order.
     */
    public void setNums(String[] nums) {
        // Rebuilds every tab at once, so a pager must already be set through setViewPager.
        this.nums = nums;
        notifyDataSetChanged();
    }

    @Override
    protected CharSequence getTabTitle(int position) {
        CharSequence title = super.getTabTitle(position);
        // With no array, too short an array or a null entry, that tab keeps its plain title.
        if (nums != null && position < nums.length && nums[position] != null) {
            return title + " " + nums[position];
        }
        return title;
    }
}
