package com.fenrenix.thestudio.widgets.tag;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.entity.TagEntity;
import com.fenrenix.thestudio.util.DisplayUtil;

/**
 * 图片上的一个标签：圆点加文字。圆点在左，文字朝右；放不下时文字朝左，圆点在右。
 */
public class PictureTagView extends TextView {
    private TagEntity entity;

    public PictureTagView(Context context, TagEntity entity) {
        super(context);
        int padding = (int) DisplayUtil.dpToPx(context, 6);
        setPadding(padding, padding / 2, padding, padding / 2);
        setCompoundDrawablePadding(padding);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine();
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(getResources().getColor(R.color.white));
        setBackgroundResource(R.drawable.picture_tag_bg);
        setEntity(entity);
    }

    public TagEntity getEntity() {
        return entity;
    }

    /** A new entity without a place of its own takes the place of the one it replaces. */
    public void setEntity(TagEntity entity) {
        if (entity != null && this.entity != null && entity.x < 0) {
            entity.x = this.entity.x;
            entity.y = this.entity.y;
        }
        this.entity = entity;
        setText(entity == null ? "" : entity.tag);
    }

    /**
     * Points the tag so that it stays on the picture: the text runs right of the dot, or left of
     * it when the entity's text would pass the right edge; the dot stays at the entity's place.
     */
    public void setDirection(TagEntity entity) {
        View parent = (View) getParent();
        float textWidth = new Paint(getPaint()).measureText(entity == null || entity.tag == null ? "" : entity.tag);
        float width = textWidth + getPaddingLeft() + getPaddingRight() + getCompoundDrawablePadding()
                + DisplayUtil.dpToPx(getContext(), 8);
        int left = entity != null && entity.x >= 0 && parent != null ? Math.round(entity.x * parent.getWidth())
                : getLayoutParams() instanceof MarginLayoutParams ? ((MarginLayoutParams) getLayoutParams()).leftMargin : getLeft();
        boolean toLeft = parent != null && left + width > parent.getWidth();
        int dot = R.drawable.icon_tag_dot;
        setCompoundDrawablesWithIntrinsicBounds(toLeft ? 0 : dot, 0, toLeft ? dot : 0, 0);
        if (getLayoutParams() instanceof MarginLayoutParams) {
            ((MarginLayoutParams) getLayoutParams()).leftMargin = toLeft ? left - Math.round(textWidth) - getCompoundDrawablePadding() : left;
            requestLayout();
        }
    }
}
