/*
 * Checks the rounding and the currency, percentage and separator formats that output texts are
 * built with.
 */
package com.obronex.appinnovators.energysaver.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The rounding and formatting that the outputs are shown with. */
public class UtilsTest {

    /**
     * The two-argument rounding takes 1.25 up to 1.3, the flag forces up or down, and percentages
     * round half away from zero, so −0.125 gives −13%.
     */
    @Test
    public void roundingAndFormats() {
        assertEquals(1.3, Utils.roundToDecimals(1.25, 1), 0);
        assertEquals(1.3, Utils.roundToDecimals(1.21, 1, true), 0);
        assertEquals(1.2, Utils.roundToDecimals(1.29, 1, false), 0);
        assertEquals("$1,200", Utils.formatAsCurrency(1200L));
        assertEquals("$0.14", Utils.formatAsCurrency(0.14));
        assertEquals("12%", Utils.formatAsPercentage(0.125));
        assertEquals("-13%", Utils.formatAsPercentage(-0.125));
        assertEquals("79,645", Utils.formatWithSeparators(79645));
    }
}
