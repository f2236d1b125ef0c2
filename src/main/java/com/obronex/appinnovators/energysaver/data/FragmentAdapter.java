/*
 * Pager adapter base that caches page fragments by position in a sparse array, which subclasses
 * fill as getItem is called.
 */
package com.obronex.appinnovators.energysaver.data;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;

/**
 * Adapter for pager inside fragment. Has public setter for restoring its state.
 */

public abstract class FragmentAdapter extends FragmentPagerAdapter {

    protected SparseArrayCompat<Fragment> mFragments = new SparseArrayCompat<>();

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Replaces the whole cache, so restored fragments are returned by getItem instead of new ones
     * being built.
     */
    public void setFragments(SparseArrayCompat<Fragment> fragments){
        mFragments = fragments;
    }

}
