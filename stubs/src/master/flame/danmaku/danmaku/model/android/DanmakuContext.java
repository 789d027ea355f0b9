// Stand-in for the DanmakuFlameMaster library: how barrage items look and move.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {

    public static final int DANMAKU_STYLE_NONE = 0;
    public static final int DANMAKU_STYLE_SHADOW = 1;
    public static final int DANMAKU_STYLE_STROKEN = 2;

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory(this);

    public int danmakuStyle = DANMAKU_STYLE_SHADOW;
    /** Shadow radius or stroke width. */
    public float styleValue = 3f;
    public boolean duplicateMergingEnabled;
    /** More than 1 is slower. */
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    /** Space between lines, in pixels. */
    public int margin;
    public BaseCacheStuffer cacheStuffer = new SpannedCacheStuffer();
    /** Most lines per item type; a type not named uses as many lines as fit. */
    public final Map<Integer, Integer> maximumLines = new HashMap<>();
    /** Item types whose items wait for a free line rather than overlap. */
    public final Map<Integer, Boolean> overlappingPrevented = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        if (values != null && values.length > 0) {
            styleValue = values[0];
        }
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        stuffer.setProxy(proxy);
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        maximumLines.clear();
        if (maxLinesPair != null) {
            maximumLines.putAll(maxLinesPair);
        }
        return this;
    }

    public DanmakuContext setDanmakuMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> enabledTypePair) {
        overlappingPrevented.clear();
        if (enabledTypePair != null) {
            overlappingPrevented.putAll(enabledTypePair);
        }
        return this;
    }
}
