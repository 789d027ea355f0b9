/*
 * Lays out tag chips in rows that wrap. addTags turns each string into a padded TextView child.
 * onMeasure and onLayout then place the visible children left to right, starting a new line when
 * the next chip would pass the right padding edge. The same spacing separates chips within a line
 * and lines from each other. The listener is read at click time, so it may be set before or after
 * tags are added. Children marked GONE take no space and cause no line break.
 */
package com.fenrenix.thestudio.widgets.tagVIew;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.util.DisplayUtil;

/**
 * 标签列表：标签从左到右排，一行放不下就换行；点击标签回调 OnTagClickListener。
 */
public class TagView extends ViewGroup {
    /**
     * Gap in pixels, from 8dp, used both between chips on a line and between lines.
     */
    private final int spacing;
    private OnTagClickListener onTagClickListener;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = (int) DisplayUtil.dpToPx(context, 8);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void addTags(String[] tags) {
        for (String text : tags) {
            addTag(new TagItem(text));
        }
    }

    private void addTag(final TagItem tag) {
        // The index is fixed when the tag is added and equals the child count before it, so the
        // third tag added after removeAllTags reports 2.
        final int position = getChildCount();
        int padding = (int) DisplayUtil.dpToPx(getContext(), 8);
        TextView tagView = new TextView(getContext());
        tagView.setText(tag.text);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tagView.setTextColor(getResources().getColor(R.color.color_333333));
        tagView.setBackgroundResource(R.drawable.tag_view_bg);
        // Chips get 8dp padding left and right and half that above and below.
        tagView.setPadding(padding, padding / 2, padding, padding / 2);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(position, tag);
                }
            }
        });
        addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void removeAllTags() {
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width the given size is no limit, so measuring never wraps and all
        // chips count as one line.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test keeps a chip wider than the line from producing an empty line; such a
            // chip is placed alone on its line instead.
            if (x > 0 && !unbounded && x + w > maxWidth) {
                // 换行
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            // x carries a trailing spacing after each chip, so the widest line subtracts it: chips
            // 40 and 60 px wide with spacing 8 give x = 116 and widest = 108.
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last line adds its height with no spacing below it.
        height += lineHeight;
        // resolveSize keeps the wanted size within an AT_MOST limit and takes the given size under
        // EXACTLY.
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right limit in this view's own coordinates, since children are positioned relative to
        // it.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same break rule as onMeasure, but against the actual laid-out width, so a chip that
            // does not fit starts a new line at the left padding.
            if (x > getPaddingLeft() && x + w > maxRight) {
                y += lineHeight + spacing;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
