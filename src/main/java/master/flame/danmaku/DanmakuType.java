/*
 * Integer constants for four danmaku types, checked only at compile time.
 */
package master.flame.danmaku;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DanmakuType {
    int TYPE_FIRST = 0;
    int TYPE_SECOND = 1;
    int TYPE_THIRD = 2;
    int TYPE_FOURTH = 3;
}
