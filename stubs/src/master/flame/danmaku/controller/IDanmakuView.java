// Stand-in for the DanmakuFlameMaster library: a view that shows barrage items over other content.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

    void enableDanmakuDrawingCache(boolean enable);

    void addDanmaku(BaseDanmaku item);

    /** The item's text or look changed; remeasure when its size may have too. */
    void invalidateDanmaku(BaseDanmaku item, boolean remeasure);

    /** Drops the items; those on the view too if isClearDanmakusOnScreen, else they finish crossing. */
    void removeAllDanmakus(boolean isClearDanmakusOnScreen);

    void setCallback(DrawHandler.Callback callback);

    long getCurrentTime();

    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    void start();

    void stop();

    void pause();

    void resume();

    void release();

    void show();

    void hide();
}
