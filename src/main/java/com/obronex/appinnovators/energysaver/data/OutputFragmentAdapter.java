/*
 * Supplies the three output pages of a pager: a graph at position 0, a results page at 1 and an
 * emissions page at 2, each built on first request and then served from the cache.
 */
package com.obronex.appinnovators.energysaver.data;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obronex.appinnovators.energysaver.fragments.EmissionsFragment;
import com.obronex.appinnovators.energysaver.fragments.GraphFragment;
import com.obronex.appinnovators.energysaver.fragments.ROIFragment;

/**
 * Adapter for output fragment pager
 */
public class OutputFragmentAdapter extends FragmentAdapter {
    public OutputFragmentAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        // The test compares the count of stored entries with the position; with an empty cache
        // size-1 is -1, so any of positions 0 to 2 is built.
        if(mFragments.size()-1 < position) {
            switch (position) {
                case 0:
                    mFragments.put(0,GraphFragment.newInstance(null,0,0,10,3000000,0));
                    break;
                case 1:
                    mFragments.put(1,ROIFragment.newInstance("Results",1));
                    break;
                case 2:
                    mFragments.put(2,EmissionsFragment.newInstance("Emissions",2));
                    break;
                // Unknown positions return null without storing anything in the cache.
                default:
                    return null;
            }
        }
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return 3;
    }

}
