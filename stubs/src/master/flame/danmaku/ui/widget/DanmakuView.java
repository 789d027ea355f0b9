// Stand-in for the DanmakuFlameMaster library: a plain barrage view that keeps its items and draws each one crossing from right to left.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

    private static final long FRAME_MILLIS = 16;

    /**
     * The frame clock and every callback run on the main looper in this stub, whereas the library
     * drives its clock and callbacks from a handler thread of its own.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();

    /** Every item not yet gone, in time order. */
    private final Danmakus danmakus = new Danmakus();
    /** The line of each item that has come on the view. */
    private final Map<BaseDanmaku, Integer> lines = new IdentityHashMap<>();

    private DanmakuContext config = DanmakuContext.create();
    private DrawHandler.Callback callback;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean danmakuVisible = true;
    private boolean drawing;
    /** Barrage time when the clock last stopped, and the uptime it last ran from (-1: stopped). */
    private long baseTime;
    private long runningSince = -1;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            drawing = false;
            if (!started || paused) {
                return;
            }
            long now = getCurrentTime();
            timer.update(now);
            if (callback != null) {
                callback.updateTimer(timer);
            }
            boolean hadItems = !danmakus.isEmpty();
            for (BaseDanmaku item : danmakus.getCollection()) {
                if (lines.containsKey(item)) {
                    if (now >= item.getTime() + item.duration) {
                        remove(item);
                    }
                } else if (item.getTime() <= now && placeOnLine(item, now) && callback != null) {
                    callback.danmakuShown(item);
                }
            }
            invalidate();
            if (!danmakus.isEmpty()) {
                scheduleFrame();
            } else if (hadItems && callback != null) {
                callback.drawingFinished();
            }
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Draws straight onto the view's canvas; there is no bitmap cache to turn on. */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        parser.setConfig(config);
        for (BaseDanmaku item : parser.getDanmakus().getCollection()) {
            danmakus.addItem(item);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    /** From barrage time 0. */
    @Override
    public void start() {
        if (!prepared) {
            return;
        }
        synchronized (this) {
            started = true;
            paused = false;
            baseTime = 0;
            runningSince = SystemClock.uptimeMillis();
        }
        scheduleFrame();
    }

    @Override
    public void stop() {
        synchronized (this) {
            started = false;
            baseTime = getCurrentTime();
            runningSince = -1;
        }
        removeAllDanmakus(true);
    }

    @Override
    public void pause() {
        synchronized (this) {
            if (!paused) {
                baseTime = getCurrentTime();
                runningSince = -1;
                paused = true;
            }
        }
    }

    @Override
    public void resume() {
        synchronized (this) {
            if (paused) {
                paused = false;
                if (started) {
                    runningSince = SystemClock.uptimeMillis();
                }
            }
        }
        scheduleFrame();
    }

    @Override
    public void release() {
        stop();
        prepared = false;
        callback = null;
        handler.removeCallbacksAndMessages(null);
        drawing = false;
    }

    @Override
    public void show() {
        danmakuVisible = true;
        postInvalidate();
    }

    @Override
    public void hide() {
        danmakuVisible = false;
        postInvalidate();
    }

    @Override
    public synchronized long getCurrentTime() {
        return runningSince < 0 ? baseTime : baseTime + SystemClock.uptimeMillis() - runningSince;
    }

    /** May be called from any thread. */
    @Override
    public void addDanmaku(BaseDanmaku item) {
        danmakus.addItem(item);
        scheduleFrame();
    }

    @Override
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (remeasure) {
            item.paintWidth = -1;
        }
        postInvalidate();
    }

    @Override
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        long now = getCurrentTime();
        for (BaseDanmaku item : danmakus.getCollection()) {
            if (isClearDanmakusOnScreen || !onScreen(item, now)) {
                remove(item);
            }
        }
        postInvalidate();
    }

    /** The items on the view now: come on, not yet gone, and the barrage shown. */
    public IDanmakus getCurrentVisibleDanmakus() {
        Danmakus visible = new Danmakus();
        if (danmakuVisible && prepared) {
            long now = getCurrentTime();
            for (BaseDanmaku item : danmakus.getCollection()) {
                if (onScreen(item, now)) {
                    visible.addItem(item);
                }
            }
        }
        return visible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!danmakuVisible || !prepared) {
            return;
        }
        long now = getCurrentTime();
        for (BaseDanmaku item : danmakus.getCollection()) {
            if (!onScreen(item, now)) {
                continue;
            }
            measure(item);
            float left = getWidth() - (now - item.getTime()) * speed(item);
            float top = lineOf(item) * (item.paintHeight + config.margin);
            config.cacheStuffer.drawDanmaku(item, canvas, left, top, false, paintFor(item), strokeFor(item));
        }
    }

    private void scheduleFrame() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!drawing && started && !paused) {
                    drawing = true;
                    handler.postDelayed(frame, FRAME_MILLIS);
                }
            }
        });
    }

    private synchronized boolean onScreen(BaseDanmaku item, long now) {
        return lines.containsKey(item) && item.getTime() <= now && now < item.getTime() + item.duration;
    }

    private synchronized int lineOf(BaseDanmaku item) {
        Integer line = lines.get(item);
        return line == null ? 0 : line;
    }

    /**
     * A line is free once the tail of its last item has come on the view. Without a free line the
     * item waits if its type must not overlap, else it takes the line whose last item came first.
     */
    private boolean placeOnLine(BaseDanmaku item, long now) {
        measure(item);
        int maxLines = maxLines(item);
        List<BaseDanmaku> last = new ArrayList<>();
        for (int i = 0; i < maxLines; i++) {
            last.add(null);
        }
        synchronized (this) {
            for (Map.Entry<BaseDanmaku, Integer> entry : lines.entrySet()) {
                int line = entry.getValue();
                if (line >= maxLines) {
                    continue;
                }
                BaseDanmaku other = last.get(line);
                if (other == null || entry.getKey().getTime() > other.getTime()) {
                    last.set(line, entry.getKey());
                }
            }
        }
        int chosen = -1;
        for (int i = 0; i < maxLines && chosen < 0; i++) {
            BaseDanmaku other = last.get(i);
            if (other == null || (now - other.getTime()) * speed(other) >= other.paintWidth + config.margin) {
                chosen = i;
            }
        }
        if (chosen < 0) {
            Boolean prevent = config.overlappingPrevented.get(item.getType());
            if (prevent != null && prevent) {
                return false;
            }
            chosen = 0;
            for (int i = 1; i < maxLines; i++) {
                if (last.get(i).getTime() < last.get(chosen).getTime()) {
                    chosen = i;
                }
            }
        }
        synchronized (this) {
            item.setTime(Math.max(item.getTime(), now));
            lines.put(item, chosen);
        }
        return true;
    }

    private int maxLines(BaseDanmaku item) {
        Integer max = config.maximumLines.get(item.getType());
        if (max != null && max > 0) {
            return max;
        }
        float lineHeight = item.paintHeight + config.margin;
        return lineHeight > 0 ? Math.max(1, (int) (getHeight() / lineHeight)) : 1;
    }

    private float speed(BaseDanmaku item) {
        return (getWidth() + item.paintWidth) / Math.max(1, item.duration);
    }

    private void measure(BaseDanmaku item) {
        if (item.paintWidth < 0) {
            config.cacheStuffer.measure(item, paintFor(item), false);
        }
    }

    private TextPaint paintFor(BaseDanmaku item) {
        float size = item.textSize > 0 ? item.textSize : 25 * getResources().getDisplayMetrics().density;
        paint.setTextSize(size * config.scaleTextSize);
        paint.setColor(item.textColor);
        if (config.danmakuStyle == DanmakuContext.DANMAKU_STYLE_SHADOW && item.textShadowColor != 0) {
            paint.setShadowLayer(config.styleValue, 0, 0, item.textShadowColor);
        } else {
            paint.clearShadowLayer();
        }
        return paint;
    }

    private Paint strokeFor(BaseDanmaku item) {
        if (config.danmakuStyle != DanmakuContext.DANMAKU_STYLE_STROKEN) {
            return null;
        }
        strokePaint.set(paint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(config.styleValue);
        strokePaint.setColor(item.textShadowColor);
        return strokePaint;
    }

    private void remove(BaseDanmaku item) {
        synchronized (this) {
            lines.remove(item);
        }
        danmakus.removeItem(item);
        config.cacheStuffer.clearCache(item);
    }
}
