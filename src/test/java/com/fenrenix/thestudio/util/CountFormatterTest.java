/*
 * Pins CountFormatter's output: counts up to 9999 as plain digits, larger ones in units of ten
 * thousand ("w") or a hundred million (亿), and play time as mm:ss or hh:mm:ss.
 */
package com.fenrenix.thestudio.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CountFormatterTest {

    @Test
    public void largeCountsShowInUnitsOfTenThousandAndHundredMillion() {
        assertEquals("9999", CountFormatter.format(9999));
        assertEquals("1.2w", CountFormatter.format(12345));
        // The fraction is dropped at four-digit units and at 亿: 12345678 gives 1234w, and
        // 123456789 gives 1亿.
        assertEquals("1234w", CountFormatter.format(12345678));
        assertEquals("1亿", CountFormatter.format(123456789));
    }

    @Test
    public void playTimeShowsMinutesAndSecondsAndHoursFromOneHour() {
        assertEquals("01:15", CountFormatter.formatDuration(75000, false));
        assertEquals("01:00:05", CountFormatter.format(3605000, false));
    }
}
