package com.obronex.appinnovators.energysaver.ui;

import android.graphics.Paint;
import android.support.annotation.NonNull;

/**
 * ChillerGraphLine
 * <p>
 * Custom Data model object for a Line representing a chiller's cost over time
 **/

public class ChillerGraphLine extends TwoPointLine implements Comparable<ChillerGraphLine> {
    /**
     * The label for this data set
     */
    protected String label;

    /**
     * The starting cost of the chiller it represents used to calculate y intercept
     */
    protected long baseCost;

    /**
     * Yearly cost of the chiller it represents, will be used in conjunction with
     * baseCost and yearSpan to find the y values to plot
     */
    protected double annualCost;

    /**
     * The year to which the chiller information extends, used as the end x value
     */
    protected long yearSpan;

    /**
     * The line plots cost = baseCost + annualCost * year from year 0 to yearSpan. For example,
     * baseCost 100000, annualCost 25000.5 and yearSpan 10 give (0, 100000) and (10, 350005).
     */
    public ChillerGraphLine(String label, long baseCost, double annualCost, long yearSpan, Paint paint) {
        super(paint);
        this.label = label;
        this.baseCost = baseCost;
        this.annualCost = annualCost;
        this.yearSpan = yearSpan;
    }

    /**
     * This constructor leaves label null, and compareTo then throws if either line's label is
     * null.
     */
    public ChillerGraphLine(long baseCost, double annualCost, long yearSpan, Paint paint) {
        super(paint);
        this.baseCost = baseCost;
        this.annualCost = annualCost;
        this.yearSpan = yearSpan;
    }


    public String getLegend() {
        return label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public float getStartX() {
        return 0;
    }

    @Override
    public float getEndX() {
        return yearSpan;
    }

    @Override
    public float getStartY() {
        // Start X is always 0, so start Y always equals baseCost.
        return (float) (baseCost + (annualCost * getStartX()));
    }

    @Override
    public float getEndY() {
        // Casting to float keeps only about seven significant digits. Above 16777216, adjacent
        // float values are at least 2 apart.
        return (float) (baseCost + (annualCost * getEndX()));
    }

    public long getBaseCost() {
        return baseCost;
    }

    public void setBaseCost(long baseCost) {
        this.baseCost = baseCost;
    }

    public double getAnnualCost() {
        return annualCost;
    }

    public void setAnnualCost(double annualCost) {
        this.annualCost = annualCost;
    }

    public long getYearSpan() {
        return yearSpan;
    }

    public void setYearSpan(long yearSpan) {
        this.yearSpan = yearSpan;
    }

    @Override
    public int compareTo(@NonNull ChillerGraphLine o) {
        return this.getLabel().compareTo(o.getLabel());
    }
}
