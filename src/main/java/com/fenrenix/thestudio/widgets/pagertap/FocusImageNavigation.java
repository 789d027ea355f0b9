/*
 * Draws a row of small circles that shows which page of a ViewPager is on screen. setViewPager
 * hooks pageListener to the pager and reads the dot count once from its adapter. After that,
 * onPageSelected updates current and redraws, and passes each event on to the screen's own
 * listener. onMeasure sizes the view to fit count dots, and onDraw paints them from left to right.
 */
package com.fenrenix.thestudio.widgets.pagertap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.util.DisplayUtil;

/**
 * 焦点图的圆点指示器：一张图一个点，当前图的点高亮。
 * For an endless pager the adapter gives the real number of images through LoopCountProvider,
 * and the page position is taken modulo that number. One image shows no dot.
 */
public class FocusImageNavigation extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    /**
     * Passes every pager event to pageChangeListener unchanged, so the screen gets the raw pager
     * position, not the dot index.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Example: a looping adapter with 4 real images at pager position 1002 lights dot 1002
            // % 4 = 2. With count 0 the index stays 0 so that nothing is divided by zero.
            current = count > 0 ? position % count : 0;
            invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };
    private ViewPager pager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int count;
    private int current;

    public FocusImageNavigation(Context context) {
        this(context, null);
    }

    public FocusImageNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusImageNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = DisplayUtil.dpToPx(context, 3);
        spacing = DisplayUtil.dpToPx(context, 6);
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // The old pager is unhooked so it no longer moves these dots after a switch; the new pager
        // must not be null.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = pager.getAdapter();
        // count is read only here, so the dots match the adapter as it was when this method was
        // called.
        if (adapter instanceof LoopCountProvider) {
            count = ((LoopCountProvider) adapter).getRealCount();
        } else {
            count = adapter == null ? 0 : adapter.getCount();
        }
        current = count > 0 ? pager.getCurrentItem() % count : 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 4 dots of radius 3dp with 6dp spacing need 4 * 6 + 3 * 6 = 42dp of width plus
        // padding. Math.max keeps a count of 0 from giving negative spacing.
        int width = (int) (count * radius * 2 + Math.max(count - 1, 0) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Space for one dot is still measured, but a single image, or none, draws nothing.
        if (count <= 1) {
            return;
        }
        float cy = getHeight() / 2f;
        float x = getPaddingLeft() + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(getResources().getColor(i == current ? R.color.white : R.color.focus_dot_normal));
            canvas.drawCircle(x, cy, radius, paint);
            x += radius * 2 + spacing;
        }
    }

    /**
     * An endless adapter reports its real item count here.
     */
    public interface LoopCountProvider {
        int getRealCount();
    }
}
