// Stand-in for the DanmakuFlameMaster library: makes barrage items that move as the context says.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class DanmakuFactory {

    /** Time to cross the view at scroll speed factor 1. */
    public static final long DANMAKU_DURATION = 3800;

    private final DanmakuContext context;

    public DanmakuFactory(DanmakuContext context) {
        this.context = context;
    }

    public BaseDanmaku createDanmaku(int type) {
        BaseDanmaku danmaku = new BaseDanmaku(type);
        danmaku.duration = (long) (DANMAKU_DURATION * context.scrollSpeedFactor);
        return danmaku;
    }
}
