/*
 * Abstract chart data for a straight line; subclasses supply its start and end coordinates.
 */
package com.obronex.appinnovators.energysaver.ui;

import android.graphics.Paint;

public abstract class TwoPointLine extends ChartData {

    public TwoPointLine(Paint linePaint) {
        super(linePaint);
    }

    public abstract float getStartX();
    public abstract float getStartY();
    public abstract float getEndX();
    public abstract float getEndY();
}
