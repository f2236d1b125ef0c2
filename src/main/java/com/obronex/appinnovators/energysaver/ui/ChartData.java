package com.obronex.appinnovators.energysaver.ui;

import android.graphics.Paint;

/**
 * A piece of data drawn on a chart, with the paint it is drawn with.
 */
public abstract class ChartData {

    protected Paint paint;

    public ChartData(Paint paint) {
        this.paint = paint;
    }

    public Paint getPaint() {
        return paint;
    }
}
