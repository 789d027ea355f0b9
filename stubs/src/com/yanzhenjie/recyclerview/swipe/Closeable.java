// Stand-in for the recyclerview-swipe 1.0 handle of an open swipe menu, on the served 1.1.4 library.
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {
    void smoothCloseMenu();
}
