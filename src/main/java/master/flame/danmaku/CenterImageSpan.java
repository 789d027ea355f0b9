/*
 * Image span for a danmaku avatar. getSize widens the line's font metrics to at least size pixels,
 * centred on the text, and draw centres the drawable vertically within the line it is given. The
 * drawable's bounds set both its width and its drawn height, so they must be set before the span
 * is measured.
 */
package master.flame.danmaku;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 弹幕头像：图片在文字行内竖直居中，行高至少为 size 像素。
 */
public class CenterImageSpan extends ImageSpan {

    private final int size;

    public CenterImageSpan(Drawable drawable, int size) {
        super(drawable);
        this.size = size;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            // The line grows around the text's centre to the larger of size and the text height.
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            // For text ascent -30 and descent 8 with size 74, height is 74 and the centre is -11,
            // so ascent and top become -48 and descent and bottom become 26.
            int height = Math.max(size, textFm.descent - textFm.ascent);
            int center = (textFm.descent + textFm.ascent) / 2;
            fm.ascent = fm.top = center - height / 2;
            fm.descent = fm.bottom = center + height / 2;
        }
        // The span's width is the drawable's right bound, not size.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // For a line from 0 to 74 and a 70 px drawable, the drawable is drawn at y 2, leaving 2 px
        // above and below.
        canvas.translate(x, top + (bottom - top - drawable.getBounds().height()) / 2);
        drawable.draw(canvas);
        canvas.restore();
    }
}
