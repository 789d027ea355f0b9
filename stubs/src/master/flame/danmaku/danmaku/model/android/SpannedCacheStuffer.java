// Stand-in for the DanmakuFlameMaster library: lays out and draws an item's text with its spans (pictures, styles).
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        if (mProxy != null) {
            mProxy.prepareDrawing(danmaku, fromWorkerThread);
        }
        StaticLayout layout = layout(danmaku.text, paint);
        danmaku.obj = layout;
        danmaku.paintWidth = layout.getWidth() + danmaku.padding * 2;
        danmaku.paintHeight = layout.getHeight() + danmaku.padding * 2;
    }

    /**
     * This stub draws only background, stroke and text; DanmakuFlameMaster's text stuffer also
     * draws an underline or border when the item sets those colors.
     */
    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top,
                            boolean fromWorkerThread, TextPaint paint, Paint strokePaint) {
        drawBackground(danmaku, canvas, left, top);
        if (strokePaint != null) {
            drawStroke(danmaku, null, canvas, left + danmaku.padding, top + danmaku.padding, strokePaint);
        }
        drawText(danmaku, null, canvas, left + danmaku.padding, top + danmaku.padding, paint, fromWorkerThread);
    }

    /** Nothing behind the text unless a subclass draws it. */
    protected void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    protected void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        TextPaint strokePaint = new TextPaint(paint);
        draw(layout(danmaku.text, strokePaint), canvas, left, top);
    }

    /** Text changed since it was measured (a new avatar) is laid out again. */
    protected void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top,
                            TextPaint paint, boolean fromWorkerThread) {
        StaticLayout layout = danmaku.obj instanceof StaticLayout ? (StaticLayout) danmaku.obj : null;
        if (layout == null || layout.getText() != danmaku.text) {
            layout = layout(danmaku.text, paint);
            danmaku.obj = layout;
        }
        draw(layout, canvas, left, top);
    }

    private static StaticLayout layout(CharSequence text, TextPaint paint) {
        CharSequence source = text == null ? "" : text;
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(source, paint));
        return new StaticLayout(source, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
    }

    private static void draw(StaticLayout layout, Canvas canvas, float left, float top) {
        canvas.save();
        canvas.translate(left, top);
        layout.draw(canvas);
        canvas.restore();
    }
}
