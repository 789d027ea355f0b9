/*
 * Turns a ViewPager's pages into a horizontally scrolling row of text tabs with an underline.
 * setViewPager hooks PageListener to the pager and builds one TextView per page. From then on,
 * pager events move the underline through currentPosition and its offset, and they colour and
 * centre the settled tab through selectedPosition. Each event is passed to the delegate listener
 * after the strip updates itself.
 */
package com.fenrenix.thestudio.widgets.pagertap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.util.DisplayUtil;

/**
 * 与 ViewPager 联动的标签栏：标题来自适配器的 getPageTitle，当前标签下画一条指示线。
 * Tapping a tab first tells the OnPageItemListener (so a screen can tell a tap on the tab already
 * shown) and then switches the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PageListener pageListener = new PageListener();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnPageItemListener onPageItemListener;
    private int tabCount;
    /**
     * currentPosition and currentPositionOffset follow the finger during a swipe and drive the
     * underline; selectedPosition is the settled page and only sets text colours.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private int selectedPosition;
    private int indicatorColor;
    private final int indicatorHeight;
    private final int tabPadding;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default and the
        // underline is drawn there; fill viewport stretches the tab row when the tabs are narrower
        // than the strip.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorColor = getResources().getColor(R.color.tab_indicator);
        indicatorHeight = (int) DisplayUtil.dpToPx(context, 2);
        tabPadding = (int) DisplayUtil.dpToPx(context, 12);
    }

    /**
     * The listener is taken off the old pager so that pager no longer drives this strip; the tabs
     * are then rebuilt from the new pager's adapter.
     */
    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setOnPageItemListener(OnPageItemListener listener) {
        this.onPageItemListener = listener;
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        updateTabStyles();
        invalidate();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // Needs a pager from setViewPager; with no adapter it builds no tabs. Both positions are
        // reset to the pager's current page with zero offset, so the underline sits under that tab
        // at once.
        tabCount = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            addTab(i, getTabTitle(i));
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        currentPositionOffset = 0;
        updateTabStyles();
    }

    /**
     * Null titles become empty tabs. Subclasses extend this, and updateTabStyles calls it again on
     * each page selection and colour change.
     */
    protected CharSequence getTabTitle(int position) {
        CharSequence title = pager.getAdapter().getPageTitle(position);
        return title == null ? "" : title;
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPageItemListener != null) {
                    onPageItemListener.onItemClick(position);
                }
                pager.setCurrentItem(position);
            }
        });
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void updateTabStyles() {
        int normalColor = getResources().getColor(R.color.color_333333);
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // The selected tab's text takes the indicator colour, so setIndicatorColor also
            // recolours that text.
            tab.setText(getTabTitle(i));
            tab.setTextColor(i == selectedPosition ? indicatorColor : normalColor);
        }
    }

    private void scrollToTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        // Example: a tab at left 400 and 100 wide in a 360-wide strip scrolls to 400 + 50 - 180 =
        // 270. Near the start the value is negative and the scroll view stops at its edge.
        if (tab != null) {
            // 选中的标签尽量居中
            smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // During a swipe the bar slides between tabs: with the current tab at 0..100, the next at
        // 100..220 and offset 0.5, it spans 50..160. With no next tab it stays on the current one.
        if (currentPositionOffset > 0f && next != null) {
            left = left + (next.getLeft() - left) * currentPositionOffset;
            right = right + (next.getRight() - right) * currentPositionOffset;
        }
        indicatorPaint.setColor(indicatorColor);
        int height = getHeight();
        // The bar fills the bottom indicatorHeight pixels of the strip.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
            scrollToTab(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the swipe settles, the underline snaps to the pager's current page and drops
            // any partial offset left by the last onPageScrolled.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0;
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * 标签点击监听，在切换页面之前回调。Screens implement it as onItemClick or onPageItemClick.
     */
    public interface OnPageItemListener {
        /**
         * A screen overrides either method. onItemClick forwards to onPageItemClick, which does
         * nothing by default, so overriding onItemClick replaces that forwarding.
         */
        default void onItemClick(int position) {
            onPageItemClick(position);
        }

        default void onPageItemClick(int position) {
        }
    }
}
