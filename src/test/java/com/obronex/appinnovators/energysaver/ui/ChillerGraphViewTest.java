/*
 * Checks ChillerGraphView's money labels on the axis, TickSeekBar's range offset by its minimum,
 * and a graph built and drawn in code without any layout file.
 */
package com.obronex.appinnovators.energysaver.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The graph's axis labels, a graph built in code, and the sliders' offset range. */
@RunWith(RobolectricTestRunner.class)
public class ChillerGraphViewTest {

    /**
     * Under 1000 a label keeps one decimal, thousands use k and millions M; three-digit k or M
     * values drop the decimal, and the flag picks rounding up or down, so 537,600 gives $538k or
     * $537k.
     */
    @Test
    public void axisLabelsFollowTheValuesMagnitude() {
        ChillerGraphView graph = new ChillerGraphView(RuntimeEnvironment.getApplication());
        assertEquals("$0.0", graph.formatAxisLabel(0, false));
        assertEquals("$7.0", graph.formatAxisLabel(7, true));
        assertEquals("$45.7", graph.formatAxisLabel(45.67f, true));
        assertEquals("$460.0", graph.formatAxisLabel(456, true));
        assertEquals("$4.6k", graph.formatAxisLabel(4567, true));
        assertEquals("$73.0k", graph.formatAxisLabel(73010, false));
        assertEquals("$538k", graph.formatAxisLabel(537600, true));
        assertEquals("$537k", graph.formatAxisLabel(537600, false));
        assertEquals("$5.0M", graph.formatAxisLabel(5000000, true));
        assertEquals("$45.6M", graph.formatAxisLabel(45600000, true));
        assertEquals("$250M", graph.formatAxisLabel(250000000, true));
    }

    /**
     * setMax stores max − min as the bar's own maximum and setAdjustedProgress stores the value
     * minus min: with min 10, max 30 is kept as 20 and 15 as 5, 40 is clamped to 30, and a new min
     * of 20 shrinks the kept maximum to 10.
     */
    @Test
    public void sliderRangeIsOffsetByItsMinimum() {
        TickSeekBar slider = new TickSeekBar(RuntimeEnvironment.getApplication());
        slider.setMin(10);
        slider.setMax(30);
        assertEquals(20, slider.getMax());

        slider.setAdjustedProgress(15);
        assertEquals(5, slider.getProgress());
        assertEquals(15, slider.getAdjustedProgress());

        slider.setAdjustedProgress(40);
        assertEquals(30, slider.getAdjustedProgress());

        slider.setMin(20);
        assertEquals(10, slider.getMax());
    }

    /**
     * Native graphics let it draw into a real bitmap; the test passes when layout and draw throw
     * nothing.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void graphBuiltInCodeTakesALineAndDrawsWithoutAxisLabels() {
        ChillerGraphView graph = new ChillerGraphView(RuntimeEnvironment.getApplication());
        ChillerGraphLine line = new ChillerGraphLine("Chiller A", 1000, 100, 10, new Paint());
        graph.addLine(line);
        assertSame(line, graph.getLine(0));

        graph.layout(0, 0, 400, 300);
        graph.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
    }
}
