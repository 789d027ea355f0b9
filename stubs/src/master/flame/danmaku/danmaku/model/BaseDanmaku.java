// Stand-in for the DanmakuFlameMaster library (this app's copy): one barrage item, its text, time and look.
package master.flame.danmaku.danmaku.model;

import com.facebook.common.references.CloseableReference;

public class BaseDanmaku {

    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;

    private final int type;
    private long time;
    /** How long the item takes to cross the view, in milliseconds. */
    public long duration;

    public CharSequence text;
    /** Kept by the library (the measured layout of the text). */
    public Object obj;
    /** Kept for the app; set with setTag. */
    public Object tag;
    public int textColor;
    public int textShadowColor;
    public float textSize = -1;
    public int padding = 0;
    public byte priority = 0;
    public float paintWidth = -1;
    public float paintHeight = -1;

    // Fields this app's copy of the library adds: the sender's avatar and the bubble colour.
    public String avatarUrl;
    /** The text without the avatar, to build the text again once the avatar has loaded. */
    public String rawText;
    /** The loaded avatar's image, held while the text shows it. */
    public CloseableReference<?> avatarRef;
    public int backgroundColor;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
