package com.obronex.appinnovators.energysaver.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The {@link ViewPager} of the tabbed fragments.
 */
public class ToggleableViewPager extends ViewPager {

    public ToggleableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
