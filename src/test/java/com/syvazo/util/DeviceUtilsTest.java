/*
 * Pins DeviceUtils.VersionComparison to 1, -1 or 0 in part-wise numeric order: 1.10.0 ranks above
 * 1.9.9, 1.5 equals 1.5.0, and 2.1.6beta ranks above 2.1.5.
 */
package com.syvazo.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DeviceUtilsTest {

    /** The firmware feature gates (>= 1.4.1, >= 1.5.0, > 2.1.5) rest on a numeric, part-wise order. */
    @Test
    public void versionComparisonIsNumericPerPart() {
        assertEquals(1, DeviceUtils.VersionComparison("1.10.0", "1.9.9"));
        assertEquals(-1, DeviceUtils.VersionComparison("1.4", "1.4.1"));
        assertEquals(0, DeviceUtils.VersionComparison("1.5", "1.5.0"));
        assertEquals(1, DeviceUtils.VersionComparison("2.1.6beta", "2.1.5"));
    }
}
