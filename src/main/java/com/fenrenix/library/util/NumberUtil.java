/*
 * Rounding helpers: Math.round to the nearest integer, and BigDecimal half-up rounding to a set
 * number of decimals.
 */
package com.fenrenix.library.util;

import java.math.BigDecimal;

/**
 * 数字工具
 */
public class NumberUtil {

    /** 四舍五入为整数 */
    public static int convertFloatToInt(float value) {
        return Math.round(value);
    }

    /** 四舍五入保留scale位小数 */
    public static double getDoubleFromDoubletRoundHalfUp1(double value, int scale) {
        // valueOf uses the double's decimal string, so 2.675 at scale 2 gives 2.68.
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
