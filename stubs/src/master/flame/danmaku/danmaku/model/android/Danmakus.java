// Stand-in for the DanmakuFlameMaster library: barrage items kept in time order.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * getCollection returns a copy here, unlike DanmakuFlameMaster's Danmakus, which hands back its
 * own live collection.
 */
public class Danmakus implements IDanmakus {

    private final List<BaseDanmaku> items = new ArrayList<>();

    public Danmakus() {
    }

    /** Goes after the items of the same or an earlier time. */
    @Override
    public synchronized void addItem(BaseDanmaku item) {
        int i = items.size();
        while (i > 0 && items.get(i - 1).getTime() > item.getTime()) {
            i--;
        }
        items.add(i, item);
    }

    @Override
    public synchronized void removeItem(BaseDanmaku item) {
        items.remove(item);
    }

    @Override
    public synchronized void clear() {
        items.clear();
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public synchronized List<BaseDanmaku> getCollection() {
        return new ArrayList<>(items);
    }
}
