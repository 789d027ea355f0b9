// Stand-in for the DanmakuFlameMaster library: a set of barrage items in time order.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {

    void addItem(BaseDanmaku item);

    void removeItem(BaseDanmaku item);

    void clear();

    int size();

    boolean isEmpty();

    /** A copy of the items, in time order. */
    List<BaseDanmaku> getCollection();
}
